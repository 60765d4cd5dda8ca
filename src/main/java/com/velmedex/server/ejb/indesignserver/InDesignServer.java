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

	private final Renderer renderer;

	private final Comet comet;

	public InDesignServer(CometConnection connection) {
		this.renderer = connection.getRenderer();
		this.comet = new Comet(connection);
	}

	public Renderer getRenderer() {
		return renderer;
	}

	/**
	 * @return the client of the server's Comet plug-in
	 */
	public Comet getComet() {
		return comet;
	}
}
