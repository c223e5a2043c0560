/*
 * Sends a form POST through HttpURLConnection and reads the whole response body as UTF-8 text.
 * post() is package-visible, so HttpUtil can check the status code before reading the body.
 */
package com.elvevia.http;

import com.elvevia.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
	/**
	 * 以表单方式 POST，参数按原样写出，返回响应内容；连不上或服务器出错时抛出 IOException
	 */
	public static String sendPost(String url, String params) throws IOException {
		return FileUtil.readStream(post(url, params).getInputStream());
	}

	/**
	 * Writing and closing the output stream sends the request body; the response is left unread,
	 * so the caller chooses between getInputStream and getResponseCode.
	 */
	static HttpURLConnection post(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		// params is sent as UTF-8 bytes with no further escaping; encoding is the caller's job.
		out.write(params.getBytes("UTF-8"));
		out.close();
		return conn;
	}
}
