/*
 * Stand-in for the WeChat SDK (WeChat's payment is not here): a payment request.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Holds a payment request's fields and writes them, after the base request's fields, into a
 * Bundle.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("req_appId", appId);
		bundle.putString("req_partnerId", partnerId);
		bundle.putString("req_prepayId", prepayId);
		bundle.putString("req_packageValue", packageValue);
		bundle.putString("req_nonceStr", nonceStr);
		bundle.putString("req_timeStamp", timeStamp);
		bundle.putString("req_sign", sign);
	}
}
