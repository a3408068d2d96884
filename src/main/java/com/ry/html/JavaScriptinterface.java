/*
 * Exposes methods that page scripts can call and turns each call into a handler message. The
 * receiving handler decides what each negative code means and reads its string payload, so these
 * calls only queue work and return at once.
 */
package com.ry.html;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * Bridge for page scripts; each call is forwarded to the handler as a
 * message whose "what" code identifies the requested action.
 */
public class JavaScriptinterface {
	/**
	 * Every method posts here, so it must be non-null before the page makes any call.
	 */
	private Handler mHandler;

	public JavaScriptinterface(Context c, Handler handler) {
		mHandler = handler;
	}

	/**
	 * This annotation is what lets the WebView expose the method to scripts; without it the page
	 * cannot call it.
	 */
	@JavascriptInterface
	public void turnPage(String url) {
		mHandler.sendMessage(mHandler.obtainMessage(-100,
				url));
	}

	@JavascriptInterface
	public void openUrl(String url) {
		mHandler.sendMessage(mHandler.obtainMessage(-101, url));
	}

	@JavascriptInterface
	public void wechatPay(String orderData) {
		mHandler.sendMessage(mHandler.obtainMessage(-102, orderData));
	}

	@JavascriptInterface
	public void aliPay(String orderData) {
		mHandler.sendMessage(mHandler.obtainMessage(-103, orderData));
	}

	@JavascriptInterface
	public void tel(String num) {
		mHandler.sendMessage(mHandler.obtainMessage(-104, num));
	}

	@JavascriptInterface
	public void loginWechat() {
		// No argument is taken, so an empty string is sent to keep the payload a string like the
		// other calls.
		mHandler.sendMessage(mHandler.obtainMessage(-105, ""));
	}

	@JavascriptInterface
	public void shareWechat(String shareData) {
		mHandler.sendMessage(mHandler.obtainMessage(-107, shareData));
	}

	@JavascriptInterface
	public void UpdatePackage(String url) {
		// Code -106 sits between the login and share codes; the receiver must match each code
		// exactly.
		mHandler.sendMessage(mHandler
				.obtainMessage(-106, url));
	}

}
