/*
 * Stores and reads cached response text as files under the fsl/cache folder on external storage.
 * Writes run on a new background thread, while reads block the caller; the two calls meet only if
 * the written name equals the RequestTag text plus ".txt".
 */
package com.elvevia.util;

import android.os.Environment;

import com.elvevia.http.RequestTag;
import com.elvevia.http.ResponseOwn;

import java.io.File;

public class FileCacheUtil {
	 /** 
	   * 将指定的字符串内容直接写到 本地文件中
	   * @param cacheContent  文件内容字符串 
	   * @param name  本地地址标识文件名称 
	   */
	public static void writeCacheToLocal(final String cacheContent, final String name) {
		// The write runs off the calling thread, so this method returns before the file exists; a
		// read right after may see old or no data.
		Thread writeThread = new Thread() {
			public void run() {
			
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "//fsl/cache/");
				// Creates the cache folder, with any parents, on first use or when a plain file
				// has that name.
				if (!dir.exists() || !dir.isDirectory()) {
					dir.mkdirs();
				}
				FileUtil.writeStringToLocal(
						cacheContent,
						Environment.getExternalStorageDirectory()
								+ "//fsl/cache/" + name);

			}
		};
		writeThread.start();
	}
	 /** 
	 * 从本地文件中读取 json内容
	 */
	public static ResponseOwn getResponseFromCache(RequestTag requestTag) {
		// The file name comes from the RequestTag's string form with ".txt" appended.
		String jsonStr = FileUtil.readStringFromLocalFile(new File(
				Environment.getExternalStorageDirectory() + "/" + "fsl"+"/cache/" + requestTag
						+ ".txt"));
		return ResponseOwn.initFromCache(jsonStr);
	}
}
