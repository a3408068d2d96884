package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (WeChat's sharing is not here): a shared web page.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
