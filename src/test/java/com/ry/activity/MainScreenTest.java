/*
 * Checks that the main menu loads its start URL with JavaScript on, and that turnPage loads the
 * given URL. It also checks the back key: it first leaves fullscreen video, then warns with a
 * toast, and a second press right after kills the process.
 */
package com.ry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainMenuCase {

	@Test
	public void opensThePageAndTurnsPages() {
		assertEquals("https://app.example/?version=1.0&newlogin=1", web.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		bridge.turnPage("http://app.example/order.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://app.example/order.html", web.getLastLoadedUrl());
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backLeavesFullscreenVideoThenTwiceWithinTwoSecondsExits() {
		boolean[] hidden = {false};
		// Showing a custom view through the page's chrome client enters fullscreen; the lambda
		// records when its callback is told the view is hidden.
		web.getWebChromeClient().onShowCustomView(new View(activity), () -> hidden[0] = true);
		back();
		assertTrue(hidden[0]);
		assertNull(ShadowToast.getLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// With no fullscreen view left, the first press only warns, and the immediate next press
		// exits.
		back();
		assertEquals("再按一次退出程序", toastText());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		back();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
