package com.velmedex.server.exception;

/**
 * A failure of the server, with its error code and the server module that raised it.
 */
public class ServerException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String serverModule;

	private final int errorCode;

	public ServerException(int errorCode, String serverModule, String message) {
		this(errorCode, serverModule, message, null);
	}

	public ServerException(int errorCode, String serverModule, String message, Throwable cause) {
		super(message, cause);
		this.serverModule = serverModule;
		this.errorCode = errorCode;
	}

	public String getServerModule() {
		return serverModule;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * A fault of a service that declares only ServerException carries the error code of this
	 * class alone, so the message of a subclass names its error code too.
	 */
	protected static String withCode(String message, int errorCode) {
		return message + " (error code " + errorCode + ")";
	}
}
