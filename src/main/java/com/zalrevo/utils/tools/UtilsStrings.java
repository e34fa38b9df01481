package com.zalrevo.utils.tools;

public class UtilsStrings {

	/**
	 * Replaces every literal occurrence of token in text with value.
	 */
	public static String replace(String text, String token, String value) {
		return text.replace(token, value);
	}
}
