package com.nordetix.selfiecamera.utils;

import android.util.Base64;

/**
 * Base64 text to bytes.
 */
public class ByteCodec {
	/**
	 * DEFAULT accepts line breaks; input that is not Base64 throws IllegalArgumentException.
	 */
	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
