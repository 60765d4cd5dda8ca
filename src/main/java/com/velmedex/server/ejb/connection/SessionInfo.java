package com.velmedex.server.ejb.connection;

import com.velmedex.cas.server.Result;
import com.velmedex.server.ejb.indesignserver.InDesignServer;
import com.velmedex.server.exception.InvalidSessionException;
import com.velmedex.server.utils.CASUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A session of a user on the server: who logged in, to which dataset, from where and when.
 */
public class SessionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SessionInfo.class);

	/**
	 * The live sessions by id. They live in memory only: a server start ends them all.
	 */
	private static final Map<String, SessionInfo> SESSIONS = new ConcurrentHashMap<>();

	private String sessionid;
	private String login;
	private String customerID;
	private String role;
	private String dataSetLabel;
	private String workspaceName;
	private String clientIP;
	private String browserID;
	private long loggedon;
	private long lastUse;
	private InDesignServer.Renderer preferedRenderer;

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getDataSetLabel() {
		return dataSetLabel;
	}

	public void setDataSetLabel(String dataSetLabel) {
		this.dataSetLabel = dataSetLabel;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String workspaceName) {
		this.workspaceName = workspaceName;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getBrowserID() {
		return browserID;
	}

	public void setBrowserID(String browserID) {
		this.browserID = browserID;
	}

	public long getLoggedon() {
		return loggedon;
	}

	public void setLoggedon(long loggedon) {
		this.loggedon = loggedon;
	}

	public long getLastUse() {
		return lastUse;
	}

	public void setLastUse(long lastUse) {
		this.lastUse = lastUse;
	}

	public InDesignServer.Renderer getPreferedRenderer() {
		return preferedRenderer;
	}

	public void setPreferedRenderer(InDesignServer.Renderer preferedRenderer) {
		this.preferedRenderer = preferedRenderer;
	}

	/**
	 * @return the live sessions, a view: removing a session from it ends the session
	 */
	public static Collection<SessionInfo> getSessions() {
		return SESSIONS.values();
	}

	/**
	 * Each call counts as a use of the session for its idle time.
	 *
	 * @param sessionID the id of a session
	 * @param module the module that asks, for the error
	 * @return the live session with this id
	 * @throws InvalidSessionException where no live session has this id
	 */
	public static SessionInfo requireNormalSession(String sessionID, String module) throws InvalidSessionException {
		SessionInfo session = sessionID == null ? null : SESSIONS.get(sessionID);
		if (session == null) {
			throw new InvalidSessionException(module, sessionID);
		}
		session.setLastUse(System.currentTimeMillis());
		return session;
	}

	/**
	 * Every dataset lives in the server's one database, so the connection is one of that database
	 * whatever the dataset.
	 *
	 * @param result receives the error where no connection can be had
	 * @param dataSetName the dataset, or null for the session's dataset
	 * @return a connection to the dataset, or null
	 */
	public Connection getConn(Result result, String dataSetName) {
		try {
			return ((DataSource) new InitialContext().lookup("java:app/jdbc/comet")).getConnection();
		} catch (NamingException | SQLException e) {
			LOGGER.error("No connection for dataset " + (dataSetName != null ? dataSetName : dataSetLabel), e);
			result.resultCode = 1239;
			result.errorMessage = e.getMessage();
			return null;
		}
	}

	/**
	 * Stores the session, with the changes made to it, as a live session.
	 */
	public void saveSession() {
		SESSIONS.put(sessionid, this);
	}

	/**
	 * @return the session as one XML element
	 */
	public String toXML() {
		return "<session sessionid=\"" + CASUtils.escapeXml(sessionid) + "\" login=\"" + CASUtils.escapeXml(login) + "\" dataset=\"" + CASUtils.escapeXml(dataSetLabel)
				+ "\" role=\"" + CASUtils.escapeXml(role) + "\" workspace=\"" + CASUtils.escapeXml(workspaceName) + "\" customer=\"" + CASUtils.escapeXml(customerID)
				+ "\" clientip=\"" + CASUtils.escapeXml(clientIP) + "\" loggedon=\"" + loggedon + "\" lastuse=\"" + lastUse + "\"/>";
	}
}
