/*
 * Holds the request builders and reply readers that every test class in this package imports, plus
 * tests of whole documents. A request is built from parameter elements made with p, doc and
 * record. v2 or wb wraps it in the comet operation element and sends it. The reply is read with
 * result for a plain return or with content for a base64 return decoded to text. open creates and
 * opens a document under a fresh random id, so no two tests share a document.
 */
package com.velmedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * Editing and rendering documents through the renderer, and the rules they rest on.
 */
public class RenderDocumentIT {

	/** Two text frames, one of them with two placeholders, as items XML. */
	static final String ITEMS = "<items><element type=\"text\" x=\"10\" y=\"20\" w=\"100\" h=\"40\" style=\"Body\"><para>first</para>"
			+ "<placeholder id=\"11\"/><placeholder id=\"12\"/></element><element type=\"text\" x=\"10\" y=\"80\" w=\"100\" h=\"40\" style=\"Head\"/></items>";

	/**
	 * Wraps the parameters in a comet:operation element for the V2 service, whose operations are
	 * named like document_open; wb does the same for the whiteboard, whose names run together,
	 * like documentOpen.
	 */
	static String v2(String operation, String parameters) throws Exception {
		return Server.call("CometServerAPI_V2Service", Server.V2_NS, "<comet:" + operation + ">" + parameters + "</comet:" + operation + ">");
	}

	static String wb(String operation, String parameters) throws Exception {
		return Server.call("CometWhiteboard", Server.WHITEBOARD_NS, "<comet:" + operation + ">" + parameters + "</comet:" + operation + ">");
	}

	/**
	 * @return the elements of the names and values given in turn
	 */
	static String p(Object... namesAndValues) {
		StringBuilder xml = new StringBuilder();
		// Reads the arguments as name and value pairs and writes one element per pair, in order. A
		// repeated name repeats the element, which is how calls pass several groupIDs or
		// placeholderIDs. An odd count throws ArrayIndexOutOfBoundsException on the last name.
		// Values go in through toString unescaped, so XML must be escaped or base64-encoded first.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			xml.append('<').append(namesAndValues[i]).append('>').append(namesAndValues[i + 1]).append("</").append(namesAndValues[i]).append('>');
		}
		return xml.toString();
	}

	static String doc(String session, String documentID) {
		// sessionID followed by documentID: the prefix that most document, page and element calls
		// begin with.
		return p("sessionID", session, "documentID", documentID);
	}

	static String record(long id1, String stringID) {
		// id2 and id3 are always 0. The tests therefore expect a loaded record to show as "id1 0 0
		// stringID", so record(4, "q") gives "4 0 0 q".
		return "<recordID><id1>" + id1 + "</id1><id2>0</id2><id3>0</id3><stringID>" + stringID + "</stringID></recordID>";
	}

	static String escape(String xml) {
		// Ampersands go first; replacing them after < and > would turn each new &lt; into
		// &amp;lt;.
		return xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String base64(String text) {
		// Encodes the UTF-8 bytes as base64, for parameters such as notes, data and whole items.
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @return the decoded content of the first element with this name
	 */
	static String content(String xml, String name) {
		// ISO-8859-1 maps each byte to one char, so binary returns such as PNG and PDF survive as
		// strings whose char offsets match byte offsets.
		return new String(Base64.getDecoder().decode(Server.value(xml, name)), StandardCharsets.ISO_8859_1);
	}

	static String result(String xml) {
		return Server.value(xml, "return");
	}

	/**
	 * Creates a document with the setup parameters and opens it.
	 *
	 * @return its id
	 */
	static String open(String session, String setupParams) throws Exception {
		// The random UUID suffix keeps tests and runs from reusing a document id.
		String id = "render-" + UUID.randomUUID();
		// document_create must echo the new id and document_open must answer true; either mismatch
		// fails here rather than in the calling test.
		assertEquals(id, result(v2("document_create", p("sessionID", session, "newDocumentID", id, "setupParams", setupParams))));
		assertEquals("true", result(v2("document_open", doc(session, id))));
		return id;
	}

	/**
	 * @return the number of times the text occurs in the XML
	 */
	static int count(String xml, String text) {
		// split with limit -1 keeps trailing empty strings, so a match at the very end still
		// counts. For example, "aXbX" split on X gives a, b and "", a count of 2. Pattern.quote
		// makes the text literal.
		return xml.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void editingSessionKeepsWhatIsSaved() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:2;");
		assertEquals("2", result(v2("document_getPageCount", doc(s, id))));
		// The setup to 3 pages is saved, but the setup to 5 that follows is not. closeImmediately
		// drops it, so the reopened document has 3 spreads.
		assertEquals("true", result(v2("document_setup", doc(s, id) + p("setupParams", "pages:3;", "applyAdaption", false))));
		assertEquals("true", result(v2("document_save", doc(s, id))));
		v2("document_setup", doc(s, id) + p("setupParams", "pages:5;", "applyAdaption", false));
		assertEquals("true", result(v2("document_closeImmediately", doc(s, id))));
		wb("documentOpen", doc(s, id));
		assertEquals("3", result(wb("documentGetSpreadCount", doc(s, id))));
		assertEquals(3, count(content(wb("documentGetSpreads", doc(s, id) + p("options", "")), "return"), "<page "));
		assertEquals("true", result(wb("documentReorganize", doc(s, id) + p("pageIndex", 0, "reorganize", "FULL"))));
		assertTrue(result(wb("documentExecCScript", doc(s, id) + p("scriptID", 7, "arguments", "two words"))).endsWith("two words"));
		assertEquals("true", result(wb("documentForceClose", doc(s, id))));
		// After forceClose, a page count call answers errorCode 1 instead of a result.
		assertEquals("1", Server.value(wb("documentGetPageCount", doc(s, id)), "errorCode"));
		String copy = "render-" + UUID.randomUUID();
		wb("documentOpen", doc(s, id));
		// saveAs runs on the reopened document and returns the new id, and the copy holds the
		// saved 3 pages.
		assertEquals(copy, result(v2("document_saveAs", doc(s, id) + p("newDocumentID", copy))));
		wb("documentOpen", doc(s, copy));
		assertEquals("3", result(v2("document_getPageCount", doc(s, copy))));
	}

	@Test
	public void layersAreShownHiddenAndActivated() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "layers:Text,Images;");
		// The layer-changing calls take their ids under sessionId and documentId, not the element
		// names doc builds.
		String layer = p("sessionId", s, "documentId", id);
		// The layers come back in the order setupParams listed them.
		assertEquals(List.of("Text", "Images"), Server.values(v2("document_getLayers", doc(s, id)), "return"));
		assertEquals("true", result(v2("document_hideLayers", layer + p("layers", "Images"))));
		assertEquals(List.of("Text"), Server.values(wb("documentGetVisibleLayers", doc(s, id)), "return"));
		wb("documentHideAllLayers", doc(s, id));
		assertEquals(List.of(), Server.values(v2("document_getVisibleLayers", doc(s, id)), "return"));
		v2("document_showLayers", layer + p("layers", "Images"));
		assertEquals(List.of("Images"), Server.values(v2("document_getVisibleLayers", doc(s, id)), "return"));
		// Showing the default layers makes both layers visible again.
		v2("document_showDefaultLayers", layer);
		assertEquals(2, Server.values(wb("documentGetVisibleLayers", doc(s, id)), "return").size());
		wb("documentHideAllLayers", doc(s, id));
		wb("documentShowAllLayers", doc(s, id));
		assertEquals(2, Server.values(wb("documentGetVisibleLayers", doc(s, id)), "return").size());
		assertEquals("true", result(wb("documentSetActiveLayer", doc(s, id) + p("layerName", "Images"))));
		// An unknown layer name answers errorCode 1.
		assertEquals("1", Server.value(wb("documentSetActiveLayer", doc(s, id) + p("layerName", "Nonesuch")), "errorCode"));
	}

	@Test
	public void contentOfTheDocumentIsReadAndChanged() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:2;");
		v2("page_build", doc(s, id) + p("pageIndex", 1, "itemsXML", escape(ITEMS), "options", ""));
		// Typing into placeholder 12 without the save method leaves it marked changed when the
		// sync state is evaluated.
		v2("document_setPlaceholderValue", doc(s, id) + p("placeholderID", 12) + record(5, "x") + p("value", "typed", "executeSaveMethod", false));
		String placeholders = content(v2("document_getPlaceholders", doc(s, id) + p("evaluateSyncState", true, "options", "")), "return");
		assertTrue(placeholders, placeholders.contains("value=\"typed\"") && placeholders.contains("state=\"changed\""));
		// Both placeholders load record 9 "r". After syncing 11 and updating the document, "9 0 0
		// r" shows twice.
		v2("document_loadPlaceholders", doc(s, id) + p("placeholderIDs", 11, "placeholderIDs", 12) + record(9, "r"));
		wb("documentSyncPlaceholders", doc(s, id) + p("placeholderIDs", 11));
		assertEquals("true", result(wb("documentUpdatePlaceholders", doc(s, id))));
		assertEquals(2, count(content(wb("documentGetPlaceholders", doc(s, id) + p("evaluateSyncState", false, "options", "")), "return"), "value=\"9 0 0 r\""));
		v2("document_setNotes", doc(s, id) + p("notes", base64("<n>check</n>")));
		// The notes go in as base64, and the returned notes carry their markup as escaped text.
		assertTrue(content(wb("documentGetNotes", doc(s, id) + p("options", "")), "return").contains("&lt;n&gt;check"));
		String elements = content(v2("document_getElements", doc(s, id) + p("options", "")), "return");
		assertEquals(2, count(elements, "<element "));
		// page_build made one group of the two frames.
		assertEquals(1, count(content(wb("documentGetCometGroups", doc(s, id) + p("options", "")), "return"), "<group "));
		String items = content(wb("documentGetItems", doc(s, id) + p("options", "")), "return");
		String changed = items.replace("<para>first</para>", "<para>second</para>");
		assertEquals("true", result(v2("document_setItems", doc(s, id) + p("data", base64(changed), "options", ""))));
		// With its first numeric id replaced by 999, the changed items match one element and not
		// the other.
		String matched = content(wb("documentMatchItems", doc(s, id) + p("items", base64(changed.replaceFirst("id=\"\\d+\"", "id=\"999\"")), "options", "")), "return");
		assertEquals(1, count(matched, "matched=\"true\""));
		assertEquals(1, count(matched, "matched=\"false\""));
		assertTrue(content(v2("document_getItems", doc(s, id) + p("options", "")), "return").contains("second"));
		// The style names come from the style attributes in ITEMS.
		assertEquals("<styles><style name=\"Body\"/><style name=\"Head\"/></styles>", content(v2("document_getIDMLStyles", doc(s, id) + p("options", "")), "return"));
	}

	@Test
	public void documentsAreRenderedAsPdfAndPreview() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:2;");
		v2("page_build", doc(s, id) + p("pageIndex", 0, "itemsXML", escape(ITEMS), "options", ""));
		String pdf = content(v2("document_generatePDF", doc(s, id) + p("pdfProfileName", "[Smallest File Size]", "options", "")), "return");
		// "(first) Tj" is the PDF operator showing the first paragraph's text, and /Count 2 is the
		// page count of the two-page document.
		assertTrue(pdf.startsWith("%PDF-") && pdf.contains("/Count 2") && pdf.contains("(first) Tj"));
		assertEquals("1", Server.value(wb("documentGeneratePDF", doc(s, id) + p("pdfProfileName", "nonesuch", "options", "")), "errorCode"));
		// The profile list is the same with and without a document.
		assertEquals(new HashSet<String>(Server.values(wb("getPdfProfiles", doc(s, id) + p("options", "")), "return")),
				new HashSet<String>(Server.values(wb("getPdfProfiles", p("sessionID", s, "options", "")), "return")));
		v2("document_save", doc(s, id));
		assertTrue(content(v2("adapter_createPreview", doc(s, id) + p("options", "", "resolution", 10)), "return").startsWith("\u0089PNG"));
		assertTrue(content(wb("adapterCreatePDF", doc(s, id) + p("options", "", "pdfProfile", "")), "return").contains("/Count 2"));
		assertTrue(content(v2("adapter_createDocument", doc(s, id) + p("options", "pages:4;")), "return").contains("<document"));
		String copy = "render-" + UUID.randomUUID();
		assertEquals(copy, result(wb("adapterCreateDocumentOnServer", doc(s, id) + p("options", "pages:4;", "newDocumentID", copy))));
		v2("document_open", doc(s, copy));
		assertEquals("4", result(v2("document_getPageCount", doc(s, copy))));
		// An empty newDocumentID makes the server choose the id, and the filename is that id plus
		// .indd; this is checked on two calls.
		for (int i = 0; i < 2; i++) {
			String generated = result(v2("adapter_createDocumentOnServer", doc(s, id) + p("options", "", "newDocumentID", "")));
			assertEquals(generated + ".indd", Server.value(v2("document_getInfo", doc(s, generated)), "filename"));
		}
		String items = p("sessionID", s, "masterdocName", id, "itemsXML", base64(ITEMS));
		// The same items render with renderer INDESIGNSERVER, while TEX answers errorCode 1.
		assertTrue(content(wb("createPDF", items + p("renderer", "INDESIGNSERVER", "pdfProfile", "", "options", "")), "return").contains("/Count 2"));
		assertEquals("1", Server.value(wb("createPDF", items + p("renderer", "TEX", "pdfProfile", "", "options", "")), "errorCode"));
	}

	@Test
	public void templatesMakeProductsWithTheirRecord() throws Exception {
		String s = SessionIT.login();
		// exec_template returns the id of a new document of type TMP whose placeholders carry
		// record 42 "shoe".
		String id = result(v2("exec_template", p("sessionID", s) + record(42, "shoe") + p("templateID", 3, "setupOptions", "pages:2;")));
		assertEquals("TMP", Server.value(v2("document_getInfo", doc(s, id)), "type"));
		assertEquals("2", result(v2("document_getPageCount", doc(s, id))));
		assertTrue(content(v2("page_getPlaceholders", doc(s, id) + p("pageIndex", 0, "evaluateSyncState", false, "changes", "")), "return").contains("value=\"42 0 0 shoe\""));
		String master = open(s, "pages:1;");
		String product = p("sessionID", s, "masterdocName", master) + record(7, "hat") + p("templateID", 5);
		// The product PDF shows the record "7 0 0 hat" as text.
		assertTrue(content(wb("createProductPDF", product + p("pdfProfile", "", "options", "")), "return").contains("(7 0 0 hat) Tj"));
		assertTrue(content(wb("createProductPreview", product + p("resolution", 20, "options", "")), "return").startsWith("\u0089PNG"));
		// Counts this session's open documents through the desktop service's sql list. They are
		// exec_template's document and the master, so the product calls leave none open.
		String open = CoreIT.getList(CoreIT.desktopLogin(), "sql", "SELECT id FROM document WHERE status = 1 AND sessionid = '" + s + "'");
		assertEquals("only the documents of exec_template and the master stay open", 2, Server.values(open, "item").size());
	}

	@Test
	public void reorganizeLevelsReachTheirPages() throws Exception {
		String s = SessionIT.login();
		String[] ids = { open(s, "pages:3;"), open(s, "pages:3;"), open(s, "pages:3;") };
		String[] levels = { "PAGE", "SUBSEQUENT", "NONE" };
		int[] marked = { 1, 2, 0 };
		for (int i = 0; i < 3; i++) {
			// The return is expected to be "true" where pages get marked and "false" for NONE.
			// From page 1 of 3, PAGE marks one page, SUBSEQUENT marks two (indexes 1 and 2) and
			// NONE marks none.
			assertEquals(levels[i], "" + (marked[i] > 0), result(v2("document_reorganize", doc(s, ids[i]) + p("pageIndex", 1, "reorganize", levels[i]))));
			assertEquals(levels[i], marked[i], count(content(v2("document_getSpreads", doc(s, ids[i]) + p("options", "")), "return"), "reorganized=\"true\""));
		}
	}

	@Test
	public void nullReorganizeLevelFailsBeforeTheGroupIsDeleted() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:1;");
		String group = result(v2("page_placeTemplate", doc(s, id) + p("pageIndex", 0) + record(1, "") + p("templateID", 2, "absLeft", 0, "absTop", 0, "reorganize", "NONE", "options", "")));
		// Without a reorganize element both services answer a SOAP fault, and the group count
		// stays 1.
		assertTrue(v2("cometGroup_deleteGroup", doc(s, id) + p("groupID", group, "options", "")).contains("Fault>"));
		assertTrue(wb("cometGroupDeleteGroup", doc(s, id) + p("groupID", group, "options", "")).contains("Fault>"));
		assertEquals(1, count(content(v2("document_getCometGroups", doc(s, id) + p("options", "")), "return"), "<group "));
	}

	@Test
	public void documentInfoCarriesStatusAndType() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:1;");
		String info = v2("document_getInfo", doc(s, id));
		assertEquals("OPENED_ON_SERVER", Server.value(info, "status"));
		assertEquals("MANAGED", Server.value(info, "type"));
		// After documentClose, the whiteboard reports AVAILABLE while V2 reports CLOSED for the
		// same document.
		wb("documentClose", doc(s, id));
		assertEquals("AVAILABLE", Server.value(wb("documentGetInfo", doc(s, id)), "status"));
		assertEquals("CLOSED", Server.value(v2("document_getInfo", doc(s, id)), "status"));
		// Each pass opens the document, changes its page count and has the desktop side unlock it,
		// after which it is CLOSED and page calls answer errorCode 1. The final count of 3 shows
		// the kept change survived and the discarded 5 did not.
		for (boolean discard : new boolean[] { false, true }) {
			v2("document_open", doc(s, id));
			v2("document_setup", doc(s, id) + p("setupParams", "pages:" + (discard ? 5 : 3) + ";", "applyAdaption", false));
			DesktopIT.unlock(id, discard);
			assertEquals("CLOSED", Server.value(v2("document_getInfo", doc(s, id)), "status"));
			assertEquals("1", Server.value(wb("documentGetPageCount", doc(s, id)), "errorCode"));
		}
		v2("document_open", doc(s, id));
		assertEquals("3", result(v2("document_getPageCount", doc(s, id))));
	}

	@Test
	public void unknownDocumentOrSessionIsRefusedWithItsCode() throws Exception {
		String s = SessionIT.login();
		// errorCode 3 marks an unknown document, and 2 marks an unknown session.
		assertEquals("3", Server.value(v2("document_open", doc(s, "nonesuch-" + UUID.randomUUID())), "errorCode"));
		assertEquals("3", Server.value(wb("pageGetElements", doc(s, "nonesuch") + p("pageIndex", 0, "options", "")), "errorCode"));
		assertEquals("2", Server.value(wb("spreadGetPages", doc("nonesuch", open(s, "")) + p("spreadIndex", 0)), "errorCode"));
		String failed = "render-" + UUID.randomUUID();
		// A create whose setup cannot be read faults and leaves the id free, so createAs can take
		// the same id.
		assertTrue(v2("document_create", p("sessionID", s, "newDocumentID", failed, "setupParams", "pages:x;")).contains("Fault>"));
		assertEquals(failed, result(v2("document_createAs", p("sessionID", s, "newDocumentID", failed, "filename", failed + ".indd", "setupParams", ""))));
	}
}
