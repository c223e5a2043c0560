/*
 * Helpers for UTF-8 text: write a string to a path, read a whole file, and read any stream to its
 * end. readStream also reads HTTP response bodies.
 */
package com.elvevia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	/**
	 * 把字符串写入本地文件（覆盖）
	 */
	public static void writeStringToLocal(String content, String path) {
		try {
			// Failures here are printed and swallowed, so the caller gets no sign that the write
			// did not happen.
			FileOutputStream out = new FileOutputStream(path);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取本地文件内容，文件不存在或读取失败时返回 null
	 */
	public static String readStringFromLocalFile(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			return readStream(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读完并关闭输入流，按 UTF-8 转成字符串
	 */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte stream, for
		// example, can arrive as 1024, 1024 and 452.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The bytes are decoded all at once at the end, so a multi-byte character split across two
		// chunks still decodes correctly.
		return out.toString("UTF-8");
	}
}
