/*
 * Base for the page and spread beans. A subclass fixes the scope once in its constructor. Every
 * operation then resolves the caller's document through doc and forwards the index, ids,
 * coordinates and options to the renderer held by the resolved CometDocument, together with that
 * scope. add, delete and move stay protected, so each subclass can publish them under its own
 * names. The public operations match, by signature, methods that PageLocal and SpreadLocal both
 * declare.
 */
package com.velmedex.server.ejb.indesignserver;

import com.velmedex.server.ejb.document.DocumentLocal;
import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.indesignserver.proxy.InDesignServerPoolLocal;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.utils.ParamUtils;

import javax.activation.DataHandler;
import javax.ejb.EJB;

/**
 * What the beans of pages, spreads, elements and groups share: each operation checks the session,
 * resolves the document and calls the renderer on the part given, a page or spread by its index,
 * an element or group by its id. Each bean offers those its interface declares.
 */
public abstract class ScopeBean {

	/**
	 * Handed, together with pool, to CometDocument.resolve on every call to doc; neither is read
	 * anywhere else here.
	 */
	@EJB
	protected DocumentLocal document;

	@EJB
	protected InDesignServerPoolLocal pool;

	/**
	 * One of the SCOPE constants of Comet.
	 */
	private final int scope;

	/**
	 * Subclasses pass their scope constant here. It is the only place scope is set, and every
	 * renderer call below forwards it unchanged.
	 */
	protected ScopeBean(int scope) {
		this.scope = scope;
	}

	/**
	 * Resolves the session and document ids anew on each call, with no caching here. It passes the
	 * runtime class name, so the name handed on is that of the concrete subclass, such as
	 * PageBean, not ScopeBean.
	 */
	protected CometDocument doc(String sessionID, String documentID) throws ServerException {
		return CometDocument.resolve(document, pool, sessionID, documentID, getClass().getName());
	}

	/**
	 * behind and count go to addSpreadOrPage as given, with no range check here. Whether they
	 * count pages or spreads is decided only by the scope the subclass fixed.
	 */
	protected boolean add(String sessionID, String documentID, int behind, int count, String masterpageName, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.addSpreadOrPage(d.path, scope, behind, count, masterpageName, options);
	}

	protected boolean delete(String sessionID, String documentID, int first, int count, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.deleteSpreadOrPage(d.path, scope, first, count, options);
	}

	/**
	 * behind comes before first both here and in the renderer call; all three are ints, so a call
	 * with swapped arguments still compiles.
	 */
	protected boolean move(String sessionID, String documentID, int behind, int first, int count, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.moveSpreadsOrPages(d.path, scope, behind, first, count, options);
	}

	/**
	 * Options are fixed to an empty string, so callers cannot pass renderer options for a grid.
	 */
	public boolean applyGrid(String sessionID, String documentID, int index, int gridID, ReorganizeLevel reorganize) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.applyGrid(d.path, scope, index, gridID, reorganize, "");
	}

	/**
	 * Delegates with absLeft and absTop of 0, so build(s, d, 3, xml, o) does the same as
	 * buildAt(s, d, 3, xml, 0, 0, o).
	 */
	public int build(String sessionID, String documentID, int index, String itemsXML, String options) throws ServerException {
		return buildAt(sessionID, documentID, index, itemsXML, 0, 0, options);
	}

	public int buildAt(String sessionID, String documentID, int index, String itemsXML, double absLeft, double absTop, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.build(d.path, scope, index, itemsXML, absLeft, absTop, options);
	}

	/**
	 * Takes a list string rather than an index and passes it on unchanged. Only the profile name
	 * is reworked, through ParamUtils.parseString with Comet.DEFAULT_PDF_PROFILE as its third
	 * argument.
	 */
	public DataHandler generatePDF(String sessionID, String documentID, String list, String pdfProfileName, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.generatePDF(d.path, scope, list, ParamUtils.parseString(pdfProfileName, true, Comet.DEFAULT_PDF_PROFILE), options);
	}

	/**
	 * The three XML getters share CometDocument.xml and differ only in the command name passed to
	 * it.
	 */
	public String getCometGroups(String sessionID, String documentID, int index, String options) throws ServerException {
		return doc(sessionID, documentID).xml("getCometGroups", scope, index, options);
	}

	public String getElements(String sessionID, String documentID, int index, String options) throws ServerException {
		return doc(sessionID, documentID).xml("getElements", scope, index, options);
	}

	public String getNotes(String sessionID, String documentID, int index, String options) throws ServerException {
		return doc(sessionID, documentID).xml("getNotes", scope, index, options);
	}

	/**
	 * The renderer's result becomes the returned string through Comet.text, whereas the other XML
	 * getters go through xml.
	 */
	public String getPlaceholders(String sessionID, String documentID, int index, boolean evaluateSyncState, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return Comet.text(d.comet.getPlaceholders(d.path, scope, index, evaluateSyncState, options));
	}

	public DataHandler getPreview(String sessionID, String documentID, int index, double resolution, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.getPreview(d.path, scope, index, resolution, options);
	}

	/**
	 * The argument order differs from the renderer's: the caller gives resolution before the
	 * rectangle, but the call hands over absLeft, absTop, width and height first and resolution
	 * after them.
	 */
	public DataHandler getPreviewOfClipping(String sessionID, String documentID, int index, double resolution, double absLeft, double absTop, double width, double height, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.getPreviewOfClipping(d.path, scope, index, absLeft, absTop, width, height, resolution, options);
	}

	public int getTemplateID(String sessionID, String documentID, int index) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.getTemplateID(d.path, scope, index, "");
	}

	public boolean setTemplateID(String sessionID, String documentID, int index, int templateID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.setTemplateID(d.path, scope, index, templateID, options);
	}

	/**
	 * Both documents are resolved with the same session id, and the source's path is the second
	 * argument. Java evaluates both doc calls before importGroup runs, so a failure resolving
	 * either one throws before the import starts.
	 */
	public int importGroup(String sessionID, String documentID, String documentIDFrom, int index, int groupID, double absLeft, double absTop) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.importGroup(d.path, doc(sessionID, documentIDFrom).path, scope, index, groupID, absLeft, absTop, "");
	}

	public boolean moveCometGroupTo(String sessionID, String documentID, int index, int groupID, double absLeft, double absTop, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.cometGroupMoveTo(d.path, scope, index, groupID, absLeft, absTop, options);
	}

	public boolean moveElementTo(String sessionID, String documentID, int index, int elementID, double absLeft, double absTop) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.elementMove(d.path, scope, index, elementID, absLeft, absTop, "");
	}

	/**
	 * recordID and templateID swap places on the way through: the caller gives the record first,
	 * and the renderer gets the template id first.
	 */
	public int placeTemplate(String sessionID, String documentID, int index, RecordID recordID, int templateID, double absLeft, double absTop, ReorganizeLevel reorganize, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.placeTemplate(d.path, scope, index, templateID, recordID, absLeft, absTop, reorganize, options);
	}

	public boolean setNotes(String sessionID, String documentID, int index, String notes) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.setNotes(d.path, scope, index, notes, "");
	}

	/**
	 * load and sync share the renderer's placeholders method and differ only in the command name.
	 */
	public void loadPlaceholders(String sessionID, String documentID, int index, int[] placeholderIDs, RecordID recordID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholders("placeholderLoad", d.path, scope, index, placeholderIDs, recordID, "");
	}

	public void syncPlaceholders(String sessionID, String documentID, int index, int[] placeholderIDs, RecordID recordID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholders("placeholderSync", d.path, scope, index, placeholderIDs, recordID, "");
	}

	/**
	 * The uploaded data goes through d.store first. What store returns takes the slot where
	 * setPlaceholderImagePath passes the caller's path.
	 */
	public void setPlaceholderImage(String sessionID, String documentID, int index, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholderSetImage(d.path, scope, index, placeholderID, recordID, d.store(data), executeSaveMethod, "");
	}

	public void setPlaceholderImagePath(String sessionID, String documentID, int index, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholderSetImage(d.path, scope, index, placeholderID, recordID, path, executeSaveMethod, "");
	}

	public void setPlaceholderValue(String sessionID, String documentID, int index, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholderSetValue(d.path, scope, index, placeholderID, recordID, value, executeSaveMethod, "");
	}

	/**
	 * Like the other placeholder calls, this runs with empty options.
	 */
	public boolean updatePlaceholders(String sessionID, String documentID, int index) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.placeholderUpdate(d.path, scope, index, "");
	}
}
