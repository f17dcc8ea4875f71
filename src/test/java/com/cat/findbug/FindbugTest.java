package com.cat.findbug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FindbugTest {
	private Findbug act;

	@Before
	public void sounds() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int bg(View v) {
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private View content() {
		return ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startShowsSplashThenMenu() {
		act = Robolectric.buildActivity(Findbug.class).setup().get();
		assertEquals(R.drawable.loading, bg(content()));
		assertNull(act.findViewById(R.id.start_0));
		idle(2500);
		assertEquals(R.drawable.bg, bg(content()));
		assertEquals(R.drawable.start_0, bg(act.findViewById(R.id.start_0)));
	}
}
