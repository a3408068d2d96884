/*
 * Wraps one private SharedPreferences file that stores strings by key, with key constants for
 * cached versions and data, a city name and a use flag. Keys are lowercased on both write and
 * read, so a caller can pass any case and still reach the same entry.
 */
package com.ry.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Rms {

	private static final String RMS = "rms";
	public static final String SETUPVER = "setupver";
	public static final String SETUPDATA = "setupdata";
	public static final String GUIDEVER = "guidever";
	public static final String GUIDEDATA = "guidedata";
	public static final String NETWORKVER = "networkver";
	public static final String NETWORKDATA = "networkdata";
	public static final String CITYNAME = "cityname";
	public static final String ISUSE = "isuse";
	/**
	 * Removes every stored entry in the file at once, whatever key is passed, and commits before
	 * returning.
	 */
	public static void cleanSPInfo(Context context, String key) {
		SharedPreferences sp = getRms(context);
		sp.edit().clear().commit();
	}

	private static SharedPreferences getRms(Context context) {
		return context.getSharedPreferences(RMS,
				Context.MODE_PRIVATE);
	}

	@SuppressLint("DefaultLocale")
	public static void setString(Context context, String key, String value) {
		SharedPreferences sp = getRms(context);
		// commit writes synchronously and blocks until done. A null key throws at toLowerCase, and
		// so does it in getString.
		sp.edit().putString(key.toLowerCase(), value).commit();
	}

	public static String getString(Context context, String key,
			String defaultvalue) {
		SharedPreferences sp = getRms(context);
		return sp.getString(key.toLowerCase(), defaultvalue);
	}

}
