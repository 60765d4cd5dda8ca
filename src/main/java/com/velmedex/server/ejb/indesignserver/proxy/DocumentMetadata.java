package com.velmedex.server.ejb.indesignserver.proxy;

import com.velmedex.server.ejb.document.DocumentInfo;

/**
 * The metadata of a document: a zip file beside the document, named <filename>.meta.zip.
 */
public class DocumentMetadata {

	/**
	 * Suffix of a document's metadata file.
	 */
	public static final String SUFFIX = ".meta.zip";

	private final String metadataPath;

	private DocumentMetadata(String metadataPath) {
		this.metadataPath = metadataPath;
	}

	public static DocumentMetadata getDocumentMetadata(DocumentInfo info) {
		return new DocumentMetadata(info.getPath() + SUFFIX);
	}

	/**
	 * @return the full path of the metadata file on the server
	 */
	public String getMetadataPath() {
		return metadataPath;
	}
}
