package com.velmedex.server.exception;

/**
 * A failure of a desktop client call, with the result code that the client is told.
 */
public class CometVelviliaException extends ServerException {

	private static final long serialVersionUID = 1L;

	public CometVelviliaException(String serverModule, int errorCode, String message) {
		super(errorCode, serverModule, withCode(message, errorCode));
	}
}
