package com.velmedex.server.ejb.admin;

import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.entities.results.CustomerResult;
import com.velmedex.server.entities.results.DatasetResult;
import com.velmedex.server.entities.results.ServerUserResult;
import com.velmedex.server.entities.results.UserRoleResult;
import com.velmedex.server.entities.results.WorkspaceResult;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.ejb.Stateless;

/**
 * Bean of AdminLocal.
 */
@Stateless
public class AdminBean implements AdminLocal {

	@Override
	public void deleteUser(String adminsessionID, String login) throws ServerException {
		throw new NotYetImplementedException("AdminBean.deleteUser", -1);
	}

	@Override
	public boolean flushProperties(String adminsessionID) throws ServerException {
		throw new NotYetImplementedException("AdminBean.flushProperties", -1);
	}

	@Override
	public boolean flushServerList(String adminsessionID) throws ServerException {
		throw new NotYetImplementedException("AdminBean.flushServerList", -1);
	}

	@Override
	public CustomerResult[] getCustomers(String adminsessionID, String login) throws ServerException {
		throw new NotYetImplementedException("AdminBean.getCustomers", -1);
	}

	@Override
	public DatasetResult[] getDatasets(String adminsessionID, String login) throws ServerException {
		throw new NotYetImplementedException("AdminBean.getDatasets", -1);
	}

	@Override
	public UserRoleResult[] getRoles(String adminsessionID, String login) throws ServerException {
		throw new NotYetImplementedException("AdminBean.getRoles", -1);
	}

	@Override
	public SessionInfo[] getSessions(String sessionID) throws ServerException {
		throw new NotYetImplementedException("AdminBean.getSessions", -1);
	}

	@Override
	public ServerUserResult[] getUsers(String adminsessionID) throws ServerException {
		throw new NotYetImplementedException("AdminBean.getUsers", -1);
	}

	@Override
	public WorkspaceResult[] getWorkspaces(String adminsessionID, String login) throws ServerException {
		throw new NotYetImplementedException("AdminBean.getWorkspaces", -1);
	}

	@Override
	public void killSession(String adminsessionID, String sessionID) throws ServerException {
		throw new NotYetImplementedException("AdminBean.killSession", -1);
	}

	@Override
	public void resetPassword(String adminsessionID, String login, String newPassword) throws ServerException {
		throw new NotYetImplementedException("AdminBean.resetPassword", -1);
	}

	@Override
	public void setUserCustomer(String adminsessionID, String login, String customer, String defaultval, String delete) throws ServerException {
		throw new NotYetImplementedException("AdminBean.setUserCustomer", -1);
	}

	@Override
	public void setUserDataSet(String adminsessionID, String login, String dataSet, String defaultval, String delete) throws ServerException {
		throw new NotYetImplementedException("AdminBean.setUserDataSet", -1);
	}

	@Override
	public void setUserRole(String adminsessionID, String login, String role, String defaultval, String delete) throws ServerException {
		throw new NotYetImplementedException("AdminBean.setUserRole", -1);
	}

	@Override
	public void setUserWorkspace(String adminsessionID, String login, String workspace, String defaultval, String delete) throws ServerException {
		throw new NotYetImplementedException("AdminBean.setUserWorkspace", -1);
	}

	@Override
	public void createUser(String adminSessionID, String login, String password, String givenname, String surname, String email, String phone, String fax, String comment) throws ServerException {
		throw new NotYetImplementedException("AdminBean.createUser", -1);
	}

	@Override
	public void updateUser(String adminSessionID, String login, String givenname, String surname, String active, String email, String phone, String fax, String comment) throws ServerException {
		throw new NotYetImplementedException("AdminBean.updateUser", -1);
	}

	@Override
	public void initServer() throws ServerException {
		throw new NotYetImplementedException("AdminBean.initServer", -1);
	}
}
