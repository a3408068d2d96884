/*
 * Stand-in for the WeChat SDK: no WeChat app is here, so every request is answered as WeChat
 * answers when the user backs out (errCode -2), by starting the app's own .wxapi.WXEntryActivity
 * with the answer and the request in its extras.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class LocalWXAPI implements IWXAPI {
	private Context m_Context;

	LocalWXAPI(Context context) {
		m_Context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		// appId is ignored and true is always returned, while the SDK checks for an installed
		// WeChat app.
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		BaseResp resp = newResp(req.getType());
		resp.errCode = -2;
		resp.transaction = req.transaction;
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
		// The answer is written after the request, so both sets of keys travel in one bundle for
		// the entry activity.
		resp.toBundle(bundle);
		String packageName = m_Context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
		intent.putExtras(bundle);
		m_Context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle bundle = intent.getExtras();
		// Only answers are read; unlike the SDK, a request from WeChat never reaches onReq.
		if (bundle == null || !bundle.containsKey(BaseResp.KEY_TYPE)) {
			return false;
		}
		BaseResp resp = newResp(bundle.getInt(BaseResp.KEY_TYPE));
		resp.fromBundle(bundle);
		handler.onResp(resp);
		return true;
	}

	private static BaseResp newResp(int type) {
		return type == SendAuth.TYPE ? new SendAuth.Resp() : new BaseResp(type);
	}
}
