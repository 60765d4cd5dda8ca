/*
 * A SOAP admin endpoint that passes each call on to container-injected EJBs: admin for users,
 * sessions and assignments; connection for login and logout; repository for repositories; and
 * document for unlocking. The nested Impl classes are data carriers for the port's abstract types,
 * each filled field by field from a server result or entity. A typical operation first writes its
 * arguments through log(), which hides session ids (passwords are written as ****). It then calls
 * the EJB, copies any returned array or list into a new ArrayList of Impl objects in the same
 * order, and turns a ServerException into a CometException through mapException. Some operations
 * never reach an EJB and always end in a CometException.
 */
package com.velvilia.comet.service.admin;

import com.velvilia.comet.common.CometException;
import com.velmedex.server.ejb.admin.AdminLocal;
import com.velmedex.server.ejb.connection.ConnectionLocal;
import com.velmedex.server.ejb.document.DocumentLocal;
import com.velmedex.server.ejb.repository.RepositoryLocal;
import com.velmedex.server.entities.results.CustomerResult;
import com.velmedex.server.entities.results.DatasetResult;
import com.velmedex.server.entities.results.ServerUserResult;
import com.velmedex.server.entities.results.UserRoleResult;
import com.velmedex.server.entities.results.WorkspaceResult;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.utils.CASUtils;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.jws.WebService;
import javax.xml.ws.soap.MTOM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MTOM with threshold 4096 means binary content of at least 4096 bytes travels as an attachment,
 * while smaller content is inlined in the SOAP body; endpointInterface ties the service to the
 * port interface, which these methods implement.
 */
@MTOM(threshold = 4096)
@WebService(serviceName = "CometAdmin", endpointInterface = "com.velvilia.comet.port.admin.CometAdmin")
public class CometAdmin implements com.velvilia.comet.port.admin.CometAdmin {

	/**
	 * Customer carrier holding only a name and an active flag; the empty constructor lets the
	 * web-service binding create instances when it reads a message.
	 */
	public static class CustomerImpl extends com.velvilia.comet.port.admin.CometAdmin.Customer {
		/**
		 * A fixed serialVersionUID keeps Java serialization compatible as long as it is unchanged;
		 * editing it makes older serialized instances fail to deserialize.
		 */
		private static final long serialVersionUID = 3433101505897234196L;
		private String name;
		private boolean active;

		public CustomerImpl() {
		}

		public CustomerImpl(final CustomerResult customer) {
			name = customer.getName();
			// The server reports activity as a number, and any value above zero counts as active.
			// For example, 1 gives true, while 0 or a negative value gives false.
			active = customer.getUserActive() > 0;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(final boolean active) {
			this.active = active;

		}

		@Override
		public void setName(final String name) {
			this.name = name;
		}

	}

	/**
	 * Dataset carrier built the same way as CustomerImpl, with a name and an active flag taken
	 * from a DatasetResult.
	 */
	public static class DatasetImpl extends com.velvilia.comet.port.admin.CometAdmin.Dataset {
		private static final long serialVersionUID = 6218842918551926499L;
		private String name;
		private boolean active;

		public DatasetImpl() {
		}

		public DatasetImpl(final DatasetResult dataset) {
			name = dataset.getName();
			// As with customers, getUserActive() of 1 or more gives true and 0 gives false.
			active = dataset.getUserActive() > 0;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(final boolean active) {
			this.active = active;

		}

		@Override
		public void setName(final String name) {
			this.name = name;
		}

	}

	/**
	 * Repository carrier that mirrors the server repository entity field for field, so the admin
	 * port can return repositories without exposing the entity class.
	 */
	public static class RepositoryImpl extends com.velvilia.comet.port.admin.CometAdmin.Repository {

		private static final long serialVersionUID = -7809161823861553715L;

		private String id;
		private String dataset;
		private String localpath;
		private String remotepathMac;
		private String remotepathWin;
		private String remotepathUnix;

		/**
		 * The repository type is copied as a plain int with no mapping; insertUpdateRepository
		 * below does not pass a type when it builds its entity.
		 */
		private int type;

		public RepositoryImpl() {

		}

		/**
		 * Copies seven entity fields one to one with no conversion, so null values in the entity
		 * stay null here.
		 */
		public RepositoryImpl(com.velmedex.server.entities.Repository entity) {
			this.dataset = entity.getDataset();
			this.id = entity.getId();
			this.localpath = entity.getLocalpath();
			this.type = entity.getType();
			this.remotepathMac = entity.getRemotepathMac();
			this.remotepathUnix = entity.getRemotepathUnix();
			this.remotepathWin = entity.getRemotepathWin();
		}

		@Override
		public String getDataset() {
			return this.dataset;
		}

		@Override
		public String getId() {
			return this.id;
		}

		@Override
		public String getLocalpath() {
			return this.localpath;
		}

		@Override
		public String getRemotepathMac() {
			return this.remotepathMac;
		}

		@Override
		public String getRemotepathUnix() {
			return this.remotepathUnix;
		}

		@Override
		public String getRemotepathWin() {
			return this.remotepathWin;
		}

		@Override
		public int getType() {
			return this.type;
		}

		@Override
		public void setDataset(String dataset) {
			this.dataset = dataset;

		}

		@Override
		public void setId(String id) {
			this.id = id;
		}

		@Override
		public void setLocalpath(String localpath) {
			this.localpath = localpath;
		}

		@Override
		public void setRemotepathMac(String remotepathMac) {
			this.remotepathMac = remotepathMac;
		}

		@Override
		public void setRemotepathUnix(String remotepathUnix) {
			this.remotepathUnix = remotepathUnix;
		}

		@Override
		public void setRemotepathWin(String remotepathWin) {
			this.remotepathWin = remotepathWin;
		}

		@Override
		public void setType(int type) {
			this.type = type;
		}

	}

	/**
	 * Role carrier with a name and an active flag, filled from a UserRoleResult by getRoles.
	 */
	public static class RoleImpl extends com.velvilia.comet.port.admin.CometAdmin.Role {
		private static final long serialVersionUID = -387746732851047341L;
		private String name;
		private boolean active;

		public RoleImpl() {
		}

		public RoleImpl(final UserRoleResult role) {
			name = role.getName();
			// getUserActive() above zero means active, so 2 gives true and 0 gives false.
			active = role.getUserActive() > 0;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(final boolean active) {
			this.active = active;

		}

		@Override
		public void setName(final String name) {
			this.name = name;
		}

	}

	/**
	 * Session carrier returned by getSessions and connectionLogin, holding the login, the names of
	 * the selected dataset, workspace, customer and role, and two long timestamps.
	 */
	public static class SessionInfoImpl extends com.velvilia.comet.port.admin.CometAdmin.SessionInfo {

		private static final long serialVersionUID = 4177788802092174270L;

		private String login;
		private String dataset;
		private String workspace;
		private String customer;
		private String role;
		private String sessionID;
		private long loggedOn;
		private long lastUse;

		public SessionInfoImpl() {
		}

		/**
		 * Several names differ from the source: dataset comes from getDataSetLabel, workspace from
		 * getWorkspaceName, customer from getCustomerID and sessionID from getSessionid. A rename
		 * on either side must keep these pairings.
		 */
		public SessionInfoImpl(final com.velmedex.server.ejb.connection.SessionInfo info) {
			login = info.getLogin();
			dataset = info.getDataSetLabel();
			role = info.getRole();
			sessionID = info.getSessionid();
			workspace = info.getWorkspaceName();
			customer = info.getCustomerID();
			// loggedOn and lastUse are copied unchanged as longs, with no unit conversion at this
			// layer.
			loggedOn = info.getLoggedon();
			lastUse = info.getLastUse();
		}

		@Override
		public String getCustomer() {
			return customer;
		}

		@Override
		public String getDataset() {
			return dataset;
		}

		@Override
		public long getLastUse() {
			return lastUse;
		}

		@Override
		public long getLoggedOn() {
			return loggedOn;
		}

		@Override
		public String getLogin() {
			return login;
		}

		@Override
		public String getRole() {
			return role;
		}

		@Override
		public String getSessionID() {
			return sessionID;
		}

		@Override
		public String getWorkspace() {
			return workspace;
		}

		@Override
		public void setCustomer(final String customer) {
			this.customer = customer;

		}

		@Override
		public void setDataset(final String dataset) {
			this.dataset = dataset;

		}

		@Override
		public void setLastUse(final long lastUse) {
			this.lastUse = lastUse;

		}

		@Override
		public void setLoggedOn(final long loggedOn) {
			this.loggedOn = loggedOn;

		}

		@Override
		public void setLogin(final String login) {
			this.login = login;

		}

		@Override
		public void setRole(final String role) {
			this.role = role;

		}

		@Override
		public void setSessionID(final String sessionID) {
			this.sessionID = sessionID;

		}

		@Override
		public void setWorkspace(final String workspace) {
			this.workspace = workspace;

		}

	}

	/**
	 * User carrier for getUsers; the server hands over the active flag and the timestamps as
	 * strings, and this class turns them into boolean and long.
	 */
	public static class UserImpl extends com.velvilia.comet.port.admin.CometAdmin.User {
		private static final long serialVersionUID = 4967861981718169669L;
		private String login;
		private String givenName;
		private String surname;
		private String createdBy;
		private String updatedBy;
		private long createdOn;
		private long updatedOn;
		private boolean active;
		private long lastLogin;

		public UserImpl() {
		}

		public UserImpl(final ServerUserResult user) {
			login = user.getLogin();
			// Boolean.parseBoolean gives true only for "true" in any letter case. So "TRUE" gives
			// true, while "1", "yes" or null give false without an exception.
			active = Boolean.parseBoolean(user.getActive());
			givenName = user.getGivenname();
			surname = user.getSurname();
			// A timestamp that is null (a user who never logged in, say) is 0. Long.parseLong
			// still throws NumberFormatException on a non-numeric string.
			lastLogin = user.getLastlogin() == null ? 0 : Long.parseLong(user.getLastlogin());
			// createdBy and updatedBy are kept as the id strings the server returns, with no
			// lookup of the matching user.
			createdBy = user.getCreatedbyid();
			createdOn = user.getCreatedon() == null ? 0 : Long.parseLong(user.getCreatedon());
			updatedBy = user.getUpdatedbyid();
			updatedOn = user.getUpdatedon() == null ? 0 : Long.parseLong(user.getUpdatedon());
		}

		@Override
		public String getCreatedBy() {
			return createdBy;
		}

		@Override
		public long getCreatedOn() {
			return createdOn;
		}

		@Override
		public String getGivenName() {
			return givenName;
		}

		@Override
		public long getLastLogin() {
			return lastLogin;
		}

		@Override
		public String getLogin() {
			return login;
		}

		@Override
		public String getSurname() {
			return surname;
		}

		@Override
		public String getUpdatedBy() {
			return updatedBy;
		}

		@Override
		public long getUpdatedOn() {
			return updatedOn;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(final boolean active) {
			this.active = active;

		}

		@Override
		public void setCreatedBy(final String createdBy) {
			this.createdBy = createdBy;

		}

		@Override
		public void setCreatedOn(final long createdOn) {
			this.createdOn = createdOn;

		}

		@Override
		public void setGivenName(final String givenName) {
			this.givenName = givenName;

		}

		@Override
		public void setLastLogin(final long lastLogin) {
			this.lastLogin = lastLogin;

		}

		@Override
		public void setLogin(final String login) {
			this.login = login;

		}

		@Override
		public void setSurname(final String surname) {
			this.surname = surname;

		}

		@Override
		public void setUpdatedBy(final String updatedBy) {
			this.updatedBy = updatedBy;

		}

		@Override
		public void setUpdatedOn(final long updatedOn) {
			this.updatedOn = updatedOn;

		}

	}

	/**
	 * Workspace carrier with a name and an active flag, filled from a WorkspaceResult by
	 * getWorkspaces.
	 */
	public static class WorkspaceImpl extends com.velvilia.comet.port.admin.CometAdmin.Workspace {
		private static final long serialVersionUID = -3405484865045918796L;
		private String name;
		private boolean active;

		public WorkspaceImpl() {
		}

		public WorkspaceImpl(final WorkspaceResult workspace) {
			name = workspace.getName();
			// A workspace counts as active when getUserActive() is greater than zero, so 1 gives
			// true and 0 gives false.
			active = workspace.getUserActive() > 0;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(final boolean active) {
			this.active = active;
		}

		@Override
		public void setName(final String name) {
			this.name = name;
		}

	}

	/**
	 * A single static logger for the class; it is written to only through log(), which hides
	 * session ids first.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CometAdmin.class);
	/**
	 * The message shared by the operations that throw a CometException with code 0 right away,
	 * without logging or calling an EJB.
	 */
	private static String errorMessage = "Operation no loger supported";
	/**
	 * Injected by the EJB container; serves users, sessions, flushes and the user–customer,
	 * dataset, role and workspace links.
	 */
	@EJB
	private AdminLocal admin;
	@EJB
	private ConnectionLocal connection;
	@EJB
	private RepositoryLocal repository;

	@EJB
	private DocumentLocal document;

	/**
	 * Carries the error code, server module and message into the port's exception. The
	 * ServerException itself is not passed on, so its stack trace does not reach the SOAP caller.
	 */
	private static CometException mapException(final ServerException ex) {
		return new CometException(ex.getErrorCode(), ex.getServerModule(), ex.getMessage());
	}

	@Override
	public void createUser(final String adminsessionID, final String login, final String password,
			final String givename, final String surname) throws CometException {
		// The password is replaced by **** in the log text itself, so it is never written even if
		// session-id hiding changes.
		log("createUser(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "], "
				+ "password = [ **** ], " + "givename = [" + givename + "], " + "surname = [" + surname + "]");

		try {
			// The exception is raised inside the try so that the ServerException catch turns it
			// into a CometException carrying code -1 and this message, the same path as a failure
			// from an EJB.
			throw new NotYetImplementedException("createUser is not implemented on the admin port", -1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void deleteIndesignServer(final String adminsessionID, final String id) throws CometException {
		// Fails right away with code 0, the fixed module string and errorMessage; this method
		// writes nothing to the log.
		throw new CometException(0, "CometServerSOAP.src.com.velvilia.comet.service.admin.CometAdmin", errorMessage);
	}

	@Override
	public void deleteIndesignServerInstance(final String adminsessionID, final String id, final String serverId)
			throws CometException {
		throw new CometException(0, "CometServerSOAP.src.com.velvilia.comet.service.admin.CometAdmin", errorMessage);
	}

	@Override
	public void deleteProperty(final String adminsessionID, final String id, final String propertyType)
			throws CometException {
		throw new CometException(0, "CometServerSOAP.src.com.velvilia.comet.service.admin.CometAdmin", errorMessage);
	}

	@Override
	public void deletePropertyType(final String adminsessionID, final String id) throws CometException {
		throw new CometException(0, "CometServerSOAP.src.com.velvilia.comet.service.admin.CometAdmin", errorMessage);

	}

	@Override
	public boolean deleteRepository(String adminsessionID, String repositoryID) throws CometException {
		try {
			// Returns the bean's boolean unchanged; a ServerException from the bean becomes a
			// CometException.
			return repository.deleteRepository(adminsessionID, repositoryID);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void deleteUser(final String adminsessionID, final String login) throws CometException {
		log("deleteUser(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "]");

		try {
			admin.deleteUser(adminsessionID, login);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public boolean flushProperties(final String adminsessionID) throws CometException {
		// Only the method name is logged here, unlike flushServerList, which also logs the session
		// id.
		log("flushProperties()");

		try {
			return admin.flushProperties(adminsessionID);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public boolean flushServerList(final String adminsessionID) throws CometException {
		log("flushServerList(): adminsessionID = [" + adminsessionID + "]");

		try {
			return admin.flushServerList(adminsessionID);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<Customer> getCustomers(final String adminsessionID, final String login) throws CometException {
		log("getCustomers(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "]");
		try {
			// If the bean returns an empty array, the result is an empty list. A null array would
			// make the loop throw NullPointerException, which passes through because only
			// ServerException is caught.
			final CustomerResult[] customers = admin.getCustomers(adminsessionID, login);
			final List<Customer> result = new ArrayList<Customer>();
			// Each server result becomes one CustomerImpl, in the bean's order.
			for (final CustomerResult customer : customers) {
				result.add(new CustomerImpl(customer));
			}
			return result;
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<Dataset> getDatasets(final String adminsessionID, final String login) throws CometException {
		log("getDatasets(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "]");
		try {
			// Same conversion as getCustomers: one DatasetImpl per result, with order kept and an
			// empty array giving an empty list.
			final DatasetResult[] datasets = admin.getDatasets(adminsessionID, login);
			final List<Dataset> result = new ArrayList<Dataset>();
			for (final DatasetResult dataset : datasets) {
				result.add(new DatasetImpl(dataset));
			}
			return result;
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<InDesignServerInstance> getIndesignServerInstances(final String adminsessionID, final String id,
			final String serverID) throws CometException {
		log("getIndesignServerInstances(): adminsessionID = [" + adminsessionID + "], " + "id = [" + id + "], "
				+ "serverID = [" + serverID + "]");
		try {
			throw new NotYetImplementedException("getInDesignServerInstances is not implemented on the admin port",
					-1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<InDesignServer> getInDesignServers(final String adminsessionID, final String serverID,
			final String serverProtocol) throws CometException {
		log("getInDesignServers(): adminsessionID = [" + adminsessionID + "], " + "serverID = [" + serverID + "], "
				+ "serverProtocol = [" + serverProtocol + "]");

		try {
			throw new NotYetImplementedException("getInDesignServers is not implemented on the admin port", -1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<Property> getProperty(final String adminsessionID, final String propertyType) throws CometException {
		log("getProperty(): adminsessionID = [" + adminsessionID + "], " + "propertyType = [" + propertyType + "]");
		try {
			throw new NotYetImplementedException("getProperty is not implemented on the admin port", -1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<PropertyType> getPropertyType(final String adminsessionID, final String typeName)
			throws CometException {
		log("getPropertyType(): adminsessionID = [" + adminsessionID + "], " + "typeName = [" + typeName + "]");

		try {
			throw new NotYetImplementedException("getPropertyType is not implemented on the admin port", -1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<Repository> getRepositories(String adminsessionID) throws CometException {
		try {
			// The repository bean returns a List rather than an array; each entity becomes one
			// RepositoryImpl in the same order.
			List<com.velmedex.server.entities.Repository> admRepositories = repository.getRepositories(adminsessionID);
			List<Repository> result = new ArrayList<Repository>();

			for (com.velmedex.server.entities.Repository r : admRepositories) {
				result.add(new RepositoryImpl(r));
			}

			return result;
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<Role> getRoles(final String adminsessionID, final String login) throws CometException {
		log("getRoles(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "]");
		try {
			// Roles are read for the given login and wrapped one RoleImpl per result.
			final UserRoleResult[] roles = admin.getRoles(adminsessionID, login);
			final List<Role> result = new ArrayList<Role>();
			for (final UserRoleResult role : roles) {
				result.add(new RoleImpl(role));
			}
			return result;
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<SessionInfo> getSessions(final String sessionID) throws CometException {
		log("getSessions(): sessionID = [" + sessionID + "]");
		try {
			// The session id is passed to the bean as given; this operation takes no separate
			// admin session parameter.
			final com.velmedex.server.ejb.connection.SessionInfo[] sessions = admin.getSessions(sessionID);
			final List<SessionInfo> result = new ArrayList<SessionInfo>();
			for (final com.velmedex.server.ejb.connection.SessionInfo session : sessions) {
				result.add(new SessionInfoImpl(session));
			}
			return result;
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<User> getUsers(final String adminsessionID) throws CometException {
		log("getUsers(): adminsessionID = [" + adminsessionID + "]");

		try {
			// Each ServerUserResult is parsed in the UserImpl constructor, so a non-numeric
			// timestamp string ends this call with NumberFormatException rather than a
			// CometException.
			final ServerUserResult[] users = admin.getUsers(adminsessionID);

			final List<User> result = new ArrayList<User>();
			for (final ServerUserResult user : users) {
				result.add(new UserImpl(user));
			}
			return result;
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public List<Workspace> getWorkspaces(final String adminsessionID, final String login) throws CometException {
		log("getWorkspaces(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "]");

		try {
			// One WorkspaceImpl per result, in the bean's order.
			final WorkspaceResult[] workspaces = admin.getWorkspaces(adminsessionID, login);
			final List<Workspace> result = new ArrayList<Workspace>();
			for (final WorkspaceResult workspace : workspaces) {
				result.add(new WorkspaceImpl(workspace));
			}
			return result;
		} catch (final ServerException e) {
			throw mapException(e);
		}

	}

	@Override
	public InDesignServer insertUpdateIndesignServer(final String adminsessionID, final String id,
			final String serverName, final String serverProtocol) throws CometException {
		log("insertUpdateIndesignServer(): adminsessionID = [" + adminsessionID + "], " + "id = [" + id + "], "
				+ "serverName = [" + serverName + "], " + "serverProtocol = [" + serverProtocol + "]");

		try {
			throw new NotYetImplementedException("insertUpdateIndesignServer is not implemented on the admin port",
					-1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public InDesignServerInstance insertUpdateIndesignServerInstance(final String adminsessionID, final String id,
			final String serverId, final String instanceName, final String endpoint) throws CometException {
		log("insertUpdateIndesignServerInstance(): adminsessionID = [" + adminsessionID + "], " + "id = [" + id + "], "
				+ "serverId = [" + serverId + "], " + "instanceName = [" + instanceName + "], " + "endpoint = ["
				+ endpoint + "]");
		try {
			throw new NotYetImplementedException(
					"insertUpdateIndesignServerInstance is not implemented on the admin port", -1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public Property insertUpdateProperty(final String adminsessionID, final String id, final String propertyKey,
			final String propertyValue, final String propertyTypeID) throws CometException {
		log("insertUpdateProperty(): adminsessionID = [" + adminsessionID + "], " + "id = [" + id + "],"
				+ "propertyKey = [" + propertyKey + "], " + "propertyValue = [" + propertyValue + "], "
				+ "propertyTypeID = [" + propertyTypeID + "]");
		try {
			throw new NotYetImplementedException("insertUpdateProperty is not implemented on the admin port", -1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public PropertyType insertUpdatePropertyType(final String adminsessionID, final String id, final String type)
			throws CometException {
		log("insertUpdatePropertyType(): adminsessionID = [" + adminsessionID + "], " + "id = [" + id + "], " + "type = ["
				+ type + "]");

		try {
			throw new NotYetImplementedException("insertUpdatePropertyType is not implemented on the admin port",
					-1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public String insertUpdateRepository(String adminSessionID, String id, String dataset, String localpath,
			String remotepathMac, String remotepathWin, String remotepathUnix) throws CometException {

		try {

			// A fresh entity carries the new values to the bean; only id, dataset, local path and
			// the three remote paths are set, so type keeps whatever default the entity starts
			// with.
			com.velmedex.server.entities.Repository newValues = new com.velmedex.server.entities.Repository();
			newValues.setId(id);
			newValues.setDataset(dataset);
			newValues.setLocalpath(localpath);
			newValues.setRemotepathMac(remotepathMac);
			// The signature lists remotepathWin before remotepathUnix, but each setter is matched
			// by name, so the order of these calls does not matter.
			newValues.setRemotepathUnix(remotepathUnix);
			newValues.setRemotepathWin(remotepathWin);

			// The String the bean returns is passed back to the caller unchanged.
			return repository.insertUpdateRepository(adminSessionID, newValues);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void killSession(final String adminsessionID, final String sessionID) throws CometException {
		log("killSession(): adminsessionID = [" + adminsessionID + "], " + "sessionID = [" + sessionID + "]");
		try {
			// The admin session and the target session are separate arguments, and the bean
			// receives both unchanged.
			admin.killSession(adminsessionID, sessionID);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void resetPassword(final String adminsessionID, final String login, final String newPassword)
			throws CometException {
		// The new password is masked as **** before logging, while the value itself goes to the
		// bean unchanged.
		log("resetPassword(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "], "
				+ "newPassword = [ **** ]");
		try {
			admin.resetPassword(adminsessionID, login, newPassword);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void setUserCustomer(final String adminsessionID, final String login, final String customer,
			final String defaultval, final String delete) throws CometException {
		log("setUserCustomer(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "], "
				+ "customer = [" + customer + "], " + "defaultval = [" + defaultval + "], " + "delete = [" + delete
				+ "]");
		try {
			// defaultval and delete are passed on as raw strings; this class neither parses nor
			// checks them.
			admin.setUserCustomer(adminsessionID, login, customer, defaultval, delete);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void setUserDataSet(final String adminsessionID, final String login, final String dataSet,
			final String defaultval, final String delete) throws CometException {
		log("setUserDataSet(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "], " + "dataSet = ["
				+ dataSet + "], " + "defaultval = [" + defaultval + "], " + "delete = [" + delete + "]");
		try {
			// Same pass-through as setUserCustomer, here for a dataset link.
			admin.setUserDataSet(adminsessionID, login, dataSet, defaultval, delete);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void setUserRole(final String adminsessionID, final String login, final String role,
			final String defaultval, final String delete) throws CometException {
		log("setUserRole(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "], " + "role = ["
				+ role + "], " + "defaultval = [" + defaultval + "], " + "delete = [" + delete + "]");
		try {
			// Same pass-through as setUserCustomer, here for a role link.
			admin.setUserRole(adminsessionID, login, role, defaultval, delete);
		} catch (final ServerException e) {
			throw mapException(e);
		}

	}

	@Override
	public void setUserWorkspace(final String adminsessionID, final String login, final String workspace,
			final String defaultval, final String delete) throws CometException {
		// The log label reads setWorkspace while the operation is setUserWorkspace; a search of
		// the logs has to use that label.
		log("setWorkspace(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "], "
				+ "workspace = [" + workspace + "], " + "defaultval = [" + defaultval + "], " + "delete = [" + delete
				+ "]");
		try {
			admin.setUserWorkspace(adminsessionID, login, workspace, defaultval, delete);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void updateUser(final String adminsessionID, final String login, final String givenname,
			final String surname, final String active) throws CometException {
		log("updateUser(): adminsessionID = [" + adminsessionID + "], " + "login = [" + login + "], " + "givenname = ["
				+ givenname + "], " + "surname = [" + surname + "], " + "active = [" + active + "]");
		try {
			throw new NotYetImplementedException("updateUser is not implemented on the admin port", -1);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public SessionInfo connectionLogin(final String user, final String password, final String dataset)
			throws CometException {
		log("connectionLogin(): user = [" + user + "], " + "password = [ **** ], " + "dataset = [" + dataset + "]");
		try {
			// Only user, password and dataset come from the caller; every other login parameter is
			// a fixed literal, including the number 6 and false.
			final com.velmedex.server.ejb.connection.SessionInfo result = connection.login(user, password, "", "", dataset,
					"", "", 6, false, "");
			// The server's session object is copied into a SessionInfoImpl, using the same field
			// pairing as getSessions.
			return new SessionInfoImpl(result);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void connectionLogout(final String sessionID) throws CometException {
		log("connectionLogout(): sessionID = [" + sessionID + "]");
		try {
			// Logout passes the session id straight through; a ServerException from the bean
			// becomes a CometException.
			connection.logout(sessionID);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}

	@Override
	public void unlockDocument(
			String adminsessionID, 
			String documentID, 
			boolean discardChanges) throws CometException {
		// The admin session id appears in the log under the label sessionID.
		log(
				"unlockDocument (): "
				+ "sessionID = [" + adminsessionID + "], " 
				+ "documentID = [" + documentID + "], " 
				+ "discardChanges = [" + discardChanges + "]");
		
		try {
			// discardChanges comes from the caller, while the fourth argument is always true for
			// this admin call.
			document.unlockDocument(adminsessionID, documentID, discardChanges, true);
		} catch (final ServerException e) {
			throw mapException(e);
		}
	}
	
	
	/**
	 * All tracing goes out at INFO level, with the session ids hidden. It therefore appears
	 * whenever INFO is enabled for this class.
	 */
	private void log(final String message) {
		// Callers build the whole message by string concatenation before this call, so that work
		// is done even when INFO is disabled.
		LOGGER.info(CASUtils.hideSessionIDs(message));
	}

}
