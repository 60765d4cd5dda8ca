package com.velmedex.server.ejb.indesignserver.proxy;

import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import java.util.Collection;

import javax.ejb.Stateless;

/**
 * Bean of InDesignServerPoolLocal.
 */
@Stateless
public class InDesignServerPoolBean implements InDesignServerPoolLocal {

	@Override
	public Collection<String> getCommonPDFProfiles() throws ServerException {
		throw new NotYetImplementedException("InDesignServerPoolBean.getCommonPDFProfiles", -1);
	}
}
