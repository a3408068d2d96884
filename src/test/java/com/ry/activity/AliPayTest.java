/*
 * Drives the page bridge's aliPay call with a JSON order, a fresh RSA key and an order id, then
 * checks what the page is told through a javascript: URL. PayTask records the payInfo it receives
 * and answers unpaid unless setNextResult chose the next answer. The payment is answered off the
 * main thread, so pay() polls the looper until a javascript: URL is loaded.
 */
package com.ry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AliPayTest extends MainMenuCase {
	private static final String ORDER = "partner=2088&out_trade_no=PO-18&total_fee=0.01";

	/**
	 * Each test makes its own pair so the signature inside payInfo can be verified against the
	 * matching public key.
	 */
	private static KeyPair keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private String pay(KeyPair keys) throws Exception {
		String key = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
		bridge.aliPay("{\"codeDate\":\"" + ORDER + "\",\"rsaprivate\":\"" + key
				+ "\",\"orderId\":\"PO-18\"}");
		// The page starts on an https URL, so the first javascript: URL seen is this payment's
		// answer.
		return await(() -> web.getLastLoadedUrl().startsWith("javascript:") ? web.getLastLoadedUrl() : null);
	}

	@Test
	public void unpaidOrderFailsWithSignedPayInfo() throws Exception {
		KeyPair keys = keys();
		assertEquals("javascript:wechatPayFinish('fail' ,'PO-18')", pay(keys));
		assertEquals("支付失败", toastText());

		String payInfo = PayTask.getLastPayInfo();
		// payInfo must be the order, then the URL-encoded signature in quotes, then the fixed
		// sign_type. The middle is cut out and decoded before it is verified.
		String prefix = ORDER + "&sign=\"";
		String suffix = "\"&sign_type=\"RSA\"";
		assertTrue(payInfo.startsWith(prefix) && payInfo.endsWith(suffix));
		String sign = URLDecoder.decode(
				payInfo.substring(prefix.length(), payInfo.length() - suffix.length()), "UTF-8");
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update(ORDER.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
	}

	@Test
	public void resultStatusDecidesOutcome() throws Exception {
		KeyPair keys = keys();
		PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
		assertEquals("javascript:wechatPayFinish('success' ,'PO-18')", pay(keys));

		// Without a new page, the previous javascript: URL would still be the last one loaded, and
		// the second pay() would return at once.
		webView.loadUrl("about:blank");
		PayTask.setNextResult("resultStatus={8000};memo={};result={}");
		assertEquals("javascript:wechatPayFinish('fail' ,'PO-18')", pay(keys));
		// Any status other than 9000 gives fail to the page, but this status shows its own toast
		// instead of the plain failure text.
		assertEquals("支付结果确认中", toastText());
	}

	@Test
	public void malformedOrEmptyOrderShowsToast() {
		// Text that is not JSON and an empty string both give the same toast and load no
		// javascript: URL, so the last URL is still the start page.
		bridge.aliPay("{orderId");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("数据异常,请重试", toastText());

		bridge.aliPay("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("数据异常,请重试", toastText());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("https://app.example/?version=1.0&newlogin=1", web.getLastLoadedUrl());
	}
}
