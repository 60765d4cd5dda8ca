package com.velmedex.server.ejb.indesignserver.proxy;

import com.velmedex.server.ejb.indesignserver.InDesignServer;
import com.velmedex.server.exception.ServerException;

import java.util.Collection;

import javax.ejb.Local;

/**
 * The pool of renderers.
 */
@Local
public interface InDesignServerPoolLocal {

	public Collection<String> getCommonPDFProfiles() throws ServerException;

	/**
	 * @param wanted the kind of renderer asked for, e.g. a session's preferred renderer; null or
	 *            UNKNOWN for any
	 * @return the first server of that kind
	 * @throws ServerException where the pool has no server of that kind
	 */
	public InDesignServer getServer(InDesignServer.Renderer wanted) throws ServerException;
}
