/*
 * Takes the text between "resultStatus={" and the next "}" in a raw result. For
 * "resultStatus={6001};memo={}" it gives "6001"; if either marker is missing, the status stays
 * null.
 */
package com.ry.tools;

/**
 * 支付宝返回结果,格式为 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start >= 0) {
			start += key.length();
			int end = rawResult.indexOf("}", start);
			if (end >= 0) {
				resultStatus = rawResult.substring(start, end);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
