/*
 * Base for the main-menu tests. Before each test it builds Frm_MainMenu through its full setup,
 * takes the WebView from the main_content frame, and gets the object registered under "android".
 * Subclasses call bridge methods directly, then run the main looper once, or use await when the
 * work finishes on another thread. serve starts a local HTTP server for one path, and that server
 * is stopped after each test.
 */
package com.ry.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ry.html.JavaScriptinterface;
import com.ry.pyx.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Opens Frm_MainMenu and reaches its page's "android" bridge, as the page's scripts do. */
public abstract class MainMenuCase {
	protected ActivityController<Frm_MainMenu> controller;
	protected Frm_MainMenu activity;
	protected WebView webView;
	protected ShadowWebView web;
	protected JavaScriptinterface bridge;
	private HttpServer server;

	@Before
	public void openMainMenu() {
		controller = Robolectric.buildActivity(Frm_MainMenu.class).setup();
		activity = controller.get();
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.main_content);
		// Child 0 of main_content is taken to be the WebView; the cast fails if another view comes
		// first.
		webView = (WebView) content.getChildAt(0);
		web = shadowOf(webView);
		bridge = (JavaScriptinterface) web.getJavascriptInterface("android");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves body at a path on 127.0.0.1 and returns its url. */
	protected String serve(String path, byte[] body) throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back to build the
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Runs the main looper until the worker threads' result shows. */
	protected static <T> T await(Callable<T> result) throws Exception {
		// Allows up to 1000 rounds of idle plus a 10 ms sleep, roughly ten seconds, before the
		// test fails; the sleep gives worker threads time to post to the main looper.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(10);
		}
		fail("no result");
		// Never reached, since fail throws; the line only satisfies the return type.
		return null;
	}

	/** Runs the main looper until a toast shows, and returns its text. */
	protected static String awaitToast() throws Exception {
		return await(() -> ShadowToast.getLatestToast() != null ? toastText() : null);
	}

	protected static String toastText() {
		View view = ShadowToast.getLatestToast().getView();
		// A toast whose view is a TextView gives that view's text; otherwise the text passed to
		// makeText is read. With no toast shown, getLatestToast is null and this throws.
		return view instanceof TextView ? ((TextView) view).getText().toString()
				: ShadowToast.getTextOfLatestToast();
	}
}
