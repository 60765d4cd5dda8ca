/*
 * Local view of the spread operations, implemented by SpreadBean. The shared operations come from
 * ScopeBean with the spread scope. getPageUIDs, placeDocument and the export and preview calls on
 * groups or elements are spread-only and take arrays of ids or a DataHandler.
 */
package com.velmedex.server.ejb.spread;

import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Local;

/**
 * Spreads of an open document.
 */
@Local
public interface SpreadLocal {

	/**
	 * behindSpread and numberOfSpreads reach addSpreadOrPage unchanged, as behind and count.
	 */
	public boolean addSpreads(String sessionID, String documentID, int behindSpread, int numberOfSpreads, String masterpageName, String options) throws ServerException;

	/**
	 * Takes only the resolution and options; getPreviewOfClipping adds a rectangle.
	 */
	public DataHandler getPreview(String sessionID, String documentID, int spreadIndex, double resolution, String options) throws ServerException;

	public boolean deleteSpreads(String sessionID, String documentID, int firstSpread, int numberOfSpreads, String options) throws ServerException;

	public boolean applyGrid(String sessionID, String documentID, int spreadIndex, int gridID, ReorganizeLevel reorganize) throws ServerException;

	/**
	 * Equivalent to buildAt at position 0, 0.
	 */
	public int build(String sessionID, String documentID, int spreadIndex, String itemsXML, String options) throws ServerException;

	public int buildAt(String sessionID, String documentID, int spreadIndex, String itemsXML, double absLeft, double absTop, String options) throws ServerException;

	/**
	 * groupIDs is sent under the parameter name groupIDs with the command spreadExportCometGroups.
	 */
	public DataHandler exportCometGroups(String sessionID, String documentID, int spreadIndex, int[] groupIDs, String options) throws ServerException;

	/**
	 * The same call as exportCometGroups, but with the element command and elementIDs as the
	 * parameter name.
	 */
	public DataHandler exportElements(String sessionID, String documentID, int spreadIndex, int[] elementIDs, String options) throws ServerException;

	/**
	 * spreadList is a string passed on unparsed, unlike the int indices used elsewhere.
	 */
	public DataHandler generatePDF(String sessionID, String documentID, String spreadList, String pdfProfileName, String options) throws ServerException;

	public String getCometGroups(String sessionID, String documentID, int spreadIndex, String options) throws ServerException;

	/**
	 * Previews several groups through spreadPreview; getElementsPreview differs only in the
	 * command and parameter names.
	 */
	public DataHandler getCometGroupsPreview(String sessionID, String documentID, int spreadIndex, int[] groupIDs, double resolution, String options) throws ServerException;

	public String getElements(String sessionID, String documentID, int spreadIndex, String options) throws ServerException;

	public DataHandler getElementsPreview(String sessionID, String documentID, int spreadIndex, int[] elementIDs, double resolution, String options) throws ServerException;

	public String getNotes(String sessionID, String documentID, int spreadIndex, String options) throws ServerException;

	/**
	 * No options can be given; an empty string is sent instead.
	 */
	public int[] getPageUIDs(String sessionID, String documentID, int spreadIndex) throws ServerException;

	public String getPlaceholders(String sessionID, String documentID, int spreadIndex, boolean evaluateSyncState, String options) throws ServerException;

	/**
	 * resolution comes before the rectangle here, though the renderer receives the rectangle
	 * first.
	 */
	public DataHandler getPreviewOfClipping(String sessionID, String documentID, int spreadIndex, double resolution, double absLeft, double absTop, double width, double height, String options) throws ServerException;

	public int getTemplateID(String sessionID, String documentID, int spreadIndex) throws ServerException;

	/**
	 * The source document is resolved with the caller's session id, and then both paths go to the
	 * renderer.
	 */
	public int importGroup(String sessionID, String documentID, String documentIDFrom, int spreadIndex, int groupID, double absLeft, double absTop) throws ServerException;

	public void loadPlaceholders(String sessionID, String documentID, int spreadIndex, int[] placeholderIDs, RecordID recordID) throws ServerException;

	public boolean moveCometGroupTo(String sessionID, String documentID, int spreadIndex, int groupID, double absLeft, double absTop, String options) throws ServerException;

	public boolean moveElementTo(String sessionID, String documentID, int spreadIndex, int elementID, double absLeft, double absTop) throws ServerException;

	/**
	 * data goes to the renderer unchanged, and createCometGroup is passed through as given.
	 */
	public int placeDocument(String sessionID, String documentID, int spreadIndex, DataHandler data, double absLeft, double absTop, boolean createCometGroup, String options) throws ServerException;

	/**
	 * recordID comes before templateID here; the renderer call swaps them.
	 */
	public int placeTemplate(String sessionID, String documentID, int spreadIndex, RecordID recordID, int templateID, double absLeft, double absTop, ReorganizeLevel reorganize, String options) throws ServerException;

	public boolean setNotes(String sessionID, String documentID, int spreadIndex, String notes) throws ServerException;

	/**
	 * data is stored through the resolved document before the renderer call;
	 * setPlaceholderImagePath skips that step.
	 */
	public void setPlaceholderImage(String sessionID, String documentID, int spreadIndex, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException;

	public void setPlaceholderImagePath(String sessionID, String documentID, int spreadIndex, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException;

	public void setPlaceholderValue(String sessionID, String documentID, int spreadIndex, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException;

	public boolean setTemplateID(String sessionID, String documentID, int spreadIndex, int templateID, String options) throws ServerException;

	/**
	 * Twin of loadPlaceholders that sends the sync command instead.
	 */
	public void syncPlaceholders(String sessionID, String documentID, int spreadIndex, int[] placeholderIDs, RecordID recordID) throws ServerException;

	public boolean updatePlaceholders(String sessionID, String documentID, int spreadIndex) throws ServerException;

	/**
	 * behindSpread comes before firstSpread; all three are ints, so swapped arguments still
	 * compile.
	 */
	public boolean moveSpreads(String sessionID, String documentID, int behindSpread, int firstSpread, int numSpreads, String options) throws ServerException;
}
