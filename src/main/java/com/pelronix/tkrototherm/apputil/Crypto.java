package com.pelronix.tkrototherm.apputil;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for passwords and stored storage settings. The 16-character key given by the caller
 * is used, as UTF-8 bytes, both as the AES key and as the CBC initialisation vector. Padding is
 * PKCS#5/7 and the cipher text travels as Base64 without line breaks.
 */
public class Crypto {
	public static final String MODULE = "Crypto";
	public static String TAG = "";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public Crypto() {

	}

	public String encrypt(String plainText, String key) throws Exception {
		TAG = "encrypt";
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public String decrypt(String encryptedText, String key) throws Exception {
		TAG = "decrypt";
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
		byte[] decrypted = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
		return new String(decrypted, "UTF-8");
	}

	private Cipher getCipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
		return cipher;
	}
}
