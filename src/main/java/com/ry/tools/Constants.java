/*
 * Holds the external storage root path, read once when the class loads.
 */
package com.ry.tools;

import android.os.Environment;

public class Constants {

	// 安装包的保存目录
	public static final String FILEPATH = Environment.getExternalStorageDirectory().getPath();
}
