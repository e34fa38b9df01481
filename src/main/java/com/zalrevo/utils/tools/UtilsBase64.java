/*
 * Both directions use the same flags, so a string from encodeBytes decodes back to the same bytes.
 */
package com.zalrevo.utils.tools;

import android.util.Base64;

import java.io.IOException;

/**
 * URL-safe Base64 without line breaks.
 */
public class UtilsBase64 {

	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

	public static String encodeBytes(byte[] source) {
		return Base64.encodeToString(source, FLAGS);
	}

	public static byte[] decode(String s) throws IOException {
		try {
			return Base64.decode(s, FLAGS);
		} catch (IllegalArgumentException e) {
			// Malformed input surfaces as a checked IOException that wraps the original error.
			throw new IOException(e);
		}
	}
}
