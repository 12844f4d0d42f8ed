/*
 * Implements XXTEA over int words, with byte helpers that pack four bytes per word in
 * little-endian order. encrypt appends the original byte count as an extra word, and decrypt reads
 * that last word back to trim the padding. Keys shorter than four words are zero-padded, and only
 * key words 0 to 3 are ever indexed.
 */
package com.common.commonutils.net.utils;

/**
 * XXTEA加密解密工具类
 */
public class XxteaCipher {
	private XxteaCipher() { }

	/**
	 * 解密
	 * @param value 待解密内容
	 * @param key 密码
	 * @return 解密后的内容
	 */
	public static byte[] decrypt(byte[] value, byte[] key) {
		if (value.length == 0)
			return value;
		return toBytes(decryptInts(toInts(value, false), toInts(key, false)), true);
	}

	public static int[] encryptInts(int[] v, int[] k) {
		int n = v.length - 1;

		if (n < 1)
			return v;

		if (k.length < 4) {
			int[] keys = new int[4];
			System.arraycopy(k, 0, keys, 0, k.length);
			k = keys;
		}

		int z = v[n];
		int y = v[0];

		int delta = 0x9e3779b9;
		int sum = 0;
		int e;
		// Fewer words mean more rounds: 3 words give 6 + 52/3 = 23 rounds, and 2 words give 32.
		int rounds = (52 / (n + 1)) + 6;
		while (rounds-- != 0) {
			sum += delta;
			e = (sum >>> 2) & 3;
			int p;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				// Java precedence makes the key index (p & 3) ^ e, and the words are updated in
				// place in the caller's array.
				z = v[p] += ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
			}
			y = v[0];
			z = v[n] += ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
		}

		return v;
	}

	/**
	 * 加密
	 * @param value 待加密内容
	 * @param key 密码
	 * @return 加密后的内容
	 */
	public static byte[] encrypt(byte[] value, byte[] key) {
		if (value.length == 0)
			return value;
		return toBytes(
				encryptInts(toInts(value, true), toInts(key, false)),
				false);
	}

	public static int[] decryptInts(int[] v, int[] k) {
		int n = v.length - 1;

		if (n < 1)
			return v;

		if (k.length < 4) {
			int[] keys = new int[4];
			System.arraycopy(k, 0, keys, 0, k.length);
			k = keys;
		}

		int z = v[n];
		int y = v[0];

		int delta = 0x9e3779b9;
		int e;
		int sum;
		int q = 6 + 52 / (n + 1);
		// sum starts at rounds × delta with int wraparound and steps down; because delta is odd,
		// it reaches 0 after exactly q steps.
		for (sum = q * delta; sum != 0; sum -= delta) {
			e = (sum >>> 2) & 3;
			int p;
			for (p = n; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
			}
			z = v[n];
			y = v[0] -= ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
		}

		return v;
	}

	private static byte[] toBytes(int[] value, boolean includeLength) {
		int n = value.length << 2;

		if (includeLength) {
			int m = value[value.length - 1];
			// For example, 3 words allow at most 12 bytes: a stored count of 5 returns 5 bytes,
			// while any count above 12 returns null.
			if (m > n)
				return null;
			n = m;
		}
		byte[] result = new byte[n];

		for (int i = 0; i < n; i++) {
			result[i] = (byte) ((value[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
		}
		return result;
	}

	private static int[] toInts(byte[] value, boolean includeLength) {
		int n = (((value.length & 3) == 0)
				? (value.length >>> 2)
				: ((value.length >>> 2) + 1));
		int[] result;

		if (includeLength) {
			result = new int[n + 1];
			result[n] = value.length;
		}
		else {
			result = new int[n];
		}
		n = value.length;
		for (int i = 0; i < n; i++) {
			result[i >>> 2] |= (int)(value[i] & 0xff) << ((i & 3) << 3);
		}
		return result;
	}
}
