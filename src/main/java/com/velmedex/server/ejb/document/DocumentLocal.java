/*
 * Declares the local EJB view of the document service, which container-hosted callers use to
 * register, copy, move, upload and download document files, to check documents out to a desktop
 * client and back in, and to edit or render them: layers, placeholders, items, notes, templates
 * and PDF output. Every method declares ServerException. All but one method take the caller's
 * sessionID as the first argument. Several parameter and return types are nested in
 * DocumentRemote, so this local view and that remote type share them.
 */
package com.velmedex.server.ejb.document;

import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.ServerException;

import java.util.List;

import javax.activation.DataHandler;
import javax.ejb.Local;
import javax.xml.transform.Source;

/**
 * Documents: their registry and files, the desktop check-out and check-in, and editing and rendering through the renderer.
 */
@Local
public interface DocumentLocal {

	/**
	 * Unlike the other methods, this takes an admin session instead of a caller session. It
	 * returns nothing, so success shows only as the absence of a ServerException. The caller
	 * chooses whether pending changes are discarded and whether the unlock is forced.
	 */
	public void unlockDocument(String adminSessionID, String documentID, boolean discardChanges, boolean force) throws ServerException;

	/**
	 * Works from a master document name, a RecordID and a template number rather than from a
	 * documentID; the Coordinates type comes from DocumentRemote.
	 */
	public String execTemplate(String sessionID, String masterdocName, RecordID recordID, int templateID, String options, DocumentRemote.Coordinates coordinates) throws ServerException;

	/**
	 * The PDF comes back as a javax.activation DataHandler rather than a byte array, so the caller
	 * reads it as a stream.
	 */
	public DataHandler generatePDF(String sessionID, String documentID, String pdfProfile, String options) throws ServerException;

	/**
	 * Has the same parameters and boolean result as close below.
	 */
	public boolean closeSynchronized(String sessionID, String documentID) throws ServerException;

	public boolean close(String sessionID, String documentID) throws ServerException;

	public String create(String sessionID, String newDocumentID, String setupParams) throws ServerException;

	/**
	 * Unlike create, this also takes a filename with the new documentID and setup parameters.
	 */
	public String createAs(String sessionID, String newDocumentID, String filename, String setupParams) throws ServerException;

	public boolean deleteFile(String sessionID, String documentID) throws ServerException;

	public DataHandler download(String sessionID, String documentID) throws ServerException;

	public String duplicate(String sessionID, String documentID, String newDocumentID) throws ServerException;

	/**
	 * The script is chosen by an int id; its arguments and the PDF profile are passed as strings.
	 */
	public String execCScript(String sessionID, String documentID, int scriptID, String arguments, String DEFAULT_PDF_PROFILE) throws ServerException;

	public boolean documentExists(String sessionID, String documentID) throws ServerException;

	public String getCometGroups(String sessionID, String documentID, String options) throws ServerException;

	public String getElements(String sessionID, String documentID, String options) throws ServerException;

	public DocumentInfo getInfo(String sessionID, String documentID) throws ServerException;

	public DataHandler getItems(String sessionID, String documentID, String options) throws ServerException;

	public String[] getLayers(String sessionID, String documentID) throws ServerException;

	public String getNotes(String sessionID, String documentID, String options) throws ServerException;

	public int getPageCount(String sessionID, String documentID) throws ServerException;

	/**
	 * The evaluateSyncState flag asks for each placeholder's sync state to be worked out as part
	 * of the result.
	 */
	public String getPlaceholders(String sessionID, String documentID, boolean evaluateSyncState, String options) throws ServerException;

	public int getSpreadCount(String sessionID, String documentID) throws ServerException;

	public String getSpreads(String sessionID, String documentID, String options) throws ServerException;

	public String[] getVisibleLayers(String sessionID, String documentID) throws ServerException;

	public boolean hideAllLayers(String sessionID, String documentID) throws ServerException;

	/**
	 * Layers are named by string, and several can be hidden in one call; showLayers below takes
	 * the same list form.
	 */
	public boolean hideLayers(String sessionID, String documentID, List<String> layers) throws ServerException;

	public boolean documentIsRegistered(String sessionID, String documentID) throws ServerException;

	/**
	 * Acts on the given placeholder ids of the document, filled from the single record named by
	 * recordID; syncPlaceholders takes the same arguments.
	 */
	public void loadPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID) throws ServerException;

	public String moveFile(String sessionID, String documentID, String newDocumentID) throws ServerException;

	/**
	 * Takes a temporary document id as its source, such as one handed out by tmpCopy.
	 */
	public String moveTmpFile(String sessionID, String tmpDocumentID, String newDocumentID) throws ServerException;

	public boolean open(String sessionID, String documentID, String options) throws ServerException;

	public String register(String sessionID, String newDocumentID, String path) throws ServerException;

	/**
	 * The depth of the reorganisation is chosen by the Comet.ReorganizeLevel enum, starting from
	 * the given page index.
	 */
	public boolean reorganize(String sessionID, String documentID, int pageIndex, ReorganizeLevel reorganize) throws ServerException;

	public boolean save(String sessionID, String documentID) throws ServerException;

	public boolean saveAndRegister(String sessionID, String documentID) throws ServerException;

	public String saveAs(String sessionID, String documentID, String newDocumentID) throws ServerException;

	public boolean setActiveLayer(String sessionID, String documentID, String layerName) throws ServerException;

	public void setNotes(String sessionID, String documentID, String notes) throws ServerException;

	/**
	 * The three setPlaceholder methods differ only in how the value arrives: image bytes as a
	 * DataHandler, an image path, or a string value. Each one has an executeSaveMethod flag.
	 */
	public void setPlaceholderImage(String sessionID, String documentID, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException;

	public void setPlaceholderImagePath(String sessionID, String documentID, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException;

	public void setPlaceholderValue(String sessionID, String documentID, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException;

	public boolean setup(String sessionID, String documentID, String setupParams, boolean applyAdaption) throws ServerException;

	public boolean showAllLayers(String sessionID, String documentID) throws ServerException;

	public boolean useDefaultLayers(String sessionID, String documentID) throws ServerException;

	public boolean showLayers(String sessionID, String documentID, List<String> layers) throws ServerException;

	public void syncPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID) throws ServerException;

	public String tmpCopy(String sessionID, String documentID) throws ServerException;

	public boolean unregister(String sessionID, String documentID) throws ServerException;

	public boolean updatePlaceholders(String sessionID, String documentID) throws ServerException;

	/**
	 * Items XML is taken as a javax.xml.transform.Source, so DOM, SAX or stream sources can all be
	 * passed. matchItems below takes the same input but returns its result as a DataHandler.
	 */
	public boolean setItems(String sessionID, String documentID, Source itemsXML, String options) throws ServerException;

	public DataHandler matchItems(String sessionID, String documentID, Source itemsXML, String options) throws ServerException;

	public String[] getPDFProfiles(String sessionID, String documentID) throws ServerException;

	/**
	 * Unlike setItems, this takes the items XML as a DataHandler and starts from a master document
	 * name, and the caller picks the renderer.
	 */
	public DataHandler createPDF(String sessionID, String masterdocName, DataHandler itemsXML, DocumentRemote.Renderer renderer, String pdfProfile, String options) throws ServerException;

	public String copyMasterdocument(String sessionID, String masterdocName, String newDocumentID) throws ServerException;

	public DataHandler getDocumentPackage(String sessionID, String documentID, String options) throws ServerException;

	public DataHandler getIDMLStyles(String sessionID, String documentID, String options) throws ServerException;

	/**
	 * Check-in takes the same DocumentRemote.ServerDocument type that checkoutDocument returns.
	 * Like revertDocument, uploadMetaData and getDocumentStatus, it also takes a callback string.
	 */
	public boolean checkinDocument(String sessionID, DocumentRemote.ServerDocument document, String callback) throws ServerException;

	public boolean revertDocument(String sessionID, String documentID, String callback) throws ServerException;

	/**
	 * Needs a master document id besides the document id. The internal flag separates internal
	 * check-outs from others.
	 */
	public DocumentRemote.ServerDocument checkoutDocument(String sessionID, String documentID, String masterDocumentID, String callback, String options, boolean internal) throws ServerException;

	public boolean uploadMetaData(String sessionID, String documentID, DataHandler metaData, String callback) throws ServerException;

	public int getDocumentStatus(String sessionID, String documentID, String callback) throws ServerException;

	/**
	 * The caller chooses whether the metadata comes back zipped and whether it is created when
	 * absent.
	 */
	public DataHandler getDocumentMetadata(String sessionID, String documentID, boolean zipped, boolean createIfMissing) throws ServerException;

	/**
	 * Both upload methods take the whole file as a byte array, so the content is held in memory at
	 * once, unlike download, which returns a DataHandler.
	 */
	public String upload(String sessionID, String newDocumentID, byte[] data) throws ServerException;

	public String uploadAs(String sessionID, String newDocumentID, byte[] data, String filename) throws ServerException;
}
