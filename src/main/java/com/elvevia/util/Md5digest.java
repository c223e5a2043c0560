/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the hex digest.
 */
package com.elvevia.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5digest {
	/**
	 * 32位小写十六进制 MD5
	 */
	public static String md5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes(StandardCharsets.UTF_8));
			// Signum 1 makes the 16 bytes a positive number. %032x puts back the leading zeros
			// BigInteger drops, so a hash starting 0x0a gives 0a… rather than a….
			return String.format("%032x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this wraps a checked exception that is not
			// expected in practice.
			throw new RuntimeException(e);
		}
	}
}
