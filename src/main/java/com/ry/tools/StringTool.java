/*
 * Null-safe emptiness check that is true only for null or "", not for whitespace.
 */
package com.ry.tools;

public class StringTool {

	public static boolean isEmpty(String content) {
		return content == null || content.equals("");
	}
}
