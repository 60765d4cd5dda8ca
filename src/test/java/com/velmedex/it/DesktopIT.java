package com.velmedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.junit.Test;

/**
 * The desktop client's documents: check-out, check-in, revert, status, metadata and messages.
 */
public class DesktopIT {

	static final String SERVICE = "CometVelviliaService";

	static String call(String body) throws Exception {
		return Server.call(SERVICE, Server.CORE_NS, body);
	}

	/**
	 * @return the id of a new session of the dataset comet
	 */
	static String login() throws Exception {
		return Server.value(call("<comet:login><user>Administrator</user><password>admin</password><client>comet</client><language>en</language></comet:login>"),
				"sessionId");
	}

	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	static String text(String base64) {
		return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}

	/**
	 * Unlocks the document through CometAdmin, in a new admin session.
	 */
	static void unlock(String id, boolean discardChanges) throws Exception {
		String admin = Server.value(Server.call("CometAdmin", Server.ADMIN_PORT_NS,
				"<comet:connectionLogin><user>Administrator</user><password>admin</password><dataset>comet</dataset></comet:connectionLogin>"), "sessionID");
		Server.call("CometAdmin", Server.ADMIN_PORT_NS, "<comet:unlockDocument><adminsessionID>" + admin + "</adminsessionID><documentID>" + id
				+ "</documentID><discardChanges>" + discardChanges + "</discardChanges></comet:unlockDocument>");
	}

	/**
	 * Uploads a new document through the V2 service.
	 *
	 * @return its id
	 */
	static String upload(String session, String content) throws Exception {
		String id = "doc-" + UUID.randomUUID();
		Server.call("CometServerAPI_V2Service", Server.V2_NS, "<comet:document_uploadAs><sessionID>" + session + "</sessionID><newDocumentID>" + id
				+ "</newDocumentID><data>" + base64(content) + "</data><filename>" + id + ".indd</filename></comet:document_uploadAs>");
		return id;
	}

	private static String checkout(String session, String id, String callback) throws Exception {
		return checkout(session, id, "", callback);
	}

	private static String checkout(String session, String id, String master, String callback) throws Exception {
		return call("<comet:checkoutDocument><sessionID>" + session + "</sessionID><documentID>" + id + "</documentID><masterDocumentID>" + master
				+ "</masterDocumentID><callback>" + callback + "</callback><options></options></comet:checkoutDocument>");
	}

	private static String checkin(String session, String id, String content) throws Exception {
		return Server.value(call("<comet:checkinDocument><sessionID>" + session + "</sessionID><document><documentID>" + id + "</documentID><content>" + base64(content)
				+ "</content></document><callback></callback></comet:checkinDocument>"), "resultCode");
	}

	private static String status(String session, String id) throws Exception {
		String answer = call("<comet:documentStatus><sessionID>" + session + "</sessionID><documentID>" + id + "</documentID><callback></callback></comet:documentStatus>");
		return Server.value(answer, "resultCode") + "/" + Server.value(answer, "status");
	}

	private static String revert(String session, String id) throws Exception {
		return Server.value(call("<comet:revertDocument><sessionID>" + session + "</sessionID><documentID>" + id + "</documentID><callback></callback></comet:revertDocument>"),
				"resultCode");
	}

	private static String message(int code) throws Exception {
		return Server.value(call("<comet:getMessage><sessionId>" + login() + "</sessionId><resultCode>" + code + "</resultCode></comet:getMessage>"), "message");
	}

	@Test
	public void checkOutCheckInRevertAndStatus() throws Exception {
		String session = login();
		String id = upload(session, "first");
		String answer = checkout(session, id, "download:false;");
		assertEquals("0", Server.value(answer, "resultCode"));
		assertTrue(answer, Server.value(answer, "path").endsWith("comet-repository/" + id + ".indd"));
		assertEquals("0/2", status(session, id));
		assertEquals("0", revert(session, id));
		assertEquals("0/0", status(session, id));

		answer = checkout(session, id, "download:true;");
		assertEquals("first", text(Server.value(answer, "content")));
		assertEquals(id + ".indd", Server.value(answer, "filename"));
		assertEquals("0", checkin(session, id, "second"));
		assertEquals("0/0", status(session, id));
		assertEquals("second", text(Server.value(checkout(session, id, "download:true;"), "content")));
	}

	@Test
	public void aDocumentHeldByAnotherSessionIsRefusedUntilUnlocked() throws Exception {
		String holder = login();
		String other = login();
		String id = upload(holder, "held");
		checkout(holder, id, "");
		assertEquals("1254", Server.value(checkout(other, id, ""), "resultCode"));
		assertEquals("1252", checkin(other, id, "stolen"));
		assertTrue(message(1252).startsWith("You cannot check in this document, it has been unlocked or checked out by someone else."));
		assertEquals("-1", revert(other, id));

		unlock(id, true);
		assertEquals("1252", checkin(holder, id, "late"));
		assertEquals("0", Server.value(checkout(other, id, ""), "resultCode"));
		assertEquals("0/2", status(holder, id));
	}

	@Test
	public void anUnknownDocumentGivesCode3UnlessAMasterIsNamed() throws Exception {
		String session = login();
		assertEquals("3", Server.value(checkout(session, "nonesuch", ""), "resultCode"));
		String master = upload(session, "master content");
		String id = "from-" + master;
		assertEquals("master content", text(Server.value(checkout(session, id, master, "download:true;"), "content")));
		assertEquals("0/2", status(session, id));
		assertEquals("3/0", status(session, "nonesuch"));
		assertEquals("3", Server.value(call("<comet:downloadMetaData><sessionID>" + session + "</sessionID><documentID>nonesuch</documentID><callback>download:true;</callback>"
				+ "</comet:downloadMetaData>"), "resultCode"));
		assertEquals("2", checkin("nonesuch", "nonesuch", "x"));
	}

	@Test
	public void metadataUpAndDownload() throws Exception {
		String session = login();
		String id = upload(session, "with metadata");
		String download = "<comet:downloadMetaData><sessionID>" + session + "</sessionID><documentID>" + id + "</documentID><callback>%s</callback></comet:downloadMetaData>";
		String empty = call(String.format(download, "zip:true;download:true;"));
		assertEquals("0", Server.value(empty, "resultCode"));
		assertEquals(22, Base64.getDecoder().decode(Server.value(empty, "content")).length);

		assertEquals("0", Server.value(call("<comet:uploadMetaData><sessionID>" + session + "</sessionID><documentID>" + id + "</documentID><document><content>"
				+ base64("meta") + "</content></document><callback></callback></comet:uploadMetaData>"), "resultCode"));
		String answer = call(String.format(download, "download:true;"));
		assertEquals("meta", text(Server.value(answer, "content")));
		assertEquals(id + ".indd.meta.zip", Server.value(answer, "filename"));
		assertTrue(Server.value(call(String.format(download, "download:true")), "path").endsWith("comet-repository/" + id + ".indd.meta.zip"));
	}

	@Test
	public void messagesComeFromTheBundleOrTheirEnglishText() throws Exception {
		assertEquals("Soap Service: No Error", message(0));
		assertEquals("The requested document is unknown\n\nFor more information please consult your system administrator.", message(3));
		assertTrue(message(4).contains("while you were working"));
		assertEquals("Unknown error, code: 42\n\nFor more information please consult your system administrator.", message(42));
	}
}
