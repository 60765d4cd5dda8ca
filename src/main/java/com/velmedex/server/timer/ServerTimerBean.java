package com.velmedex.server.timer;

import com.velmedex.cas.server.Result;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.ejb.Stateless;

/**
 * Bean of ServerTimerLocal.
 */
@Stateless
public class ServerTimerBean implements ServerTimerLocal {

	@Override
	public Result startPublicationImportJob(String sessionID, String xml, String importSetID) throws ServerException {
		throw new NotYetImplementedException("ServerTimerBean.startPublicationImportJob", -1);
	}

	@Override
	public String startSessionTimeoutJob() {
		return null;
	}

	@Override
	public Result startImport(String sessionID, String importSetID) throws ServerException {
		throw new NotYetImplementedException("ServerTimerBean.startImport", -1);
	}
}
