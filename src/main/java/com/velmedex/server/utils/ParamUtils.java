package com.velmedex.server.utils;

/**
 * Normalizes the parameters that services receive.
 */
public class ParamUtils {

	/**
	 * @param value a number
	 * @param allowNegative whether a negative number stays as it is
	 * @return the number, or 0 for a negative number that is not allowed
	 */
	public static int parseInt(int value, boolean allowNegative) {
		return value < 0 && !allowNegative ? 0 : value;
	}

	/**
	 * @param value a text
	 * @param trim whether surrounding white space is removed
	 * @param defaultValue the answer for a missing or empty text
	 * @return the text, trimmed if asked, or the default
	 */
	public static String parseString(String value, boolean trim, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		String result = trim ? value.trim() : value;
		return result.isEmpty() ? defaultValue : result;
	}
}
