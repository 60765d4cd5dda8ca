package com.velmedex.cas.server;

import java.io.Serializable;

/**
 * Result of a server call: a result code (0 for success) with its message, and the data of the
 * call.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	public int resultCode = 0;

	public String errorMessage;

	/**
	 * Rows of the answer as XML.
	 */
	public String xmlresult;

	/**
	 * Number of rows in xmlresult.
	 */
	public int rows;

	public String sessionID;

	/**
	 * What the call did, e.g. the id of a job it started.
	 */
	public String operationType;
}
