package com.velmedex.server.ejb.connection;

import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.ejb.Stateless;

/**
 * Bean of ConnectionLocal.
 */
@Stateless
public class ConnectionBean implements ConnectionLocal {

	@Override
	public SessionInfo login(String user, String password, String customerID, String role, String dataSetName, String workspaceName, String language, int sessionType, boolean forceNewSession, String clientIP) throws ServerException {
		throw new NotYetImplementedException("ConnectionBean.login", -1);
	}

	@Override
	public void logout(String sessionID) throws ServerException {
		throw new NotYetImplementedException("ConnectionBean.logout", -1);
	}

	@Override
	public SessionInfo getNewChildSession(String sessionID) throws ServerException {
		throw new NotYetImplementedException("ConnectionBean.getNewChildSession", -1);
	}

	@Override
	public SessionInfo soapLogin(String user, String password, String customerID, String role, String dataSetName, String workspaceName, String language, int sessionType, boolean forceNewSession) throws ServerException {
		throw new NotYetImplementedException("ConnectionBean.soapLogin", -1);
	}

	@Override
	public boolean setUserProperty(String sessionID, String key, String value) throws ServerException {
		throw new NotYetImplementedException("ConnectionBean.setUserProperty", -1);
	}

	@Override
	public SessionInfo loginAdminLocal(String customerID, String user, String dataSetName, String role, boolean forceNewSession, String workspaceName, int sessionType, String language) throws ServerException {
		throw new NotYetImplementedException("ConnectionBean.loginAdminLocal", -1);
	}

	@Override
	public SessionInfo loginWithSession(String sessionID, String client, String language) throws ServerException {
		throw new NotYetImplementedException("ConnectionBean.loginWithSession", -1);
	}
}
