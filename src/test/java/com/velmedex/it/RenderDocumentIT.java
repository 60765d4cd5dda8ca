package com.velmedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * Editing and rendering documents through the renderer (jobs 18-22), and the rules they rest on.
 */
public class RenderDocumentIT {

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
		for (int i = 0; i < namesAndValues.length; i += 2) {
			xml.append('<').append(namesAndValues[i]).append('>').append(namesAndValues[i + 1]).append("</").append(namesAndValues[i]).append('>');
		}
		return xml.toString();
	}

	static String doc(String session, String documentID) {
		return p("sessionID", session, "documentID", documentID);
	}

	/**
	 * @return the decoded content of the first element with this name
	 */
	static String content(String xml, String name) {
		return new String(Base64.getDecoder().decode(Server.value(xml, name)), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Creates a document with the setup parameters and opens it.
	 *
	 * @return its id
	 */
	static String open(String session, String setupParams) throws Exception {
		String id = "render-" + UUID.randomUUID();
		assertEquals(id, Server.value(v2("document_create", p("sessionID", session, "newDocumentID", id, "setupParams", setupParams)), "return"));
		assertEquals("true", Server.value(v2("document_open", doc(session, id)), "return"));
		return id;
	}

	@Test
	public void editingSessionKeepsWhatIsSaved() throws Exception {
		String s = SessionIT.login();
		String id = open(s, "pages:2;");
		assertEquals("2", Server.value(v2("document_getPageCount", doc(s, id)), "return"));
		assertEquals("true", Server.value(v2("document_setup", doc(s, id) + p("setupParams", "pages:3;", "applyAdaption", false)), "return"));
		assertEquals("true", Server.value(v2("document_save", doc(s, id)), "return"));
		v2("document_setup", doc(s, id) + p("setupParams", "pages:5;", "applyAdaption", false));
		assertEquals("true", Server.value(v2("document_closeImmediately", doc(s, id)), "return"));
		wb("documentOpen", doc(s, id));
		assertEquals("3", Server.value(wb("documentGetSpreadCount", doc(s, id)), "return"));
		System.out.println(wb("documentGetSpreads", doc(s, id) + p("options", "")));
		System.out.println(wb("documentExecCScript", doc(s, id) + p("scriptID", 7, "arguments", "two words", "options", "")));
		assertEquals("true", Server.value(wb("documentForceClose", doc(s, id)), "return"));
	}
}
