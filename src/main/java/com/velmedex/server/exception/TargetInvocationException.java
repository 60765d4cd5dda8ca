package com.velmedex.server.exception;

/**
 * A call to another part (a file, a parser, the renderer) failed.
 */
public class TargetInvocationException extends ServerException {

	private static final long serialVersionUID = 1L;

	/**
	 * Error code of a failed call.
	 */
	public static final int TARGET_INVOCATION = 1;

	public TargetInvocationException(String serverModule, String message, Throwable cause) {
		super(TARGET_INVOCATION, serverModule, withCode(message, TARGET_INVOCATION), cause);
	}
}
