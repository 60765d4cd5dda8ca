package com.velmedex.server.ejb.connection;

import com.velmedex.cas.server.Result;
import com.velmedex.server.ejb.indesignserver.InDesignServer;
import com.velmedex.server.exception.InvalidSessionException;

import java.io.Serializable;
import java.sql.Connection;

/**
 * A session of a user on the server: who logged in, to which dataset, from where and when.
 */
public class SessionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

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
	 * @param sessionID the id of a session
	 * @param module the module that asks, for the error
	 * @return the live session with this id
	 * @throws InvalidSessionException where no live session has this id
	 */
	public static SessionInfo requireNormalSession(String sessionID, String module) throws InvalidSessionException {
		throw new UnsupportedOperationException("TODO");
	}

	/**
	 * @param result receives the error where no connection can be had
	 * @param dataSetName the dataset, or null for the session's dataset
	 * @return a connection to the dataset, or null
	 */
	public Connection getConn(Result result, String dataSetName) {
		throw new UnsupportedOperationException("TODO");
	}

	/**
	 * Stores the changes made to this session.
	 */
	public void saveSession() {
		throw new UnsupportedOperationException("TODO");
	}

	/**
	 * @return the session as one XML element
	 */
	public String toXML() {
		throw new UnsupportedOperationException("TODO");
	}
}
