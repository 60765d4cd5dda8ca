/*
 * Stores repository rows in the JDBC data source bound at java:app/jdbc/comet. Each call first
 * checks the session through SessionInfo.requireNormalSession, then opens a connection and
 * statement in try-with-resources, so both are closed on every path. Any SQLException is wrapped
 * in a ServerException of code 1 that carries its message.
 */
package com.velmedex.server.ejb.repository;

import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.entities.Repository;
import com.velmedex.server.exception.ServerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Bean of RepositoryLocal. Every call needs a live session.
 */
@Stateless
public class RepositoryBean implements RepositoryLocal {

	private static final String MODULE = RepositoryBean.class.getName();

	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	/**
	 * Returns true only when a row was deleted; an unknown id gives false, not an exception.
	 */
	@Override
	public boolean deleteRepository(String adminsessionID, String repositoryID) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement("DELETE FROM repository WHERE id = ?")) {
			ps.setString(1, repositoryID);
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
	}

	/**
	 * Rows come ordered by id and are copied column by column into Repository objects; an empty
	 * table yields an empty list, not null.
	 */
	@Override
	public List<Repository> getRepositories(String adminsessionID) throws ServerException {
		SessionInfo.requireNormalSession(adminsessionID, MODULE);
		List<Repository> result = new ArrayList<>();
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT id, dataset, localpath, remotepath_mac, remotepath_win, remotepath_unix, type FROM repository ORDER BY id");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				Repository r = new Repository();
				r.setId(rs.getString(1));
				r.setDataset(rs.getString(2));
				r.setLocalpath(rs.getString(3));
				r.setRemotepathMac(rs.getString(4));
				r.setRemotepathWin(rs.getString(5));
				r.setRemotepathUnix(rs.getString(6));
				r.setType(rs.getInt(7));
				result.add(r);
			}
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Updates the repository with the id, or inserts it; a repository without id gets a new one.
	 *
	 * @return the id of the repository
	 */
	@Override
	public String insertUpdateRepository(String adminSessionID, Repository newValues) throws ServerException {
		SessionInfo.requireNormalSession(adminSessionID, MODULE);
		// A null or empty id becomes a random UUID, so such a repository lands as a new row and
		// its new id is returned to the caller.
		String id = newValues.getId() == null || newValues.getId().isEmpty() ? UUID.randomUUID().toString() : newValues.getId();
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("MERGE INTO repository (id, dataset, localpath, remotepath_mac, remotepath_win, remotepath_unix, type) KEY (id) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
			// Parameter positions follow the statement's column list: 1 is id and 7 is type.
			ps.setString(1, id);
			ps.setString(2, newValues.getDataset());
			ps.setString(3, newValues.getLocalpath());
			ps.setString(4, newValues.getRemotepathMac());
			ps.setString(5, newValues.getRemotepathWin());
			ps.setString(6, newValues.getRemotepathUnix());
			ps.setInt(7, newValues.getType());
			// The update count is not checked; the id is returned whether the row was inserted or
			// updated.
			ps.executeUpdate();
			return id;
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
	}
}
