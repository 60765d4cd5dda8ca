package com.velmedex.server.ejb.connection;

import com.velmedex.server.exception.ServerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Bean of ConnectionLocal. The sessions live in memory, in the registry of SessionInfo.
 * <p>
 * Login resolves the dataset, role, workspace and customer against the user's assignments: a name
 * the user has is taken, any other name (callers pass the client's name or "admin" as dataset)
 * falls back to the user's default of that kind, and a user with no assignment of a kind keeps the
 * name as given. Every login opens a new session; language, sessionType and forceNewSession do not
 * change it.
 */
@Stateless
public class ConnectionBean implements ConnectionLocal {

	/**
	 * Error code of a refused login: unknown or inactive user, or wrong password.
	 */
	public static final int LOGIN_REFUSED = 1201;

	private static final String MODULE = ConnectionBean.class.getName();

	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	@Override
	public SessionInfo login(String user, String password, String customerID, String role, String dataSetName, String workspaceName, String language, int sessionType, boolean forceNewSession, String clientIP) throws ServerException {
		return open(user, password, false, customerID, role, dataSetName, workspaceName, clientIP);
	}

	@Override
	public void logout(String sessionID) throws ServerException {
		SessionInfo.getSessions().remove(SessionInfo.requireNormalSession(sessionID, MODULE));
	}

	@Override
	public SessionInfo getNewChildSession(String sessionID) throws ServerException {
		SessionInfo parent = SessionInfo.requireNormalSession(sessionID, MODULE);
		SessionInfo child = new SessionInfo();
		child.setSessionid(UUID.randomUUID().toString());
		child.setLogin(parent.getLogin());
		child.setCustomerID(parent.getCustomerID());
		child.setRole(parent.getRole());
		child.setDataSetLabel(parent.getDataSetLabel());
		child.setWorkspaceName(parent.getWorkspaceName());
		child.setClientIP(parent.getClientIP());
		child.setBrowserID(parent.getBrowserID());
		child.setPreferedRenderer(parent.getPreferedRenderer());
		child.setLoggedon(System.currentTimeMillis());
		child.setLastUse(child.getLoggedon());
		child.saveSession();
		return child;
	}

	@Override
	public SessionInfo soapLogin(String user, String password, String customerID, String role, String dataSetName, String workspaceName, String language, int sessionType, boolean forceNewSession) throws ServerException {
		return open(user, password, false, customerID, role, dataSetName, workspaceName, null);
	}

	@Override
	public boolean setUserProperty(String sessionID, String key, String value) throws ServerException {
		SessionInfo session = SessionInfo.requireNormalSession(sessionID, MODULE);
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("MERGE INTO user_property KEY (login, pkey) VALUES (?, ?, ?)")) {
			ps.setString(1, session.getLogin());
			ps.setString(2, key);
			ps.setString(3, value);
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
	}

	/**
	 * A local login of the server itself: the user needs no password.
	 */
	@Override
	public SessionInfo loginAdminLocal(String customerID, String user, String dataSetName, String role, boolean forceNewSession, String workspaceName, int sessionType, String language) throws ServerException {
		return open(user, null, true, customerID, role, dataSetName, workspaceName, null);
	}

	/**
	 * Resumes the live session with this id; client and language leave it unchanged.
	 */
	@Override
	public SessionInfo loginWithSession(String sessionID, String client, String language) throws ServerException {
		return SessionInfo.requireNormalSession(sessionID, MODULE);
	}

	/**
	 * Checks the user (the password unless the login is local) and opens a new session.
	 */
	private SessionInfo open(String user, String password, boolean local, String customerID, String role, String dataSetName, String workspaceName, String clientIP) throws ServerException {
		long now = System.currentTimeMillis();
		try (Connection conn = dataSource.getConnection()) {
			try (PreparedStatement ps = conn.prepareStatement("SELECT password FROM server_user WHERE login = ? AND active")) {
				ps.setString(1, user);
				try (ResultSet rs = ps.executeQuery()) {
					if (!rs.next() || !local && (password == null || !password.equals(rs.getString(1)))) {
						throw new ServerException(LOGIN_REFUSED, MODULE, "Login refused for user \"" + user + "\"");
					}
				}
			}
			try (PreparedStatement ps = conn.prepareStatement("UPDATE server_user SET lastlogin = ? WHERE login = ?")) {
				ps.setLong(1, now);
				ps.setString(2, user);
				ps.executeUpdate();
			}
			SessionInfo session = new SessionInfo();
			session.setSessionid(UUID.randomUUID().toString());
			session.setLogin(user);
			session.setDataSetLabel(assigned(conn, user, "dataset", dataSetName));
			session.setRole(assigned(conn, user, "role", role));
			session.setWorkspaceName(assigned(conn, user, "workspace", workspaceName));
			session.setCustomerID(assigned(conn, user, "customer", customerID));
			session.setClientIP(clientIP == null || clientIP.isEmpty() ? "unknown" : clientIP);
			session.setLoggedon(now);
			session.setLastUse(now);
			session.saveSession();
			return session;
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
	}

	/**
	 * @return wanted where the user has it, else the user's default of this kind, else wanted
	 */
	private static String assigned(Connection conn, String login, String kind, String wanted) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT name FROM user_assignment WHERE login = ? AND kind = ? ORDER BY name = ? DESC, defaultval DESC, name")) {
			ps.setString(1, login);
			ps.setString(2, kind);
			ps.setString(3, wanted);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : wanted;
			}
		}
	}
}
