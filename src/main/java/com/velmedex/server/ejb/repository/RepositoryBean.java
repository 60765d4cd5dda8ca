package com.velmedex.server.ejb.repository;

import com.velmedex.server.entities.Repository;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import java.util.List;

import javax.ejb.Stateless;

/**
 * Bean of RepositoryLocal.
 */
@Stateless
public class RepositoryBean implements RepositoryLocal {

	@Override
	public boolean deleteRepository(String adminsessionID, String repositoryID) throws ServerException {
		throw new NotYetImplementedException("RepositoryBean.deleteRepository", -1);
	}

	@Override
	public List<Repository> getRepositories(String adminsessionID) throws ServerException {
		throw new NotYetImplementedException("RepositoryBean.getRepositories", -1);
	}

	@Override
	public String insertUpdateRepository(String adminSessionID, Repository newValues) throws ServerException {
		throw new NotYetImplementedException("RepositoryBean.insertUpdateRepository", -1);
	}
}
