/*
 * Hashes a string's platform-default-charset bytes with MD5 into 32 lowercase hex characters, and
 * returns null if MD5 is unavailable.
 */
package com.velvovio.wogame.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String getMD5(String input) {
		String str = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");md.update(input.getBytes());
			byte[] b = md.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < b.length;i++) {
				// Values up to 15 get a leading '0', so 0x0a becomes "0a".
				int s = b[i] & 0xFF;String hex = Integer.toHexString(s);if (s <= 15) {hex = '0' + hex;}buf.append(hex);
			}
			str = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;
	}
}
