// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no Maven repository serves:
// createWXAPI returns a plain IWXAPI that records the app id it is given.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(appId);
	}

	static class Api implements IWXAPI {
		String appId;

		Api(String appId) {
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}
	}
}
