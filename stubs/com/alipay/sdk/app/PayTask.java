/*
 * Stand-in for the Alipay SDK (Alipay's payment service is not here): every payment answers
 * unpaid, cancelled by the user, unless a test sets the next answer itself.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={cancelled};result={}";

	private static volatile String s_NextResult;
	private static volatile String s_LastPayInfo;

	/**
	 * The activity is ignored here; Alipay's PayTask uses it to open its payment screens.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		s_LastPayInfo = payInfo;
		String result = s_NextResult == null ? UNPAID : s_NextResult;
		s_NextResult = null;
		return result;
	}

	/** For tests: the answer of the next pay() only. */
	public static void setNextResult(String result) {
		s_NextResult = result;
	}

	/** For tests: the payInfo of the last pay(). */
	public static String getLastPayInfo() {
		return s_LastPayInfo;
	}
}
