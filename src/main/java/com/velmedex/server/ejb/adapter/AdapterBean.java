package com.velmedex.server.ejb.adapter;

import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Stateless;

/**
 * Bean of AdapterLocal.
 */
@Stateless
public class AdapterBean implements AdapterLocal {

	@Override
	public DataHandler createDocument(String sessionID, String documentID, String options) throws ServerException {
		throw new NotYetImplementedException("AdapterBean.createDocument", -1);
	}

	@Override
	public String createDocumentOnServer(String sessionID, String documentID, String options, String newDocumentID) throws ServerException {
		throw new NotYetImplementedException("AdapterBean.createDocumentOnServer", -1);
	}

	@Override
	public DataHandler createPDF(String sessionID, String documentID, String options, String pdfProfile) throws ServerException {
		throw new NotYetImplementedException("AdapterBean.createPDF", -1);
	}

	@Override
	public DataHandler createPreview(String sessionID, String documentID, String options, double resolution) throws ServerException {
		throw new NotYetImplementedException("AdapterBean.createPreview", -1);
	}
}
