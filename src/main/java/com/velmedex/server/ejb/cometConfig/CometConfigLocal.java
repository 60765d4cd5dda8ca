/*
 * Lets an admin session check whether a named dataset exists on the server.
 */
package com.velmedex.server.ejb.cometConfig;

import com.velmedex.server.exception.ServerException;

import javax.ejb.Local;

/**
 * The server configuration.
 */
@Local
public interface CometConfigLocal {

	/**
	 * The admin session must be live; the result is true only where the dataset table has a row
	 * with exactly this name.
	 */
	public boolean updateConfiguration(String adminSessionID, String dataset, boolean reload) throws ServerException;
}
