/*
 * Runs a timed level game in one activity: each of 41 layouts has five pairs of hit boxes, a left
 * box and a right box, and tapping either box of a pair marks that pair found, while a tap
 * anywhere else costs time. A CountDownTimer subclass steps through the splash, the menu and
 * delayed starts according to countAction, and loadLevel builds a level and its hit boxes.
 * TimeThread posts an 80 ms tick to TimeHandler on the main looper, which shrinks the time bar and
 * calls failure when time runs out. On the fifth pair, progress is stored in a SQLite table in
 * sequential mode or in an in-memory list in random mode, and game_win starts TimeLineThread,
 * whose messages slide in the win panel, count up the score and blink the Next button. State lives
 * in fields shared by the UI thread and both worker threads, which reach views only through
 * handler messages, and all positions come from fixed design grids scaled to the screen size.
 */
package com.cat.findbug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.tools.CatLayout;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Registered as the click listener for the buttons of every screen; onClick switches on the view
 * id, and an id without a case there is ignored.
 */
public class Findbug extends Activity implements View.OnClickListener{
	private ImageButton pause;
	ImageButton pause_out;
	private ImageButton next;
	private ImageView win_View;
	private ImageButton start_0;
	ImageButton history_0;
	ImageButton dujia;
	private TextView help;
	private ImageButton help_bt;
	private ImageView timegreen;
	private ImageView clock_bk;
	private ImageView clock;
	/**
	 * Scratch references to the LayoutParams most recently fetched by a positioning helper. Each
	 * helper edits the view's own params object and sets it back, so nothing is carried from one
	 * call to the next.
	 */
	AbsoluteLayout.LayoutParams points;
	AbsoluteLayout.LayoutParams points2;
	TimeThread timeThread;
	TimeHandler timeHandler;
	TimeLineThread timeLineThread;
	/**
	 * Display size in px, read once in onCreate; every grid conversion in the class scales from
	 * these two values.
	 */
	private float screenWidth;
	private float screenHeight;
	private float topBarPx;
	/**
	 * Vertical offset of the level area. onCreate leaves it at zero, so the level grid starts at
	 * the top edge of the screen.
	 */
	private float topOffsetPx;
	/**
	 * Full width of the time bar in px, taken from a fresh round's layout; the tick handler draws
	 * the bar at timeWidth*logicTime/1250.
	 */
	private float timeWidth;
	private float scale; 
	/**
	 * A single ContentValues reused by every insert and update; each write clears it afterwards,
	 * so keys from one write do not carry into the next.
	 */
	ContentValues values = new ContentValues();
	Dbhelper helper;
	SQLiteDatabase dbwrite,dbread;
	/**
	 * Holds the latest progress query; the quit dialog closes it if it is set.
	 */
	Cursor cursor; 
	/**
	 * Set by a progress query when the first row's lv is at least 1. Each win path and the
	 * Continue button reset it to false once they have used it.
	 */
	boolean leveled = false;
	/**
	 * True from loadLevel until game_win or failure. It gates hit testing in onTouchEvent, keeps
	 * TimeThread looping and makes onKeyDown choose the return-to-menu dialog over the quit
	 * dialog.
	 */
	boolean isRoundRunning=false;
	/**
	 * onCreate sets play_bell, play_screen and play_title to loop; the other three play once for
	 * each start call.
	 */
	MediaPlayer play_bell,play_clear,play_click,play_screen,play_sred,play_title;
	private final String ADDRESS = "http://sc.hiapk.com/Download.aspx?aid=51&sc=1";
	/**
	 * Private preferences holding sound_back and sound_before as 1 (on) or 0 (off); a key that was
	 * never written reads as -1.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Splash screen. After 2500 ms, the Count with countAction=0 opens the menu.
	 */
	public void showSplash(){
		setContentView(CatLayout.createLayout(this, R.layout.log));
		countAction=0;
		// The 1000 ms interval matters only to onTick, which is empty, so only the 2500 ms total
		// counts.
		new Count(1000*2+500, 1000).start();
	}
	/**
	 * Builds the main menu and resets session state: countAction, the pair counters and the
	 * random-mode history. It runs at the end of the splash and from failure.
	 */
	public void showMenu(){
		setContentView(CatLayout.createLayout(this, R.layout.main));
		countAction=0;
		foundCount=0;
		leaveCount=0;
		passedLeve.clear();
		TextView tx_sound_back = (TextView)findViewById(R.id.tx_sound_back);
		TextView tx_sound_before = (TextView)findViewById(R.id.tx_sound_before);
		sound_back = (ImageButton)findViewById(R.id.sound_back);
		sound_before = (ImageButton)findViewById(R.id.sound_before);
		sound_back.setOnClickListener(this);
		sound_before.setOnClickListener(this);
		start_0 = (ImageButton)findViewById(R.id.start_0);
		start_0.setOnClickListener(this);
		history_0 = (ImageButton)findViewById(R.id.history_0);
		history_0.setOnClickListener(this);
		
		// Each setButtonInfoBegin call must be consumed by the positioning call after it before
		// the next one overwrites the row5 fields. Example: on a 1600 x 960 screen,
		// (276,260,160,65) gives x 552, y 520 and a 320 x 130 button.
		setButtonInfoBegin(276,260,160,65);
		setPositionsBegin(R.drawable.start_0, start_0,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
		
		setButtonInfoBegin(507,414,210,59);
		setPositionsBegin(R.drawable.history_0, history_0,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
		
		setButtonInfoBegin(510,228,130,55);
		setPositionsSoundTx(tx_sound_back,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
		setButtonInfoBegin(659,228,55,55);
		setPositionsBegin(R.drawable.y1, sound_back,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
		
		setButtonInfoBegin(510,322,130,55);
		setPositionsSoundTx(tx_sound_before,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
		setButtonInfoBegin(659,322,55,55);
		setPositionsBegin(R.drawable.y1, sound_before,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
		
		// Only a stored 1 or 0 changes the icon and flag. With no stored key (-1), the y1 icon set
		// just above and the current in-memory flag stay as they are.
		if(sharedPreferences.getInt("sound_back",-1)==1)
		{
			sound_back.setBackgroundResource(R.drawable.y1);
			is_backSound=true;
		}
		else if(sharedPreferences.getInt("sound_back",-1)==0)
		{
			sound_back.setBackgroundResource(R.drawable.y2);
			is_backSound=false;
		}
		if(sharedPreferences.getInt("sound_before",-1)==1)
		{
			sound_before.setBackgroundResource(R.drawable.y1);
			is_Sound=true;
		}
		else if(sharedPreferences.getInt("sound_before",-1)==0)
		{
			sound_before.setBackgroundResource(R.drawable.y2);
			is_Sound=false;
		}
	}

	/**
	 * onTick is empty, so only onFinish acts. countAction chooses the action: 0 opens the menu after
	 * the splash, 1 starts a random level, 3 starts the score count-up. Other values do nothing.
	 */
	class Count extends CountDownTimer
	{
		public Count(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish()
		{
			switch(countAction)
			{
			case 0:
				showMenu();
				break;
			case 1:
				// Math.random() is in [0,1), so this truncates to a layout number from 1 to 41.
				// For example, 0.5 gives 21.5, which becomes 21. This first draw does not consult
				// passedLeve.
				leave=(int)(1.0+Math.random()*41);
				loadLevel();
				break;
			case 3:
				// loadLevel has already advanced leave, so leave-1 is the layout just won, and its
				// two digits go to pic0 and pic1. Example: after a23, leave is 24, pic0 shows 3
				// and pic1 shows 2; pic1 is drawn only for layouts 10 and up. isClickNext skips
				// drawing once the player has moved on.
				if(!isClickNext)
					setWinPicture(pic0, (leave-1)%10);
				if((leave-1)/10>0&&!isClickNext)
					setWinPicture(pic1, (leave-1)/10);
				
				// The count-up in handler case 3 starts from 500 and rises toward totaleSorce.
				nowSocre=500;
				// logicTime*sleepTime/1000 is the remaining whole seconds, 0..100, and the multiplier
				// grows with it. For example, 1200 ticks left gives 96 s and 9600 points, and 625
				// ticks gives 50 s and 2500. Any total under 700 becomes 666.
				int leaveTime= (logicTime*TimeThread.sleepTime)/1000;
				if(leaveTime>=94)
				{
					totaleSorce=leaveTime*100;
				}
				else if(leaveTime>=88)
				{
					totaleSorce=leaveTime*85;
				}
				else if(leaveTime>=80)
				{
					totaleSorce=leaveTime*80;
				}
				else if(leaveTime>=74)
				{
					totaleSorce=leaveTime*70;
				}
				else if(leaveTime>=64)
				{
					totaleSorce=leaveTime*65;
				}
				else if(leaveTime>=54)
				{
					totaleSorce=leaveTime*55;
				}
				else
				{
					totaleSorce=leaveTime*50;
				}
				if(totaleSorce<700)
				{
					totaleSorce=666;
				}
				
				// A 25 ms period for the next timeline thread; isDrawWinPic makes that thread post
				// type 3, the score count-up, because isDrawNext is still false.
				sleepTimes=25;
				isDrawWinPic=true;
				timeLineThread = new TimeLineThread();
				timeLineThread.setFlag(true);
				timeLineThread.start();
				break;
			default:
				break;
			}
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
		}
	}

	public void failure()
	{
		// Shared by timeout and Back. It stops the tick thread and clears isRoundRunning so its loop exits,
		// and clears is_pause so that a round left from the pause screen does not resume in the
		// next one. It then returns to the menu and refills the clock for the next round.
		if (timeThread.flag)
		{
			timeThread.setFlag(false);
		}
		isRoundRunning=false;
		is_pause=false;
		showMenu();
		timeCount=100;
		// Refills the clock to the full 1250 ticks so the menu state and the next round's first
		// use of logicTime start from 100 s.
		logicTime=1250;
		// play_bell loops, so it keeps ringing until it is paused explicitly; pause also keeps its
		// position for a later start.
		if(play_bell.isPlaying())
		{
			play_bell.pause();
		}
		if(play_screen.isPlaying())
		{
			play_screen.pause();
		}
		// showMenu changes the sound icons only from stored preferences. These lines keep them matching
		// the in-memory flags.
		if(is_backSound)
		{
			play_title.start();
		}
		else
		{
			sound_back.setBackgroundResource(R.drawable.y2);
		}
		if(!is_Sound)
		{
			sound_before.setBackgroundResource(R.drawable.y2);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getHeight and getWidth give the display size in px; they are read only here.
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth= display.getWidth();
		scale = this.getResources().getDisplayMetrics().density; 
		topOffsetPx =  50* scale + 0.5f;
		topOffsetPx = 0;
		// 50 dp converted to px plus 0.5, for example 75.5 at density 1.5. This is the height of
		// the bottom HUD band; the level grid uses the screen height minus this band.
		topBarPx=  50* scale + 0.5f;
		
		// Win panel geometry: height is the screen minus two bands, width is two thirds of the
		// screen and the left margin is one sixth, so the panel is centered. It starts at x =
		// screenWidth, off the right edge, and moves win_backMoveR px per 40 ms step. Example on
		// an 800 px wide screen: margin 133, distance 667, step 667*40/1000 = 26, so 26 steps,
		// about 1 s, bring it from 800 to 133 or less.
		win_backHeight=(int) (screenHeight-topBarPx*2);
		win_backWidth=(int)(screenWidth*2/3);
		win_margeLeft=(int)(screenWidth/6);
		win_backX=(int)(screenWidth);
		win_backMoveRate=(int)(screenWidth-win_margeLeft);
		win_backMoveR=win_backMoveRate*40/1000;
		
		// The sound settings live in this private preferences file; showMenu and the sound buttons
		// read and write it.
		sharedPreferences=this.getSharedPreferences("pingjia", Context.MODE_PRIVATE);
		// The splash timer ends in showMenu, which reads sharedPreferences, so the assignment
		// above has to come before this call.
		showSplash();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		play_bell = MediaPlayer.create(this, R.raw.bell);
		play_bell.setLooping(true);
		play_clear = MediaPlayer.create(this, R.raw.clear);
		play_click = MediaPlayer.create(this, R.raw.click);
		play_screen = MediaPlayer.create(this, R.raw.screen);
		play_screen.setLooping(true);
		play_sred = MediaPlayer.create(this, R.raw.sred);
		play_title = MediaPlayer.create(this, R.raw.title);
		play_title.setLooping(true);
		
		// Title music starts unless sound_back is stored as 0; a missing key (-1) counts as on.
		if(sharedPreferences.getInt("sound_back",-1)!=0)
		{
			play_title.start();
		}
		
		// Bound to the main looper, so everything the worker threads trigger through messages runs
		// on the UI thread and may touch views.
		timeHandler = new TimeHandler(getMainLooper());
		
		// dbwrite takes the progress inserts and updates, and dbread serves the progress queries
		// on the djlzC table.
		helper=new Dbhelper(Findbug.this,"djlzc5.db", null, 1);
        dbwrite = helper.getWritableDatabase();
		dbread=helper.getReadableDatabase();
	}
	TextView time;
	private ImageView score1,score2,score3,score0;
	private ImageView score_get,score_4,score_3,score_2,score_1,score_0;
	/**
	 * is_pause is set by the Pause button and cleared by loadLevel on resume and by failure. While
	 * it is set, loadLevel keeps the found pairs and the clock, the tick handler leaves logicTime
	 * alone and the timeline thread posts nothing.
	 */
	boolean is_pause,is_backSound = true,is_Sound = true;
	/**
	 * Layout number of the next level to load. loadLevel reads it and then stores the following
	 * number, so during a round it is one more than the layout on screen; values outside 1 to 41
	 * load a1.
	 */
	int leave;
	/**
	 * foundCount counts the pairs found this round (0 to 5). rowNFound becomes 1 once pair N is
	 * found, and loadLevel clears these unless it is resuming from pause.
	 */
	private int foundCount=0,row1Found=0,row2Found=0,row3Found=0,row4Found=0,row5Found=0;
	/**
	 * Hit box of each pair in px. The left and right box of a row share top, width and height and
	 * differ only in x; loadLevel fills them through setButtonInfo1 to setButtonInfo5.
	 */
	private float row1LeftX;
	private float row1RightX;
	private float row1MarginTop;
	private float row1ButtonWidth;
	private float row1ButtonHeight;
	private float row2LeftX;
	private float row2RightX;
	private float row2MarginTop;
	private float row2ButtonWidth;
	private float row2ButtonHeight;
	private float row3LeftX;
	private float row3RightX;
	private float row3MarginTop;
	private float row3ButtonWidth;
	private float row3ButtonHeight;
	private float row4LeftX;
	private float row4RightX;
	private float row4MarginTop;
	private float row4ButtonWidth;
	private float row4ButtonHeight;
	private float row5LeftX;
	private float row5RightX;
	private float row5MarginTop;
	private float row5ButtonWidth;
	private float row5ButtonHeight;
	private ImageView row1LeftImage;
	private ImageView row1RightImage;
	private ImageView row2LeftImage;
	private ImageView row2RightImage;
	private ImageView row3LeftImage;
	private ImageView row3RightImage;
	private ImageView row4LeftImage;
	private ImageView row4RightImage;
	private ImageView row5LeftImage;
	private ImageView row5RightImage;
	/**
	 * Copies of a pair's box taken when it is found; after the pause screen has replaced the view,
	 * loadLevel uses them to redraw the found markers.
	 */
	private float savedRow1LeftX;
	private float savedRow1RightX;
	private float savedRow1MarginTop;
	private float savedRow1ButtonWidth;
	private float savedRow1ButtonHeight;
	private float savedRow2LeftX;
	private float savedRow2RightX;
	private float savedRow2MarginTop;
	private float savedRow2ButtonWidth;
	private float savedRow2ButtonHeight;
	private float savedRow3LeftX;
	private float savedRow3RightX;
	private float savedRow3MarginTop;
	private float savedRow3ButtonWidth;
	private float savedRow3ButtonHeight;
	private float savedRow4LeftX;
	private float savedRow4RightX;
	private float savedRow4MarginTop;
	private float savedRow4ButtonWidth;
	private float savedRow4ButtonHeight;
	private float savedRow5LeftX;
	private float savedRow5RightX;
	private float savedRow5MarginTop;
	private float savedRow5ButtonWidth;
	private float savedRow5ButtonHeight;
	/**
	 * lv value from the last progress read that found lv >= 1; it stays 0 until such a read
	 * happens.
	 */
	private int storedLevel=0;
	private boolean isOver=false;
	private float margeTop,margeLeft;
	/**
	 * Win panel geometry in px, fixed in onCreate; win_backX is the panel's current left edge
	 * during the slide, reset to screenWidth by loadLevel.
	 */
	private int win_margeLeft;
	private float iWidth,iHeight;
	private int win_backX,win_backMoveR,win_backWidth,win_backHeight,win_backMoveRate;
	private int helpCount=2;
	private URL url;
	private URLConnection urlConnect;
	/**
	 * logicTime is the remaining round time in 80 ms ticks, 1250 when full. A tick removes 1 and a
	 * miss removes 125. sleepTimes is the timeline thread's period in ms: 40 for the panel slide,
	 * 25 for the count-up and 350 for the Next blink.
	 */
	private int logicTime=1250,sleepTimes=40,timeCount=100;
	/**
	 * These pick the timeline message type: neither set gives 2 (slide), isDrawWinPic gives 3
	 * (count-up), and isDrawNext gives 4 (blink), which wins if both are set because it is checked
	 * last.
	 */
	private boolean isDrawWinPic=false,isDrawNext=false;
	/**
	 * totaleSorce is the score being counted up to and nowSocre the value shown so far; in the
	 * blink phase nowSocre is reused as a counter.
	 */
	private int totaleSorce=0,nowSocre=0;
	/**
	 * Layout numbers finished in random mode; showMenu clears the list.
	 */
	private ArrayList<PassedLeave> passedLeve = new ArrayList<PassedLeave>();
	/**
	 * isRandon selects random mode (start_0) over sequential mode (history_0). isClickNext is set
	 * by Next and cleared by game_win, and while it is set the handler skips drawing on the win
	 * panel digits.
	 */
	private boolean isRandon=false,isClickNext = false;
	private ImageView valueAction,help_Count;
	ImageButton sound_back,sound_before;
	
	/**
	 * Selects what Count.onFinish does; -1 until the splash sets it to 0.
	 */
	private int countAction=-1;
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float ex = event.getX();
		float ey = event.getY();
		
		// Hit testing needs a running, unpaused round. loadLevel stores leave as 2 to 42, so the
		// leave>=1 test passes in every running round. Only ACTION_DOWN counts, so a drag or a
		// release does not score or cost time.
		if(isRoundRunning&&leave>=1)
		{
			if(is_pause==false)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Either box of row 1 counts. The x test includes both edges, while the y test
					// excludes the top edge and includes the bottom one. Rows are tested in order,
					// so where boxes overlap the lower-numbered row takes the tap.
					if((ex>=row1LeftX&&ex<=row1LeftX+row1ButtonWidth
							&&ey>row1MarginTop
							&&ey<=row1ButtonHeight+row1MarginTop)||
					(ex>=row1RightX&&ex<=row1RightX+row1ButtonWidth
							&&ey>row1MarginTop
							&&ey<=row1ButtonHeight+row1MarginTop))
					{
						// Snapshot of this row's box, used by loadLevel to redraw the marker after
						// the pause screen.
						savedRow1LeftX=row1LeftX;
						savedRow1RightX=row1RightX;
						savedRow1MarginTop=row1MarginTop;
						savedRow1ButtonWidth=row1ButtonWidth;
						savedRow1ButtonHeight=row1ButtonHeight;
						// row1Found marks the pair as found, so a second tap neither counts it
						// twice nor replays the sound. The round ends only when foundCount reaches
						// exactly 5.
						if(row1Found==0)
						{
							foundCount++;//所有按钮点击统计
							leaveCount++;
							row1Found=1;
							if(is_Sound)
							{
								play_click.start();
							}
							setPositions(row1LeftImage,row1LeftX,row1MarginTop,row1ButtonWidth,row1ButtonHeight);
							setPositions(row1RightImage,row1RightX,row1MarginTop,row1ButtonWidth,row1ButtonHeight);
						}
						if(foundCount==5)
						{
							// Random mode records the won layout (leave-1) in passedLeve so that
							// Next avoids drawing it again; sequential mode writes progress to the
							// database instead.
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								// leave has already been advanced, so this is the number of the
								// layout just won.
								int level= leave-1;
								try
								{
						    		// Reads the progress table ordered by levels and looks only at
						    		// the first row; an lv below 1 counts as no progress. Any
						    		// exception in this block is swallowed, leaving leveled false.
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									// The row with levels=1 gets lv set to the won layout when
									// leave is above storedLevel. Example: stored 4, win a5 (leave
									// 6): 6 > 4, so lv becomes 5.
									if(leave>storedLevel)
									{
										
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									// The insert runs only when no row with lv>=1 was read and
									// storedLevel is still 0. storedLevel keeps its last read value
									// between rounds.
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							// Runs after the progress write; it stops the clock and starts the win
							// animation.
							game_win();
						}
					}
					else if((ex>=row2LeftX&&ex<=row2LeftX+row2ButtonWidth
							&&ey>row2MarginTop&&ey<=row2ButtonHeight+row2MarginTop)||
							(ex>=row2RightX&&ex<=row2RightX+row2ButtonWidth
									&&ey>row2MarginTop&&ey<=row2ButtonHeight+row2MarginTop))
					{
						savedRow2LeftX=row2LeftX;
						savedRow2RightX=row2RightX;
						savedRow2MarginTop=row2MarginTop;
						savedRow2ButtonWidth=row2ButtonWidth;
						savedRow2ButtonHeight=row2ButtonHeight;
						if(row2Found==0)
						{
							foundCount++;//所有按钮点击统计
							leaveCount++;
							row2Found=1;
							if(is_Sound)
							{
								play_click.start();
							}
							setPositions(row2LeftImage,row2LeftX,row2MarginTop,row2ButtonWidth,row2ButtonHeight);
							setPositions(row2RightImage,row2RightX,row2MarginTop,row2ButtonWidth,row2ButtonHeight);
						}
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									if(leave>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
					else if((ex>=row3LeftX&&ex<=row3LeftX+row3ButtonWidth
							&&ey>row3MarginTop&&ey<=row3ButtonHeight+row3MarginTop)||
							(ex>=row3RightX&&ex<=row3RightX+row3ButtonWidth
									&&ey>row3MarginTop&&ey<=row3ButtonHeight+row3MarginTop))
					{
						savedRow3LeftX=row3LeftX;
						savedRow3RightX=row3RightX;
						savedRow3MarginTop=row3MarginTop;
						savedRow3ButtonWidth=row3ButtonWidth;
						savedRow3ButtonHeight=row3ButtonHeight;
						if(row3Found==0)
						{
							foundCount++;//所有按钮点击统计
							leaveCount++;
							row3Found=1;
							if(is_Sound)
							{
								play_click.start();
							}
							setPositions(row3LeftImage,row3LeftX,row3MarginTop,row3ButtonWidth,row3ButtonHeight);
							setPositions(row3RightImage,row3RightX,row3MarginTop,row3ButtonWidth,row3ButtonHeight);
						}
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									if(leave>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
					else if((ex>=row4LeftX&&ex<=row4LeftX+row4ButtonWidth
							&&ey>row4MarginTop&&ey<=row4ButtonHeight+row4MarginTop)||
							(ex>=row4RightX&&ex<=row4RightX+row4ButtonWidth
									&&ey>row4MarginTop&&ey<=row4ButtonHeight+row4MarginTop))
					{
						savedRow4LeftX=row4LeftX;
						savedRow4RightX=row4RightX;
						savedRow4MarginTop=row4MarginTop;
						savedRow4ButtonWidth=row4ButtonWidth;
						savedRow4ButtonHeight=row4ButtonHeight;
						if(row4Found==0)
						{
							foundCount++;//所有按钮点击统计
							leaveCount++;
							row4Found=1;
							if(is_Sound)
							{
								play_click.start();
							}
							setPositions(row4LeftImage,row4LeftX,row4MarginTop,row4ButtonWidth,row4ButtonHeight);
							setPositions(row4RightImage,row4RightX,row4MarginTop,row4ButtonWidth,row4ButtonHeight);
						}
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									if(leave>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
					else if((ex>=row5LeftX&&ex<=row5LeftX+row5ButtonWidth
							&&ey>row5MarginTop&&ey<=row5ButtonHeight+row5MarginTop)||
							(ex>=row5RightX&&ex<=row5RightX+row5ButtonWidth
									&&ey>row5MarginTop&&ey<=row5ButtonHeight+row5MarginTop))
					{
						savedRow5LeftX=row5LeftX;
						savedRow5RightX=row5RightX;
						savedRow5MarginTop=row5MarginTop;
						savedRow5ButtonWidth=row5ButtonWidth;
						savedRow5ButtonHeight=row5ButtonHeight;
						if(row5Found==0)
						{
							foundCount++;//所有按钮点击统计
							leaveCount++;
							row5Found=1;
							if(is_Sound)
							{
								play_click.start();
							}
							setPositions(row5LeftImage,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
							setPositions(row5RightImage,row5RightX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
						}
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									if(leave>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
					else
					{
						if(is_Sound)
		        		{
							play_sred.start();
		        		}
						// 125 ticks of 80 ms is 10 s off the clock. logicTime may reach zero or go
						// below it here; the round then ends at the next tick.
						logicTime-=125;
					}
				}
			}
		}
		// Redraws the session's pair total after every touch. score_1 is a fixed 0, so the number
		// shown is leaveCount times ten: 7 pairs shows 70, and 23 shows 230 (score_3 2, score_2 3,
		// score_1 0). setWinPicture ignores values outside 0 to 9, so above 999 the hundreds digit
		// is not updated.
		if(leaveCount>=1&&leaveCount<10)
		{
			setWinPicture(score_2, leaveCount);
			setWinPicture(score_1, 0);
		}
		else if(leaveCount>=10&&leaveCount<100)
		{
			setWinPicture(score_3, leaveCount/10);
			setWinPicture(score_2, leaveCount%10);
			setWinPicture(score_1, 0);
		}
		else if(leaveCount>=100)
		{
			setWinPicture(score_4, leaveCount/100);
			setWinPicture(score_3, (leaveCount/10)%10);
			setWinPicture(score_2, leaveCount%10);
			setWinPicture(score_1, 0);
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Converts row 1 from the 800 x 400 level grid to px: x and width scale by screenWidth/800,
	 * and top and height by the level area (screen height minus topBarPx and topOffsetPx) over
	 * 400. screenWidth is a float, so nothing is lost to integer division. Example, 800 x 480 at
	 * density 1: area 429.5, so a top of 125 gives about 134.2 px.
	 */
	public void setButtonInfo1(int info1,int info2,int info3,int info4,int info5)
	{
		row1LeftX=screenWidth*info1/800;
		row1RightX=screenWidth*info2/800;
		row1MarginTop=(screenHeight-topBarPx-topOffsetPx)*info3/400+topOffsetPx;
		row1ButtonWidth=screenWidth*info4/800;
		row1ButtonHeight=(screenHeight-topBarPx-topOffsetPx)*info5/400;
	}
	/**
	 * Same mapping as setButtonInfo1, for the row 2 fields.
	 */
	public void setButtonInfo2(int info1,int info2,int info3,int info4,int info5)
	{
		row2LeftX=screenWidth*info1/800;
		row2RightX=screenWidth*info2/800;
		row2MarginTop=(screenHeight-topBarPx-topOffsetPx)*info3/400+topOffsetPx;
		row2ButtonWidth=screenWidth*info4/800;
		row2ButtonHeight=(screenHeight-topBarPx-topOffsetPx)*info5/400;
	}
	/**
	 * Same mapping as setButtonInfo1, for the row 3 fields.
	 */
	public void setButtonInfo3(int info1,int info2,int info3,int info4,int info5)
	{
		row3LeftX=screenWidth*info1/800;
		row3RightX=screenWidth*info2/800;
		row3MarginTop=(screenHeight-topBarPx-topOffsetPx)*info3/400+topOffsetPx;
		row3ButtonWidth=screenWidth*info4/800;
		row3ButtonHeight=(screenHeight-topBarPx-topOffsetPx)*info5/400;
	}
	/**
	 * Same mapping as setButtonInfo1, for the row 4 fields.
	 */
	public void setButtonInfo4(int info1,int info2,int info3,int info4,int info5)
	{
		row4LeftX=screenWidth*info1/800;
		row4RightX=screenWidth*info2/800;
		row4MarginTop=(screenHeight-topBarPx-topOffsetPx)*info3/400+topOffsetPx;
		row4ButtonWidth=screenWidth*info4/800;
		row4ButtonHeight=(screenHeight-topBarPx-topOffsetPx)*info5/400;
	}
	/**
	 * Same mapping as setButtonInfo1, for the row 5 fields, which setButtonInfoBegin also uses as
	 * scratch.
	 */
	public void setButtonInfo5(int info1,int info2,int info3,int info4,int info5)
	{
		row5LeftX=screenWidth*info1/800;
		row5RightX=screenWidth*info2/800;
		row5MarginTop=(screenHeight-topBarPx-topOffsetPx)*info3/400+topOffsetPx;
		row5ButtonWidth=screenWidth*info4/800;
		row5ButtonHeight=(screenHeight-topBarPx-topOffsetPx)*info5/400;
	}
	/**
	 * The result goes into the shared margeLeft/margeTop/iWidth/iHeight fields. Each call must be
	 * used by a setPosit... call before the next one overwrites it.
	 */
	public void setHeightWidth(int info1,int info3,int info4,int info5)
	{
		// Maps the bottom band, an 800 x 80 grid, to px; y is measured from the band's top edge at
		// screenHeight - topBarPx. Example, 800 x 480 at density 1 (topBarPx 50.5): info3 34 gives
		// 50.5*34/80 + 429.5, about 451.
		margeLeft=screenWidth*info1/800;
		margeTop=(topBarPx)*info3/80+(screenHeight-topBarPx);
		iWidth=screenWidth*info4/800;
		iHeight=topBarPx*info5/80;
	}
	/**
	 * Maps the win panel's 521 x 325 grid onto the panel at its resting place. win_backWidth,
	 * win_backHeight and the info values are ints, so those products are divided as integers.
	 * Example, 800 x 480: panel 533 x 379, so info1 282 gives 533*282/521 = 288 plus margin 133 =
	 * 421.
	 */
	public void setWinBackPic(int info1,int info3,int info4,int info5)
	{
		margeLeft=win_backWidth*info1/521+win_margeLeft;
		margeTop=win_backHeight*info3/325+topBarPx;
		iWidth=win_backWidth*info4/521;
		iHeight=win_backHeight*info5/325;
	}
	public void setButtonInfoBegin(int info1,int info3,int info4,int info5)
	{
		// Menu and pause screens use a full-screen 800 x 480 grid. This writes the row5 fields as
		// scratch and leaves row5RightX unchanged. It must not run while a level's row 5 hit box
		// is in use; loadLevel sets row5 again through setButtonInfo5.
		row5LeftX=screenWidth*info1/800;
		row5MarginTop=screenHeight*info3/480;
		row5ButtonWidth=screenWidth*info4/800;
		row5ButtonHeight=screenHeight*info5/480;
	}
	/**
	 * Moves a found-pair marker to the given px box and gives it the dd2 background; float inputs
	 * truncate toward zero when cast.
	 */
	public void setPositions(ImageView im,float a_x,float a_y,float a_w,float a_h)
	{
		points = (AbsoluteLayout.LayoutParams) im.getLayoutParams();
		points.x = (int) a_x;
		points.y = (int) a_y;
		points.width = (int) a_w;
		points.height = (int) a_h;
		im.setLayoutParams(points);
		im.setBackgroundResource(R.drawable.dd2);
	}
	/**
	 * Like setPositions, but keeps the view's background and makes it visible; used for the HUD
	 * and win panel images.
	 */
	public void setPositOfImage(ImageView im,float a_x,float a_y,float a_w,float a_h)
	{
		points = (AbsoluteLayout.LayoutParams) im.getLayoutParams();
		points.x = (int) a_x;
		points.y = (int) a_y;
		points.width = (int) a_w;
		points.height = (int) a_h;
		im.setLayoutParams(points);
		im.setVisibility(View.VISIBLE);
	}
	/**
	 * Changes only the width; the tick handler uses it to shrink the time bar in place.
	 */
	public void setLengthOfLine(ImageView im,float a_w)
	{
		points2 = (AbsoluteLayout.LayoutParams) im.getLayoutParams();
		points2.width = (int) a_w;
		im.setLayoutParams(points2);
	}
	/**
	 * Changes only x; the slide phase moves the win panel with it.
	 */
	public void setXOfWinback(ImageView im,int x)
	{
		points = (AbsoluteLayout.LayoutParams) im.getLayoutParams();
		points.x = x;
		im.setLayoutParams(points);
	}
	/**
	 * Places and shows a button without changing its background.
	 */
	public void setPositOfButton(ImageButton im,float a_x,float a_y,float a_w,float a_h)
	{
		points = (AbsoluteLayout.LayoutParams) im.getLayoutParams();
		points.x = (int) a_x;
		points.y = (int) a_y;
		points.width = (int) a_w;
		points.height = (int) a_h;
		im.setLayoutParams(points);
		im.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Places a text view without changing its background or visibility.
	 */
	public void setPositionsSoundTx(TextView im,float a_x,float a_y,float a_w,float a_h)
	{
		points = (AbsoluteLayout.LayoutParams) im.getLayoutParams();
		points.x = (int) a_x;
		points.y = (int) a_y;
		points.width = (int) a_w;
		points.height = (int) a_h;
		im.setLayoutParams(points);
	}
	/**
	 * Places a menu view and sets the given drawable as its background.
	 */
	public void setPositionsBegin(int draw,ImageView im,float a_x,float a_y,float a_w ,float a_h)
	{
		points = (AbsoluteLayout.LayoutParams) im.getLayoutParams();
		points.x = (int) a_x;
		points.y = (int) a_y;
		points.width = (int) a_w;
		points.height = (int) a_h;
		im.setLayoutParams(points);
		im.setBackgroundResource(draw);
	}
	
	public void onClickAd() {
	}
	public void onDisplayAd() {
	}
	/**
	 * Pause replaces the whole content view, so loadLevel must rebuild the level on resume. The caller
	 * sets is_pause first, which makes loadLevel keep the found pairs and the time. Title music takes
	 * over from the in-game music.
	 */
	public void showPause()
	{
		setContentView(CatLayout.createLayout(this, R.layout.pus));
		TextView tx_pause_out = (TextView)findViewById(R.id.tx_pause_out);
		setButtonInfoBegin(308,191,177,133);
		setPositionsSoundTx(tx_pause_out,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
		// The in-game loop is paused only when music is on, so with music off neither track starts
		// here.
		if(is_backSound)
		{
			play_screen.pause();
			play_title.start();
		}
		pause_out = (ImageButton)findViewById(R.id.pause_out);
		// The pause screen's only listener. TimeThread keeps posting ticks meanwhile, but the
		// handler does not decrement logicTime while is_pause is set.
		pause_out.setOnClickListener(this);
		
	}
	private ImageView star,time1,time0,pic1,pic0;
	public void game_win()
	{
		// Hides the playing HUD and ends the tick thread through isRoundRunning. The timeline thread then
		// posts type 2, because loadLevel cleared isDrawWinPic and isDrawNext.
		isClickNext=false;
		timegreen.setVisibility(View.INVISIBLE);
		clock.setVisibility(View.INVISIBLE);
		help_bt.setVisibility(View.INVISIBLE);
		pause.setVisibility(View.INVISIBLE);

		score_get.setVisibility(View.INVISIBLE);
		score_0.setVisibility(View.INVISIBLE);
		score_1.setVisibility(View.INVISIBLE);
		score_2.setVisibility(View.INVISIBLE);
		score_3.setVisibility(View.INVISIBLE);
		score_4.setVisibility(View.INVISIBLE);
		help_Count.setVisibility(View.INVISIBLE);
		isRoundRunning=false;
		timeThread.setFlag(false);
		if(play_bell.isPlaying())
		{
			play_bell.pause();
		}
		// The flag must be set before start(), because run() checks it first and would return at
		// once if it were false.
		timeLineThread = new TimeLineThread();
		timeLineThread.setFlag(true);
		timeLineThread.start();
	}
	/**
	 * Shows one digit from 0 to 9 as a drawable; any other value leaves the view unchanged, so
	 * callers pass a single digit.
	 */
	public void setWinPicture(ImageView imageView,int number)
	{
		switch(number)
		{
		case 0:
			imageView.setBackgroundResource(R.drawable.no_0);
			break;
		case 1:
			imageView.setBackgroundResource(R.drawable.no_1);
			break;
		case 2:
			imageView.setBackgroundResource(R.drawable.no_2);
			break;
		case 3:
			imageView.setBackgroundResource(R.drawable.no_3);
			break;
		case 4:
			imageView.setBackgroundResource(R.drawable.no_4);
			break;
		case 5:
			imageView.setBackgroundResource(R.drawable.no_5);
			break;
		case 6:
			imageView.setBackgroundResource(R.drawable.no_6);
			break;
		case 7:
			imageView.setBackgroundResource(R.drawable.no_7);
			break;
		case 8:
			imageView.setBackgroundResource(R.drawable.no_8);
			break;
		case 9:
			imageView.setBackgroundResource(R.drawable.no_9);
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.pause:
				// is_pause makes loadLevel keep the found pairs and the clock when the player leaves the
				// pause screen.
				is_pause = true;
				// The bell loops, so it is stopped here; the tick handler does not restart it
				// while is_pause is set.
				if(play_bell.isPlaying())
				{
					play_bell.pause();
				}
				showPause();
				break;
			// Stops the blinking timeline and loads the next layout. isClickNext stays set until
			// the next game_win, so slide and count-up messages still queued from the old timeline
			// skip drawing on the new level's views.
			case R.id.next:
				isClickNext = true;
				if(is_Sound)
       		    {
					play_clear.start();
       		    }
				timeLineThread.setFlag(false);
				is_pause= false;
				// In sequential mode loadLevel has already advanced leave to the next layout, so this
				// plays the following level. After a41, leave is 42 and the default case plays a1.
				if(isRandon)
				{
					boolean isContinue=false;
					// Random mode draws layouts until it finds one not in passedLeve. Once 40 or
					// more are recorded, the loop stops retrying and keeps the current draw.
					leave=(int)(1+(Math.random()*41));//随机生成下一张图片
					for(int i=0;i<passedLeve.size();i++)
					{
						if(passedLeve.get(i).Pleave==leave)
						{
							isContinue=true;
							break;
						}
					}
					while(isContinue)
					{
						isContinue=false;
						leave=(int)(1+(Math.random()*41));
						for(int i=0;i<passedLeve.size();i++)
						{
							if(passedLeve.get(i).Pleave==leave)
							{
								isContinue=true;
								break;
							}
						}
						if(passedLeve.size()>=40)
						{
							isContinue=false;
						}
					}
				}
				loadLevel();
				break;
			case R.id.help_bt:
				// The counter is drawn from helpCount before the decrement below, so it shows the
				// hints left after this one: 2 shows 1 and 1 shows 0. At 0 nothing is revealed,
				// but the click sound still plays.
				if(helpCount==1)
				{
					help_Count.setBackgroundResource(R.drawable.greenno_0);
				}
				else if(helpCount==2)
				{
					help_Count.setBackgroundResource(R.drawable.greenno_1);
				}
				if(is_Sound)
       		    {
					play_click.start();
       		    }
				if(helpCount>=1)
				{
					// A hint reveals the first unfound pair in row order and counts it like a tap,
					// including ending the round on the fifth pair. helpCount starts at 2, and
					// neither showMenu nor loadLevel restores it.
					if(row1Found==0&&helpCount>=1)
					{
						foundCount++;//所有按钮点击统计
						leaveCount++;
						helpCount--;
						row1Found=1;
						// Hints redraw the pair total here, because onTouchEvent, which does it
						// for taps, is not involved.
						if(leaveCount>=1&&leaveCount<10)
						{
							setWinPicture(score_2, leaveCount);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=10&&leaveCount<100)
						{
							setWinPicture(score_3, leaveCount/10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=100)
						{
							setWinPicture(score_4, leaveCount/100);
							setWinPicture(score_3, (leaveCount/10)%10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						savedRow1LeftX=row1LeftX;
						savedRow1RightX=row1RightX;
						savedRow1MarginTop=row1MarginTop;
						savedRow1ButtonWidth=row1ButtonWidth;
						savedRow1ButtonHeight=row1ButtonHeight;
						setPositions(row1LeftImage,row1LeftX,row1MarginTop,row1ButtonWidth,row1ButtonHeight);
						setPositions(row1RightImage,row1RightX,row1MarginTop,row1ButtonWidth,row1ButtonHeight);
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									// The hint path compares the won layout itself with
									// storedLevel. Example: stored 4, win a5: 5 > 4, so lv becomes
									// 5; replaying a5 with 5 stored leaves the row unchanged.
									if(level>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
					else if(row2Found==0&&helpCount>=1)
					{
						foundCount++;//所有按钮点击统计
						leaveCount++;
						helpCount--;
						row2Found=1;
						savedRow2LeftX=row2LeftX;
						savedRow2RightX=row2RightX;
						savedRow2MarginTop=row2MarginTop;
						savedRow2ButtonWidth=row2ButtonWidth;
						savedRow2ButtonHeight=row2ButtonHeight;
						setPositions(row2LeftImage,row2LeftX,row2MarginTop,row2ButtonWidth,row2ButtonHeight);
						setPositions(row2RightImage,row2RightX,row2MarginTop,row2ButtonWidth,row2ButtonHeight);
						if(leaveCount>=1&&leaveCount<10)
						{
							setWinPicture(score_2, leaveCount);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=10&&leaveCount<100)
						{
							setWinPicture(score_3, leaveCount/10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=100)
						{
							setWinPicture(score_4, leaveCount/100);
							setWinPicture(score_3, (leaveCount/10)%10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									if(level>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
					else if(row3Found==0&&helpCount>=1)
					{
						foundCount++;//所有按钮点击统计
						leaveCount++;
						helpCount--;
						row3Found=1;
						savedRow3LeftX=row3LeftX;
						savedRow3RightX=row3RightX;
						savedRow3MarginTop=row3MarginTop;
						savedRow3ButtonWidth=row3ButtonWidth;
						savedRow3ButtonHeight=row3ButtonHeight;
						setPositions(row3LeftImage,row3LeftX,row3MarginTop,row3ButtonWidth,row3ButtonHeight);
						setPositions(row3RightImage,row3RightX,row3MarginTop,row3ButtonWidth,row3ButtonHeight);
						if(leaveCount>=1&&leaveCount<10)
						{
							setWinPicture(score_2, leaveCount);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=10&&leaveCount<100)
						{
							setWinPicture(score_3, leaveCount/10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=100)
						{
							setWinPicture(score_4, leaveCount/100);
							setWinPicture(score_3, (leaveCount/10)%10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									if(level>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
					else if(row4Found==0&&helpCount>=1)
					{
						foundCount++;//所有按钮点击统计
						leaveCount++;
						helpCount--;
						row4Found=1;
						savedRow4LeftX=row4LeftX;
						savedRow4RightX=row4RightX;
						savedRow4MarginTop=row4MarginTop;
						savedRow4ButtonWidth=row4ButtonWidth;
						savedRow4ButtonHeight=row4ButtonHeight;
						setPositions(row4LeftImage,row4LeftX,row4MarginTop,row4ButtonWidth,row4ButtonHeight);
						setPositions(row4RightImage,row4RightX,row4MarginTop,row4ButtonWidth,row4ButtonHeight);
						if(leaveCount>=1&&leaveCount<10)
						{
							setWinPicture(score_2, leaveCount);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=10&&leaveCount<100)
						{
							setWinPicture(score_3, leaveCount/10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=100)
						{
							setWinPicture(score_4, leaveCount/100);
							setWinPicture(score_3, (leaveCount/10)%10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									if(level>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
					else if(row5Found==0&&helpCount>=1)
					{
						foundCount++;//所有按钮点击统计
						leaveCount++;
						helpCount--;
						row5Found=1;
						savedRow5LeftX=row5LeftX;
						savedRow5RightX=row5RightX;
						savedRow5MarginTop=row5MarginTop;
						savedRow5ButtonWidth=row5ButtonWidth;
						savedRow5ButtonHeight=row5ButtonHeight;
						setPositions(row5LeftImage,row5LeftX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
						setPositions(row5RightImage,row5RightX,row5MarginTop,row5ButtonWidth,row5ButtonHeight);
						if(leaveCount>=1&&leaveCount<10)
						{
							setWinPicture(score_2, leaveCount);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=10&&leaveCount<100)
						{
							setWinPicture(score_3, leaveCount/10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						else if(leaveCount>=100)
						{
							setWinPicture(score_4, leaveCount/100);
							setWinPicture(score_3, (leaveCount/10)%10);
							setWinPicture(score_2, leaveCount%10);
							setWinPicture(score_1, 0);
						}
						if(foundCount==5)
						{
							if(isRandon)
							{
			    	    		passedLeve.add(new PassedLeave(leave-1));
			    	    	}
				    	    else
				    	    {
								int level= leave-1;
								try
								{
						    		cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
						    		if(cursor.moveToFirst()){
						    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
						    			if(l>=1)
						    			{
						    				leveled=true;
						    				storedLevel=cursor.getInt(cursor.getColumnIndex("lv"));
						    				cursor.close();
						    			}
						    		}   
						    		if(!leveled)
						    		{
						    			cursor.close();
						    		}
								}catch(Exception e)
								{
						    		
								}
								if(leveled)
								{
									if(level>storedLevel)
									{
							        	values.put("lv", level);
							            dbwrite.update("djlzC", values, "levels=?", new String[] { "1"});
							            values.clear();
									}
								}
								else
								{
									if(storedLevel==0)
									{
										values.put("levels",1);
										values.put("lv", level);
										dbwrite.insert("djlzC", null, values);
										values.clear();
									}
								}
								leveled=false;
				    	    }
							game_win();
						}
					}
				}
				break;
			case R.id.start_0:
				// Random mode. The level loads when the 500 ms Count with countAction=1 finishes, so
				// start_1 stays visible until then, and further taps on it or on Continue are
				// ignored.
				isRandon=true;
				start_0.setBackgroundResource(R.drawable.start_1);
				start_0.setOnClickListener(null);
				history_0.setOnClickListener(null);
				countAction=1;
				new Count(500, 1000).start();
				break;
			// Continue loads the layout after the stored lv, or a1 when nothing is stored. lvs
			// stays 0 if the query throws or the first row's lv is below 1.
			case R.id.history_0:
				isRandon=false;
				int lvs=0;
				try
				{
					cursor = dbread.query("djlzC", null, null, null, null, null,"levels asc");    
					if(cursor.moveToFirst()){
	    			int l=cursor.getInt(cursor.getColumnIndex("lv"));
	    			if(l>=1)
	    			{
	    				leveled=true;
	    				lvs=cursor.getInt(cursor.getColumnIndex("lv"));
	    				cursor.close();
	    			}
					}   
					if(!leveled)
					{
						cursor.close();
					}
				}catch(Exception e)
				{
		    		
				}
				leveled=false;
				if(lvs>=1)
        		{
					
					// Example: lv 12 stored gives leave 13, so loadLevel loads a13.
					leave=lvs+1;
					logicTime=1250;
					if(is_backSound)
	       			{
	   		    		play_title.pause();
	   		    		play_screen.start();
	       			}
    				loadLevel();
        		}
				else
				{
					leave=1;
					loadLevel();
				}
				break;
			// Toggles the title music and stores 1 or 0 under sound_back; commit writes the value
			// before the case ends.
			case R.id.sound_back:
				is_backSound = !is_backSound;
				if(is_backSound)
				{
					play_title.start();
					sound_back.setBackgroundResource(R.drawable.y1);
					sharedPreferences.edit().putInt("sound_back", 1).commit();
				}
				else
				{
					play_title.pause();
					sound_back.setBackgroundResource(R.drawable.y2);
					sharedPreferences.edit().putInt("sound_back", 0).commit();
				}
				break;
			// Stores the sound effects setting; is_Sound gates the click, miss, clear and bell
			// sounds during play.
			case R.id.sound_before:
				is_Sound = !is_Sound;
				if(is_Sound)
				{
					sound_before.setBackgroundResource(R.drawable.y1);
					sharedPreferences.edit().putInt("sound_before", 1).commit();
				}
				else
				{
					sound_before.setBackgroundResource(R.drawable.y2);
					sharedPreferences.edit().putInt("sound_before", 0).commit();
				}
				break;
			case R.id.pause_out:
				// loadLevel always advances leave by one, so stepping back here makes it reload the
				// paused layout. For example, leave 8 becomes 7, loadLevel loads a7 again and leaves
				// leave at 8.
				leave--;
				loadLevel();
				break;
		}
	}
	/**
	 * Builds the screen for layout number leave and starts or resumes a round. Callers set leave
	 * first, and set is_pause for a resume; leave is advanced inside the switch. It places the
	 * five hit boxes, the bottom band HUD and the win panel widgets, and starts a new TimeThread
	 * only for a fresh round.
	 */
	public void loadLevel()
	{


		if(!is_pause)
		{

			foundCount=0;
			row1Found=0;
			row2Found=0;
			row3Found=0;
			row4Found=0;
			row5Found=0;
		}
		// Resets the win animation: the panel goes back off the right edge, the timeline period to
		// 40 ms, and both draw flags are cleared so the next timeline starts with type 2.
		win_backX=(int)(screenWidth);
		sleepTimes=40;
		isDrawWinPic=false;
		isDrawNext=false;
		// Must be true before TimeThread starts below, because its loop exits as soon as it reads
		// false.
		isRoundRunning=true;
		
		// Each case stores the next layout number, inflates layout aN and sets the five pairs as
		// (left x, right x, top, width, height) on the 800 x 400 grid, with the right box roughly
		// 400 units to the right. Example, case 1 row 2 on 800 x 480 at density 1: x 318 and 716,
		// top about 134.2, box 59 x 63.4.
		switch(leave)
		{
		case 1:
			leave=2;
			setContentView(CatLayout.createLayout(this, R.layout.a1));
			setButtonInfo1(154,546, 0,59,59);
			setButtonInfo2(318,716, 125,59,59);
			setButtonInfo3(26,424, 174,59,54);
			setButtonInfo4(180,580, 230,59,59);
			setButtonInfo5(157,550, 290,59,59);
			break;
		case 2:
			leave=3;
			setContentView(CatLayout.createLayout(this, R.layout.a2));
			setButtonInfo1(10,397, 62,59,59);
			setButtonInfo2(70,465, 186,59,59);
			setButtonInfo3(185,583, 245,112,112);
			setButtonInfo4(334,739, 250,59,60);
			setButtonInfo5(41,444, 279,59,59);
			break;
		case 3:
			leave=4;
			setContentView(CatLayout.createLayout(this, R.layout.a3));
			setButtonInfo1(25,431, 25,55,55);
			setButtonInfo2(173,572, 0,59,59);
			setButtonInfo3(143,558, 202,99,55);
			setButtonInfo4(61,456, 289,59,59);
			setButtonInfo5(260,666, 326,59,59);
			break;
		case 4:
			leave=5;
			setContentView(CatLayout.createLayout(this, R.layout.a4));
			setButtonInfo1(12,406, 68,55,55);
			setButtonInfo2(320,722, 110,59,59);
			setButtonInfo3(9,405, 197,59,59);
			setButtonInfo4(104,504, 170,59,59);
			setButtonInfo5(153,550, 281,59,59);
			break;
		case 5:
			leave=6;
			setContentView(CatLayout.createLayout(this, R.layout.a5));
			setButtonInfo1(31,437, 65,59,59);
			setButtonInfo2(258,659, 100,59,59);
			setButtonInfo3(173,576, 172,59,59);
			setButtonInfo4(192,588, 267,59,59);
			setButtonInfo5(338,740, 307,59,59);
			break;
		case 6:
			leave=7;
			setContentView(CatLayout.createLayout(this, R.layout.a6));
			setButtonInfo1(239,629, 32,59,59);
			setButtonInfo2(94,493, 163,59,59);
			setButtonInfo3(189,589, 188,59,81);
			setButtonInfo4(0,399, 282,59,59);
			setButtonInfo5(129,546, 305,59,59);
			break;
		case 7:
			leave=8;
			setContentView(CatLayout.createLayout(this, R.layout.a7));
			setButtonInfo1(32,431, 63,59,59);
			setButtonInfo2(205,607, 117,63,63);
			setButtonInfo3(98,498, 238,59,59);
			setButtonInfo4(303,701, 234,59,59);
			setButtonInfo5(217,614, 337,59,59);
			break;
		case 8:
			leave=9;
			setContentView(CatLayout.createLayout(this, R.layout.a8));
			setButtonInfo1(293,696, 69,59,59);
			setButtonInfo2(111,514, 123,59,59);
			setButtonInfo3(239,639, 137,59,59);
			setButtonInfo4(9,407, 229,59,59);
			setButtonInfo5(266,668, 316,59,59);
			break;
		case 9:
			leave=10;
			setContentView(CatLayout.createLayout(this, R.layout.a9));
			setButtonInfo1(187,586, 0,59,59);
			setButtonInfo2(35,431, 141,59,59);
			setButtonInfo3(118,522, 166,59,59);
			setButtonInfo4(228,626, 189,59,59);
			setButtonInfo5(85,490, 266,59,59);
			break;
		case 10:
			leave=11;
			setContentView(CatLayout.createLayout(this, R.layout.a10));
			setButtonInfo1(101,502, 12,59,59);
			setButtonInfo2(118,521, 90,59,59);
			setButtonInfo3(258,656, 79,88,59);
			setButtonInfo4(81,473, 283,59,59);
			setButtonInfo5(207,608, 275,59,59);
			break;
		case 11:
			leave=12;
			setContentView(CatLayout.createLayout(this, R.layout.a11));
			setButtonInfo1(117,519, 10,59,59);
			setButtonInfo2(243,642, 0,148,143);
			setButtonInfo3(134,533, 185,59,59);
			setButtonInfo4(0,403, 283,59,59);
			setButtonInfo5(149,551, 282,59,59);
			break;
		case 12:
			leave=13;
			setContentView(CatLayout.createLayout(this, R.layout.a12));
			setButtonInfo1(111,507, 32,66,69);
			setButtonInfo2(0,400, 182,59,59);
			setButtonInfo3(302,706, 150,59,59);
			setButtonInfo4(137,546, 272,59,59);
			setButtonInfo5(308,709, 222,59,59);
			break;
		case 13:
			leave=14;
			setContentView(CatLayout.createLayout(this, R.layout.a13));
			setButtonInfo1(280,680, 26,59,59);
			setButtonInfo2(90,490, 146,59,59);
			setButtonInfo3(145,544, 122,59,59);
			setButtonInfo4(13,412, 189,59,59);
			setButtonInfo5(261,655, 296,59,59);
			break;
		case 14:
			leave=15;
			setContentView(CatLayout.createLayout(this, R.layout.a14));
			setButtonInfo1(141,541, 84,59,59);
			setButtonInfo2(266,666, 3,59,106);
			setButtonInfo3(18,418, 170,59,59);
			setButtonInfo4(34,435, 262,59,59);
			setButtonInfo5(281,680, 217,59,59);
			break;
		case 15:
			leave=16;
			setContentView(CatLayout.createLayout(this, R.layout.a15));
			setButtonInfo1(192,588, 6,59,59);
			setButtonInfo2(344,740, 6,59,92);
			setButtonInfo3(329,724, 180,59,59);
			setButtonInfo4(59,464, 263,59,59);
			setButtonInfo5(294,693, 243,59,59);
			break;
		case 16:
			leave=17;
			setContentView(CatLayout.createLayout(this, R.layout.a16));
			setButtonInfo1(308,703, 8,59,59);
			setButtonInfo2(71,472, 159,59,59);
			setButtonInfo3(211,615, 186,59,59);
			setButtonInfo4(14,426, 319,59,59);
			setButtonInfo5(286,686, 271,59,59);
			break;
		case 17:
			leave=18;
			setContentView(CatLayout.createLayout(this, R.layout.a17));
			setButtonInfo1(187,586, 43,59,59);
			setButtonInfo2(214,612, 144,59,59);
			setButtonInfo3(347,740, 116,59,59);
			setButtonInfo4(69,469, 278,59,59);
			setButtonInfo5(247,648, 287,59,59);
			break;
		case 18:
			leave=19;
			setContentView(CatLayout.createLayout(this, R.layout.a18));
			setButtonInfo1(321,715, 29,74,64);
			setButtonInfo2(55,456, 107,59,59);
			setButtonInfo3(168,565, 131,59,59);
			setButtonInfo4(131,531, 317,59,59);
			setButtonInfo5(302,701, 252,59,59);
			break;
		case 19:
			leave=20;
			setContentView(CatLayout.createLayout(this, R.layout.a19));
			setButtonInfo1(80,480, 62,59,59);
			setButtonInfo2(272,676, 163,59,59);
			setButtonInfo3(89,490, 245,59,59);
			setButtonInfo4(240,638, 222,59,59);
			setButtonInfo5(256,659, 287,59,59);
			break;
		case 20:
			leave=21;
			setContentView(CatLayout.createLayout(this, R.layout.a20));
			setButtonInfo1(80,482, 122,59,59);
			setButtonInfo2(308,710, 85,59,59);
			setButtonInfo3(78,477, 246,59,59);
			setButtonInfo4(166,567, 266,86,59);
			setButtonInfo5(192,588, 340,59,59);
			break;
		case 21:
			leave=22;
			setContentView(CatLayout.createLayout(this, R.layout.a21));
			setButtonInfo1(86,487, 17,59,59);
			setButtonInfo2(170,570, 103,59,59);
			setButtonInfo3(10,408, 150,59,59);
			setButtonInfo4(95,493, 218,59,59);
			setButtonInfo5(273,673, 257,77,62);
			break;
		case 22:
			leave=23;
			setContentView(CatLayout.createLayout(this, R.layout.a22));
			setButtonInfo1(108,511, 92,59,59);
			setButtonInfo2(338,736, 73,59,59);
			setButtonInfo3(10,409, 154,84,61);
			setButtonInfo4(250,647, 238,59,59);
			setButtonInfo5(322,722, 230,59,59);
			break;
		case 23:
			leave=24;
			setContentView(CatLayout.createLayout(this, R.layout.a23));
			setButtonInfo1(140,541, 40,59,59);
			setButtonInfo2(7,405, 70,77,59);
			setButtonInfo3(83,487, 130,59,59);
			setButtonInfo4(51,454, 253,59,59);
			setButtonInfo5(296,695, 213,59,59);
			break;
		case 24:
			leave=25;
			setContentView(CatLayout.createLayout(this, R.layout.a24));
			setButtonInfo1(21,418, 73,59,59);
			setButtonInfo2(77,478, 116,59,59);
			setButtonInfo3(274,683, 128,59,59);
			setButtonInfo4(221,627, 184,59,59);
			setButtonInfo5(132,535, 317,59,59);
			break;
		case 25:
			leave=26;
			setContentView(CatLayout.createLayout(this, R.layout.a25));
			setButtonInfo1(97,500, 22,59,59);
			setButtonInfo2(9,418, 113,59,59);
			setButtonInfo3(324,724, 88,59,59);
			setButtonInfo4(68,471, 320,59,59);
			setButtonInfo5(276,673, 301,59,59);
			break;
		case 26:
			leave=27;
			setContentView(CatLayout.createLayout(this, R.layout.a26));
			setButtonInfo1(103,505, 19,59,59);
			setButtonInfo2(0,395, 170,59,59);
			setButtonInfo3(171,569, 137,100,59);
			setButtonInfo4(254,654, 92,59,59);
			setButtonInfo5(222,623, 323,59,59);
			break;
		case 27:
			leave=28;
			setContentView(CatLayout.createLayout(this, R.layout.a27));
			setButtonInfo1(137,537, 21,59,59);
			setButtonInfo2(97,506, 117,59,59);
			setButtonInfo3(243,644, 188,59,59);
			setButtonInfo4(113,513, 266,59,59);
			setButtonInfo5(291,695, 299,104,59);
			break;
		case 28:
			leave=29;
			setContentView(CatLayout.createLayout(this, R.layout.a28));
			setButtonInfo1(10,411, 106,59,59);
			setButtonInfo2(129,525, 154,59,59);
			setButtonInfo3(311,712, 76,59,59);
			setButtonInfo4(45,446, 290,59,59);
			setButtonInfo5(272,672, 295,59,59);
			break;
		case 29:
			leave=30;
			setContentView(CatLayout.createLayout(this, R.layout.a29));
			setButtonInfo1(229,628, 17,59,75);
			setButtonInfo2(30,430, 146,59,99);
			setButtonInfo3(266,667, 202,59,59);
			setButtonInfo4(111,511, 290,59,59);
			setButtonInfo5(201,601, 330,192,59);
			break;
		case 30:
			leave=31;
			setContentView(CatLayout.createLayout(this, R.layout.a30));
			setButtonInfo1(19,416, 23,59,59);
			setButtonInfo2(61,461, 120,59,59);
			setButtonInfo3(335,736, 62,59,59);
			setButtonInfo4(171,569, 250,59,59);
			setButtonInfo5(265,666, 272,59,59);
			break;
		case 31:
			leave=32;
			setContentView(CatLayout.createLayout(this, R.layout.a31));
			setButtonInfo1(104,501, 127,59,59);
			setButtonInfo2(175,577, 43,59,59);
			setButtonInfo3(311,712, 86,59,59);
			setButtonInfo4(67,467, 253,59,59);
			setButtonInfo5(316,718, 259,59,72);
			break;
		case 32:
			leave=33;
			setContentView(CatLayout.createLayout(this, R.layout.a32));
			setButtonInfo1(24,424, 151,59,59);
			setButtonInfo2(281,682, 88,59,59);
			setButtonInfo3(115,514, 220,59,59);
			setButtonInfo4(26,431, 268,59,59);
			setButtonInfo5(255,651, 259,59,59);
			break;
		case 33:
			leave=34;
			setContentView(CatLayout.createLayout(this, R.layout.a33));
			setButtonInfo1(85,477, 9,59,59);
			setButtonInfo2(25,423, 136,59,59);
			setButtonInfo3(304,699, 66,59,59);
			setButtonInfo4(272,669, 215,59,59);
			setButtonInfo5(180,579, 288,59,59);
			break;
		case 34:
			leave=35;
			setContentView(CatLayout.createLayout(this, R.layout.a34));
			setButtonInfo1(119,517, 15,59,59);
			setButtonInfo2(66,469, 111,59,59);
			setButtonInfo3(228,624, 69,59,59);
			setButtonInfo4(2,403, 274,59,59);
			setButtonInfo5(294,698, 258,70,59);
			break;
		case 35:
			leave=36;
			setContentView(CatLayout.createLayout(this, R.layout.a35));
			setButtonInfo1(17,414, 4,59,59);
			setButtonInfo2(89,490, 125,59,59);
			setButtonInfo3(201,601, 96,59,59);
			setButtonInfo4(19,412, 189,59,59);
			setButtonInfo5(266,663, 211,59,59);
			break;
		case 36:
			leave=37;
			setContentView(CatLayout.createLayout(this, R.layout.a36));
			setButtonInfo1(41,440, 155,59,59);
			setButtonInfo2(180,578, 52,59,59);
			setButtonInfo3(241,642, 150,59,59);
			setButtonInfo4(244,623, 321,55,42);
			setButtonInfo5(293,697, 262,55,55);
			break;
		case 37:
			leave=38;
			setContentView(CatLayout.createLayout(this, R.layout.a37));
			setButtonInfo1(27,426, 43,59,59);
			setButtonInfo2(101,506, 55,104,96);
			setButtonInfo3(23,423, 246,59,59);
			setButtonInfo4(219,615, 326,59,59);
			setButtonInfo5(276,677, 270,59,59);
			break;
		case 38:
			leave=39;
			setContentView(CatLayout.createLayout(this, R.layout.a38));
			setButtonInfo1(5,402, 4,70,59);
			setButtonInfo2(93,498, 86,59,59);
			setButtonInfo3(305,706, 109,59,59);
			setButtonInfo4(275,676, 203,59,59);
			setButtonInfo5(112,514, 280,59,59);
			break;
		case 39:
			leave=40;
			setContentView(CatLayout.createLayout(this, R.layout.a39));
			setButtonInfo1(106,507, 17,59,59);
			setButtonInfo2(287,689, 73,59,59);
			setButtonInfo3(314,714, 128,59,59);
			setButtonInfo4(81,479, 240,59,59);
			setButtonInfo5(157,560, 214,59,59);
			break;
		case 40:
			leave=41;
			setContentView(CatLayout.createLayout(this, R.layout.a40));
			setButtonInfo1(84,484, 95,59,59);
			setButtonInfo2(201,598, 30,59,59);
			setButtonInfo3(306,702, 102,59,59);
			setButtonInfo4(144,545, 226,59,59);
			setButtonInfo5(220,618, 284,59,59);
			break;
		case 41:
			leave=42;
			setContentView(CatLayout.createLayout(this, R.layout.a41));
			setButtonInfo1(0,398, 34,59,59);
			setButtonInfo2(132,534, 32,59,59);
			setButtonInfo3(233,634, 31,59,59);
			setButtonInfo4(165,566, 169,59,59);
			setButtonInfo5(349,740, 310,59,66);
			break;	
		// Any leave outside 1 to 41, such as 42 after the last layout, loads a1 and sets leave to
		// 2.
		default:
			leave=2;
			setContentView(CatLayout.createLayout(this, R.layout.a1));
			setButtonInfo1(154,546, 0,59,59);
			setButtonInfo2(318,716, 125,59,59);
			setButtonInfo3(26,424, 174,59,54);
			setButtonInfo4(180,580, 230,59,59);
			setButtonInfo5(157,550, 290,59,59);
			break;
		}
		// Swaps title music for the in-game loop, on a fresh round and on resume alike.
		if(is_backSound)//声音
  		{
		    play_title.pause();
		    play_screen.start();
  		}
		// Views are fetched again after every setContentView, since the references from the
		// previous screen belong to the replaced hierarchy.
		timegreen=(ImageView)findViewById(R.id.time_bk);
		clock_bk=(ImageView) findViewById(R.id.clock_bk);
		clock=(ImageView) findViewById(R.id.clock);
		
		help_bt=(ImageButton) findViewById(R.id.help_bt);
		win_View=(ImageView)findViewById(R.id.win_view);
		time1=(ImageView)findViewById(R.id.time1);
		time0=(ImageView)findViewById(R.id.time0);
		pic1=(ImageView)findViewById(R.id.pic1);
		pic0=(ImageView)findViewById(R.id.pic0);
		score3=(ImageView)findViewById(R.id.score3);
		score2=(ImageView)findViewById(R.id.score2);
		score1=(ImageView)findViewById(R.id.score1);
		score0=(ImageView)findViewById(R.id.score0);
		star=(ImageView)findViewById(R.id.star);

		score_get=(ImageView)findViewById(R.id.score_get);
		score_0=(ImageView)findViewById(R.id.score_0);
		score_1=(ImageView)findViewById(R.id.score_1);
		score_2=(ImageView)findViewById(R.id.score_2);
		score_3=(ImageView)findViewById(R.id.score_3);
		score_4=(ImageView)findViewById(R.id.score_4);
		
		valueAction=(ImageView)findViewById(R.id.valueaction);
		help_Count=(ImageView) findViewById(R.id.help_count);
		
		if(!is_pause)
		{
			// Fresh round: timeWidth is taken from the full bar. Example, 800 wide with topBarPx
			// 50.5: x 65, width 498, height 50.5*20/80, about 12.6.
			setHeightWidth(65, 7, 498,20);
			timeWidth=iWidth;
			setPositOfImage(timegreen, margeLeft, margeTop, iWidth, iHeight);
			setHeightWidth(0, 0, 88, 80);
			setPositOfImage(clock_bk, margeLeft, margeTop, iWidth, iHeight);
			setHeightWidth(24, 7, 40, 70);
			setPositOfImage(clock, margeLeft, margeTop, iWidth, iHeight);
			setHeightWidth(566, 0, 144, 80);
			setPositOfButton(help_bt,margeLeft, margeTop, iWidth, iHeight);
		}
		else
		{
			setHeightWidth(65, 7, 498,20);
			// Resume: the bar is redrawn at the remaining fraction of the saved full width.
			// Example: timeWidth 498 and logicTime 625 give 249 px.
			setPositOfImage(timegreen, margeLeft, margeTop, timeWidth*logicTime/1250, iHeight);
			setHeightWidth(0, 0, 88, 80);
			setPositOfImage(clock_bk, margeLeft, margeTop, iWidth, iHeight);
			setHeightWidth(24, 7, 40, 70);
			setPositOfImage(clock, margeLeft, margeTop, iWidth, iHeight);
			setHeightWidth(566, 0, 144, 80);
			setPositOfButton(help_bt,margeLeft, margeTop, iWidth, iHeight);
		}
		
		// Pair-total digits in the band, 25 grid units apart: score_4 hundreds, score_3 tens,
		// score_2 units, then score_1 and score_0.
		setHeightWidth(250, 34, 75, 40);
		setPositOfImage(score_get, margeLeft, margeTop, iWidth, iHeight);
		setHeightWidth(350, 34, 25, 39);
		setPositOfImage(score_4, margeLeft, margeTop, iWidth, iHeight);
		setHeightWidth(375, 34, 25, 39);
		setPositOfImage(score_3, margeLeft, margeTop, iWidth, iHeight);
		setHeightWidth(400, 34, 25, 39);
		setPositOfImage(score_2, margeLeft, margeTop, iWidth, iHeight);
		setHeightWidth(425, 34, 25, 39);
		setPositOfImage(score_1, margeLeft, margeTop, iWidth, iHeight);
		setHeightWidth(450, 34, 25, 39);
		setPositOfImage(score_0, margeLeft, margeTop, iWidth, iHeight);
		
		setHeightWidth(590, 17, 32, 45);
		setPositOfImage(help_Count, margeLeft, margeTop, iWidth, iHeight);
		// Shows the hints left; a value other than 0, 1 or 2 leaves the layout's own image.
		if(helpCount==0)
		{
			help_Count.setBackgroundResource(R.drawable.greenno_0);
		}
		else if(helpCount==1)
		{
			help_Count.setBackgroundResource(R.drawable.greenno_1);
		}
		else if(helpCount==2)
		{
			help_Count.setBackgroundResource(R.drawable.greenno_2);
		}
		// Win panel digits are placed at the panel's resting position: time1 and time0 for seconds
		// used, pic1 and pic0 for the layout number, score3 to score0 for the score, and star for
		// the rating.
		setWinBackPic(282, 41, 25, 39);
		setPositOfImage(time1, margeLeft, margeTop, iWidth, iHeight);
		setWinBackPic(307, 41, 25, 39);
		setPositOfImage(time0, margeLeft, margeTop, iWidth, iHeight);
		setWinBackPic(282, 108, 25, 39);
		setPositOfImage(pic1, margeLeft, margeTop, iWidth, iHeight);
		setWinBackPic(307, 108, 25, 39);
		setPositOfImage(pic0, margeLeft, margeTop, iWidth, iHeight);
		setWinBackPic(282, 174, 25, 39);
		setPositOfImage(score2, margeLeft, margeTop, iWidth, iHeight);
		setWinBackPic(307, 174, 25, 39);
		setPositOfImage(score1, margeLeft, margeTop, iWidth, iHeight);
		setWinBackPic(257, 174, 25, 39);
		setPositOfImage(score3, margeLeft, margeTop, iWidth, iHeight);
		setWinBackPic(332, 174, 25, 39);
		setPositOfImage(score0, margeLeft, margeTop, iWidth, iHeight);
		setWinBackPic(220, 250, 80, 55);
		setPositOfImage(star, margeLeft, margeTop, iWidth, iHeight);

		// The panel itself starts with its left edge at screenWidth, just off screen; handler case
		// 2 slides it to win_margeLeft.
		margeLeft=screenWidth;
		margeTop=topBarPx;
		iWidth=win_backWidth;
		iHeight=win_backHeight;
		setPositOfImage(win_View, margeLeft, margeTop, iWidth, iHeight);
		// A resumed round keeps the TimeThread already running, so only a fresh round creates one;
		// its constructor refills logicTime.
		if(!is_pause)
		{
			timeThread = new TimeThread(Findbug.this);
			timeThread.setFlag(true);
			timeThread.start();
		}
		time=(TextView)findViewById(R.id.time);
		pause = (ImageButton)findViewById(R.id.pause);
		next = (ImageButton)findViewById(R.id.next);
		row1LeftImage = (ImageView)findViewById(R.id.a1_bt00);
		row1RightImage = (ImageView)findViewById(R.id.a1_bt01);
		row2LeftImage = (ImageView)findViewById(R.id.a1_bt20);
		row2RightImage = (ImageView)findViewById(R.id.a1_bt21);
		row3LeftImage = (ImageView)findViewById(R.id.a1_bt30);
		row3RightImage = (ImageView)findViewById(R.id.a1_bt31);
		row4LeftImage = (ImageView)findViewById(R.id.a1_bt40);
		row4RightImage = (ImageView)findViewById(R.id.a1_bt41);
		row5LeftImage = (ImageView)findViewById(R.id.a1_bt50);
		row5RightImage = (ImageView)findViewById(R.id.a1_bt51);
		pause.setOnClickListener(this);
		next.setOnClickListener(this);
		help_bt.setOnClickListener(this);
		if(leave==4||leave==6)
		{
			
		}
		if(!is_pause)
		{
			foundCount=0;
			row1Found=0;
			row2Found=0;
			row3Found=0;
			row4Found=0;
			row5Found=0;
		}
		else
		{
			// back from pause: redraw the pairs already found
			is_pause = false;
			if(row1Found==1)
			{
				setPositions(row1LeftImage,savedRow1LeftX,savedRow1MarginTop,savedRow1ButtonWidth,savedRow1ButtonHeight);
				setPositions(row1RightImage,savedRow1RightX,savedRow1MarginTop,savedRow1ButtonWidth,savedRow1ButtonHeight);
			}
			if(row2Found==1)
			{
				setPositions(row2LeftImage,savedRow2LeftX,savedRow2MarginTop,savedRow2ButtonWidth,savedRow2ButtonHeight);
				setPositions(row2RightImage,savedRow2RightX,savedRow2MarginTop,savedRow2ButtonWidth,savedRow2ButtonHeight);
			}
			if(row3Found==1)
			{
				setPositions(row3LeftImage,savedRow3LeftX,savedRow3MarginTop,savedRow3ButtonWidth,savedRow3ButtonHeight);
				setPositions(row3RightImage,savedRow3RightX,savedRow3MarginTop,savedRow3ButtonWidth,savedRow3ButtonHeight);
			}
			if(row4Found==1)
			{
				setPositions(row4LeftImage,savedRow4LeftX,savedRow4MarginTop,savedRow4ButtonWidth,savedRow4ButtonHeight);
				setPositions(row4RightImage,savedRow4RightX,savedRow4MarginTop,savedRow4ButtonWidth,savedRow4ButtonHeight);
			}
			if(row5Found==1)
			{
				setPositions(row5LeftImage,savedRow5LeftX,savedRow5MarginTop,savedRow5ButtonWidth,savedRow5ButtonHeight);
				setPositions(row5RightImage,savedRow5RightX,savedRow5MarginTop,savedRow5ButtonWidth,savedRow5ButtonHeight);
			}
		}
		// Redraws the session pair total on the new screen, in the same format as onTouchEvent.
		if(leaveCount>=1&&leaveCount<10)
		{
			setWinPicture(score_2, leaveCount);
			setWinPicture(score_1, 0);
		}
		else if(leaveCount>=10&&leaveCount<100)
		{
			setWinPicture(score_3, leaveCount/10);
			setWinPicture(score_2, leaveCount%10);
			setWinPicture(score_1, 0);
		}
		else if(leaveCount>=100)
		{
			setWinPicture(score_4, leaveCount/100);
			setWinPicture(score_3, (leaveCount/10)%10);
			setWinPicture(score_2, leaveCount%10);
			setWinPicture(score_1, 0);
		}
	}
	/**
	 * Clock thread: every 80 ms it posts message 1 to timeHandler while flag is set. The handler,
	 * not this thread, changes logicTime and the views.
	 */
	class TimeThread extends Thread 
    {
		public boolean flag = false;
		/**
		 * Tick period in ms; the handler and the score code also use it to turn logicTime into ms
		 * or seconds.
		 */
		private static final int sleepTime = 80;
		 Findbug djlzcActivity ;
		public TimeThread(Findbug djlzcActivity)
		{
			// Building a TimeThread refills the clock: 1250 ticks of 80 ms each is 100000 ms, a
			// 100 s round. loadLevel creates one only when not returning from pause, so a resumed round
			// keeps its remaining time.
			logicTime=1250;
			this.djlzcActivity = djlzcActivity; 
		}
		public void setFlag(boolean flag)
		{
			this.flag = flag;
		}
		@Override
    	public void run()
    	{
    		// The loop runs on isRoundRunning, not flag. game_win and failure clear isRoundRunning to end the
    		// thread, while flag only stops the ticks from being posted.
    		while(isRoundRunning)
    		{
    			try
    			{
    				// An interrupt is ignored and the loop carries on.
    				sleep(sleepTime);
    			}
    			catch(Exception e)
    			{
    				
    			}
        		if(flag)
    			{
    				Message m = new Message();
    	       		m.what = 1;
    	        	timeHandler.sendMessage(m);
    			}

    		}
    		
    	}
    }
	/**
	 * Runs on the main thread and switches on msg.what: 1 is a clock tick from TimeThread, while 2
	 * (slide), 3 (score count-up) and 4 (Next blink) come from TimeLineThread.
	 */
	class TimeHandler extends Handler 
    {
        public TimeHandler(Looper looper) 
        {
            super(looper);
        }
        private boolean isLineRed=false;
        private String minTime,maxTime;
        /**
         * Animation frame index for the red clock, cycling 0 to 3.
         */
        private int redClockCont=0;
        @Override
		public void handleMessage(Message msg) 
        {
            switch(msg.what) {
            case 1:
        		// The decrement sits inside this test, so ticks that arrive during pause leave the
        		// clock where it is.
        		if(is_pause==false)
        		{
        			setLengthOfLine(timegreen, timeWidth*(--logicTime)/1250);
        		}
        		
        		if(isLineRed==false)
        		{
            		// logicTime*sleepTime is the remaining time in ms. The bar turns red at 250 ticks (20
            		// s), the clock animates below 15 s and the bell starts at 10 s.
            		if(logicTime*TimeThread.sleepTime<=20000)
            		{
            			timegreen.setBackgroundResource(R.drawable.timecolourred);
            		}
        		}

        		// Below 15 s, that is 187 ticks or fewer, the clock image changes every tick, so
        		// the four frames repeat every 320 ms.
        		if(logicTime*TimeThread.sleepTime<15000)
        		{
        			switch(redClockCont)
        			{
	        			case 0:
	        				clock.setBackgroundResource(R.drawable.clockred1);
	        				break;
	        			case 1:
	        				clock.setBackgroundResource(R.drawable.clockred2);
	        				break;
	        			case 2:
	        				clock.setBackgroundResource(R.drawable.clockred3);
	        				break;
	        			case 3:
	        				clock.setBackgroundResource(R.drawable.clockred4);
	        				break;
	        			default:
	        				break;
        			}
        			redClockCont++;
        			redClockCont%=4;
        		}
        		if(is_Sound)//声音
        		{
	        		// The bell loops from 10 s (125 ticks) down; on pause it is stopped here and
	        		// restarted by a later tick.
	        		if(logicTime*TimeThread.sleepTime<=10000&&is_pause==false)
	        		{
	        			play_bell.start();
	        		}
        			else if(play_bell.isPlaying()&&is_pause)
            		{
            			play_bell.pause();
            		}
        		}
        		// Checked after the decrement, so a miss that pushed logicTime below zero ends the
        		// round at the following tick.
        		if(logicTime<=0)
        		{
        			failure();
        		}
            	break;
            case 2:
            	// In the slide phase, the panel moves left every 40 ms until it reaches
            	// win_margeLeft. There it is clamped, and a 500 ms Count with countAction=3 starts the
            	// score phase.
            	win_backX-=win_backMoveR;
            	// Testing timeLineThread.flag makes the clamp and the Count start run at most once
            	// per slide, because this block clears the flag.
            	if(timeLineThread.flag&&win_backX<=win_margeLeft)
            	{
            		timeLineThread.setFlag(false);
            		win_backX=win_margeLeft;
            		if(!isClickNext)
            		{
            			// Seconds used are 100 minus the whole seconds left. Example: logicTime
            			// 625 leaves 50 s, so 50 used: time0 0 and time1 5. For logicTime 1200, 96
            			// s are left, 4 used, and time1 is not drawn.
            			setWinPicture(time0, (100-(logicTime*TimeThread.sleepTime)/1000)%10);
            		}
            		if((100-(logicTime*TimeThread.sleepTime)/1000)/10>0&&!isClickNext)
            		{
            			setWinPicture(time1,(100-(logicTime*TimeThread.sleepTime)/1000)/10);
            		}

            		countAction=3;
           			new Count(500, 1000).start();
            	}
        		if(!isClickNext)
        		{
        			setXOfWinback(win_View,win_backX);
        		}
            	break;
            case 3:
            	// Next appears as soon as counting starts, so the player can move on before the
            	// count-up ends.
            	next.setVisibility(View.VISIBLE);
            	if(nowSocre<totaleSorce)
            	{
            		// Steps of 45 every 25 ms. Example: from 500 to 666 takes 4 steps; to 9600 it
            		// takes 203 steps, about 5 s.
            		nowSocre+=45;
            		if(!isClickNext)
            		{
            			// score0 shows ones, score1 tens and score2 hundreds; score3 shows
            			// thousands from 1000 up. Example: 2345 shows 5, 4, 3 and 2.
            			setWinPicture(score0, nowSocre%10);
            			setWinPicture(score1, (nowSocre/10)%10);
            			setWinPicture(score2, (nowSocre/100)%10);
            		}
            		if((nowSocre/1000)>0&&!isClickNext)
            		{
            			setWinPicture(score3, (nowSocre/1000)%10);
            		}
            	}
            	else 
            	{
            		// Once the target is reached, this runs once: the rating comes from the
            		// seconds left, 85 or more for best and 65 or more for very good. Example:
            		// logicTime 1100 is 88 s (best), and 900 is 72 s (very good). It then starts
            		// the blink phase at 350 ms.
            		if(timeLineThread.flag)
            		{
            			timeLineThread.setFlag(false);

	            		if((logicTime*TimeThread.sleepTime)/1000>=85)  
	            		{
	            			if(!isClickNext)
	            			{
	            				star.setBackgroundResource(R.drawable.win_best);
	            			}
	            		}
	            		else if((logicTime*TimeThread.sleepTime)/1000>=65) 
	            		{
	            			if(!isClickNext)
	            			{
	            				star.setBackgroundResource(R.drawable.win_verygood);
	            			}
	            		}
	            		else
	            		{
	            			if(!isClickNext)
	            			{
	            				star.setBackgroundResource(R.drawable.win_good);
	            			}
	            		}
	            		isDrawNext=true;
	            		sleepTimes=350;
	            		timeLineThread = new TimeLineThread();
	            		timeLineThread.setFlag(true);
	            		timeLineThread.start();
            		}
            	}
            	break;
            case 4:
            	// nowSocre serves as a counter here; its parity switches between the two Next
            	// images every 350 ms until Next is pressed.
            	nowSocre++;
            	if(nowSocre%2==0)
            	{
            		next.setBackgroundResource(R.drawable.next_pic0);
            	}
            	else
            	{
            		next.setBackgroundResource(R.drawable.next_pic1);
            	}
            	break;
            }
        }
    };
    /**
     * Win animation driver: it sleeps sleepTimes ms and posts one message per loop while flag is
     * set and the game is not paused. game_win, Count case 3 and handler case 3 each start a new
     * one after stopping the previous one, one per phase.
     */
    class TimeLineThread extends Thread 
    {
		public boolean flag = false;
		 Findbug djlzcActivity ;
		public TimeLineThread()
		{
		}
		public void setFlag(boolean flag)
		{
			this.flag = flag;
		}
		@Override
    	public void run()
    	{
    		while(flag)
    		{
    			try
    			{
    				// sleepTimes is read on every loop, so a change affects the next sleep.
    				sleep(sleepTimes);
    			}
    			catch(Exception e)
    			{
    				
    			}
    			// flag is checked again after the sleep, so a thread stopped during its sleep
    			// posts nothing more.
    			if(!is_pause&&flag)
    			{
    				Message m = new Message();
    				m.what = 2;
    				if(isDrawWinPic)
    				{
    					m.what = 3;
    				}
    				if(isDrawNext)
    				{
    					m.what = 4;
    				}
    	       		
    	        	timeHandler.sendMessage(m);
    			}
    		}
    	}
    }
	public void onIgnorePlayback(){}
	public void onPlayedCompleted() {}
	public void onStartPlay(int arg0) {}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean keyflag=false;
		// Outside a round (isRoundRunning false) and not right after a win, Back offers to quit. Quitting
		// releases the database and all players before finish(). During a round or the win screen,
		// Back offers a return to the menu, which stops both threads first. Keys other than Back
		// return false without reaching super.
		if(isRoundRunning==false&&foundCount!=5)
		{
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle("")
	        		.setMessage("确定退出吗？")
	        		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) {
	        			}
	        		})
	        		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(DialogInterface dialog, int whichButton) {
	        				if(cursor!=null)
	        					cursor.close();
	        				if(dbread!=null)
	        				dbread.close();
	        				if(dbwrite!=null)
	        				dbwrite.close();
	        				if(helper!=null)
	        				helper.close();
	        				if(play_bell!=null)
	        				play_bell.release();
	        				if(play_clear!=null)
	        				play_clear.release();
	        				if(play_click!=null)
	        				play_click.release();
	        				if(play_screen!=null)
	        				play_screen.release();
	        				if(play_sred!=null)
	        				play_sred.release();
	        				if(play_title!=null)
	        				play_title.release();
	        				Findbug.this.finish();
	        			}
	        		}).show();
					keyflag = true;
				}
				else{
					keyflag = super.onKeyDown(keyCode, event);
				}
			}
		}
		else{

			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle("")
	        		.setMessage("返回主页面吗？")
	        		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) {
	        			}
	        		})
	        		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(DialogInterface dialog, int whichButton) {
	        				
	        			if(timeLineThread!=null)
	        			{
	        				if(timeLineThread.flag)
	        				{
	        					timeLineThread.setFlag(false);
	        				}
	        			}
	        			if (timeThread.flag)
	        			{
	        				timeThread.setFlag(false);
	        			}
	        			failure();
	        			}
	        		}).show();
					keyflag=true;
				}
				else{
					keyflag = super.onKeyDown(keyCode, event);
				}
				
			}
		}
		// true for Back consumes the key, so the default Back action does not also run.
		return keyflag;
	}
	/**
	 * Pairs found since the menu was last shown, summed across levels; showMenu resets it.
	 */
	private int leaveCount=0;
}
