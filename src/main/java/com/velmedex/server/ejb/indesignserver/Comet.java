package com.velmedex.server.ejb.indesignserver;

/**
 * Client side of the Comet plug-in of a renderer.
 */
public class Comet {

	/**
	 * PDF profile used when a call names none.
	 */
	public static final String DEFAULT_PDF_PROFILE = "[High Quality Print]";

	/**
	 * How far a document is reorganized after a change: not at all, the page, the page and the
	 * pages after it, or the whole document.
	 */
	public static enum ReorganizeLevel {
		NONE, PAGE, SUBSEQUENT, FULL, UNKNOWN
	}
}
