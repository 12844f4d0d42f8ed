/*
 * Wraps strings in two cipher layers: encrypt applies XXTEA, then DES, then Base64 without line
 * wraps, and decrypt undoes them in reverse order. The default helpers use fixed key constants,
 * with a different key pair for each direction.
 */
package com.common.commonutils.net.utils;

import android.text.TextUtils;
import android.util.Base64;

public class StringCryptoUtils {

    /**
     * The XXTEA keys are 8 bytes and get zero-padded to 16; the DES keys are 8 characters, the
     * exact length DesCipher accepts.
     */
    public static final String DECRYPT_XXTEA_KEY = "XTEAKEY1";
    public static final String DECRYPT_DES_KEY = "DESKEY01";

    public static final String ENCRYPT_XXTEA_KEY = "XTEAKEY2";
    public static final String ENCRYPT_DES_KEY = "DESKEY02";

    public static final int BASE64_FLAGS = Base64.NO_WRAP;

    public static String decryptDefault(String value) {
		try {
			return decrypt(DECRYPT_DES_KEY, DECRYPT_XXTEA_KEY, value);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

    /**
     * Base64-decodes the value, then decrypts it with DES and afterwards with XXTEA.
     */
    public static String decrypt(String desKey, String xxteaKey, String value) {
		try {
			if (TextUtils.isEmpty(desKey) || TextUtils.isEmpty(xxteaKey)) {
				return null;
			}
			if (TextUtils.isEmpty(value)) {
				return null;
			}
			// Malformed Base64, a null from DesCipher or a length mismatch inside XXTEA each ends
			// as an exception here, so the method returns "" rather than null.
			byte[] tmpld = Base64.decode(value, BASE64_FLAGS);
			byte[] desValuebDecoded = DesCipher.decrypt(tmpld, desKey);
			byte[] xxteaValueDecoded = XxteaCipher.decrypt(desValuebDecoded, xxteaKey.getBytes());
			return new String(xxteaValueDecoded, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String encryptDefault(String value) {
		return encrypt(ENCRYPT_DES_KEY, ENCRYPT_XXTEA_KEY, value);
	}

	/**
	 * Encrypts the value with XXTEA, then with DES, and Base64-encodes the result.
	 */
	public static String encrypt(String desKey, String xxteaKey, String value) {
		try {
			if (TextUtils.isEmpty(desKey) || TextUtils.isEmpty(xxteaKey)) {
				return null;
			}
			if (TextUtils.isEmpty(value)) {
				return null;
			}
			byte[] desValue = XxteaCipher.encrypt(value.getBytes(), xxteaKey.getBytes());
			byte[] desValueEncoded = DesCipher.encrypt(desValue, desKey);

			return Base64.encodeToString(desValueEncoded, BASE64_FLAGS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
