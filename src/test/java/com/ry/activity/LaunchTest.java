/*
 * Checks the startup path from the splash screen. On a first run the splash opens the guide
 * screen, whose two pages switch the page background colour and show the start button only on the
 * last page. Clicking that button stores ISUSE as "1" and opens the main menu, after which a
 * second launch goes straight to the main menu.
 */
package com.ry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ry.pyx.R;
import com.ry.tools.Rms;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static String launch() {
		Activity splash = Robolectric.buildActivity(Frm_Splash.class).setup().get();
		// Idling 1800 ms and then 200 ms more brackets the splash delay: nothing has started at
		// 1800 ms, while by 2000 ms the splash is finishing and has started its target.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunShowsGuidesThenLaterRunsOpenMain() {
		assertEquals(Frm_Guides.class.getName(), launch());

		Frm_Guides guides = Robolectric.buildActivity(Frm_Guides.class).setup().get();
		ViewPager pager = (ViewPager) guides.findViewById(R.id.viewpager);
		View page = guides.findViewById(R.id.page);
		View start = guides.findViewById(R.id.start);
		int qd1 = guides.getResources().getColor(R.color.qd1);
		int qd2 = guides.getResources().getColor(R.color.qd2);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());

		pager.setCurrentItem(1);
		assertEquals(qd2, ((ColorDrawable) page.getBackground()).getColor());
		assertEquals(View.VISIBLE, start.getVisibility());
		pager.setCurrentItem(0);
		assertEquals(qd1, ((ColorDrawable) page.getBackground()).getColor());
		assertEquals(View.GONE, start.getVisibility());

		// The start button is visible only on the last page, so the pager is moved there before
		// the click.
		pager.setCurrentItem(1);
		start.performClick();
		// The final launch() depends on this stored flag to skip the guides.
		assertEquals("1", Rms.getString(guides, Rms.ISUSE, "0"));
		assertEquals(Frm_MainMenu.class.getName(),
				shadowOf(guides).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guides.isFinishing());

		assertEquals(Frm_MainMenu.class.getName(), launch());
	}
}
