/*
 * Stand-in for the WeChat SDK (WeChat's services are not here): WeChat's answer to a request,
 * carried in the extras of the intent that starts the app's WXEntryActivity.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
	public static final String KEY_TYPE = "resp_type";

	public int errCode;
	public String openId;
	public String transaction;
	private int type;

	/**
	 * Unlike the SDK's abstract BaseResp, any answer type is built here directly from its number.
	 */
	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, type);
		bundle.putInt("resp_errCode", errCode);
		bundle.putString("resp_openId", openId);
		bundle.putString("resp_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		type = bundle.getInt(KEY_TYPE);
		errCode = bundle.getInt("resp_errCode");
		openId = bundle.getString("resp_openId");
		transaction = bundle.getString("resp_transaction");
	}
}
