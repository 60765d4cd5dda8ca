/*
 * Page variant of ScopeBean. The constructor fixes the page scope, and the three page-range
 * operations are renamed wrappers of the shared add, delete and move; every other method of
 * PageLocal comes from ScopeBean.
 */
package com.velmedex.server.ejb.page;

import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.indesignserver.ScopeBean;
import com.velmedex.server.exception.ServerException;

import javax.ejb.Stateless;

/**
 * Bean of PageLocal: the operations on the page with the given index, most of them shared with
 * spreads.
 */
@Stateless
public class PageBean extends ScopeBean implements PageLocal {

	public PageBean() {
		super(Comet.SCOPE_PAGE);
	}

	/**
	 * Arguments keep their order: behindPage maps to behind and numberOfPages to count.
	 */
	@Override
	public boolean addPages(String sessionID, String documentID, int behindPage, int numberOfPages, String masterpageName, String options) throws ServerException {
		return add(sessionID, documentID, behindPage, numberOfPages, masterpageName, options);
	}

	@Override
	public boolean deletePages(String sessionID, String documentID, int firstPage, int numberOfPages, String options) throws ServerException {
		return delete(sessionID, documentID, firstPage, numberOfPages, options);
	}

	@Override
	public boolean movePages(String sessionID, String documentID, int behindPage, int firstPage, int numPages, String options) throws ServerException {
		return move(sessionID, documentID, behindPage, firstPage, numPages, options);
	}
}
