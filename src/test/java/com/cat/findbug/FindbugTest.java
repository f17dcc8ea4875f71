/*
 * Robolectric tests that launch the Findbug activity and play it through the menu, a round, pause,
 * winning and the Back dialogs, checking the results through background resource ids, preferences,
 * the progress table and MediaPlayer shadow states. Each test first sets the shared act field by
 * launching, since every helper reads it, and stopThreads reads it afterwards to end the game's
 * two threads. idle advances the main looper's clock, while waitFor also sleeps in real time
 * because the timers run on their own threads and post to the main looper. Taps land on the hit
 * boxes of the open level, which are read from Findbug's private float fields by reflection.
 */
package com.cat.findbug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives Findbug as a player would: clicks, touches at the hit boxes of the open level, the Back
 * key and its dialogs, with the main looper idled for the timers and the threads' messages.
 */
@RunWith(RobolectricTestRunner.class)
public class FindbugTest {
	/**
	 * The activity under test; each launch replaces it, and the after-test cleanup uses whichever
	 * was set last.
	 */
	private Findbug act;

	@Before
	public void sounds() {
		// Host setup: Robolectric's MediaPlayer plays nothing until it is told each sound's length.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
	}

	/**
	 * Clears the round flag and both thread flags, then gives each thread up to one second to end
	 * before the next test.
	 */
	@After
	public void stopThreads() throws InterruptedException {
		// A test that fails before launching leaves act null, so there is nothing to stop.
		if (act == null)
			return;
		act.isRoundRunning = false;
		if (act.timeThread != null) {
			act.timeThread.setFlag(false);
			act.timeThread.join(1000);
		}
		if (act.timeLineThread != null) {
			act.timeLineThread.setFlag(false);
			act.timeLineThread.join(1000);
		}
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets real time pass for the game's threads, idling the main looper, until cond holds. */
	private void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Real-time cap of 20 seconds; past it the assertion fails instead of looping forever.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep gives the background threads real time to run, and idle then runs what
			// they posted and moves the looper clock forward by 10 ms.
			Thread.sleep(10);
			idle(10);
		}
	}

	private Findbug launchToMenu() {
		act = Robolectric.buildActivity(Findbug.class).setup().get();
		// 2500 ms of looper time covers the splash; startShowsSplashThenMenu shows the loading
		// screen before it and the menu after it.
		idle(2500);
		return act;
	}

	private View view(int id) {
		return act.findViewById(id);
	}

	private void click(int id) {
		// performClick returns true only when a listener is bound, so this also checks the
		// binding; idle(0) runs posted work without moving the clock.
		assertTrue(view(id).performClick());
		idle(0);
	}

	private int bg(int id) {
		return bg(view(id));
	}

	private int bg(View v) {
		// 0 means no background; otherwise it is the drawable resource id recorded by the
		// Robolectric shadow, which the tests compare with R.drawable values.
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private int contentBg() {
		// The first child of the content frame is the page given to setContentView, so its
		// background tells which screen is showing.
		return bg(((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0));
	}

	private int width(int id) {
		// The cast requires the view's parent to be an AbsoluteLayout.
		return ((AbsoluteLayout.LayoutParams) view(id).getLayoutParams()).width;
	}

	/** Waits for the clock's first tick to shorten the time bar; returns its width before. */
	private int waitForTheBarToShrink() throws InterruptedException {
		int before = width(R.id.time_bk);
		waitFor(() -> width(R.id.time_bk) < before);
		return before;
	}

	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at window coordinates counts as a tap; no up event is sent.
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		act.dispatchTouchEvent(e);
		e.recycle();
	}

	private float hitBox(String field) {
		try {
			java.lang.reflect.Field f = Findbug.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.getFloat(act);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the middle of one copy of pair row (1..5) of the level that is open. */
	private void tapPair(int row, boolean right) {
		// Field names follow the pattern row<n>LeftX, row<n>RightX, row<n>ButtonWidth and so on;
		// for example, row 2 on the right taps at row2RightX + row2ButtonWidth/2, row2MarginTop +
		// row2ButtonHeight/2.
		String r = "row" + row;
		tap(hitBox(r + (right ? "RightX" : "LeftX")) + hitBox(r + "ButtonWidth") / 2,
				hitBox(r + "MarginTop") + hitBox(r + "ButtonHeight") / 2);
	}

	private void miss(int times) {
		// Point (2, 2) is used as a spot outside every box; the miss tests expect each of these
		// taps to cost time.
		for (int i = 0; i < times; i++)
			tap(2, 2);
	}

	private void findAll() {
		// Odd rows tap the left copy and even rows the right, so one pass finds all five pairs
		// using both sides.
		for (int row = 1; row <= 5; row++)
			tapPair(row, row % 2 == 0);
	}

	private void seedProgress(int lv) {
		ContentValues v = new ContentValues();
		v.put("levels", 1);
		v.put("lv", lv);
		// Writes the row directly, in the same shape Dbhelper creates: levels=1 with lv as the
		// best layout cleared.
		act.dbwrite.insert("djlzC", null, v);
	}

	private String progressRows() {
		StringBuilder rows = new StringBuilder();
		// try-with-resources closes the cursor; the result looks like "1:41", or an empty string
		// when the table has no rows.
		try (Cursor c = act.dbread.query("djlzC", new String[] { "levels", "lv" }, null, null, null, null, null)) {
			while (c.moveToNext())
				rows.append(c.getInt(0)).append(':').append(c.getInt(1)).append(' ');
		}
		return rows.toString().trim();
	}

	private void back() {
		// Only a key-down is dispatched, which is enough to open the dialogs.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	private void answerDialog(String message, int button) {
		// Checks the most recent dialog's message, then presses the given button and runs what it
		// posts.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle(0);
	}

	private boolean onMenu() {
		// start_0 exists only in the menu layout, so a null lookup means some other screen is
		// showing.
		return view(R.id.start_0) != null;
	}

	private static int digit(int n) {
		// This relies on no_0 to no_9 having consecutive ids, e.g. digit(3) is no_0 + 3.
		return R.drawable.no_0 + n;
	}

	private int number(int... ids) {
		int n = 0;
		for (int id : ids)
			n = n * 10 + (bg(id) == 0 ? 0 : bg(id) - R.drawable.no_0);
		return n;
	}

	private boolean played(MediaPlayer p) {
		// A player that was started has left PREPARED, so staying in PREPARED means it was never
		// played.
		return shadowOf(p).getState() != ShadowMediaPlayer.State.PREPARED;
	}

	@Test
	public void startShowsSplashThenMenu() {
		act = Robolectric.buildActivity(Findbug.class).setup().get();
		assertEquals(R.drawable.loading, contentBg());
		assertFalse(onMenu());
		idle(2500);
		assertEquals(R.drawable.bg, contentBg());
		assertEquals(R.drawable.start_0, bg(R.id.start_0));
	}
	@Test
	public void menuBindsButtonsAndShowsStoredSoundIcons() {
		// Stored before launch so that the menu must read it and show the effects icon as off.
		RuntimeEnvironment.getApplication().getSharedPreferences("pingjia", 0).edit()
				.putInt("sound_before", 0).commit();
		launchToMenu();
		assertEquals(R.drawable.history_0, bg(R.id.history_0));
		assertEquals(R.drawable.y1, bg(R.id.sound_back));
		assertEquals(R.drawable.y2, bg(R.id.sound_before));
		assertFalse(((TextView) view(R.id.tx_sound_back)).getText().toString().isEmpty());
		assertFalse(((TextView) view(R.id.tx_sound_before)).getText().toString().isEmpty());
		for (int id : new int[] { R.id.start_0, R.id.history_0, R.id.sound_back, R.id.sound_before })
			assertTrue(view(id).hasOnClickListeners());
	}

	@Test
	public void musicSwitchFlipsTitleAndIsRememberedAtLaunch() {
		launchToMenu();
		SharedPreferences prefs = act.getSharedPreferences("pingjia", 0);
		assertTrue(act.play_title.isPlaying());
		click(R.id.sound_back);
		assertFalse(act.play_title.isPlaying());
		assertEquals(R.drawable.y2, bg(R.id.sound_back));
		assertEquals(0, prefs.getInt("sound_back", -1));
		click(R.id.sound_back);
		assertTrue(act.play_title.isPlaying());
		assertEquals(R.drawable.y1, bg(R.id.sound_back));
		assertEquals(1, prefs.getInt("sound_back", -1));
		// The third click leaves the music off, so the relaunch below must read the stored 0.
		click(R.id.sound_back);

		launchToMenu();
		assertFalse(act.play_title.isPlaying());
		assertEquals(R.drawable.y2, bg(R.id.sound_back));
	}

	@Test
	public void effectsSwitchSilencesClickMissBellAndClear() throws InterruptedException {
		launchToMenu();
		click(R.id.sound_before);
		assertEquals(R.drawable.y2, bg(R.id.sound_before));
		assertEquals(0, act.getSharedPreferences("pingjia", 0).getInt("sound_before", -1));
		click(R.id.history_0);
		// Nine misses bring the clock to its ringing stage, which would play the bell if effects
		// were on.
		miss(9);
		waitFor(() -> bg(R.id.clock) != R.drawable.clock);
		findAll();
		waitFor(() -> view(R.id.next).getVisibility() == View.VISIBLE);
		click(R.id.next);
		assertFalse(played(act.play_sred));
		assertFalse(played(act.play_bell));
		assertFalse(played(act.play_click));
		assertFalse(played(act.play_clear));
	}

	@Test
	public void randomNextOpensLayoutsNotYetWonAndReturnsWhenAllAreWon() throws Exception {
		launchToMenu();
		// A Next that never returns is ended by emptying the won list, and the test fails.
		java.lang.reflect.Field list = Findbug.class.getDeclaredField("passedLeve");
		list.setAccessible(true);
		boolean[] hung = { false };
		// After 30 seconds of real time it flags a hang and empties the won list, so a Next that
		// is stuck retrying can return and the test fails with a clear message.
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(30000);
				hung[0] = true;
				((java.util.List<?>) list.get(act)).clear();
			} catch (Exception e) {
			}
		});
		watchdog.start();
		click(R.id.start_0);
		assertEquals(R.drawable.start_1, bg(R.id.start_0));
		// Clicks sent quickly without idling must still start only one round, which the thread
		// count below checks.
		view(R.id.start_0).performClick();
		view(R.id.history_0).performClick();
		idle(500);
		assertFalse(onMenu());
		assertEquals("tick threads", 1, Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof Findbug.TimeThread && t.isAlive()).count());
		Set<Integer> won = new HashSet<>();
		// In the first 40 wins, each Next must open a layout not won before; the last five check
		// that Next still returns once the won list is full.
		for (int wins = 0; wins < 45; wins++) {
			// leave holds the open layout's index plus one.
			int layout = act.leave - 1;
			if (wins < 40)
				assertFalse("layout " + layout + " was won already", won.contains(layout));
			findAll();
			won.add(layout);
			click(R.id.next);
			assertFalse("Next never returned", hung[0]);
		}
		watchdog.interrupt();
	}

	@Test
	public void continueOpensTheLayoutAfterTheBestCleared() {
		launchToMenu();
		seedProgress(12);
		click(R.id.history_0);
		assertEquals(R.drawable.bg12, contentBg());
	}

	@Test
	public void playMarksPairCountsItOnceAndMissCostsTenSeconds() throws InterruptedException {
		launchToMenu();
		click(R.id.history_0);
		// Finding one copy marks both copies and raises the score to 01.
		tapPair(1, false);
		assertEquals(R.drawable.dd2, bg(R.id.a1_bt00));
		assertEquals(R.drawable.dd2, bg(R.id.a1_bt01));
		assertTrue(act.play_click.isPlaying());
		assertEquals(digit(1), bg(R.id.score_2));
		assertEquals(digit(0), bg(R.id.score_1));
		// Tapping the other copy of a pair that is already found does not count it again.
		tapPair(1, true);
		assertEquals(digit(1), bg(R.id.score_2));
		tapPair(2, true);
		assertEquals(digit(2), bg(R.id.score_2));
		assertEquals(R.drawable.dd2, bg(R.id.a1_bt20));

		int full = waitForTheBarToShrink();
		int before = width(R.id.time_bk);
		miss(1);
		assertTrue(act.play_sred.isPlaying());
		waitFor(() -> width(R.id.time_bk) < before);
		// A miss removes a tenth of the full bar: for a full width of 300 it drops 30, and the
		// tolerance of 3 allows for rounding.
		assertEquals(before - full / 10, width(R.id.time_bk), 3);
	}

	@Test
	public void clockShrinksTurnsRedBlinksRingsAndEndsTheRound() throws InterruptedException {
		launchToMenu();
		click(R.id.history_0);
		waitForTheBarToShrink();
		assertEquals(R.drawable.timecolourgreen, bg(R.id.time_bk));
		// Eight misses after the first tick turn the bar red, the ninth starts the blinking and
		// the bell, and the tenth ends the round.
		miss(8);
		waitFor(() -> bg(R.id.time_bk) == R.drawable.timecolourred);
		assertEquals(R.drawable.clock, bg(R.id.clock));
		assertFalse(act.play_bell.isPlaying());
		miss(1);
		waitFor(() -> bg(R.id.clock) != R.drawable.clock);
		assertTrue(bg(R.id.clock) >= R.drawable.clockred1 && bg(R.id.clock) <= R.drawable.clockred4);
		assertTrue(act.play_bell.isPlaying());
		miss(1);
		waitFor(this::onMenu);
		assertFalse(act.play_bell.isPlaying());
	}

	@Test
	public void hintRevealsTheFirstUnfoundPairTwiceInAll() {
		launchToMenu();
		click(R.id.history_0);
		assertEquals(R.drawable.greenno_2, bg(R.id.help_count));
		tapPair(1, false);
		// Row 1 is already found, so the first hint reveals row 2, the second row 3, and the third
		// does nothing because the count is 0; the score becomes 3 (one tap plus two hints).
		click(R.id.help_bt);
		assertEquals(R.drawable.dd2, bg(R.id.a1_bt21));
		assertEquals(R.drawable.greenno_1, bg(R.id.help_count));
		click(R.id.help_bt);
		assertEquals(R.drawable.dd2, bg(R.id.a1_bt30));
		assertEquals(R.drawable.greenno_0, bg(R.id.help_count));
		click(R.id.help_bt);
		assertEquals(0, bg(R.id.a1_bt40));
		assertEquals(digit(3), bg(R.id.score_2));
	}

	@Test
	public void pauseShowsPauseScreenAndResumeKeepsPairsAndTime() throws InterruptedException {
		launchToMenu();
		click(R.id.history_0);
		tapPair(1, false);
		waitForTheBarToShrink();
		int left = width(R.id.time_bk);
		click(R.id.pause);
		assertNotNull(view(R.id.pause_out));
		// The pause screen replaces the level layout, so level buttons cannot be found while
		// paused.
		assertNull(view(R.id.a1_bt00));
		assertTrue(act.play_title.isPlaying());
		// Real and looper time both pass while paused, yet after resuming the bar must still have
		// the width it had before the pause.
		Thread.sleep(400);
		idle(400);
		click(R.id.pause_out);
		assertEquals(R.drawable.bg0, contentBg());
		assertEquals(R.drawable.dd2, bg(R.id.a1_bt00));
		assertEquals(0, bg(R.id.a1_bt20));
		assertEquals(left, width(R.id.time_bk));
		waitFor(() -> width(R.id.time_bk) < left);
	}

	@Test
	public void winStoresProgressAndShowsThePanelScoreRatingAndBlinkingNext() throws InterruptedException {
		launchToMenu();
		click(R.id.history_0);
		waitForTheBarToShrink();
		findAll();
		assertEquals("1:1", progressRows());
		// The panel slides in until its left edge is one sixth of the display width.
		waitFor(() -> view(R.id.win_view).getLeft() == act.getWindowManager().getDefaultDisplay().getWidth() / 6);
		assertTrue(number(R.id.time1, R.id.time0) <= 5);
		waitFor(() -> bg(R.id.star) != 0);
		assertEquals(digit(1), bg(R.id.pic0));
		assertEquals(R.drawable.win_best, bg(R.id.star));
		assertTrue(number(R.id.score3, R.id.score2, R.id.score1, R.id.score0) >= 9400);
		assertEquals(View.VISIBLE, view(R.id.next).getVisibility());
		// Next blinks, switching between next_pic1 and next_pic0.
		waitFor(() -> bg(R.id.next) == R.drawable.next_pic1);
		waitFor(() -> bg(R.id.next) == R.drawable.next_pic0);
	}

	@Test
	public void nextAfterTheLastLayoutOpensTheFirst() throws InterruptedException {
		launchToMenu();
		// Best 40 opens b_41; winning it stores 41, and Next then wraps to bg0 and plays the clear
		// sound.
		seedProgress(40);
		click(R.id.history_0);
		assertEquals(R.drawable.b_41, contentBg());
		miss(9);
		findAll();
		assertEquals("1:41", progressRows());
		waitFor(() -> view(R.id.next).getVisibility() == View.VISIBLE);
		click(R.id.next);
		assertTrue(act.play_clear.isPlaying());
		assertEquals(R.drawable.bg0, contentBg());
	}

	@Test
	public void backOutsideARoundAsksToQuitAndReleasesEverything() {
		launchToMenu();
		back();
		// No keeps the activity running; yes finishes it, closes the database and releases the
		// title player to END.
		answerDialog("确定退出吗？", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(act.isFinishing());
		back();
		answerDialog("确定退出吗？", AlertDialog.BUTTON_POSITIVE);
		assertTrue(act.isFinishing());
		assertFalse(act.dbwrite.isOpen());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(act.play_title).getState());
	}
	@Test
	public void backInARoundOrOnTheWinScreenAsksToReturnToTheMenu() throws InterruptedException {
		launchToMenu();
		click(R.id.history_0);
		// During a round, and on the win screen after findAll, Back offers a return to the menu
		// instead of quitting.
		back();
		answerDialog("返回主页面吗？", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(onMenu());
		back();
		answerDialog("返回主页面吗？", AlertDialog.BUTTON_POSITIVE);
		assertTrue(onMenu());
		click(R.id.history_0);
		findAll();
		back();
		answerDialog("返回主页面吗？", AlertDialog.BUTTON_POSITIVE);
		assertTrue(onMenu());
	}

	@Test
	public void menuFromThePauseScreenStartsTheNextRoundFresh() throws InterruptedException {
		launchToMenu();
		click(R.id.history_0);
		tapPair(1, false);
		click(R.id.pause);
		// Back from the pause screen; the round started afterwards has no pairs found and a
		// running clock.
		back();
		answerDialog("返回主页面吗？", AlertDialog.BUTTON_POSITIVE);
		assertTrue(onMenu());
		click(R.id.history_0);
		assertEquals(0, bg(R.id.a1_bt00));
		waitForTheBarToShrink();
	}

	/** The count-up runs from 500 by 45 until it reaches the target. */
	private static int shownScore(int target) {
		// Rounds up to the next step of 45 above 500, e.g. 666 gives 500 + 45 × ((166 + 44) / 45)
		// = 680.
		return 500 + 45 * ((target - 500 + 44) / 45);
	}

	@Test
	public void winScoreFollowsTheTimeTiersWithA666Floor() throws InterruptedException {
		launchToMenu();
		click(R.id.history_0);
		miss(2);
		findAll();
		waitFor(() -> bg(R.id.star) != 0);
		// Two misses take 20 of the 100 seconds, so with a few seconds of play 74 to 80 remain; at
		// 78, 78 × 70 = 5460, which counts up to 5495.
		int left = 100 - number(R.id.time1, R.id.time0);
		assertTrue(left >= 74 && left <= 80);
		assertEquals(shownScore(left * (left >= 80 ? 80 : 70)), number(R.id.score3, R.id.score2, R.id.score1, R.id.score0));
		assertEquals(R.drawable.win_verygood, bg(R.id.star));

		click(R.id.next);
		// Nine misses leave so few seconds that the expected score is the 666 floor, counted up.
		miss(9);
		findAll();
		waitFor(() -> bg(R.id.star) != 0);
		assertEquals(shownScore(666), number(R.id.score3, R.id.score2, R.id.score1, R.id.score0));
		assertEquals(R.drawable.win_good, bg(R.id.star));
	}

	@Test
	public void progressIsNeverLoweredAndContinueAfterTheLastWrapsToTheFirst() {
		launchToMenu();
		// With the last layout as best, Continue opens the first layout, and winning it keeps the
		// stored 41.
		seedProgress(41);
		click(R.id.history_0);
		assertEquals(R.drawable.bg0, contentBg());
		findAll();
		assertEquals("1:41", progressRows());
	}

	@Test
	public void continueWithNoProgressOpensTheFirstLayout() {
		launchToMenu();
		click(R.id.history_0);
		assertEquals(R.drawable.bg0, contentBg());
	}
}
