/*
 * Exercises page and spread operations through the V2 and whiteboard services, and supplies
 * readers the other test classes import. ids pulls the numbered ids of a tag out of XML, width
 * reads a PNG's pixel width, and masterpages lists each page's master. page appends a pageIndex to
 * the document prefix, so every page call is that prefix plus its own parameters. Each test opens
 * its own fresh document. It then chains calls whose later checks rest on the pages, groups and
 * elements made earlier.
 */
package com.velmedex.it;

import static com.velmedex.it.RenderDocumentIT.ITEMS;
import static com.velmedex.it.RenderDocumentIT.base64;
import static com.velmedex.it.RenderDocumentIT.content;
import static com.velmedex.it.RenderDocumentIT.count;
import static com.velmedex.it.RenderDocumentIT.doc;
import static com.velmedex.it.RenderDocumentIT.escape;
import static com.velmedex.it.RenderDocumentIT.open;
import static com.velmedex.it.RenderDocumentIT.p;
import static com.velmedex.it.RenderDocumentIT.record;
import static com.velmedex.it.RenderDocumentIT.result;
import static com.velmedex.it.RenderDocumentIT.v2;
import static com.velmedex.it.RenderDocumentIT.wb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Pages and spreads of an open document.
 */
public class PageSpreadIT {

	/**
	 * @return the ids of the elements with this tag in the XML, in order
	 */
	static List<String> ids(String xml, String tag) {
		List<String> ids = new ArrayList<String>();
		// The \b after the tag keeps a wrapper such as <elements> from matching element. The \b
		// before id keeps attributes like groupid out. The lazy [^>]*? stays inside one opening
		// tag, and a tag without an all-digit id adds nothing.
		Matcher m = Pattern.compile("<" + tag + "\\b[^>]*?\\bid=\"(\\d+)\"").matcher(xml);
		while (m.find()) {
			ids.add(m.group(1));
		}
		return ids;
	}

	/**
	 * @return the width of a PNG image
	 */
	static int width(String png) {
		// content decodes with ISO-8859-1, one char per byte, so char offsets here are PNG byte
		// offsets. A reply that is not a PNG fails the test at this check.
		assertTrue(png.startsWith("\u0089PNG"));
		// Bytes 16 to 19 hold the big-endian IHDR width, and only the low two are read, which
		// covers widths below 65536. For example, bytes 0x01 and 0x2C give 256 + 44 = 300.
		return (png.charAt(18) << 8) + png.charAt(19);
	}

	static String page(String session, String id, int pageIndex) {
		return doc(session, id) + p("pageIndex", pageIndex);
	}

	@Test
	public void pagesAreAddedBuiltFilledAndRendered() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:2;");
		assertEquals("true", result(v2("page_addPages", doc(s, id) + p("behindPage", 0, "numberOfPages", 2, "masterpageName", "B", "options", ""))));
		assertEquals("true", result(wb("pageMovePages", doc(s, id) + p("behindPage", 3, "firstPage", 1, "numPages", 1, "options", ""))));
		assertEquals("true", result(v2("page_deletePages", doc(s, id) + p("firstPage", 3, "numberOfPages", 1, "options", ""))));
		// Page trace: two original pages plus two B pages behind page 0 give [o0, B, B, o1].
		// Moving page 1 behind page 3 gives [o0, B, o1, B], and deleting page 3 leaves masters "",
		// "B", "".
		assertEquals(List.of("", "B", ""), masterpages(content(v2("document_getSpreads", doc(s, id) + p("options", "")), "return")));
		// page_build returns the id of the group it makes from ITEMS on page 1; that group is
		// moved to page 2 further down.
		String group = result(v2("page_build", page(s, id, 1) + p("itemsXML", escape(ITEMS), "options", "")));
		v2("page_buildAt", page(s, id, 2) + p("itemsXML", escape(ITEMS), "absLeft", 100, "absTop", 100, "options", ""));
		List<String> elements = ids(content(v2("page_getElements", page(s, id, 1) + p("options", "")), "return"), "element");
		assertEquals(2, elements.size());
		// buildAt with absLeft 100 shifts a frame from x=10 to x=110.
		assertTrue(content(wb("pageGetElements", page(s, id, 2) + p("options", "")), "return").contains("x=\"110\""));
		assertEquals("true", result(v2("page_applyGrid", page(s, id, 1) + p("gridID", 4, "reorganize", "PAGE"))));
		v2("page_setTemplateID", page(s, id, 1) + p("templateID", 9, "options", ""));
		assertEquals("9", result(wb("pageGetTemplateID", page(s, id, 1))));
		String placed = result(v2("page_placeTemplate", page(s, id, 0) + record(3, "a") + p("templateID", 6, "absLeft", 50, "absTop", 60, "reorganize", "NONE", "options", "")));
		assertEquals(List.of(placed), ids(content(v2("page_getCometGroups", page(s, id, 0) + p("options", "")), "return"), "group"));
		// The value typed is set on page 0 with its save method run, and is read back later
		// through page_getPlaceholders with evaluateSyncState false.
		v2("page_setPlaceholderValue", page(s, id, 0) + p("placeholderID", 6) + record(3, "a") + p("value", "typed", "executeSaveMethod", true));
		v2("page_loadPlaceholders", page(s, id, 1) + p("placeholderIDs", 11) + record(8, "b"));
		v2("page_syncPlaceholders", page(s, id, 1) + p("placeholderIDs", 12) + record(8, "b"));
		wb("pageSetPlaceholderImagePath", page(s, id, 1) + p("placeholderID", 12) + record(8, "b") + p("path", "/images/b.png", "executeSaveMethod", false));
		String filled = content(wb("pageGetPlaceholders", page(s, id, 1) + p("evaluateSyncState", true, "options", "")), "return");
		// Before the update, page 1's placeholders show record 8 "b", the image path and the
		// changed state.
		assertTrue(filled, filled.contains("value=\"8 0 0 b\"") && filled.contains("image=\"/images/b.png\"") && filled.contains("state=\"changed\""));
		assertEquals("true", result(v2("page_updatePlaceholders", page(s, id, 1))));
		assertTrue(content(v2("page_getPlaceholders", page(s, id, 0) + p("evaluateSyncState", false, "changes", "")), "return").contains("value=\"typed\""));
		v2("page_setNotes", page(s, id, 2) + p("notes", base64("see page three")));
		assertTrue(content(v2("page_getNotes", page(s, id, 2) + p("option", "")), "return").contains(">see page three</note>"));
		wb("pageMoveCometGroupTo", page(s, id, 2) + p("groupID", group, "absLeft", 0, "absTop", 0, "options", ""));
		v2("page_moveElementTo", page(s, id, 0) + p("elementID", elements.get(0), "absLeft", 5, "absTop", 5));
		assertEquals(2, ids(content(wb("pageGetElements", page(s, id, 0) + p("options", "")), "return"), "element").size());
		String other = open(s, "pages:1;");
		// Importing the placed group into a second document carries its placeholder value typed
		// along.
		v2("page_importGroup", doc(s, other) + p("documentIDFrom", id, "pageIndex", 0, "groupID", placed, "absLeft", 0, "absTop", 0));
		assertTrue(content(v2("page_getPlaceholders", page(s, other, 0) + p("evaluateSyncState", false, "changes", "")), "return").contains("value=\"typed\""));
		assertEquals(9, width(content(v2("page_getPreview", page(s, id, 0) + p("resolution", 1, "options", "")), "return")));
		// A clip 20 wide at resolution 144 gives twice the pixels it would at 72: 40.
		assertEquals(40, width(content(wb("pageGetPreviewOfClipping", page(s, id, 0) + p("resolution", 144, "absLeft", 0, "absTop", 0, "width", 20, "height", 10, "options", "")), "return")));
		// pageList names pages 0 and 2, so the PDF's page tree counts 2.
		assertTrue(content(v2("page_generatePDF", doc(s, id) + p("pageList", "0,2", "pdfProfileName", "", "option", "")), "return").contains("/Count 2"));
	}

	/**
	 * Collects the masterpage attribute of each page tag in order, with "" for an empty attribute.
	 * A page tag without the attribute is skipped, so the list can be shorter than the page count.
	 */
	static List<String> masterpages(String spreads) {
		List<String> result = new ArrayList<String>();
		Matcher m = Pattern.compile("<page [^>]*masterpage=\"([^\"]*)\"").matcher(spreads);
		while (m.find()) {
			result.add(m.group(1));
		}
		return result;
	}

	@Test
	public void spreadsHoldPagesAndExportTheirParts() throws Exception {
		String s = SessionIT.login();
		// With two pages per spread, the two pages form one spread; adding a spread with master C
		// gives a second spread of two pages.
		String id = open(s, "pages:2;pagesPerSpread:2;");
		String spread = doc(s, id) + p("spreadIndex", 0);
		assertEquals("true", result(wb("spreadAddSpreads", doc(s, id) + p("behindSpread", 0, "numberOfSpreads", 1, "masterpageName", "C", "options", ""))));
		assertEquals(2, Server.values(wb("spreadGetPages", spread), "return").size());
		assertEquals(2, Server.values(v2("spread_getPages", doc(s, id) + p("spreadIndex", 1)), "return").size());
		// spreadBuild takes the items base64-encoded, whereas the page_build calls take them
		// XML-escaped.
		String group = result(wb("spreadBuild", spread + p("itemsXML", base64(ITEMS), "options", "")));
		List<String> elements = ids(content(v2("spread_getElements", spread + p("options", "")), "return"), "element");
		// Exporting just the second element returns XML holding that one element id.
		String export = content(v2("spread_exportElements", spread + p("elementIDs", elements.get(1), "options", "")), "return");
		assertEquals(List.of(elements.get(1)), ids(export, "element"));
		assertEquals(elements, ids(content(wb("spreadExportCometGroups", spread + p("groupIDs", group, "options", "")), "return"), "element"));
		assertEquals(100, width(content(v2("spread_getElementsPreview", spread + p("elementIDs", elements.get(1), "resolution", 72, "options", "")), "return")));
		// Both frames are 100 wide at x=10, so both previews cover a width of 100. At 72 that is
		// 100 pixels for the single element, and at 144 it is 200 for the group.
		assertEquals(200, width(content(wb("spreadGetCometGroupsPreview", spread + p("groupIDs", group, "resolution", 144, "options", "")), "return")));
		// createCometGroup true makes the placed file a group on spread 1, the one group listed
		// there.
		String placed = result(v2("spread_placeDocument", doc(s, id) + p("spreadIndex", 1, "data", base64("a placed file"), "absLeft", 10, "absTop", 10, "createCometGroup", true, "options", "")));
		assertEquals(List.of(placed), ids(content(wb("spreadGetCometGroups", doc(s, id) + p("spreadIndex", 1, "options", "")), "return"), "group"));
		// Moving spread 0 behind spread 1 brings the built spread to index 1, which then holds the
		// two built frames and renders as a two-page PDF.
		assertEquals("true", result(wb("spreadMoveSpreads", doc(s, id) + p("behindSpread", 1, "firstSpread", 0, "numSpreads", 1, "options", ""))));
		assertEquals(2, ids(content(v2("spread_getElements", doc(s, id) + p("spreadIndex", 1, "options", "")), "return"), "element").size());
		assertTrue(content(wb("spreadGeneratePDF", doc(s, id) + p("spreadList", "1", "pdfProfileName", "", "options", "")), "return").contains("/Count 2"));
		assertEquals(60, width(content(v2("spread_getPreview", doc(s, id) + p("spreadIndex", 1, "resolution", 3.6, "options", "")), "return")));
		// Deleting spread 0, which now holds the placed file, leaves a single spread.
		assertEquals("true", result(v2("spread_deleteSpreads", doc(s, id) + p("firstSpread", 0, "numberOfSpreads", 1, "options", ""))));
		assertEquals("1", result(v2("document_getSpreadCount", doc(s, id))));
	}
}
