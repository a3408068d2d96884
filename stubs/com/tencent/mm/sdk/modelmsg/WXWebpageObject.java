/*
 * Stand-in for the WeChat SDK (WeChat's sharing is not here): a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
