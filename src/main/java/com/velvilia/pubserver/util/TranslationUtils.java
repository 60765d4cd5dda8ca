package com.velvilia.pubserver.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translations of the server's texts, from the bundle "translations" shipped with the server.
 */
public class TranslationUtils {

	private static final String BUNDLE = "translations";

	/**
	 * @param key the key of a text
	 * @return its translation, or the key itself where the bundle has none
	 */
	public static String getTranslation(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (MissingResourceException | NullPointerException e) {
			return key;
		}
	}
}
