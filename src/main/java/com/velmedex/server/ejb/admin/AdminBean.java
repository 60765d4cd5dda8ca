/*
 * Manages users in the server_user table, their assignments to customers, datasets, roles and
 * workspaces in user_assignment, and the live session set of SessionInfo, over JDBC on the comet
 * data source. Public calls first check the caller's session, then go through two helpers: update
 * runs one parameterized statement and returns its row count, and assignments reads every name of
 * one kind with the user's state. A row count of zero is how the calls detect an unknown user or
 * one that already exists. Deleting or deactivating a user also drops that user's live sessions.
 */
package com.velmedex.server.ejb.admin;

import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.entities.results.CustomerResult;
import com.velmedex.server.entities.results.DatasetResult;
import com.velmedex.server.entities.results.ServerUserResult;
import com.velmedex.server.entities.results.UserRoleResult;
import com.velmedex.server.entities.results.WorkspaceResult;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.startup.StartupBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Bean of AdminLocal. Every call but initServer needs a live session.
 * <p>
 * Flags (active, defaultval, delete) are accepted as "true"/"1" and "false"/"0", in any case;
 * any other value is refused with INVALID_VALUE. In the assignment lists userActive is 0 where the
 * user lacks the name, 1 where the user has it and 2 where it is the user's default.
 */
@Stateless
public class AdminBean implements AdminLocal {

	/**
	 * Error code of a value the bean does not accept.
	 */
	public static final int INVALID_VALUE = 1202;

	/**
	 * Error code of an unknown user, or of a name unknown to its kind.
	 */
	public static final int UNKNOWN = 1203;

	/**
	 * Names this bean in every ServerException it throws.
	 */
	private static final String MODULE = AdminBean.class.getName();

	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	@EJB
	private StartupBean startup;

	@Override
	public void deleteUser(String adminsessionID, String login) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		// The user row is removed first and its count decides: an unknown login throws UNKNOWN
		// before any assignment, property or session is touched.
		if (update("DELETE FROM server_user WHERE login = ?", login) == 0) {
			throw new ServerException(UNKNOWN, MODULE, "Unknown user \"" + login + "\"");
		}
		update("DELETE FROM user_assignment WHERE login = ?", login);
		update("DELETE FROM user_property WHERE login = ?", login);
		endSessions(login);
	}

	/**
	 * The server keeps no properties in memory: there is nothing to flush.
	 */
	@Override
	public boolean flushProperties(String adminsessionID) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		return true;
	}

	/**
	 * The server keeps no list of servers in memory: there is nothing to flush.
	 */
	@Override
	public boolean flushServerList(String adminsessionID) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		return true;
	}

	@Override
	public CustomerResult[] getCustomers(String adminsessionID, String login) throws ServerException {
		List<CustomerResult> result = new ArrayList<>();
		// Each row is {name, userActive} from assignments; row[1] is an Integer because rs.getInt
		// was boxed when the row was built.
		for (Object[] row : assignments(adminsessionID, login, "customer")) {
			CustomerResult r = new CustomerResult();
			r.setName((String) row[0]);
			r.setUserActive((Integer) row[1]);
			result.add(r);
		}
		return result.toArray(new CustomerResult[0]);
	}

	@Override
	public DatasetResult[] getDatasets(String adminsessionID, String login) throws ServerException {
		List<DatasetResult> result = new ArrayList<>();
		for (Object[] row : assignments(adminsessionID, login, "dataset")) {
			DatasetResult r = new DatasetResult();
			r.setName((String) row[0]);
			r.setUserActive((Integer) row[1]);
			result.add(r);
		}
		return result.toArray(new DatasetResult[0]);
	}

	@Override
	public UserRoleResult[] getRoles(String adminsessionID, String login) throws ServerException {
		List<UserRoleResult> result = new ArrayList<>();
		for (Object[] row : assignments(adminsessionID, login, "role")) {
			UserRoleResult r = new UserRoleResult();
			r.setName((String) row[0]);
			r.setUserActive((Integer) row[1]);
			result.add(r);
		}
		return result.toArray(new UserRoleResult[0]);
	}

	@Override
	public SessionInfo[] getSessions(String sessionID) throws ServerException {
		SessionInfo.requireNormalSession(sessionID, MODULE);
		// Returns every live session as an array, not only those of the caller.
		return SessionInfo.getSessions().toArray(new SessionInfo[0]);
	}

	@Override
	public ServerUserResult[] getUsers(String adminsessionID) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		List<ServerUserResult> result = new ArrayList<>();
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT login, givenname, surname, active, lastlogin, createdbyid, createdon, updatedbyid, updatedon FROM server_user ORDER BY login");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				ServerUserResult user = new ServerUserResult();
				user.setLogin(rs.getString(1));
				user.setGivenname(rs.getString(2));
				user.setSurname(rs.getString(3));
				// Flags and times come back as strings, for example active "true"; JDBC reads SQL
				// NULL as false and 0, so a NULL lastlogin shows as "0".
				user.setActive(String.valueOf(rs.getBoolean(4)));
				user.setLastlogin(String.valueOf(rs.getLong(5)));
				user.setCreatedbyid(rs.getString(6));
				user.setCreatedon(String.valueOf(rs.getLong(7)));
				user.setUpdatedbyid(rs.getString(8));
				user.setUpdatedon(String.valueOf(rs.getLong(9)));
				result.add(user);
			}
		} catch (SQLException e) {
			// Every SQLException becomes code 1 with the driver's message, here and in assignments
			// and update.
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
		return result.toArray(new ServerUserResult[0]);
	}

	@Override
	public WorkspaceResult[] getWorkspaces(String adminsessionID, String login) throws ServerException {
		List<WorkspaceResult> result = new ArrayList<>();
		for (Object[] row : assignments(adminsessionID, login, "workspace")) {
			WorkspaceResult r = new WorkspaceResult();
			r.setName((String) row[0]);
			r.setUserActive((Integer) row[1]);
			result.add(r);
		}
		return result.toArray(new WorkspaceResult[0]);
	}

	@Override
	public void killSession(String adminsessionID, String sessionID) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		// The target id goes through the same session check, and the SessionInfo that check
		// returns is what is removed from the live set.
		SessionInfo.getSessions().remove(SessionInfo.requireNormalSession(sessionID, MODULE));
	}

	@Override
	public void resetPassword(String adminsessionID, String login, String newPassword) throws ServerException {
		SessionInfo session = SessionInfo.requireNormalSession(adminsessionID, MODULE);
		// The new password is stored as given, and the admin's login and the current time in
		// milliseconds are recorded as the update.
		if (update("UPDATE server_user SET password = ?, updatedbyid = ?, updatedon = ? WHERE login = ?", newPassword, session.getLogin(), System.currentTimeMillis(), login) == 0) {
			throw new ServerException(UNKNOWN, MODULE, "Unknown user \"" + login + "\"");
		}
	}

	@Override
	public void setUserCustomer(String adminsessionID, String login, String customer, String defaultval, String delete) throws ServerException {
		assign(adminsessionID, login, "customer", customer, defaultval, delete);
	}

	@Override
	public void setUserDataSet(String adminsessionID, String login, String dataSet, String defaultval, String delete) throws ServerException {
		assign(adminsessionID, login, "dataset", dataSet, defaultval, delete);
	}

	@Override
	public void setUserRole(String adminsessionID, String login, String role, String defaultval, String delete) throws ServerException {
		assign(adminsessionID, login, "role", role, defaultval, delete);
	}

	@Override
	public void setUserWorkspace(String adminsessionID, String login, String workspace, String defaultval, String delete) throws ServerException {
		assign(adminsessionID, login, "workspace", workspace, defaultval, delete);
	}

	/**
	 * email, phone, fax and comment are not kept.
	 */
	@Override
	public void createUser(String adminSessionID, String login, String password, String givenname, String surname, String email, String phone, String fax, String comment) throws ServerException {
		SessionInfo session = SessionInfo.requireNormalSession(adminSessionID, MODULE);
		long now = System.currentTimeMillis();
		// The INSERT ... SELECT with WHERE NOT EXISTS inserts nothing when the login is taken, so
		// a row count of 0 means the user exists and gives INVALID_VALUE. New users start active,
		// with creator and updater both set to the admin and one shared timestamp.
		if (update("INSERT INTO server_user (login, password, givenname, surname, active, createdbyid, createdon, updatedbyid, updatedon) SELECT ?, ?, ?, ?, TRUE, ?, ?, ?, ? WHERE NOT EXISTS (SELECT 1 FROM server_user WHERE login = ?)",
				login, password, givenname, surname, session.getLogin(), now, session.getLogin(), now, login) == 0) {
			throw new ServerException(INVALID_VALUE, MODULE, "User \"" + login + "\" exists already");
		}
	}

	/**
	 * email, phone, fax and comment are not kept.
	 */
	@Override
	public void updateUser(String adminSessionID, String login, String givenname, String surname, String active, String email, String phone, String fax, String comment) throws ServerException {
		SessionInfo session = SessionInfo.requireNormalSession(adminSessionID, MODULE);
		// The flag is parsed before the update, so a bad active value throws INVALID_VALUE without
		// changing the row.
		boolean isActive = flag(active);
		if (update("UPDATE server_user SET givenname = ?, surname = ?, active = ?, updatedbyid = ?, updatedon = ? WHERE login = ?",
				givenname, surname, isActive, session.getLogin(), System.currentTimeMillis(), login) == 0) {
			throw new ServerException(UNKNOWN, MODULE, "Unknown user \"" + login + "\"");
		}
		// Only a deactivation ends sessions; reactivating a user leaves the live set alone.
		if (!isActive) {
			endSessions(login);
		}
	}

	/**
	 * Applies schema and seed data again; the seed restores the user Administrator.
	 */
	@Override
	public void initServer() throws ServerException {
		startup.initDatabase();
	}

	/**
	 * Gives the user the name of a kind, takes it away (delete), or makes it the user's default.
	 */
	private void assign(String adminsessionID, String login, String kind, String name, String defaultval, String delete) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		// defaultval is parsed even when delete is true, so a delete with an invalid defaultval
		// still fails with INVALID_VALUE.
		boolean isDefault = flag(defaultval);
		if (flag(delete)) {
			// Deleting an assignment the user does not have changes 0 rows and is not an error.
			update("DELETE FROM user_assignment WHERE login = ? AND kind = ? AND name = ?", login, kind, name);
			return;
		}
		// kind is one of the four table names, never a caller's value
		if (update("MERGE INTO user_assignment KEY (login, kind, name) SELECT u.login, CAST(? AS VARCHAR), t.name, CAST(? AS BOOLEAN) FROM server_user u, " + kind + " t WHERE u.login = ? AND t.name = ?",
				kind, isDefault, login, name) == 0) {
			// The MERGE's SELECT joins the user row with the kind's table, so it yields a row only
			// when both the login and the name exist; MERGE ... KEY then updates or inserts the
			// row with that login, kind and name. Example: setUserRole(s, "u1", "editor", "1",
			// "0") writes (u1, role, editor, TRUE); if u1 or editor is missing, 0 rows reach this
			// throw.
			throw new ServerException(UNKNOWN, MODULE, "Unknown user \"" + login + "\" or " + kind + " \"" + name + "\"");
		}
		if (isDefault) {
			// Runs after the merge succeeded, so the other names of the kind lose their default
			// and the given name is left as the user's only default of that kind; continuing the
			// example, a role viewer marked default before is set to FALSE.
			update("UPDATE user_assignment SET defaultval = FALSE WHERE login = ? AND kind = ? AND name <> ?", login, kind, name);
		}
	}

	/**
	 * @return name and userActive of every name of the kind, for the user
	 */
	private List<Object[]> assignments(String adminsessionID, String login, String kind) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		List<Object[]> result = new ArrayList<>();
		// The LEFT JOIN keeps every name of the kind, and the CASE turns a missing assignment into
		// 0, a default into 2 and any other into 1. Example: roles admin (unassigned), editor
		// (default) and viewer (assigned) give admin 0, editor 2, viewer 1, in name order.
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT t.name, CASE WHEN a.name IS NULL THEN 0 WHEN a.defaultval THEN 2 ELSE 1 END FROM " + kind
						+ " t LEFT JOIN user_assignment a ON a.login = ? AND a.kind = ? AND a.name = t.name ORDER BY t.name")) {
			ps.setString(1, login);
			ps.setString(2, kind);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					result.add(new Object[] { rs.getString(1), rs.getInt(2) });
				}
			}
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Ends the live sessions of the user.
	 */
	private static void endSessions(String login) {
		// Removes every live session whose login equals the given one; callers reach this only
		// after a statement matched that login.
		SessionInfo.getSessions().removeIf(s -> login.equals(s.getLogin()));
	}

	private boolean flag(String value) throws ServerException {
		// Examples: "TRUE" and "1" give true, "False" and "0" give false; "yes", " 1" and null
		// fall through to the throw.
		if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
			return false;
		}
		throw new ServerException(INVALID_VALUE, MODULE, "Not a flag: \"" + value + "\"");
	}

	/**
	 * @return the number of rows the statement changed
	 */
	private int update(String sql, Object... values) throws ServerException {
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// Values bind to placeholders in order, index 1 first, through setObject, so the
				// order of values must follow the ? marks of sql; each statement uses its own
				// connection, closed on return.
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
	}
}
