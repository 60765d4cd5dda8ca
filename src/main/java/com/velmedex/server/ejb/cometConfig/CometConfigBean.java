package com.velmedex.server.ejb.cometConfig;

import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.exception.ServerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Bean of CometConfigLocal.
 */
@Stateless
public class CometConfigBean implements CometConfigLocal {

	private static final String MODULE = CometConfigBean.class.getName();

	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	/**
	 * The configuration of a dataset is read from the database at each use, so there is nothing to
	 * keep or reload but the check that the dataset exists.
	 *
	 * @return whether the dataset is known
	 */
	@Override
	public boolean updateConfiguration(String adminSessionID, String dataset, boolean reload) throws ServerException {
		SessionInfo.requireNormalSession(adminSessionID, MODULE);
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement("SELECT name FROM dataset WHERE name = ?")) {
			ps.setString(1, dataset);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
	}
}
