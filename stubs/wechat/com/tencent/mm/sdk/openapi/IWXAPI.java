// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no Maven repository serves:
// only the call the app makes. Sharing itself goes through Android's share intent (unnamed.WeixinShareHelper).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
