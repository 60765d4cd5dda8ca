/*
 * Opens, resumes and ends the in-memory sessions of users and stores user properties.
 */
package com.velmedex.server.ejb.connection;

import com.velmedex.server.exception.ServerException;

import javax.ejb.Local;

/**
 * Sessions: login, logout, child sessions and user properties.
 */
@Local
public interface ConnectionLocal {

	/**
	 * Checks the password against the server_user table and opens a new session that records
	 * clientIP.
	 */
	public SessionInfo login(String user, String password, String customerID, String role, String dataSetName, String workspaceName, String language, int sessionType, boolean forceNewSession, String clientIP) throws ServerException;

	public void logout(String sessionID) throws ServerException;

	/**
	 * The child gets a new id and copies the parent's user, dataset, role, workspace, customer,
	 * client and renderer.
	 */
	public SessionInfo getNewChildSession(String sessionID) throws ServerException;

	/**
	 * Same as login, with the client IP recorded as "unknown".
	 */
	public SessionInfo soapLogin(String user, String password, String customerID, String role, String dataSetName, String workspaceName, String language, int sessionType, boolean forceNewSession) throws ServerException;

	public boolean setUserProperty(String sessionID, String key, String value) throws ServerException;

	/**
	 * Opens a session without checking any password.
	 */
	public SessionInfo loginAdminLocal(String customerID, String user, String dataSetName, String role, boolean forceNewSession, String workspaceName, int sessionType, String language) throws ServerException;

	/**
	 * Returns the live session with this id and refreshes its last use; an unknown id raises
	 * InvalidSessionException.
	 */
	public SessionInfo loginWithSession(String sessionID, String client, String language) throws ServerException;
}
