/*
 * Stand-in for the WeChat SDK (WeChat's services are not here).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		// appId is ignored in this stub, unlike the WeChat SDK's factory.
		return new LocalWXAPI(context);
	}
}
