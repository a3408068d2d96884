/*
 * Stand-in for the WeChat SDK (WeChat's sharing is not here): a message to share.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("req_scene", scene);
			bundle.putString("req_title", message.title);
			bundle.putString("req_description", message.description);
			bundle.putByteArray("req_thumbData", message.thumbData);
			// This assumes a web page, while the SDK's message can carry other media objects too.
			bundle.putString("req_webpageUrl", message.mediaObject.webpageUrl);
		}
	}
}
