/*
 * Local EJB contract for adapter output: copies of a registered document, returned as bytes or
 * stored as a new registered document, plus its PDFs and previews, each keyed by a session id, a
 * document id and an options string.
 */
package com.velmedex.server.ejb.adapter;

import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Local;

/**
 * Documents made by the adapter: copies, PDFs and previews of registered documents.
 */
@Local
public interface AdapterLocal {

	public DataHandler createDocument(String sessionID, String documentID, String options) throws ServerException;

	public String createDocumentOnServer(String sessionID, String documentID, String options, String newDocumentID) throws ServerException;

	public DataHandler createPDF(String sessionID, String documentID, String options, String pdfProfile) throws ServerException;

	public DataHandler createPreview(String sessionID, String documentID, String options, double resolution) throws ServerException;
}
