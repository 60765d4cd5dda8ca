package com.velmedex.server.ejb.document;

import java.io.Serializable;
import java.util.UUID;

/**
 * What the server knows of a document: its id, its file, its type and its status.
 */
public class DocumentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Type: a temporary copy. */
	public static final int TYPE_TMP = 1;
	/** Type: a document registered in the repository. */
	public static final int TYPE_MANAGED = 2;
	/** Type: a document outside the repository. */
	public static final int TYPE_EXTERN = 3;
	/** Type: a document of a publication. */
	public static final int TYPE_PUBLICATION = 4;

	/** Status: closed, no one holds it. */
	public static final int STATUS_CLOSED = 0;
	/** Status: opened on the server, by the renderer. */
	public static final int STATUS_OPENED_ON_SERVER = 1;
	/** Status: checked out by a desktop client. */
	public static final int STATUS_OPENED_ON_CLIENT = 2;

	private String documentID;
	private String filename;
	private String path;
	private boolean exists;
	private int type;
	private int internalStatus;
	private String sessionID;

	public String getDocumentID() {
		return documentID;
	}

	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * @return the full path of the document's file on the server
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean getExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getInternalStatus() {
		return internalStatus;
	}

	public void setInternalStatus(int internalStatus) {
		this.internalStatus = internalStatus;
	}

	/**
	 * @return the session that holds the document, or null
	 */
	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * @return the id given, or a generated one where it is null or ""
	 */
	public static String newID(String documentID) {
		return documentID == null || documentID.isEmpty() ? UUID.randomUUID().toString() : documentID;
	}

	/**
	 * @return the file name of a document with this id: the id with the extension of the file
	 *         name, e.g. "d2.indd" for "d2" and "d1.indd"
	 */
	public static String fileName(String documentID, String filename) {
		int dot = filename.lastIndexOf('.');
		return documentID + (dot < 0 ? "" : filename.substring(dot));
	}
}
