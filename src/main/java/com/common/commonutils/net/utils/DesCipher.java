/*
 * DES in CBC mode with PKCS5 padding over byte arrays; the key string's bytes serve as both the
 * key and the IV. Any exception is printed and turns the result into null.
 */
package com.common.commonutils.net.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Des加密解密工具类
 *
 */
public class DesCipher {

	/**
	 * 解密
	 */
	public static byte[] decrypt(byte[] data, String key) {
		byte[] bt = null;
		try {
			// The key must encode to exactly 8 bytes: fewer fails here, and more fails the 8-byte
			// IV check in init. A null key also throws, and the method returns null.
			DESKeySpec dks = new DESKeySpec(key.getBytes());  
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(dks);
	        
	        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(key.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

			bt = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bt;
	}

	/**
	 * 加密
	 */
	public static byte[] encrypt(byte[] data, String key) {
		byte[] bt = null;

		try {
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(dks);

	        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(key.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

			// PKCS5 always adds 1 to 8 bytes, so 13 input bytes give 16 and 16 give 24.
			bt = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bt;
	}
}
