/*
 * A holder with a single public, mutable listener field and no behaviour.
 */
package com.elvevia.http;

/**
 * 请求结果的接收者
 */
public class RequestHandler {
	public RequestListener listener;
}
