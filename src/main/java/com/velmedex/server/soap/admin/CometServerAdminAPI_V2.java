/*
 * Exposes a SOAP administration service that passes each operation to one of three injected EJBs
 * and converts their results into the nested serializable classes sent back to clients. A client
 * first calls connection_login, gets a SessionInfo, and sends its session id as adminsessionID or
 * sessionID in later calls. This class does not check that id itself; it only logs it through
 * log(), which masks it, and forwards it. No per-request state is kept here beyond the injected
 * references, the logger and the shared error text. The property-type, property and
 * InDesign-server operations throw a CometException instead of delegating.
 */
package com.velmedex.server.soap.admin;

import com.velvilia.comet.common.CometException;
import com.velmedex.server.ejb.admin.AdminLocal;
import com.velmedex.server.ejb.connection.ConnectionLocal;
import com.velmedex.server.ejb.repository.RepositoryLocal;
import com.velmedex.server.entities.results.CustomerResult;
import com.velmedex.server.entities.results.DatasetResult;
import com.velmedex.server.entities.results.ServerUserResult;
import com.velmedex.server.entities.results.UserRoleResult;
import com.velmedex.server.entities.results.WorkspaceResult;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.utils.CASUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.soap.MTOM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Under JAX-WS, binary content of 4096 bytes or more may travel as an MTOM attachment and smaller
 * content stays inline; the operations here exchange only strings, booleans and lists of the
 * nested classes.
 */
@MTOM(threshold = 4096)
@WebService
public class CometServerAdminAPI_V2 {
	private static final Logger LOGGER = LoggerFactory.getLogger(CometServerAdminAPI_V2.class);
	/**
	 * The same text is used by every CometException thrown below; the field is static and not
	 * final, so assigning it anywhere would change the message for all of those operations at
	 * once.
	 */
	private static String errorMessage = "Operation no loger supported";

	/**
	 * The container fills the three EJB references; an instance created with new outside the
	 * container keeps them null, and every delegating operation then fails with a
	 * NullPointerException. admin handles users, roles, sessions and flushes, connection handles
	 * login and logout, and repository handles the three repository operations.
	 */
	@EJB
	private AdminLocal admin;

	@EJB
	private ConnectionLocal connection;

	@EJB
	private RepositoryLocal repository;

	/**
	 * Turns a user name and password into a session by calling the connection EJB, then copies the
	 * returned session into the SOAP-side SessionInfo.
	 */
	@WebMethod(operationName = "connection_login")
	public SessionInfo connectionLogin(@WebParam(name = "user") String user, @WebParam(name = "password") String password)
			throws ServerException {

		// The password is replaced by the literal *** in the message, while the user name is
		// logged exactly as received.
		log("connectionLogin(): user = [" + user + "], password = [***]");

		// Only user and password come from the request; every other argument is fixed for all
		// logins through this endpoint, including "admin", 1 and false, so changing one changes
		// every admin login. The fully qualified type is needed because the nested SessionInfo
		// hides the EJB class of the same simple name.
		com.velmedex.server.ejb.connection.SessionInfo result = connection.login(user, password, "", "", "admin", "", "", 1, false, "");

		// The copy constructor reads fields from result, so a null result from login would fail
		// here with a NullPointerException.
		return new SessionInfo(result);

	}

	/**
	 * Ends the given session by passing its id to the connection EJB unchanged.
	 */
	@WebMethod(operationName = "connection_logout")
	public void connectionLogout(@WebParam(name = "sessionID") String sessionID) throws ServerException {

		log("connectionLogout(): sessionID = [" + sessionID + "]");

		// A ServerException from the EJB is declared on the method, so JAX-WS returns it to the
		// client as a SOAP fault rather than swallowing it.
		connection.logout(sessionID);
	}

	/**
	 * Creates a user through the admin EJB; the SOAP element for the given name is "givename",
	 * while admin_updateUser calls it "givenname", so clients must use each spelling as declared.
	 */
	@WebMethod(operationName = "admin_createUser")
	public void admin_createUser(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login,
			@WebParam(name = "password") String password, @WebParam(name = "givename") String givename, @WebParam(name = "surname") String surname)
			throws ServerException {

		log("admin_createUser(): adminsessionID = [" + adminsessionID + "], login = [" + login + "], password = [***], givename = ["
				+ givename + "], surname = [" + surname + "]");

		// The request supplies nothing for the last four parameters, so each is sent as an empty
		// string rather than null.
		admin.createUser(adminsessionID, login, password, givename, surname, "", "", "", "");
	}

	@WebMethod(operationName = "admin_deleteUser")
	public void admin_deleteUser(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login) throws ServerException {

		log("admin_deleteUser(): adminsessionID = [" + adminsessionID + "], login = [" + login + "]");

		admin.deleteUser(adminsessionID, login);
	}

	/**
	 * Unlike the other admin operations, the session parameter here is exposed as the SOAP element
	 * "sessionID", so clients must send that name.
	 */
	@WebMethod(operationName = "admin_getSessions")
	public List<SessionInfo> admin_getSessions(@WebParam(name = "sessionID") String sessionID) throws ServerException {

		log("admin_getSessions(): sessionID = [" + sessionID + "]");

		// The array is walked with an enhanced for loop, so an empty array gives an empty list and
		// a null array would throw a NullPointerException.
		com.velmedex.server.ejb.connection.SessionInfo[] sessions = admin.getSessions(sessionID);

		List<SessionInfo> result = new ArrayList<>();
		// Each EJB session is copied into a new nested SessionInfo in array order, so the list
		// keeps the order the EJB returned.
		for (com.velmedex.server.ejb.connection.SessionInfo session : sessions) {
			result.add(new SessionInfo(session));
		}
		return result;
	}

	/**
	 * Ends another session on behalf of an administrator; both ids are logged, and log() masks
	 * them before writing.
	 */
	@WebMethod(operationName = "admin_killSession")
	public void admin_killSession(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "sessionID") String sessionID)
			throws ServerException {

		log("admin_killSession(): adminsessionID = [" + adminsessionID + "], sessionID = [" + sessionID + "]");

		admin.killSession(adminsessionID, sessionID);
	}

	/**
	 * Sets a new password for the given login through the admin EJB; the new password never enters
	 * the log text.
	 */
	@WebMethod(operationName = "admin_resetPassword")
	public void admin_resetPassword(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login,
			@WebParam(name = "newPassword") String newPassword) throws ServerException {

		log("admin_resetPassword(): adminsessionID = [" + adminsessionID + "], login = [" + login + "], newPassword = [***]");

		admin.resetPassword(adminsessionID, login, newPassword);
	}

	/**
	 * Lists all users; each row is converted by the User constructor, which parses the timestamp
	 * strings into longs.
	 */
	@WebMethod(operationName = "admin_getUsers")
	public List<User> admin_getUsers(@WebParam(name = "adminsessionID") String adminsessionID) throws ServerException {

		log("admin_getUsers(): adminsessionID = [" + adminsessionID + "]");

		ServerUserResult[] users = admin.getUsers(adminsessionID);

		List<User> result = new ArrayList<>();
		// Conversion runs inside the loop, so an exception thrown for one row ends the whole call
		// and no partial list is returned.
		for (ServerUserResult user : users) {
			result.add(new User(user));
		}
		return result;
	}

	/**
	 * Lists roles for one login; each Role reports active as true only when the EJB's user-active
	 * count is above zero.
	 */
	@WebMethod(operationName = "admin_getRoles")
	public List<Role> admin_getRoles(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login)
			throws ServerException {

		log("admin_getRoles(): adminsessionID = [" + adminsessionID + "], login = [" + login + "]");

		UserRoleResult[] roles = admin.getRoles(adminsessionID, login);

		List<Role> result = new ArrayList<>();
		for (UserRoleResult role : roles) {
			result.add(new Role(role));
		}
		return result;

	}

	/**
	 * Same array-to-list pattern as admin_getRoles, producing Dataset entries for the given login.
	 */
	@WebMethod(operationName = "admin_getDatasets")
	public List<Dataset> admin_getDatasets(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login)
			throws ServerException {

		log("admin_getDatasets(): adminsessionID = [" + adminsessionID + "], login = [" + login + "]");

		DatasetResult[] datasets = admin.getDatasets(adminsessionID, login);

		List<Dataset> result = new ArrayList<>();
		for (DatasetResult dataset : datasets) {
			result.add(new Dataset(dataset));
		}
		return result;
	}

	/**
	 * Same conversion pattern, producing Workspace entries whose active flag follows the
	 * greater-than-zero rule.
	 */
	@WebMethod(operationName = "admin_getWorkspaces")
	public List<Workspace> admin_getWorkspaces(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login)
			throws ServerException {

		log("admin_getWorkspaces(): adminsessionID = [" + adminsessionID + "], login = [" + login + "]");

		WorkspaceResult[] workspaces = admin.getWorkspaces(adminsessionID, login);

		List<Workspace> result = new ArrayList<>();
		for (WorkspaceResult workspace : workspaces) {
			result.add(new Workspace(workspace));
		}

		return result;
	}

	/**
	 * Same conversion pattern, producing Customer entries for the given login.
	 */
	@WebMethod(operationName = "admin_getCustomers")
	public List<Customer> admin_getCustomers(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login)
			throws ServerException {

		log("admin_getCustomers(): adminsessionID = [" + adminsessionID + "], login = [" + login + "]");

		CustomerResult[] customers = admin.getCustomers(adminsessionID, login);

		List<Customer> result = new ArrayList<>();
		for (CustomerResult customer : customers) {
			result.add(new Customer(customer));
		}

		return result;
	}

	/**
	 * Assigns or removes a role for a login; role, defaultval and delete are all passed as the
	 * strings received, so how they are read is decided by AdminLocal.
	 */
	@WebMethod(operationName = "admin_setUserRole")
	public void admin_setUserRole(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login,
			@WebParam(name = "role") String role, @WebParam(name = "defaultval") String defaultval, @WebParam(name = "delete") String delete)
			throws ServerException {

		log("admin_setUserRole(): adminsessionID = [" + adminsessionID + "], login = [" + login + "], role = [" + role + "], defaultval = ["
				+ defaultval + "], delete = [" + delete + "]");

		admin.setUserRole(adminsessionID, login, role, defaultval, delete);
	}

	/**
	 * Same shape as admin_setUserRole, applied to a dataset; the five strings go to the EJB
	 * unchanged.
	 */
	@WebMethod(operationName = "admin_setUserDataSet")
	public void admin_setUserDataSet(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login,
			@WebParam(name = "dataSet") String dataSet, @WebParam(name = "defaultval") String defaultval, @WebParam(name = "delete") String delete)
			throws ServerException {

		log("admin_setUserDataSet(): adminsessionID = [" + adminsessionID + "], login = [" + login + "], dataSet = [" + dataSet + "], defaultval = ["
				+ defaultval + "], delete = [" + delete + "]");

		admin.setUserDataSet(adminsessionID, login, dataSet, defaultval, delete);

	}

	/**
	 * Same shape as admin_setUserRole, applied to a workspace.
	 */
	@WebMethod(operationName = "admin_setUserWorkspace")
	public void admin_setUserWorkspace(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login,
			@WebParam(name = "workspace") String workspace, @WebParam(name = "defaultval") String defaultval, @WebParam(name = "delete") String delete)
			throws ServerException {

		// The logged method name here is admin_setWorkspace, so log searches for this operation
		// must use that text.
		log("admin_setWorkspace(): adminsessionID = [" + adminsessionID + "], login = [" + login + "], workspace = [" + workspace + "], defaultval = ["
				+ defaultval + "], delete = [" + delete + "]");

		admin.setUserWorkspace(adminsessionID, login, workspace, defaultval, delete);
	}

	/**
	 * Same shape as admin_setUserRole, applied to a customer.
	 */
	@WebMethod(operationName = "admin_setUserCustomer")
	public void admin_setUserCustomer(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login,
			@WebParam(name = "customer") String customer, @WebParam(name = "defaultval") String defaultval, @WebParam(name = "delete") String delete)
			throws ServerException {

		log("admin_setUserCustomer(): adminsessionID = [" + adminsessionID + "], login = [" + login + "], customer = [" + customer + "], defaultval = ["
				+ defaultval + "], delete = [" + delete + "]");

		admin.setUserCustomer(adminsessionID, login, customer, defaultval, delete);

	}

	/**
	 * Updates name fields and the active flag of a user; active arrives and leaves as a string,
	 * with no conversion to boolean here.
	 */
	@WebMethod(operationName = "admin_updateUser")
	public void admin_updateUser(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login,
			@WebParam(name = "givenname") String givenname, @WebParam(name = "surname") String surname, @WebParam(name = "active") String active)
			throws ServerException {

		log("admin_updateUser(): adminsessionID = [" + adminsessionID + "], login = [" + login + "], givenname = [" + givenname + "], surname = ["
				+ surname + "], active = [" + active + "]");

		// As in admin_createUser, the four trailing parameters are filled with empty strings.
		admin.updateUser(adminsessionID, login, givenname, surname, active, "", "", "", "");

	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_getPropertyType")
	public List<PropertyType> admin_getPropertyType(@WebParam(name = "adminsessionID") String adminsessionID,
			@WebParam(name = "typeName") String typeName) throws ServerException, CometException {

		// All parameters are ignored and nothing is logged or delegated; every call fails with
		// error code 0, the fixed origin string and the shared message.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_getProperty")
	public List<Property> admin_getProperty(@WebParam(name = "adminsessionID") String adminsessionID,
			@WebParam(name = "propertyType") String propertyType) throws ServerException, CometException {

		// Ignores both parameters and throws the same CometException as admin_getPropertyType.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_getIndesignServers")
	public List<InDesignServer> admin_getIndesignServers(@WebParam(name = "adminsessionID") String adminsessionID,
			@WebParam(name = "serverID") String serverID, @WebParam(name = "serverProtocol") String serverProtocol) throws ServerException,
			CometException {

		// No InDesign server lookup happens; the three parameters are ignored before the throw.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_getIndesignServerInstances")
	public List<InDesignServerInstance> admin_getIndesignServerInstances(@WebParam(name = "adminsessionID") String adminsessionID,
			@WebParam(name = "id") String id, @WebParam(name = "serverID") String serverID) throws ServerException, CometException {
		// Same fixed CometException; id and serverID are never read.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_deletePropertyType")
	public void admin_deletePropertyType(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id)
			throws ServerException, CometException {

		// Nothing is deleted; the call always ends in the shared CometException.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_deleteProperty")
	public void admin_deleteProperty(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id,
			@WebParam(name = "propertyType") String propertyType) throws ServerException, CometException {

		// Same fixed failure as admin_deletePropertyType, whatever id and propertyType hold.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_deleteIndesignServer")
	public void admin_deleteIndesignServer(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id)
			throws ServerException, CometException {

		// The id is ignored and the shared CometException is thrown.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_deleteIndesignServerInstance")
	public void admin_deleteIndesignServerInstance(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id,
			@WebParam(name = "serverId") String serverId) throws ServerException, CometException {

		// Both ids are ignored and the shared CometException is thrown.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_insertUpdatePropertyType")
	public PropertyType admin_insertUpdatePropertyType(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id,
			@WebParam(name = "type") String type) throws ServerException, CometException {

		// No PropertyType is built or returned; the method always throws.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_insertUpdateProperty")
	public Property admin_insertUpdateProperty(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id,
			@WebParam(name = "propertyKey") String propertyKey, @WebParam(name = "propertyValue") String propertyValue,
			@WebParam(name = "propertyTypeID") String propertyTypeID) throws ServerException, CometException {

		// None of the five parameters is read; the method always throws.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_insertUpdateIndesignServer")
	public InDesignServer admin_insertUpdateIndesignServer(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id,
			@WebParam(name = "serverName") String serverName, @WebParam(name = "serverProtocol") String serverProtocol) throws ServerException,
			CometException {

		// No InDesignServer is returned; the method always throws.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * {@link CometException} is thrown.
	 */
	@WebMethod(operationName = "admin_insertUpdateIndesignServerInstance")
	public InDesignServerInstance admin_insertUpdateIndesignServerInstance(@WebParam(name = "adminsessionID") String adminsessionID,
			@WebParam(name = "id") String id, @WebParam(name = "serverId") String serverId, @WebParam(name = "instanceName") String instanceName,
			@WebParam(name = "endpoint") String endpoint) throws ServerException, CometException {

		// No InDesignServerInstance is returned; the method always throws.
		throw new CometException(0, "CometServerSOAP.src.com.velmedex.server.soap.admin.CometServerAdminAPI_V2", errorMessage);
	}

	/**
	 * The log text omits the session id, and the EJB's boolean is returned to the client
	 * unchanged.
	 */
	@WebMethod(operationName = "admin_flushProperties")
	public boolean admin_flushProperties(@WebParam(name = "adminsessionID") String adminsessionID) throws ServerException {

		log("admin_flushProperties()");

		return admin.flushProperties(adminsessionID);
	}

	/**
	 * Returns the admin EJB's boolean as is; unlike admin_flushProperties, the session id appears
	 * in the log.
	 */
	@WebMethod(operationName = "admin_flushServerList")
	public boolean admin_flushServerList(@WebParam(name = "adminsessionID") String adminsessionID) throws ServerException {

		log("admin_flushServerList(): adminsessionID = [" + adminsessionID + "]");

		return admin.flushServerList(adminsessionID);
	}

	/**
	 * Builds a repository entity from the request fields and hands it to the repository EJB; no
	 * log line is written for this operation.
	 */
	@WebMethod(operationName = "admin_insertUpdateRepository")
	public String admin_insertUpdateRepository(@WebParam(name = "adminsessionID") String adminSessionID, @WebParam(name = "id") String id,
			@WebParam(name = "dataset") String dataset, @WebParam(name = "localpath") String localpath,
			@WebParam(name = "remotepathMac") String remotepathMac, @WebParam(name = "remotepathWin") String remotepathWin,
			@WebParam(name = "remotepathUnix") String remotepathUnix) throws ServerException {

		// Fully qualified because the nested Repository class hides the entity class of the same
		// simple name.
		com.velmedex.server.entities.Repository newValues = new com.velmedex.server.entities.Repository();
		newValues.setId(id);
		newValues.setDataset(dataset);
		newValues.setLocalpath(localpath);
		newValues.setRemotepathMac(remotepathMac);
		newValues.setRemotepathUnix(remotepathUnix);
		// type is not set from the request, so the entity keeps whatever default its own class
		// gives it.
		newValues.setRemotepathWin(remotepathWin);

		// The String result of the EJB is returned unchanged.
		return repository.insertUpdateRepository(adminSessionID, newValues);
	}

	/**
	 * Lists repositories by converting each entity into the nested Repository; a null list from
	 * the EJB would throw a NullPointerException in the loop.
	 */
	@WebMethod(operationName = "admin_getRepositories")
	public List<Repository> admin_getRepositories(@WebParam(name = "adminsessionID") String adminsessionID) throws ServerException {

		List<com.velmedex.server.entities.Repository> repositories = repository.getRepositories(adminsessionID);
		List<Repository> result = new ArrayList<>();

		for (com.velmedex.server.entities.Repository r : repositories) {
			result.add(new Repository(r));
		}

		return result;
	}

	/**
	 * Deletes by id through the repository EJB and returns its boolean; no log line is written.
	 */
	@WebMethod(operationName = "admin_deleteRepository")
	public boolean admin_deleteRepository(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "repositoryID") String repositoryID)
			throws ServerException {

		return repository.deleteRepository(adminsessionID, repositoryID);
	}

	/**
	 * Wire form of a repository; the public no-argument constructor lets JAXB build instances when
	 * it reads a SOAP message.
	 */
	public static class Repository implements Serializable {

		private static final long serialVersionUID = -7809161823861553715L;
		private String id;
		private String dataset;
		private String localpath;
		private String remotepathMac;
		private String remotepathWin;
		private String remotepathUnix;
		private int type;

		public Repository() {
		}

		/**
		 * Copies all seven fields from the entity, including type, which
		 * admin_insertUpdateRepository never fills in from a request.
		 */
		public Repository(com.velmedex.server.entities.Repository repository) {
			this.dataset = repository.getDataset();
			this.id = repository.getId();
			this.localpath = repository.getLocalpath();
			this.type = repository.getType();
			this.remotepathMac = repository.getRemotepathMac();
			this.remotepathUnix = repository.getRemotepathUnix();
			this.remotepathWin = repository.getRemotepathWin();
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDataset() {
			return dataset;
		}

		public void setDataset(String dataset) {
			this.dataset = dataset;
		}

		public String getLocalpath() {
			return localpath;
		}

		public void setLocalpath(String localpath) {
			this.localpath = localpath;
		}

		public String getRemotepathMac() {
			return remotepathMac;
		}

		public void setRemotepathMac(String remotepathMac) {
			this.remotepathMac = remotepathMac;
		}

		public String getRemotepathWin() {
			return remotepathWin;
		}

		public void setRemotepathWin(String remotepathWin) {
			this.remotepathWin = remotepathWin;
		}

		public String getRemotepathUnix() {
			return remotepathUnix;
		}

		public void setRemotepathUnix(String remotepathUnix) {
			this.remotepathUnix = remotepathUnix;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

	/**
	 * Wire form of an InDesign server, with only JavaBean accessors and the implicit no-argument
	 * constructor; nothing here fills it from an entity.
	 */
	public static class InDesignServer implements Serializable {

		private static final long serialVersionUID = -8946891144468921638L;

		private String id;
		private String name;
		private String protocol;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProtocol() {
			return protocol;
		}

		public void setProtocol(String protocol) {
			this.protocol = protocol;
		}

	}

	/**
	 * Wire form of a customer as seen by one user: its name and whether that user is active for
	 * it.
	 */
	public static class Customer implements Serializable {

		private static final long serialVersionUID = 3433101505897234196L;

		private String name;
		private boolean active;

		public Customer() {
		}

		public Customer(CustomerResult customer) {
			name = customer.getName();
			// Any positive count gives true: 2 gives true, while 0 or -1 gives false.
			active = customer.getUserActive() > 0;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

	}

	/**
	 * Wire form of a workspace with the same name-plus-active shape as Customer.
	 */
	public static class Workspace implements Serializable {

		private static final long serialVersionUID = -3405484865045918796L;

		private String name;
		private boolean active;

		public Workspace() {
		}

		public Workspace(WorkspaceResult workspace) {
			this.name = workspace.getName();

			// Same greater-than-zero rule as Customer: 1 gives true, 0 gives false.
			this.active = workspace.getUserActive() > 0;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

	}

	/**
	 * Wire form of a dataset with the same name-plus-active shape as Customer.
	 */
	public static class Dataset implements Serializable {

		private static final long serialVersionUID = 6218842918551926499L;

		private String name;
		private boolean active;

		public Dataset() {
		}

		public Dataset(DatasetResult dataset) {
			name = dataset.getName();
			// Same greater-than-zero rule as Customer.
			active = dataset.getUserActive() > 0;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

	}

	/**
	 * Wire form of a role with the same name-plus-active shape as Customer.
	 */
	public static class Role implements Serializable {

		private static final long serialVersionUID = -387746732851047341L;

		private String name;
		private boolean active;

		public Role() {
		}

		public Role(UserRoleResult role) {
			name = role.getName();
			// Same greater-than-zero rule as Customer.
			active = role.getUserActive() > 0;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

	}

	/**
	 * Wire form of a server user; the constructor turns the EJB's string fields into a boolean and
	 * three long timestamps.
	 */
	public static class User implements Serializable {

		private static final long serialVersionUID = 4967861981718169669L;

		private String login;
		private String giveNname;
		private String surname;
		private String createdBy;
		private String updatedBy;
		private long createdOn;
		private long updatedOn;
		private boolean active;
		private long lastLogin;

		public User() {
		}

		public User(ServerUserResult user) {
			login = user.getLogin();
			// Boolean.parseBoolean gives true only for "true" in any letter case; "TRUE" gives
			// true, while "1", "yes" or null give false.
			active = Boolean.parseBoolean(user.getActive());
			giveNname = user.getGivenname();
			surname = user.getSurname();
			// A timestamp that is null (a user who never logged in, say) is 0. Long.parseLong still
			// throws NumberFormatException for empty or non-numeric text, and one such row makes
			// admin_getUsers fail as a whole instead of skipping that user.
			lastLogin = user.getLastlogin() == null ? 0 : Long.parseLong(user.getLastlogin());
			createdBy = user.getCreatedbyid();
			// Same null-to-zero rule as lastLogin; a null createdon becomes 0 and "1700" becomes
			// 1700.
			createdOn = user.getCreatedon() == null ? 0 : Long.parseLong(user.getCreatedon());
			updatedBy = user.getUpdatedbyid();
			// Same null-to-zero rule as createdOn, applied to the update time.
			updatedOn = user.getUpdatedon() == null ? 0 : Long.parseLong(user.getUpdatedon());
		}

		public String getLogin() {
			return login;
		}

		public void setLogin(String login) {
			this.login = login;
		}

		public String getGiveNname() {
			return giveNname;
		}

		public void setGiveNname(String giveNname) {
			this.giveNname = giveNname;
		}

		public String getSurname() {
			return surname;
		}

		public void setSurname(String surname) {
			this.surname = surname;
		}

		public String getCreatedBy() {
			return createdBy;
		}

		public void setCreatedBy(String createdBy) {
			this.createdBy = createdBy;
		}

		public String getUpdatedBy() {
			return updatedBy;
		}

		public void setUpdatedBy(String updatedBy) {
			this.updatedBy = updatedBy;
		}

		public long getCreatedOn() {
			return createdOn;
		}

		public void setCreatedOn(long createdOn) {
			this.createdOn = createdOn;
		}

		public long getUpdatedOn() {
			return updatedOn;
		}

		public void setUpdatedOn(long updatedOn) {
			this.updatedOn = updatedOn;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public long getLastLogin() {
			return lastLogin;
		}

		public void setLastLogin(long lastLogin) {
			this.lastLogin = lastLogin;
		}

	}

	/**
	 * Wire form of one instance of an InDesign server; active has no access modifier, so it is
	 * package-private, unlike the other fields.
	 */
	public static class InDesignServerInstance implements Serializable {

		private static final long serialVersionUID = -3751834782503965207L;

		private String instanceID;
		private String serverID;
		private String serverName;
		private String instanceName;
		private String endpoint;
		boolean active;

		public String getInstanceID() {
			return instanceID;
		}

		public void setInstanceID(String instanceID) {
			this.instanceID = instanceID;
		}

		public String getServerID() {
			return serverID;
		}

		public void setServerID(String serverID) {
			this.serverID = serverID;
		}

		public void setServerName(String name) {
			this.serverName = name;
		}

		public String getServerName() {
			return serverName;
		}

		public String getInstanceName() {
			return instanceName;
		}

		public void setInstanceName(String instanceName) {
			this.instanceName = instanceName;
		}

		public String getEndpoint() {
			return endpoint;
		}

		public void setEndpoint(String endpoint) {
			this.endpoint = endpoint;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public int hashCode() {
			// Adds the hash codes of instanceID and serverID, treating a null as 0, so two nulls
			// give 0 and swapping the two ids gives the same hash. The int sum wraps around on
			// overflow, and equals is inherited from Object, so two objects with the same ids are
			// still distinct in a hash set.
			int hash = 0;
			hash += (instanceID != null ? instanceID.hashCode() : 0);
			hash += (serverID != null ? serverID.hashCode() : 0);
			return hash;
		}

	}

	public static class PropertyType implements Serializable {

		private static final long serialVersionUID = -2413449641016347495L;

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Wire form of a key-value property together with its type id and type label.
	 */
	public static class Property implements Serializable {

		private static final long serialVersionUID = -3751834782503965207L;

		private String propertyTypeLabel;
		private String propertyKey;
		private String propertyType;
		private String id;
		private String propertyValue;

		public void setPropertyTypeLabel(String label) {
			propertyTypeLabel = label;
		}

		public String getPropertyTypelabel() {
			return propertyTypeLabel;
		}

		public String getPropertyKey() {
			return propertyKey;
		}

		public void setPropertyKey(String propertyKey) {
			this.propertyKey = propertyKey;
		}

		public String getPropertyType() {
			return propertyType;
		}

		public void setPropertyType(String propertyType) {
			this.propertyType = propertyType;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPropertyValue() {
			return propertyValue;
		}

		public void setPropertyValue(String propertyValue) {
			this.propertyValue = propertyValue;
		}

	}

	/**
	 * Wire form of a login session, filled either from connectionLogin or from each entry of
	 * admin_getSessions.
	 */
	public static class SessionInfo implements Serializable {

		private static final long serialVersionUID = 4177788802092174270L;
		private String login;
		private String dataset;
		private String workspace;
		private String customer;
		private String role;
		private String sessionID;
		private long loggedOn;
		private long lastUse;

		public SessionInfo() {
		}

		/**
		 * The field names here differ from the EJB getters: dataset comes from the dataset label,
		 * workspace from the workspace name, and customer from the customer id.
		 */
		public SessionInfo(com.velmedex.server.ejb.connection.SessionInfo info) {
			login = info.getLogin();
			dataset = info.getDataSetLabel();
			role = info.getRole();
			sessionID = info.getSessionid();
			workspace = info.getWorkspaceName();
			customer = info.getCustomerID();
			// loggedOn and lastUse are copied as the EJB's long values with no unit conversion.
			loggedOn = info.getLoggedon();
			lastUse = info.getLastUse();
		}

		public String getLogin() {
			return login;
		}

		public void setLogin(String login) {
			this.login = login;
		}

		public String getDataset() {
			return dataset;
		}

		public void setDataset(String dataset) {
			this.dataset = dataset;
		}

		public String getWorkspace() {
			return workspace;
		}

		public void setWorkspace(String workspace) {
			this.workspace = workspace;
		}

		public String getCustomer() {
			return customer;
		}

		public void setCustomer(String customer) {
			this.customer = customer;
		}

		public String getRole() {
			return role;
		}

		public void setRole(String role) {
			this.role = role;
		}

		public String getSessionID() {
			return sessionID;
		}

		public void setSessionID(String sessionID) {
			this.sessionID = sessionID;
		}

		public long getLoggedOn() {
			return loggedOn;
		}

		public void setLoggedOn(long loggedOn) {
			this.loggedOn = loggedOn;
		}

		public long getLastUse() {
			return lastUse;
		}

		public void setLastUse(long lastUse) {
			this.lastUse = lastUse;
		}

	}

	/**
	 * All request logging goes through here at INFO level, with the session ids hidden. Callers
	 * build the message by concatenation before calling, so that cost is paid even when INFO is
	 * disabled.
	 */
	private void log(String message) {
		LOGGER.info(CASUtils.hideSessionIDs(message));
	}
}
