/*
 * Drives the element and Comet group operations of the server through its V2 and whiteboard
 * services, each test against a document it creates fresh. items returns the document's items XML,
 * and groups returns the group ids in document order. place puts template 2 on page 0 for a record
 * at a given top offset and returns the new group id. Each test logs in and opens a one-page
 * document. It then chains calls whose later assertions rest on the elements and groups left by
 * earlier ones, so the steps cannot be reordered freely.
 */
package com.velmedex.it;

import static com.velmedex.it.PageSpreadIT.ids;
import static com.velmedex.it.PageSpreadIT.width;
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

import java.util.List;

import org.junit.Test;

/**
 * Elements and Comet groups of an open document.
 */
public class ElementGroupIT {

	/**
	 * Decodes the base64 return of document_getItems into the items XML of the whole document; the
	 * tests search that text for attributes and content rather than parsing it.
	 */
	static String items(String session, String id) throws Exception {
		return content(v2("document_getItems", doc(session, id) + p("options", "")), "return");
	}

	/**
	 * Picks the id attribute of each group tag in turn. The assertions that compare with List.of
	 * therefore check both which groups exist and their order.
	 */
	static List<String> groups(String session, String id) throws Exception {
		return ids(content(v2("document_getCometGroups", doc(session, id) + p("options", "")), "return"), "group");
	}

	/**
	 * Places template 2 at the left edge of page 0 with reorganize NONE. The record's string id is
	 * "r" plus its number, so record 2 gives "r2". The group test reuses that record to address a
	 * placeholder of group b.
	 */
	static String place(String session, String id, int record, double top) throws Exception {
		return result(v2("page_placeTemplate", doc(session, id) + p("pageIndex", 0) + record(record, "r" + record)
				+ p("templateID", 2, "absLeft", 0, "absTop", top, "reorganize", "NONE", "options", "")));
	}

	@Test
	public void elementsAreEditedMovedAndRendered() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:1;");
		// Builds the two frames of ITEMS on page 0. The test treats the first element id as the
		// Body frame, which holds placeholders 11 and 12, and the second as the Head frame.
		v2("page_build", doc(s, id) + p("pageIndex", 0, "itemsXML", escape(ITEMS), "options", ""));
		List<String> elements = ids(items(s, id), "element");
		// Each prefix addresses one element, and every call below appends its own parameters to
		// it.
		String first = doc(s, id) + p("elementID", elements.get(0)), second = doc(s, id) + p("elementID", elements.get(1));
		assertEquals("true", result(v2("element_setValue", second + p("paragraph", 0, "value", "alpha", "options", ""))));
		v2("element_insertParagraphAfter", second + p("paragraph", 0, "value", "beta", "options", ""));
		wb("elementInsertParagraphBefore", second + p("paragraph", 0, "value", "zero", "options", ""));
		// Paragraph trace on the second frame: setValue gives [alpha], then insertAfter 0 gives
		// [alpha, beta], then insertBefore 0 gives [zero, alpha, beta]. Deleting index 1 leaves
		// [zero, beta], which the items check below expects. Index 5 is past the end, so that
		// delete returns false.
		assertEquals("true", result(v2("element_deleteParagraph", second + p("paragraph", 1))));
		assertEquals("false", result(wb("elementDeleteParagraph", second + p("paragraph", 5))));
		// The first frame's id serves as tableID, and the cell then appears in the items as a cell
		// element with column 1 and row 2.
		v2("element_setCellValue", doc(s, id) + p("tableID", elements.get(0), "column", 1, "row", 2, "value", "cell", "options", ""));
		v2("element_moveBy", first + p("offsetX", 5, "offsetY", -5));
		wb("elementTransform", first + p("options", "w:300;"));
		v2("element_setImagePath", second + p("path", "/images/a.png"));
		String items = items(s, id);
		assertTrue(items, items.contains("<para>zero</para><para>beta</para>") && items.contains("<cell column=\"1\" row=\"2\">cell</cell>"));
		// The first frame started at x=10, y=20, so moveBy 5, -5 puts it at 15, 15. The transform
		// option w:300 sets its width to 300.
		assertTrue(items, items.matches("(?s).*<element [^>]*w=\"300\" x=\"15\" y=\"15\".*") && items.contains("image=\"/images/a.png\""));
		// Sending image bytes rather than a path makes the items point into a .links/ folder
		// instead of the path set just before.
		assertEquals("true", result(wb("elementSetImage", second + p("data", base64("image content")))));
		assertTrue(items(s, id).contains(".links/"));
		// At resolution 72 the preview's pixel width equals the frame width of 300.
		assertEquals(300, width(content(v2("element_getPreview", first + p("resolution", 72, "options", "")), "return")));
		wb("elementSetVisible", doc(s, id) + p("elementIDs", elements.get(0), "visibleState", false, "options", ""));
		assertTrue(items(s, id).contains("visible=\"false\""));
		// Placeholder 11 is loaded and placeholder 12 synced, both with record 4 "q", so the frame
		// reports the value "4 0 0 q" twice.
		v2("element_loadPlaceholders", first + p("placeholderIDs", 11) + record(4, "q"));
		wb("elementSyncPlaceholders", first + p("placeholderIDs", 12) + record(4, "q"));
		assertEquals("true", result(v2("element_updatePlaceholders", first)));
		String placeholders = content(v2("element_getPlaceholders", first + p("evaluateSyncState", true, "changes", "")), "return");
		assertEquals(2, count(placeholders, "value=\"4 0 0 q\""));
		// Deleting the second frame leaves just the first id in the items.
		assertEquals("true", result(v2("element_delete", second)));
		assertEquals(List.of(elements.get(0)), ids(items(s, id), "element"));
	}

	@Test
	public void groupsArePlacedJoinedAndResolved() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:1;");
		// Group a sits at top 0 with record 1, and b sits at top 100 with record 2; the insertions
		// below are placed relative to them.
		String a = place(s, id, 1, 0), b = place(s, id, 2, 100);
		String after = result(v2("cometGroup_insertAfter", doc(s, id) + p("groupID", a) + record(3, "c") + p("templateID", 4, "reorganize", "NONE", "options", "")));
		String before = result(wb("cometGroupInsertBefore", doc(s, id) + p("groupID", b) + record(5, "e") + p("templateID", 4, "reorganize", "PAGE", "options", "")));
		// insertAfter a and insertBefore b put the new groups between them, giving the order a,
		// after, before, b.
		assertEquals(List.of(a, after, before, b), groups(s, id));
		String replaced = result(v2("cometGroup_replaceGroup", doc(s, id) + p("groupID", a) + record(6, "f") + p("templateID", 2, "reorganize", "FULL", "options", "")));
		// The replacement takes a's place, and the rest of the order stays as it was.
		assertEquals(List.of(replaced, after, before, b), groups(s, id));
		wb("cometGroupSetNotes", doc(s, id) + p("groupID", b, "notes", base64("group note")));
		assertTrue(content(v2("cometGroup_getNotes", doc(s, id) + p("groupID", b, "options", "")), "return").contains(">group note</note>"));
		// Placeholder 2 with record 2 "r2" matches what place gave group b. The value z is set
		// without running the save method.
		v2("group_setPlaceholderValue", doc(s, id) + p("groupID", b, "placeholderID", 2) + record(2, "r2") + p("value", "z", "executeSaveMethod", false));
		assertTrue(content(wb("cometGroupGetPlaceholders", doc(s, id) + p("groupID", b, "evaluateSyncState", true, "options", "")), "return").contains("value=\"z\""));
		v2("group_loadPlaceholders", doc(s, id) + p("groupID", b) + record(9, "n"));
		wb("cometGroupSyncPlaceholders", doc(s, id) + p("groupID", b));
		assertEquals("true", result(v2("cometGroup_updatePlaceholders", doc(s, id) + p("groupID", b))));
		// After loading record 9 "n" and updating, b's placeholders show "9 0 0 n".
		assertTrue(content(v2("cometGroup_getPlaceholders", doc(s, id) + p("groupID", b, "evaluateSyncState", false, "options", "")), "return").contains("value=\"9 0 0 n\""));
		assertEquals(1, Server.values(v2("cometGroup_getPreviews", doc(s, id) + p("groupID", b, "resolution", 10, "options", "")), "return").size());
		// p repeats the groupIDs element once per group. The join returns b, which then holds two
		// elements.
		assertEquals(b, result(v2("cometGroup_joinGroup", doc(s, id) + p("groupIDs", b, "groupIDs", after, "asSubGroups", false, "options", ""))));
		List<String> joined = ids(content(v2("cometGroup_getElements", doc(s, id) + p("groupID", b, "options", "")), "return"), "element");
		assertEquals(2, joined.size());
		assertEquals("true", result(wb("cometGroupRemoveFromGroup", doc(s, id) + p("groupID", b, "elementIDs", joined.get(0), "options", ""))));
		v2("cometGroup_addToGroup", doc(s, id) + p("groupID", b, "elementIDs", joined.get(0), "asSubGroup", true, "options", ""));
		// With the removed element back in b as a subgroup, the document counts four groups.
		assertEquals(4, groups(s, id).size());
		assertEquals(2, ids(content(wb("cometGroupGetElements", doc(s, id) + p("groupID", b, "options", "")), "return"), "element").size());
		assertEquals("true", result(v2("cometGroup_ResolveGroup", doc(s, id) + p("groupID", b, "resolveSubGroups", true, "options", ""))));
		// Resolving b together with its subgroups leaves replaced and before, in that order.
		assertEquals(List.of(replaced, before), groups(s, id));
		v2("cometGroup_deleteGroup", doc(s, id) + p("groupID", before, "reorganize", "SUBSEQUENT", "options", ""));
		assertEquals(List.of(replaced), groups(s, id));
		// Deleting before with SUBSEQUENT leaves replaced as the sole group, while three elements
		// remain in the items.
		assertEquals(3, ids(items(s, id), "element").size());
	}
}
