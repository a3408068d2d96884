/*
 * Converts dp to pixels by the screen density, rounding half up: 3dp at density 1.5 gives
 * (int)(4.5 + 0.5) = 5.
 */
package com.ry.tools;

import android.content.Context;

public class Tool {

	/**
	 * dp转为像素
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
