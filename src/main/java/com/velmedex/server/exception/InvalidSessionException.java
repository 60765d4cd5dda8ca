package com.velmedex.server.exception;

/**
 * The session is unknown or has ended.
 */
public class InvalidSessionException extends ServerException {

	private static final long serialVersionUID = 1L;

	/**
	 * Error code of an invalid session.
	 */
	public static final int INVALID_SESSION = 2;

	/**
	 * The message names the error code too: a fault of a service that declares only
	 * ServerException carries no error code for this subclass, only the message.
	 */
	public InvalidSessionException(String serverModule, String sessionID) {
		super(INVALID_SESSION, serverModule, "Invalid session \"" + sessionID + "\" (error code " + INVALID_SESSION + ")");
	}
}
