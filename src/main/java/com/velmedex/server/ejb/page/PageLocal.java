/*
 * Local view of the page operations. Each takes a session id and a document id, most then take a
 * page index, and PageBean fulfils all of them, most through ScopeBean with the page scope.
 */
package com.velmedex.server.ejb.page;

import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Local;

/**
 * Pages of an open document.
 */
@Local
public interface PageLocal {

	/**
	 * behindPage and numberOfPages reach addSpreadOrPage unchanged.
	 */
	public boolean addPages(String sessionID, String documentID, int behindPage, int numberOfPages, String masterpageName, String options) throws ServerException;

	public boolean deletePages(String sessionID, String documentID, int firstPage, int numberOfPages, String options) throws ServerException;

	public boolean applyGrid(String sessionID, String documentID, int pageIndex, int gridID, ReorganizeLevel reorganize) throws ServerException;

	/**
	 * Same as buildAt with absLeft and absTop of 0; both return the renderer's int result.
	 */
	public int build(String sessionID, String documentID, int pageIndex, String itemsXML, String options) throws ServerException;

	public int buildAt(String sessionID, String documentID, int pageIndex, String itemsXML, double absLeft, double absTop, String options) throws ServerException;

	/**
	 * pageList is a string that is passed on as is and not parsed here.
	 */
	public DataHandler generatePDF(String sessionID, String documentID, String pageList, String pdfProfileName, String options) throws ServerException;

	public String getCometGroups(String sessionID, String documentID, int pageIndex, String options) throws ServerException;

	public String getElements(String sessionID, String documentID, int pageIndex, String options) throws ServerException;

	public String getNotes(String sessionID, String documentID, int pageIndex, String options) throws ServerException;

	public String getPlaceholders(String sessionID, String documentID, int pageIndex, boolean evaluateSyncState, String options) throws ServerException;

	public DataHandler getPreview(String sessionID, String documentID, int pageIndex, double resolution, String options) throws ServerException;

	/**
	 * resolution comes before the rectangle here; the implementation reorders the arguments for
	 * the renderer.
	 */
	public DataHandler getPreviewOfClipping(String sessionID, String documentID, int pageIndex, double resolution, double absLeft, double absTop, double width, double height, String options) throws ServerException;

	/**
	 * Takes no options; an empty string is sent instead.
	 */
	public int getTemplateID(String sessionID, String documentID, int pageIndex) throws ServerException;

	/**
	 * documentIDFrom names the source document and is resolved with the same session id as
	 * documentID.
	 */
	public int importGroup(String sessionID, String documentID, String documentIDFrom, int pageIndex, int groupID, double absLeft, double absTop) throws ServerException;

	/**
	 * Takes the same arguments as syncPlaceholders; only the renderer command differs.
	 */
	public void loadPlaceholders(String sessionID, String documentID, int pageIndex, int[] placeholderIDs, RecordID recordID) throws ServerException;

	public boolean moveCometGroupTo(String sessionID, String documentID, int pageIndex, int groupID, double absLeft, double absTop, String options) throws ServerException;

	public boolean moveElementTo(String sessionID, String documentID, int pageIndex, int elementID, double absLeft, double absTop) throws ServerException;

	/**
	 * The order here is recordID, then templateID; the renderer receives them the other way round.
	 */
	public int placeTemplate(String sessionID, String documentID, int pageIndex, RecordID recordID, int templateID, double absLeft, double absTop, ReorganizeLevel reorganize, String options) throws ServerException;

	public boolean setNotes(String sessionID, String documentID, int pageIndex, String notes) throws ServerException;

	/**
	 * The resolved document stores data first, while setPlaceholderImagePath hands over its path
	 * directly.
	 */
	public void setPlaceholderImage(String sessionID, String documentID, int pageIndex, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException;

	public void setPlaceholderImagePath(String sessionID, String documentID, int pageIndex, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException;

	public void setPlaceholderValue(String sessionID, String documentID, int pageIndex, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException;

	public boolean setTemplateID(String sessionID, String documentID, int pageIndex, int templateID, String options) throws ServerException;

	public void syncPlaceholders(String sessionID, String documentID, int pageIndex, int[] placeholderIDs, RecordID recordID) throws ServerException;

	/**
	 * Returns the renderer's boolean; no options can be given.
	 */
	public boolean updatePlaceholders(String sessionID, String documentID, int pageIndex) throws ServerException;

	/**
	 * behindPage comes before firstPage, and all three are ints, so swapped arguments still
	 * compile.
	 */
	public boolean movePages(String sessionID, String documentID, int behindPage, int firstPage, int numPages, String options) throws ServerException;
}
