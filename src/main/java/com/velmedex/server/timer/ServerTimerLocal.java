/*
 * Local contract of the timer bean, covering storing and importing publication sets and restarting
 * the job that ends idle sessions.
 */
package com.velmedex.server.timer;

import com.velmedex.cas.server.Result;
import com.velmedex.server.exception.ServerException;

import javax.ejb.Local;

/**
 * Jobs run by the server timer.
 */
@Local
public interface ServerTimerLocal {

	/**
	 * A null importSetID gets a generated id.
	 */
	public Result startPublicationImportJob(String sessionID, String xml, String importSetID) throws ServerException;

	public String startSessionTimeoutJob();

	public Result startImport(String sessionID, String importSetID) throws ServerException;
}
