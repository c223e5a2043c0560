/*
 * Pairs a raw response string with the message field read from it.
 */
package com.elvevia.http;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseOwn {
	/**
	 * 原始响应内容
	 */
	public String result;
	public String errorMessage;

	/**
	 * 由缓存内容生成响应，缓存为 null 时各字段都为 null
	 */
	public static ResponseOwn initFromCache(String jsonStr) {
		ResponseOwn response = new ResponseOwn();
		response.result = jsonStr;
		if (jsonStr != null) {
			try {
				// optString falls back to null when there is no message key. Text that is not JSON
				// is printed as an error, leaving errorMessage null while result keeps the text.
				response.errorMessage = new JSONObject(jsonStr).optString(
						"message", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
