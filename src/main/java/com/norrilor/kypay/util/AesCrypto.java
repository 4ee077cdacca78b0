/*
 * Encrypts text with AES under a key derived from a seed string and returns Base64 of an uppercase
 * hex string; decrypt undoes each layer in reverse order. Both directions build the key through
 * generateAesKey, so a value decrypts only when the same seed yields the same key bytes at the
 * same key size. Failures are printed and turned into a null result rather than thrown, and text
 * is turned into bytes with the platform default charset on both sides.
 */
package com.norrilor.kypay.util;

import android.annotation.SuppressLint;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	private static final byte[] keyBuffer = new byte[16];

	/**
	 * Returns null when either argument is null or any step throws; otherwise seed bytes become
	 * the key, cleartext bytes become ciphertext, ciphertext becomes hex, and the hex text's bytes
	 * are Base64 encoded.
	 */
	public static String encrypt(String seed, String cleartext) {
		String ecrypt = null;
		byte[] result = null;
		if (seed != null && cleartext != null) {
			try {
				byte[] rawKey = generateAesKey(seed.getBytes());
				result = aesEncrypt(rawKey, cleartext.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != null) {
				String encData = toHexString(result);
				ecrypt = new String(Base64Codec.encodeToString(encData.getBytes(),
						false));
			}
		}
		return ecrypt;
	}
	
	// Decode a string of hex data into a byte[].
	public static byte[] hexToBytes(String hexString) {
		// An odd-length string drops its last character, and a non-hex pair throws
		// NumberFormatException; for "FF" Integer.valueOf gives 255 and byteValue wraps it to -1.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		return result;
	}

	// Encode a byte[] into a string of hex data.
	public static String toHexString(byte[] b) {
		if (b == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer(b.length * 2);

		for (int i = 0; i < b.length; i++) {
			appendHex(sb, b[i]);
		}

		return sb.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		final String HEX = "0123456789ABCDEF";
		// The mask after the shift is needed because bytes are signed: 0xA5 is -91, -91 >> 4 is
		// -6, which masks to 10 ('A'), and -91 & 0x0f is 5, giving "A5".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	// Encrypt with AES
	private static byte[] aesEncrypt(byte[] raw, byte[] clear)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// The bare "AES" name takes the provider's default mode and padding, so aesDecrypt must
		// ask for the same name to read this output.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	/**
	 * 解密数据
	 * 
	 * @param seed
	 * @param encrypted
	 * @return
	 */
	public static String decrypt(String seed, String encrypted) {
		String decryptStr = null;

		if (seed != null && encrypted != null) {
			byte[] result = null;

			byte[] bb = seed.getBytes();
			System.arraycopy(bb, 0, keyBuffer, 0, bb.length<16 ? bb.length: 16);
			try {
				// Base64 yields the hex text and hexToBytes yields the ciphertext; a wrong seed or
				// corrupted input throws inside the try and ends as a null result.
				String decodeStr = new String(Base64Codec.decode(encrypted));
				byte[] rawKey = generateAesKey(seed.getBytes());
				result = aesDecrypt(rawKey, hexToBytes(decodeStr));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (result != null) {
				decryptStr = new String(result);
			}
		}

		return decryptStr;
	}

	// Derive an AES key from the seed, falling back to shorter key sizes
	private static byte[] generateAesKey(byte[] seed)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr;
		// On newer releases SHA1PRNG is requested from the SUN provider by name, which throws
		// NoSuchProviderException on a device that lacks it.
		if(VersionUtil.isAtLeastJellyBeanMr1()){
			sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
		} else {
			sr = SecureRandom.getInstance("SHA1PRNG");
		}
		// Seeding before the generator's first use makes the key bytes depend on the seed, which
		// is what lets decrypt rebuild the key encrypt used.
		sr.setSeed(seed);
		try{
			// Tries 256, then 192, then 128 bits; if 128 also fails the exception reaches the
			// caller, and a device that falls back derives a different key than one that did not.
			kgen.init(256, sr);
		} catch(Exception e) {
			LogUtils.logError("KYCrypto. This device does not support 256bits, trying 192bits.");
			try{
				kgen.init(192, sr);
			} catch(Exception e2) {
				LogUtils.logError("KYCrypto. This device does not support 192bits, trying 128bits.");
				kgen.init(128, sr);
			}
		}
		byte[] raw = kgen.generateKey().getEncoded();
		return raw;
	}

	// Decrypt with AES
	@SuppressLint("GetInstance")
	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

}
