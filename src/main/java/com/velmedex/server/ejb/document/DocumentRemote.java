package com.velmedex.server.ejb.document;

import java.io.Serializable;

import javax.activation.DataHandler;

/**
 * Types that documents are exchanged with.
 */
public interface DocumentRemote {

	/**
	 * The renderer a PDF is made with.
	 */
	public static enum Renderer {
		DEFAULT, INDESIGNSERVER, TEX
	}

	/**
	 * Where a template was placed: the id of the group it became.
	 */
	public static class Coordinates implements Serializable {
		private static final long serialVersionUID = 1L;

		public int id;
	}

	/**
	 * A document as it travels to and from the desktop client: its id and file name, and either
	 * its content or its path on the server.
	 */
	public static class ServerDocument implements Serializable {
		private static final long serialVersionUID = 1L;

		private String documentID;
		private String filename;
		private String path;
		private DataHandler content;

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

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public DataHandler getContent() {
			return content;
		}

		public void setContent(DataHandler content) {
			this.content = content;
		}
	}
}
