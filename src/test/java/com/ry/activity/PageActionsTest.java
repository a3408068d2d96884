/*
 * Tests the bridge calls that leave the page. openUrl starts an ACTION_VIEW intent, tel starts an
 * ACTION_CALL with a tel: URI, and an empty argument gives only a toast. UpdatePackage shows a
 * progress dialog, downloads on a worker thread to a file named pyx.apk, starts the installer on
 * it, closes the dialog and kills the process. A failed download instead closes the dialog and
 * shows a toast.
 */
package com.ry.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.ry.pyx.R;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PageActionsTest extends MainMenuCase {

	@Test
	public void openUrlAndTelStartTheirActivities() {
		bridge.openUrl("http://app.example/help.html");
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://app.example/help.html"), browser.getData());

		bridge.tel("10086");
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:10086"), call.getData());
	}

	@Test
	public void emptyArgumentShowsToastOnly() {
		bridge.tel("");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("数据异常,请重试", toastText());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void updateDownloadsAndInstalls() throws Exception {
		byte[] apk = "a package's bytes".getBytes("UTF-8");
		// The local server returns exactly these bytes, so the saved file can be compared byte for
		// byte.
		String url = serve("/pyx-2.0.apk", apk);

		bridge.UpdatePackage(url);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("正在更新,请稍候",
				((TextView) progress.findViewById(R.id.txt_msg)).getText().toString());
		assertTrue(progress.isShowing());

		// Waiting for the started activity also waits out the download thread, which posts its
		// result back to the main looper.
		Intent install = await(() -> shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved name is pyx.apk whatever name the URL ends with.
		File saved = new File(install.getData().getPath());
		assertEquals("pyx.apk", saved.getName());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertFalse(progress.isShowing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void updateFailureClosesProgressAndShowsToast() throws Exception {
		// Binding port 0 and closing it gives a local port with nothing listening, so the
		// connection is refused and the download fails.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		bridge.UpdatePackage("http://127.0.0.1:" + closed.getLocalPort() + "/pyx-2.0.apk");

		// awaitToast is needed rather than a single idle, since the failure is reported from the
		// worker thread.
		assertEquals("更新失败,请重试", awaitToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
