package com.velmedex.server.ejb.indesignserver;

import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.ejb.document.DocumentInfo;
import com.velmedex.server.ejb.document.DocumentLocal;
import com.velmedex.server.ejb.indesignserver.proxy.InDesignServerPoolLocal;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.exception.TargetInvocationException;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import javax.activation.DataHandler;

/**
 * A document of a session, resolved to its file, on the renderer that the session asks for.
 */
public class CometDocument {

	/**
	 * Error code of an unknown document.
	 */
	public static final int UNKNOWN_DOCUMENT = 3;

	public final SessionInfo session;

	public final Comet comet;

	public final String path;

	private CometDocument(SessionInfo session, Comet comet, String path) {
		this.session = session;
		this.comet = comet;
		this.path = path;
	}

	/**
	 * Checks the session and resolves the document.
	 *
	 * @throws ServerException code 2 for an unknown session, code 3 for an unknown document
	 */
	public static CometDocument resolve(DocumentLocal documents, InDesignServerPoolLocal pool, String sessionID, String documentID, String module) throws ServerException {
		SessionInfo session = SessionInfo.requireNormalSession(sessionID, module);
		DocumentInfo info = documents.getInfo(sessionID, documentID);
		if (info == null) {
			throw new ServerException(UNKNOWN_DOCUMENT, module, "Unknown document \"" + documentID + "\"");
		}
		return new CometDocument(session, pool.getServer(session.getPreferedRenderer()).getComet(), info.getPath());
	}

	/**
	 * @return the XML answer of an operation that takes path, scope, parentID and options
	 */
	public String xml(String operation, int scope, int parentID, String options) throws ServerException {
		return Comet.text(comet.get(operation, path, scope, parentID, options));
	}

	/**
	 * Stores content given for the document (an image) beside the document's file, in the folder
	 * <file>.links, so that the renderer can link it by path.
	 *
	 * @return the full path of the stored file
	 */
	public String store(DataHandler data) throws ServerException {
		String name = data.getName() == null ? "" : new File(data.getName()).getName();
		File file = new File(path + ".links", UUID.randomUUID() + (name.isEmpty() ? "" : "_" + name));
		try (InputStream in = data.getInputStream()) {
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			throw new TargetInvocationException(CometDocument.class.getName(), "Unable to store " + file, e);
		}
		return file.getAbsolutePath();
	}
}
