package com.velmedex.server.ejb.cometData.report.workflow;

import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.exception.ServerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Bean of WorkflowLocal.
 */
@Stateless
public class WorkflowBean implements WorkflowLocal {

	private static final String MODULE = WorkflowBean.class.getName();

	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	/**
	 * Sets the wfm_status of the row with this id, inserting the row where there is none.
	 * comment and notify are not kept: the server sends no notifications.
	 *
	 * @param objectType the table: puc_publication or puc_document
	 */
	@Override
	public void insertUpdateWfmStatusOfObject(String sessionID, String objectID, String statusID, String objectType, String comment, boolean notify) throws ServerException {
		SessionInfo.requireNormalSession(sessionID, MODULE);
		if (!"puc_publication".equals(objectType) && !"puc_document".equals(objectType)) {
			throw new ServerException(1, MODULE, "Unknown object type \"" + objectType + "\"");
		}
		try (Connection conn = dataSource.getConnection();
				PreparedStatement update = conn.prepareStatement("UPDATE " + objectType + " SET wfm_status = ? WHERE id = ?");
				PreparedStatement insert = conn.prepareStatement("INSERT INTO " + objectType + " (wfm_status, id) VALUES (?, ?)")) {
			update.setString(1, statusID);
			update.setString(2, objectID);
			if (update.executeUpdate() == 0) {
				insert.setString(1, statusID);
				insert.setString(2, objectID);
				insert.executeUpdate();
			}
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
	}
}
