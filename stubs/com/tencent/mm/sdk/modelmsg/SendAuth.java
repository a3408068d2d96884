/*
 * Stand-in for the WeChat SDK (WeChat's sign-in is not here): a login request and its answer.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
	public static final int TYPE = 1;

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("req_scope", scope);
			bundle.putString("req_state", state);
		}
	}

	public static class Resp extends BaseResp {
		/**
		 * Only code is carried back, whereas the SDK's Resp also returns state and other fields.
		 */
		public String code;

		public Resp() {
			super(TYPE);
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("resp_code", code);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString("resp_code");
		}
	}
}
