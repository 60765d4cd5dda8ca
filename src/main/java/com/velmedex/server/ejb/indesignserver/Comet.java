/*
 * Turns typed Java calls into named operations on a renderer's Comet plug-in. Each instance method
 * packs its arguments into name and value pairs under the renderer's wire names and hands them to
 * call, which builds an ordered map and passes it with the operation name to the one
 * CometConnection held by the instance; the result is cast to the type the operation answers. The
 * static helpers convert values that the wire takes in another form: reorganize levels to numbers,
 * record ids to one string, XML text to and from DataHandler content. Any failure of the
 * connection is rethrown as TargetInvocationException naming the operation.
 */
package com.velmedex.server.ejb.indesignserver;

import com.velmedex.comet.soap.CometCore.ByteArrayDataSource;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.exception.TargetInvocationException;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;

/**
 * Client side of the Comet plug-in of a renderer. Each method is the renderer's operation of the
 * same name, with the parameters it declares: the document's path, and mostly a scope (one of the
 * SCOPE constants) with the parent in it: the index of a page or spread, the id of an element or
 * group, 0 for the document. A failed operation throws TargetInvocationException.
 */
public class Comet {

	/**
	 * PDF profile used when a call names none.
	 */
	public static final String DEFAULT_PDF_PROFILE = "[High Quality Print]";

	/**
	 * These numbers go on the wire unchanged as the scope parameter.
	 */
	public static final int SCOPE_DOCUMENT = 0;
	public static final int SCOPE_SPREAD = 1;
	public static final int SCOPE_PAGE = 2;
	public static final int SCOPE_ELEMENT = 3;
	public static final int SCOPE_GROUP = 4;

	/**
	 * How far a document is reorganized after a change: not at all, the page, the page and the
	 * pages after it, or the whole document.
	 */
	public static enum ReorganizeLevel {
		/**
		 * toInt sends the ordinal for all but UNKNOWN, so NONE, PAGE, SUBSEQUENT and FULL must
		 * keep this order to get their numbers 0 to 3.
		 */
		NONE, PAGE, SUBSEQUENT, FULL, UNKNOWN
	}

	/**
	 * The only state: every operation of this instance goes over this one connection.
	 */
	private final CometConnection connection;

	public Comet(CometConnection connection) {
		this.connection = connection;
	}

	/**
	 * @return the level as the renderer takes it: 0 none, 1 page, 2 subsequent, 3 full, -1 unknown
	 */
	public static int toInt(ReorganizeLevel level) {
		// UNKNOWN is tested first because its ordinal, 4, is not the renderer's value; FULL, for
		// example, has ordinal 3 and is sent as 3. A null level passes the test and then fails on
		// ordinal().
		return level == ReorganizeLevel.UNKNOWN ? -1 : level.ordinal();
	}

	/**
	 * @return the record as the renderer takes it: "id1 id2 id3 stringID", or "" for none
	 */
	public static String toString(RecordID recordID) {
		// With ids 5, 0, 0 and no string id the result is "5 0 0 " with a trailing space, since a
		// null string id adds nothing after the third separator.
		return recordID == null ? "" : recordID.getId1() + " " + recordID.getId2() + " " + recordID.getId3() + " "
				+ (recordID.getStringID() == null ? "" : recordID.getStringID());
	}

	/**
	 * @return the text of an XML result, or null
	 */
	public static String text(DataHandler data) throws ServerException {
		try {
			// The whole answer is read into memory and decoded as UTF-8; a null answer stays null
			// instead of failing, and any read error is wrapped.
			return data == null ? null : new String(data.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new TargetInvocationException(Comet.class.getName(), "Unreadable answer of the renderer", e);
		}
	}

	/**
	 * @return the XML text as the renderer takes it
	 */
	public static DataHandler xml(String text) {
		// Text is encoded as UTF-8, and null text becomes empty content, so the XML parameter
		// itself is never null.
		return new DataHandler(new ByteArrayDataSource("text/xml", "data.xml", text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8)));
	}

	public boolean applyGrid(String path, int scope, int parentID, int gridid, ReorganizeLevel reorganize, String options) throws ServerException {
		return (Boolean) call("applyGrid", "path", path, "scope", scope, "parentID", parentID, "gridid", gridid, "reorganize", toInt(reorganize), "options", options);
	}

	public boolean cometDeleteCometGroup(String path, int groupID, ReorganizeLevel reorganize, String options) throws ServerException {
		// Takes the group by id alone, with no scope or parent.
		return (Boolean) call("cometDeleteCometGroup", "path", path, "groupID", groupID, "reorganize", toInt(reorganize), "options", options);
	}

	public DataHandler[] cometGroupGetPreviews(String path, int groupID, double resolution, String options) throws ServerException {
		// The result is cast to DataHandler[]; an answer of another type throws ClassCastException
		// here, outside the wrapping that call gives to connection errors.
		return (DataHandler[]) call("cometGroupGetPreviews", "path", path, "groupID", groupID, "resolution", resolution, "options", options);
	}

	/**
	 * @param operation cometGroupInsertAfter, cometGroupInsertBefore or cometGroupReplaceGroup, which take the same parameters
	 */
	public int cometGroupPlace(String operation, String path, int groupID, int templateID, RecordID recordID, ReorganizeLevel reorganize, String options) throws ServerException {
		// The operation name is passed through unchecked; recordID goes out in the space-separated
		// form of toString and reorganize as its number.
		return (Integer) call(operation, "path", path, "groupID", groupID, "templateID", templateID, "recordID", toString(recordID), "reorganize", toInt(reorganize), "options", options);
	}

	public boolean cometGroupMoveTo(String path, int scope, int parentID, int groupID, double left, double top, String options) throws ServerException {
		return (Boolean) call("cometGroupMoveTo", "path", path, "scope", scope, "parentID", parentID, "groupID", groupID, "left", left, "top", top, "options", options);
	}

	public int importGroup(String path, String fromPath, int scope, int parentID, int groupID, double left, double top, String options) throws ServerException {
		return (Integer) call("importGroup", "path", path, "fromPath", fromPath, "scope", scope, "parentID", parentID, "groupID", groupID, "left", left, "top", top, "options", options);
	}

	public boolean documentClose(String path, String options) throws ServerException {
		return (Boolean) call("documentClose", "path", path, "options", options);
	}

	public boolean documentCreate(String path, String options) throws ServerException {
		return (Boolean) call("documentCreate", "path", path, "options", options);
	}

	public boolean documentDuplicate(String path, String newPath, String options) throws ServerException {
		return (Boolean) call("documentDuplicate", "path", path, "newPath", newPath, "options", options);
	}

	public DataHandler documentGeneratePDF(String path, String pdfprofile, String options) throws ServerException {
		return (DataHandler) call("documentGeneratePDF", "path", path, "pdfprofile", pdfprofile, "options", options);
	}

	public int documentGetPageCount(String path, String options) throws ServerException {
		return (Integer) call("documentGetPageCount", "path", path, "options", options);
	}

	public int documentGetSpreadCount(String path, String options) throws ServerException {
		return (Integer) call("documentGetSpreadCount", "path", path, "options", options);
	}

	public boolean documentOpen(String path, boolean openoriginal, String options) throws ServerException {
		return (Boolean) call("documentOpen", "path", path, "openoriginal", openoriginal, "options", options);
	}

	public boolean documentReorganize(String path, int pageIndex, ReorganizeLevel reorganize, String options) throws ServerException {
		return (Boolean) call("documentReorganize", "path", path, "pageIndex", pageIndex, "reorganize", toInt(reorganize), "options", options);
	}

	public boolean documentSave(String path, String options) throws ServerException {
		return (Boolean) call("documentSave", "path", path, "options", options);
	}

	public boolean documentSaveAs(String path, String newPath, String options) throws ServerException {
		return (Boolean) call("documentSaveAs", "path", path, "newPath", newPath, "options", options);
	}

	public boolean documentSetup(String path, boolean applyAdaption, String options) throws ServerException {
		return (Boolean) call("documentSetup", "path", path, "applyAdaption", applyAdaption, "options", options);
	}

	public String execCScript(String path, int actionid, String argument, String options) throws ServerException {
		// Unlike the operations that answer XML content, this one answers a String directly.
		return (String) call("execCScript", "path", path, "actionid", actionid, "argument", argument, "options", options);
	}

	/**
	 * @param operation one of the operations that take path, scope, parentID and options and answer XML:
	 *            getCometGroups, getElements, getNotes, getSpreads, getItems, getStyles
	 */
	public DataHandler get(String operation, String path, int scope, int parentID, String options) throws ServerException {
		// The operation name is not checked, so any operation with this parameter list and a
		// DataHandler answer can be called; CometDocument.xml turns the answer into text with
		// Comet.text.
		return (DataHandler) call(operation, "path", path, "scope", scope, "parentID", parentID, "options", options);
	}

	public DataHandler getPlaceholders(String path, int scope, int parentID, boolean evaluateSyncState, String options) throws ServerException {
		// markChanges is fixed at false, so callers cannot ask for it.
		return (DataHandler) call("getPlaceholders", "path", path, "scope", scope, "parentID", parentID, "evaluateSyncState", evaluateSyncState, "markChanges", false, "options", options);
	}

	public DataHandler getPreview(String path, int scope, int parentID, double resolution, String options) throws ServerException {
		return (DataHandler) call("getPreview", "path", path, "scope", scope, "parentID", parentID, "resolution", resolution, "options", options);
	}

	public DataHandler getPreviewOfClipping(String path, int scope, int parentID, double x, double y, double width, double height, double resolution, String options) throws ServerException {
		// The clipping rectangle goes out as four separate doubles, x, y, width and height, after
		// scope and parent.
		return (DataHandler) call("getPreviewOfClipping", "path", path, "scope", scope, "parentID", parentID, "x", x, "y", y, "width", width, "height", height, "resolution", resolution, "options", options);
	}

	public int getTemplateID(String path, int scope, int parentID, String options) throws ServerException {
		return (Integer) call("getTemplateID", "path", path, "scope", scope, "parentID", parentID, "options", options);
	}

	public boolean setTemplateID(String path, int scope, int parentID, int templateID, String options) throws ServerException {
		return (Boolean) call("setTemplateID", "path", path, "scope", scope, "parentID", parentID, "templateID", templateID, "options", options);
	}

	public int placeTemplate(String path, int scope, int parentID, int templateID, RecordID recordID, double x, double y, ReorganizeLevel reorganize, String options) throws ServerException {
		// x and y place the template; recordID and reorganize are converted as in cometGroupPlace.
		// The result is unboxed from Integer, so a null answer would throw NullPointerException
		// here.
		return (Integer) call("placeTemplate", "path", path, "scope", scope, "parentID", parentID, "templateID", templateID, "recordID", toString(recordID), "x", x, "y", y, "reorganize", toInt(reorganize), "options", options);
	}

	public int build(String path, int scope, int parentID, String itemsXML, double x, double y, String options) throws ServerException {
		// itemsXML is wrapped by xml as UTF-8 content rather than sent as a string.
		return (Integer) call("build", "path", path, "scope", scope, "parentID", parentID, "itemsXML", xml(itemsXML), "x", x, "y", y, "options", options);
	}

	/**
	 * @param operation placeholderLoad or placeholderSync, which take the same parameters
	 */
	public boolean placeholders(String operation, String path, int scope, int parentID, int[] placeholderID, RecordID recordID, String options) throws ServerException {
		// The whole placeholderID array goes in one call; a null recordID is sent as the empty
		// string.
		return (Boolean) call(operation, "path", path, "scope", scope, "parentID", parentID, "placeholderID", placeholderID, "recordID", toString(recordID), "options", options);
	}

	public boolean placeholderSetImage(String path, int scope, int parentID, int placeholderID, RecordID recordID, String imagepath, boolean execsavemethod, String options) throws ServerException {
		// execsavemethod is passed through as given; the image is named by path, not sent as
		// content.
		return (Boolean) call("placeholderSetImage", "path", path, "scope", scope, "parentID", parentID, "placeholderID", placeholderID, "recordID", toString(recordID), "imagepath", imagepath, "execsavemethod", execsavemethod, "options", options);
	}

	public boolean placeholderSetValue(String path, int scope, int parentID, int placeholderID, RecordID recordID, String value, boolean execsavemethod, String options) throws ServerException {
		return (Boolean) call("placeholderSetValue", "path", path, "scope", scope, "parentID", parentID, "placeholderID", placeholderID, "recordID", toString(recordID), "value", value, "execsavemethod", execsavemethod, "options", options);
	}

	public boolean placeholderUpdate(String path, int scope, int parentID, String options) throws ServerException {
		// Takes no placeholder ids or record, only the scope and its parent.
		return (Boolean) call("placeholderUpdate", "path", path, "scope", scope, "parentID", parentID, "options", options);
	}

	public boolean setNotes(String path, int scope, int parentID, String notes, String options) throws ServerException {
		// notes is XML text sent as content through xml, the same way as itemsXML.
		return (Boolean) call("setNotes", "path", path, "scope", scope, "parentID", parentID, "notes", xml(notes), "options", options);
	}

	public int[] spreadGetPages(String path, int spreadIndex, String options) throws ServerException {
		return (int[]) call("spreadGetPages", "path", path, "spreadIndex", spreadIndex, "options", options);
	}

	public boolean elementSetImage(String path, int elementID, String imagepath, String options) throws ServerException {
		return (Boolean) call("elementSetImage", "path", path, "elementID", elementID, "imagepath", imagepath, "options", options);
	}

	public boolean elementSetValue(String path, int elementID, String elementFragment, String value, String options) throws ServerException {
		// elementFragment addresses part of the element, such as "paragraph:2" or "cell:3,5" as
		// ElementBean builds them.
		return (Boolean) call("elementSetValue", "path", path, "elementID", elementID, "elementFragment", elementFragment, "value", value, "options", options);
	}

	public boolean elementMove(String path, int scope, int parentID, int elementID, double x, double y, String options) throws ServerException {
		return (Boolean) call("elementMove", "path", path, "scope", scope, "parentID", parentID, "elementID", elementID, "x", x, "y", y, "options", options);
	}

	public boolean elementDelete(String path, int elementID, String options) throws ServerException {
		return (Boolean) call("elementDelete", "path", path, "elementID", elementID, "options", options);
	}

	public boolean elementTransform(String path, int elementID, String options) throws ServerException {
		return (Boolean) call("elementTransform", "path", path, "elementID", elementID, "options", options);
	}

	public boolean elementInsertPara(String path, int elementID, String elementFragment, boolean insertBefore, String value, String options) throws ServerException {
		// insertBefore picks the side of the fragment the new paragraph goes on: true before,
		// false after.
		return (Boolean) call("elementInsertPara", "path", path, "elementID", elementID, "elementFragment", elementFragment, "insertBefore", insertBefore, "value", value, "options", options);
	}

	public boolean elementDeletePara(String path, int elementID, String elementFragment, String options) throws ServerException {
		return (Boolean) call("elementDeletePara", "path", path, "elementID", elementID, "elementFragment", elementFragment, "options", options);
	}

	public DataHandler generatePDF(String path, int scope, String pageOrSpreadList, String pdfProfile, String options) throws ServerException {
		// pageOrSpreadList is passed as one string and is not parsed here.
		return (DataHandler) call("generatePDF", "path", path, "scope", scope, "pageOrSpreadList", pageOrSpreadList, "pdfProfile", pdfProfile, "options", options);
	}

	public int placeDocument(String path, int spreadIndex, DataHandler data, double absLeft, double absTop, boolean createCometGroup, String options) throws ServerException {
		// data is sent as DataHandler content as it stands, unlike build and setItems, which wrap
		// text with xml.
		return (Integer) call("placeDocument", "path", path, "spreadIndex", spreadIndex, "data", data, "absLeft", absLeft, "absTop", absTop, "createCometGroup", createCometGroup, "options", options);
	}

	/**
	 * @param operation spreadCometGroupsPreview or spreadElementsPreview
	 * @param idsName groupIDs or elementIDs
	 */
	public DataHandler spreadPreview(String operation, String idsName, String path, int spreadIndex, int[] ids, double resolution, String options) throws ServerException {
		// idsName becomes the wire name of the ids array, so the caller must pick the name
		// matching the operation; for spreadElementsPreview that is elementIDs.
		return (DataHandler) call(operation, "path", path, "spreadIndex", spreadIndex, idsName, ids, "resolution", resolution, "options", options);
	}

	/**
	 * @param operation spreadExportCometGroups or spreadExportElements
	 * @param idsName groupIDs or elementIDs
	 */
	public DataHandler spreadExport(String operation, String idsName, String path, int spreadIndex, int[] ids, String options) throws ServerException {
		// Same pairing of operation and idsName as spreadPreview, without a resolution.
		return (DataHandler) call(operation, "path", path, "spreadIndex", spreadIndex, idsName, ids, "options", options);
	}

	public boolean setItems(String path, int scope, int parentID, String items, String options) throws ServerException {
		// The parameter items is sent under the wire name itemsXML, wrapped by xml.
		return (Boolean) call("setItems", "path", path, "scope", scope, "parentID", parentID, "itemsXML", xml(items), "options", options);
	}

	public DataHandler matchItems(String path, int scope, int parentID, String items, String options) throws ServerException {
		// Same parameters as setItems, but answers XML content instead of a boolean.
		return (DataHandler) call("matchItems", "path", path, "scope", scope, "parentID", parentID, "itemsXML", xml(items), "options", options);
	}

	public boolean addSpreadOrPage(String path, int scope, int parentID, int count, String masterpageName, String options) throws ServerException {
		return (Boolean) call("addSpreadOrPage", "path", path, "scope", scope, "parentID", parentID, "count", count, "masterpageName", masterpageName, "options", options);
	}

	public boolean deleteSpreadOrPage(String path, int scope, int parentID, int count, String options) throws ServerException {
		return (Boolean) call("deleteSpreadOrPage", "path", path, "scope", scope, "parentID", parentID, "count", count, "options", options);
	}

	public boolean modifyGroup(String path, int scope, int parentID, int[] targets, String command, String options) throws ServerException {
		// targets go in one array with a command string; ElementBean sends "show" or "hide" at
		// document scope with parent 0.
		return (Boolean) call("modifyGroup", "path", path, "scope", scope, "parentID", parentID, "targets", targets, "command", command, "options", options);
	}

	public boolean moveSpreadsOrPages(String path, int scope, int behind, int start, int count, String options) throws ServerException {
		// Unlike the other scoped methods this one has no parentID: behind, start and count follow
		// the scope.
		return (Boolean) call("moveSpreadsOrPages", "path", path, "scope", scope, "behind", behind, "start", start, "count", count, "options", options);
	}

	@SuppressWarnings("unchecked")
	public List<String> getPDFProfiles(String options) throws ServerException {
		// The only operation without a path; the list is cast unchecked, so a wrong element type
		// would surface only where an element is used.
		return (List<String>) call("getPDFProfiles", "options", options);
	}

	public String[] documentGetLayers(String path, String options) throws ServerException {
		return (String[]) call("documentGetLayers", "path", path, "options", options);
	}

	/**
	 * Takes alternating name and value arguments: each name at an even position, its value right
	 * after it.
	 */
	private Object call(String operation, Object... namesAndValues) throws ServerException {
		// LinkedHashMap keeps insertion order, so parameters reach the connection in the order
		// each method lists them, as CometConnection expects.
		Map<String, Object> parameters = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// Names are cast to String, so a value in a name slot throws ClassCastException, and
			// an odd count throws ArrayIndexOutOfBoundsException on the last name; both arise
			// before the try and are not wrapped. A repeated name keeps its first position but
			// takes the later value.
			parameters.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		try {
			return connection.call(operation, parameters);
		} catch (Exception e) {
			// Any exception of the connection, checked or not, becomes a TargetInvocationException
			// whose message starts with the operation name, for example "documentOpen: " followed
			// by the cause's message.
			throw new TargetInvocationException(Comet.class.getName(), operation + ": " + e.getMessage(), e);
		}
	}
}
