/*
 * Local EJB contract for administering server users, their assigned names of four kinds, and live
 * sessions. Every method but initServer takes a session id first, and flags such as defaultval,
 * delete and active are passed as strings.
 */
package com.velmedex.server.ejb.admin;

import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.entities.results.CustomerResult;
import com.velmedex.server.entities.results.DatasetResult;
import com.velmedex.server.entities.results.ServerUserResult;
import com.velmedex.server.entities.results.UserRoleResult;
import com.velmedex.server.entities.results.WorkspaceResult;
import com.velmedex.server.exception.ServerException;

import javax.ejb.Local;

/**
 * Administration of users, their roles, datasets, workspaces and customers, and of sessions.
 */
@Local
public interface AdminLocal {

	public void deleteUser(String adminsessionID, String login) throws ServerException;

	/**
	 * In AdminBean both flush calls only check the session and return true.
	 */
	public boolean flushProperties(String adminsessionID) throws ServerException;

	public boolean flushServerList(String adminsessionID) throws ServerException;

	/**
	 * The four get calls for assignments answer with every name of their kind, each with
	 * userActive 0, 1 or 2 for the given login.
	 */
	public CustomerResult[] getCustomers(String adminsessionID, String login) throws ServerException;

	public DatasetResult[] getDatasets(String adminsessionID, String login) throws ServerException;

	public UserRoleResult[] getRoles(String adminsessionID, String login) throws ServerException;

	public SessionInfo[] getSessions(String sessionID) throws ServerException;

	public ServerUserResult[] getUsers(String adminsessionID) throws ServerException;

	public WorkspaceResult[] getWorkspaces(String adminsessionID, String login) throws ServerException;

	public void killSession(String adminsessionID, String sessionID) throws ServerException;

	public void resetPassword(String adminsessionID, String login, String newPassword) throws ServerException;

	/**
	 * The four setUser calls take defaultval and delete as flag strings: delete removes the
	 * assignment, otherwise the name is added and, with defaultval, made the only default of its
	 * kind.
	 */
	public void setUserCustomer(String adminsessionID, String login, String customer, String defaultval, String delete) throws ServerException;

	public void setUserDataSet(String adminsessionID, String login, String dataSet, String defaultval, String delete) throws ServerException;

	public void setUserRole(String adminsessionID, String login, String role, String defaultval, String delete) throws ServerException;

	public void setUserWorkspace(String adminsessionID, String login, String workspace, String defaultval, String delete) throws ServerException;

	public void createUser(String adminSessionID, String login, String password, String givenname, String surname, String email, String phone, String fax, String comment) throws ServerException;

	public void updateUser(String adminSessionID, String login, String givenname, String surname, String active, String email, String phone, String fax, String comment) throws ServerException;

	/**
	 * The one method without a session id parameter.
	 */
	public void initServer() throws ServerException;
}
