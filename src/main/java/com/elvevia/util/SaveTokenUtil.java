/*
 * Writes and reads the login token in token.txt inside a folder under external storage.
 */
package com.elvevia.util;

import android.os.Environment;

import java.io.File;

/**
 * 登录令牌存在外部存储 dir 目录下的文件中
 */
public class SaveTokenUtil {
	private static final String FILE_NAME = "token.txt";

	public static void saveFile(String token, String dir) {
		// dir is appended to the storage path as is, so it needs slashes; /fsl/ gives <external
		// storage>/fsl/token.txt.
		File folder = new File(Environment.getExternalStorageDirectory() + dir);
		// mkdirs does nothing when the folder already exists. If the folder cannot be made, the
		// write below fails, and FileUtil prints the error.
		folder.mkdirs();
		FileUtil.writeStringToLocal(token, new File(folder, FILE_NAME).getPath());
	}

	/**
	 * 没有令牌文件时返回 null
	 */
	public static String readFile(String dir) {
		return FileUtil.readStringFromLocalFile(new File(
				Environment.getExternalStorageDirectory() + dir, FILE_NAME));
	}
}
