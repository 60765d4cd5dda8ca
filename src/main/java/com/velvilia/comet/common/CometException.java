package com.velvilia.comet.common;

/**
 * The fault of a Comet port: the server's error code, module and message.
 */
public class CometException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	private final String serverModule;

	public CometException(int errorCode, String serverModule, String message) {
		super(message);
		this.errorCode = errorCode;
		this.serverModule = serverModule;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getServerModule() {
		return serverModule;
	}
}
