package com.velmedex.server.ejb.cometConfig;

import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.ejb.Stateless;

/**
 * Bean of CometConfigLocal.
 */
@Stateless
public class CometConfigBean implements CometConfigLocal {

	@Override
	public boolean updateConfiguration(String adminSessionID, String dataset, boolean reload) throws ServerException {
		throw new NotYetImplementedException("CometConfigBean.updateConfiguration", -1);
	}
}
