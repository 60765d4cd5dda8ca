/*
 * Serves copies, PDFs and previews of a registered document through the Comet and path that
 * CometDocument.resolve returns for the session and document. createDocument has the renderer
 * duplicate the file into a temporary file with the options applied. It returns that file's bytes
 * and deletes the temporary file. createDocumentOnServer stores those bytes as a new document
 * through DocumentLocal.uploadAs. createPDF and createPreview open the document before their call
 * and close it afterwards only where that open returned true.
 */
package com.velmedex.server.ejb.adapter;

import com.velmedex.comet.soap.CometCore.ByteArrayDataSource;
import com.velmedex.server.ejb.document.DocumentInfo;
import com.velmedex.server.ejb.document.DocumentLocal;
import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.indesignserver.CometDocument;
import com.velmedex.server.ejb.indesignserver.proxy.InDesignServerPoolLocal;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.exception.TargetInvocationException;
import com.velmedex.server.utils.CASUtils;
import com.velmedex.server.utils.ParamUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.activation.DataHandler;
import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Bean of AdapterLocal: copies of a document with the options applied as setup parameters, and
 * PDFs and previews of a document, opened for the call where it is not open yet.
 */
@Stateless
public class AdapterBean implements AdapterLocal {

	@EJB
	private DocumentLocal document;

	@EJB
	private InDesignServerPoolLocal pool;

	@Override
	public DataHandler createDocument(String sessionID, String documentID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		File copy = null;
		try {
			// The temporary name ends with the document's file name, so the copy keeps its suffix;
			// the finally block deletes it whether or not duplicating or reading succeeds.
			copy = File.createTempFile("adapter", new File(d.path).getName());
			d.comet.documentDuplicate(d.path, copy.getAbsolutePath(), options);
			// The data source is named after the source document and not after the temporary file,
			// so the caller sees the original file name.
			return new DataHandler(new ByteArrayDataSource("application/octet-stream", new File(d.path).getName(), Files.readAllBytes(copy.toPath())));
		} catch (IOException e) {
			throw new TargetInvocationException(AdapterBean.class.getName(), "Unable to copy " + documentID, e);
		} finally {
			if (copy != null) {
				copy.delete();
			}
		}
	}

	@Override
	public String createDocumentOnServer(String sessionID, String documentID, String options, String newDocumentID) throws ServerException {
		DataHandler copy = createDocument(sessionID, documentID, options);
		// The stored file name is derived from the new id and the copy's name with the same
		// DocumentInfo helpers that DocumentBean uses for its copies.
		String id = DocumentInfo.newID(newDocumentID);
		return document.uploadAs(sessionID, id, CASUtils.getBytes(copy), DocumentInfo.fileName(id, copy.getName()));
	}

	@Override
	public DataHandler createPDF(String sessionID, String documentID, String options, String pdfProfile) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// The close in the finally block depends on what this documentOpen returned, so the
		// document is closed only where this call reports having opened it.
		boolean opened = d.comet.documentOpen(d.path, false, "");
		try {
			return d.comet.documentGeneratePDF(d.path, ParamUtils.parseString(pdfProfile, true, Comet.DEFAULT_PDF_PROFILE), options);
		} finally {
			if (opened) {
				d.comet.documentClose(d.path, "");
			}
		}
	}

	@Override
	public DataHandler createPreview(String sessionID, String documentID, String options, double resolution) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		boolean opened = d.comet.documentOpen(d.path, false, "");
		try {
			// Document scope with index 0 previews the whole document; the resolution and options
			// are passed through unchanged.
			return d.comet.getPreview(d.path, Comet.SCOPE_DOCUMENT, 0, resolution, options);
		} finally {
			if (opened) {
				d.comet.documentClose(d.path, "");
			}
		}
	}

	private CometDocument doc(String sessionID, String documentID) throws ServerException {
		return CometDocument.resolve(document, pool, sessionID, documentID, AdapterBean.class.getName());
	}
}
