/*
 * Local view of repository administration: delete one by id, list all, and insert or update one,
 * each call given a session id.
 */
package com.velmedex.server.ejb.repository;

import com.velmedex.server.entities.Repository;
import com.velmedex.server.exception.ServerException;

import java.util.List;

import javax.ejb.Local;

/**
 * Repositories: where the documents of a dataset are stored.
 */
@Local
public interface RepositoryLocal {

	public boolean deleteRepository(String adminsessionID, String repositoryID) throws ServerException;

	public List<Repository> getRepositories(String adminsessionID) throws ServerException;

	public String insertUpdateRepository(String adminSessionID, Repository newValues) throws ServerException;
}
