/*
 * Reports an unimplemented operation with this class's name as module, and the message ends with
 * the given error code.
 */
package com.velmedex.server.exception;

/**
 * The operation is not implemented.
 */
public class NotYetImplementedException extends ServerException {

	private static final long serialVersionUID = 1L;

	public NotYetImplementedException(String message, int errorCode) {
		super(errorCode, NotYetImplementedException.class.getName(), withCode(message, errorCode));
	}
}
