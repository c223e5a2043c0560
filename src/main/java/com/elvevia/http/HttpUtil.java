/*
 * Turns a map into a URL-encoded form body, posts it through HttpRequest.post, and returns the
 * body only when the status is 200.
 */
package com.elvevia.http;

import com.elvevia.util.FileUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
	/**
	 * POST 表单参数（可为 null），HTTP 200 时返回响应内容，否则返回 null
	 */
	public static String postParams(String url, Map<String, String> params)
			throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// & goes only between pairs, so {a=1, b=2} becomes a=1&b=2 in the map's iteration
				// order; a null or empty map posts an empty body. A null key or value makes encode
				// throw NullPointerException.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = HttpRequest.post(url, form.toString());
		// The code is checked first because getInputStream throws IOException on error statuses
		// such as 404.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		return FileUtil.readStream(conn.getInputStream());
	}
}
