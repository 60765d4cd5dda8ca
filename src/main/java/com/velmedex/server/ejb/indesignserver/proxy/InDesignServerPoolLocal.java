package com.velmedex.server.ejb.indesignserver.proxy;

import com.velmedex.server.exception.ServerException;

import java.util.Collection;

import javax.ejb.Local;

/**
 * The pool of renderers.
 */
@Local
public interface InDesignServerPoolLocal {

	public Collection<String> getCommonPDFProfiles() throws ServerException;
}
