/*
 * Tests the WeChat bridge calls. LocalWXAPI answers every request as cancelled by starting
 * WXEntryActivity with the request and the answer together in its extras, so a test can read the
 * request from that intent and replay it. answer() plays the return from WeChat: it runs
 * WXEntryActivity on an intent, checks that it finishes, then brings the main menu back. After
 * that, the page's last URL is the javascript: callback. Cancels reach the page as '2', and
 * successes as the auth code or the openId.
 */
package com.ry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;

import com.ry.pyx.wxapi.WXEntryActivity;
import com.ry.tools.DataTool;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WechatTest extends MainMenuCase {

	/** WeChat starts WXEntryActivity with its answer, then the user is back on the main screen. */
	private String answer(Intent answer) {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		// The callback is expected only after the main menu returns to the front, so the full
		// pause, stop, restart, start and resume cycle is run.
		controller.pause().stop().restart().start().resume();
		return web.getLastLoadedUrl();
	}

	private Intent answer(BaseResp resp) {
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		// The answer's fields become the extras that handleIntent reads back; an intent built this
		// way carries no request keys.
		return new Intent(activity, WXEntryActivity.class).putExtras(extras);
	}

	private Intent request() {
		shadowOf(Looper.getMainLooper()).idle();
		// sendReq starts WXEntryActivity directly, so the request shows up as the main menu's next
		// started activity.
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), request.getComponent().getClassName());
		return request;
	}

	@Test
	public void loginCancelledOrSignedIn() {
		bridge.loginWechat();
		Intent cancelled = request();
		assertEquals("snsapi_userinfo", cancelled.getStringExtra("req_scope"));
		assertEquals("wec_login", cancelled.getStringExtra("req_state"));
		// Replaying the request intent delivers its built-in cancel answer, errCode -2, which the
		// page gets as '2'.
		assertEquals("javascript:loginWechatReback('2')", answer(cancelled));

		bridge.loginWechat();
		request();
		SendAuth.Resp signedIn = new SendAuth.Resp();
		signedIn.code = "071aBc";
		assertEquals("javascript:loginWechatReback('071aBc')", answer(answer(signedIn)));
	}

	@Test
	public void deniedAndOtherAnswersAreStored() {
		BaseResp denied = new BaseResp(SendAuth.TYPE);
		denied.errCode = -4;
		// Running the entry activity alone stores the outcome in DataTool; a denied login stores
		// "1" and the other failure stores nothing.
		Robolectric.buildActivity(WXEntryActivity.class, answer(denied)).setup();
		assertEquals("1", DataTool.getBackData());

		BaseResp failed = new BaseResp(SendAuth.TYPE);
		failed.errCode = -1;
		Robolectric.buildActivity(WXEntryActivity.class, answer(failed)).setup();
		assertEquals("", DataTool.getBackData());
	}

	@Test
	public void shareSendsPageWithThumbnail() throws Exception {
		// A 300 by 200 image served locally must come back as a 120 by 120 thumbnail, so the
		// shared image is scaled to a square.
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		String imageUrl = serve("/goods.png", png.toByteArray());

		bridge.shareWechat("{\"Url\":\"http://app.example/goods/7\",\"Image\":\"" + imageUrl
				+ "\",\"Des\":\"A warm coat\",\"Title\":\"Winter sale\"}");
		// Sharing downloads the image on a worker thread, so the request is awaited rather than
		// read after one idle.
		Intent cancelled = await(() -> shadowOf(activity).getNextStartedActivity());
		assertEquals("http://app.example/goods/7", cancelled.getStringExtra("req_webpageUrl"));
		assertEquals("Winter sale", cancelled.getStringExtra("req_title"));
		assertEquals("A warm coat", cancelled.getStringExtra("req_description"));
		byte[] thumbData = cancelled.getByteArrayExtra("req_thumbData");
		Bitmap thumb = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
		assertEquals(120, thumb.getWidth());
		assertEquals(120, thumb.getHeight());
		assertEquals("javascript:shareWechatReback('2')", answer(cancelled));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareWithoutImageUsesLogoAndReturnsOpenId() throws Exception {
		String notImage = serve("/goods.png", "not an image".getBytes("UTF-8"));
		// Both a URL that serves no image and a message with no Image field fall back to a
		// thumbnail 96 pixels wide, the logo.
		for (String image : new String[] {",\"Image\":\"" + notImage + "\"", ""}) {
			bridge.shareWechat("{\"Url\":\"http://app.example/goods/8\",\"Title\":\"Sale\"" + image + "}");
			Intent request = await(() -> shadowOf(activity).getNextStartedActivity());
			byte[] thumbData = request.getByteArrayExtra("req_thumbData");
			assertEquals(96, BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length).getWidth());
		}

		// Type 2 matches the share request's type, so this answer is read as a share and its
		// openId goes to the page.
		BaseResp shared = new BaseResp(2);
		shared.openId = "oUpF8uMuAJO";
		assertEquals("javascript:shareWechatReback('oUpF8uMuAJO')", answer(answer(shared)));
	}

	@Test
	public void shareWithMalformedOrEmptyDataShowsToast() throws Exception {
		for (String data : new String[] {"not json", ""}) {
			// Toasts are cleared each round so awaitToast waits for this call's toast, not the
			// previous one's.
			ShadowToast.reset();
			bridge.shareWechat(data);
			assertEquals("数据异常,请重试", awaitToast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void payCancelled() {
		bridge.wechatPay("{\"orderId\":\"PO-17\",\"partnerId\":\"1900000109\",\"prepayId\":\"wx2017\","
				+ "\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"5K8264IL\",\"timeStamp\":\"1412000000\","
				+ "\"sign\":\"C380BEC2\"}");
		// The appId comes from the app rather than the order JSON; every other field passes
		// through unchanged.
		Intent cancelled = request();
		assertEquals("YOUR_WECHAT_APP_ID", cancelled.getStringExtra("req_appId"));
		assertEquals("1900000109", cancelled.getStringExtra("req_partnerId"));
		assertEquals("wx2017", cancelled.getStringExtra("req_prepayId"));
		assertEquals("Sign=WXPay", cancelled.getStringExtra("req_packageValue"));
		assertEquals("5K8264IL", cancelled.getStringExtra("req_nonceStr"));
		assertEquals("1412000000", cancelled.getStringExtra("req_timeStamp"));
		assertEquals("C380BEC2", cancelled.getStringExtra("req_sign"));
		assertEquals("javascript:wechatPayFinish('2' ,'PO-17')", answer(cancelled));
	}

	@Test
	public void payWithMalformedOrEmptyOrderSendsNothing() {
		// For text that is not JSON, only the absence of a request is checked; the toast is
		// checked for the empty string.
		bridge.wechatPay("{orderId");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		bridge.wechatPay("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("数据异常,请重试", toastText());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
