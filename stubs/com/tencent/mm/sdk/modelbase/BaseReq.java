/*
 * Stand-in for the WeChat SDK (WeChat's services are not here): a request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	/** Writes the request into the bundle that the answer carries back. */
	public void toBundle(Bundle bundle) {
		bundle.putInt("req_type", getType());
		bundle.putString("req_transaction", transaction);
	}
}
