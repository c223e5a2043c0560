/*
 * Reads and writes string values in the private fsl SharedPreferences file.
 */
package com.elvevia.util;

import android.content.Context;

/**
 * 所有配置存在同一个 SharedPreferences 文件
 */
public class PreferencesUtil {
	private static final String PREFS_NAME = "fsl";

	/**
	 * 没有该键时返回 null
	 */
	public static String getStringByKey(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(key, null);
	}

	public static void putStringContent(Context context, String key,
			String content) {
		// commit() writes synchronously before it returns, so a read right after sees the new
		// value.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, content).commit();
	}
}
