/*
 * Keeps one string in a process-wide static field; it starts empty, and each set replaces it.
 */
package com.ry.tools;

/**
 * 保存微信最近一次返回的结果
 */
public class DataTool {

	private static String m_BackData = "";

	public static void setBackData(String backData) {
		m_BackData = backData;
	}

	public static String getBackData() {
		return m_BackData;
	}
}
