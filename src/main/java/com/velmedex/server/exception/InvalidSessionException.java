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

	public InvalidSessionException(String serverModule, String sessionID) {
		super(INVALID_SESSION, serverModule, withCode("Invalid session \"" + sessionID + "\"", INVALID_SESSION));
	}
}
