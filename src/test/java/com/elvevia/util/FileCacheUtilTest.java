/*
 * Robolectric tests of FileCacheUtil's response cache. One test writes a JSON reply under the
 * login request tag plus ".txt" and reads it back by the tag alone as a ResponseOwn, checking both
 * the raw text and the parsed message. The other test reads a tag that this test never wrote and
 * expects both fields to be null.
 */
package com.elvevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvevia.http.RequestTag;
import com.elvevia.http.ResponseOwn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 响应缓存：写入后按请求标识读回 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheUtilTest {

	@Test
	public void writtenReplyReadsBackAsResponse() throws Exception {
		String reply = "{\"status\":\"0\",\"message\":\"密码错误\"}";
		// The file is named with the tag plus ".txt", while the read below passes only the tag, so
		// the test expects the lookup to find this file by the tag alone.
		FileCacheUtil.writeCacheToLocal(reply, RequestTag.login + ".txt");

		ResponseOwn response = FileCacheUtil.getResponseFromCache(RequestTag.login);
		// Polls up to 100 times at 20 ms each, about 2 s in all, until the cached text matches.
		// This covers a write that may finish after writeCacheToLocal returns.
		for (int i = 0; i < 100 && !reply.equals(response.result); i++) {
			Thread.sleep(20);
			response = FileCacheUtil.getResponseFromCache(RequestTag.login);
		}
		assertEquals(reply, response.result);
		// The reply's message field is expected to surface as errorMessage.
		assertEquals("密码错误", response.errorMessage);
	}

	@Test
	public void missingCacheGivesEmptyResponse() {
		// Relies on nothing having cached the checkVersion tag in this test's environment. The
		// result is a ResponseOwn with null fields, not a null response.
		ResponseOwn response = FileCacheUtil.getResponseFromCache(RequestTag.checkVersion);
		assertNull(response.result);
		assertNull(response.errorMessage);
	}
}
