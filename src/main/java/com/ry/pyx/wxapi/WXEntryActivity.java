/*
 * Activity that receives results from the WeChat SDK, turns each response into one string for
 * DataTool, and then closes itself. A first launch and a re-delivered intent both go through the
 * same SDK API object. That object is created in onCreate, which runs before onNewIntent can be
 * called.
 */
package com.ry.pyx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ry.pyx.R;
import com.ry.tools.DataTool;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI m_IWXAPI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_splash);
		// Built once per activity instance and reused by onNewIntent.
		m_IWXAPI = WXAPIFactory.createWXAPI(this, null);
		m_IWXAPI.registerApp("YOUR_WECHAT_APP_ID");
		m_IWXAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest delivery before the SDK parses it.
		setIntent(intent);
		m_IWXAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every outcome reports through DataTool: 0 passes an openId or code, -4 sends "1", -2
		// sends "2", anything else sends "".
		switch (resp.errCode) {
		case 0:
			// type 2 is a message share; other successful responses are auth logins
			if (resp.getType() == 2) {
				DataTool.setBackData(resp.openId);
			} else {
				DataTool.setBackData(((SendAuth.Resp) resp).code);
			}
			break;
		case -4:
			DataTool.setBackData("1");
			break;
		case -2:
			DataTool.setBackData("2");
			break;
		default:
			DataTool.setBackData("");
			break;
		}
		// Runs after every branch, so the activity closes as soon as a response is handled.
		finish();

	}
}
