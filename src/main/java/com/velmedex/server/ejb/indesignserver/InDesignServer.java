package com.velmedex.server.ejb.indesignserver;

/**
 * A renderer of the pool.
 */
public class InDesignServer {

	/**
	 * The kinds of renderer a session can prefer.
	 */
	public static enum Renderer {
		UNKNOWN, INDESIGN_SERVER, PDF_RENDERER
	}
}
