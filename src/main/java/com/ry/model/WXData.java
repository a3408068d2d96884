/*
 * Plain holder of public strings for one payment order, including prepay, nonce, timestamp and
 * signature.
 */
package com.ry.model;

public class WXData {
	public String orderId;
	public String appid;
	public String sb;
	public String nonceStr;
	public String packageValue;
	public String partnerId;
	public String prepayId;
	public String sign;
	public String timeStamp;

}
