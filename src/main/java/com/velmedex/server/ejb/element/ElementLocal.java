/*
 * Declares the element operations of an open document that the session bean offers: each takes a
 * session id and a document id, then the element, table or elements to act on, and most of them
 * return a boolean.
 */
package com.velmedex.server.ejb.element;

import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Local;

/**
 * Elements of an open document.
 */
@Local
public interface ElementLocal {

	public boolean deleteElement(String sessionID, String documentID, int elementID) throws ServerException;

	public String getPlaceholders(String sessionID, String documentID, int elementID, boolean evaluateSyncState, String options) throws ServerException;

	public DataHandler getPreview(String sessionID, String documentID, int elementID, double resolution, String options) throws ServerException;

	/**
	 * paragraph becomes the N of the fragment "paragraph:N"; value and options are handed on
	 * unchanged.
	 */
	public boolean insertParagraphAfter(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException;

	public boolean insertParagraphBefore(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException;

	public void loadPlaceholders(String sessionID, String documentID, int elementID, int[] placeholderIDs, RecordID recordID) throws ServerException;

	public boolean moveBy(String sessionID, String documentID, int elementID, double offsetX, double offsetY) throws ServerException;

	/**
	 * tableID takes the place of the element id, and column and row pick the cell.
	 */
	public boolean setCellValue(String sessionID, String documentID, int tableID, int column, int row, String value, String options) throws ServerException;

	/**
	 * Unlike setImagePath, the content is first stored beside the document's file and linked from
	 * there by path.
	 */
	public boolean setImage(String sessionID, String documentID, int elementID, DataHandler data) throws ServerException;

	/**
	 * path goes to the renderer as given, with no copy made.
	 */
	public boolean setImagePath(String sessionID, String documentID, int elementID, String path) throws ServerException;

	public boolean setValue(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException;

	public void syncPlaceholders(String sessionID, String documentID, int elementID, int[] placeholderIDs, RecordID recordID) throws ServerException;

	public boolean transform(String sessionID, String documentID, int elementID, String options) throws ServerException;

	public boolean updatePlaceholders(String sessionID, String documentID, int elementID) throws ServerException;

	/**
	 * All ids are changed in one call; options go along with the show or hide command.
	 */
	public void setVisible(String sessionID, String documentID, int[] elementIDs, boolean visibleState, String options) throws ServerException;

	/**
	 * The paragraph is removed through its fragment "paragraph:N", with no options.
	 */
	public boolean deleteParagraph(String sessionID, String documentID, int elementID, int paragraph) throws ServerException;
}
