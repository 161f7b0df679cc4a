/*
 * Decrypts text with an RSA private key supplied by KeyProvider. Both the key string and the
 * ciphertext string are decoded with ByteCodec. The ciphertext is then decrypted in 128-byte
 * blocks with PKCS#1 padding, and the plaintext blocks are joined.
 */
package com.nordetix.selfiecamera.utils;

import com.nordetix.lckey.KeyProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaDecryptor {
	private static final KeyProvider keyProvider = new KeyProvider();
	
	/**
	 * 用私钥解密
	 */
	public static byte[] rsaDecrypt(byte[] data, String pvtKey)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The decoded key bytes must be a PKCS#8 private key, or generatePrivate throws
		// InvalidKeySpecException.
		byte[] keyBytes = ByteCodec.decode(pvtKey);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory fac = KeyFactory.getInstance("RSA");
		PrivateKey k = fac.generatePrivate(keySpec);
		Cipher cts = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cts.init(Cipher.DECRYPT_MODE, k);
		int dataLength = data.length;
		// An RSA ciphertext block is as long as the key modulus, so 128 bytes fits a 1024-bit key.
		int blockSize = 128;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Example: 300 bytes of data are processed as 0 to 127, 128 to 255, then the last 44
		// bytes. Empty data skips the loop and returns an empty array.
		for (int i = 0; dataLength - i * blockSize > 0; i++) {
			byte[] decodeBytes;
			if (dataLength - i * blockSize > blockSize) {
				decodeBytes = cts.doFinal(data, i * blockSize, blockSize);
			} else {
				decodeBytes = cts.doFinal(data, i * blockSize, dataLength
						- i * blockSize);
			}
			out.write(decodeBytes, 0, decodeBytes.length);
		}
		byte[] totalByte = out.toByteArray();
		out.close();
		return totalByte;
	}

	public static String decryptString(String str)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] source = rsaDecrypt(ByteCodec.decode(str),
				keyProvider.getPrivateKey());
		// The bytes are turned into a String with the platform default charset.
		return new String(source);
	}
}
