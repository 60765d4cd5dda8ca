package com.velmedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/**
 * Documents on the server, their registry and files, through the V2 and whiteboard services.
 */
public class DocumentFilesIT {

	private static String v2(String operation, String session, String params) throws Exception {
		return Server.call("CometServerAPI_V2Service", Server.V2_NS,
				"<comet:" + operation + "><sessionID>" + session + "</sessionID>" + params + "</comet:" + operation + ">");
	}

	private static String wb(String operation, String session, String params) throws Exception {
		return Server.call("CometWhiteboard", Server.WHITEBOARD_NS,
				"<comet:" + operation + "><sessionID>" + session + "</sessionID>" + params + "</comet:" + operation + ">");
	}

	private static String doc(String id) {
		return "<documentID>" + id + "</documentID>";
	}

	private static String newDoc(String id) {
		return "<newDocumentID>" + id + "</newDocumentID>";
	}

	private static String unique(String prefix) {
		return prefix + "-" + UUID.randomUUID();
	}

	private static String upload(String session, String id, String content) throws Exception {
		return Server.value(v2("document_upload", session, newDoc(id) + "<data>" + DesktopIT.base64(content) + "</data>"), "return");
	}

	private static String download(String session, String id) throws Exception {
		return DesktopIT.text(Server.value(v2("document_download", session, doc(id)), "return"));
	}

	private static String ask(String operation, String session, String id) throws Exception {
		return Server.value(v2(operation, session, doc(id)), "return");
	}

	private static String type(String session, String id) throws Exception {
		return Server.value(v2("document_getInfo", session, doc(id)), "type");
	}

	@Test
	public void uploadDownloadAndInfo() throws Exception {
		String session = SessionIT.login();
		String id = unique("up");
		assertEquals(id, upload(session, id, "one"));
		assertEquals("one", download(session, id));
		String info = v2("document_getInfo", session, doc(id));
		assertEquals(Arrays.asList(id, id, "true", "CLOSED", "MANAGED"),
				Arrays.asList(Server.value(info, "documentID"), Server.value(info, "filename"), Server.value(info, "exists"), Server.value(info, "status"), Server.value(info, "type")));
		assertEquals("true", ask("document_exists", session, id));
		assertEquals("true", ask("document_isRegistered", session, id));

		String name = unique("named") + ".indd";
		String generated = Server.value(v2("document_uploadAs", session, "<newDocumentID></newDocumentID><data>" + DesktopIT.base64("two") + "</data><filename>" + name
				+ "</filename>"), "return");
		assertEquals(name, Server.value(v2("document_getInfo", session, doc(generated)), "filename"));
		assertEquals("two", download(session, generated));
		assertEquals("10", Server.value(v2("document_uploadAs", session, newDoc(unique("same")) + "<data>" + DesktopIT.base64("three") + "</data><filename>" + name
				+ "</filename>"), "errorCode"));
	}

	@Test
	public void copiesAndMoves() throws Exception {
		String session = SessionIT.login();
		String id = upload(session, unique("orig"), "original");
		String copy = unique("copy");
		assertEquals(copy, Server.value(v2("document_duplicate", session, doc(id) + newDoc(copy)), "return"));
		assertEquals("original", download(session, copy));

		String tmp = ask("document_tmpCopy", session, id);
		assertEquals("TMP", type(session, tmp));
		String kept = unique("kept");
		assertEquals(kept, Server.value(v2("document_moveTmpFile", session, "<tmpDocumentID>" + tmp + "</tmpDocumentID>" + newDoc(kept)), "return"));
		assertEquals("MANAGED", type(session, kept));
		assertEquals("false", ask("document_isRegistered", session, tmp));

		String moved = unique("moved");
		assertEquals(moved, Server.value(v2("document_moveFile", session, doc(copy) + newDoc(moved)), "return"));
		assertEquals("false", ask("document_exists", session, copy));
		assertEquals("original", download(session, moved));
		assertEquals(moved, Server.value(v2("document_getInfo", session, doc(moved)), "filename"));
		assertEquals("10", Server.value(v2("document_moveFile", session, doc(kept) + newDoc(moved)), "errorCode"));
		assertEquals("original", download(session, kept));
	}

	@Test
	public void registerUnregisterAndDelete() throws Exception {
		String session = SessionIT.login();
		String id = upload(session, unique("file"), "registered twice");
		String alias = unique("alias");
		assertEquals(alias, Server.value(v2("document_register", session, newDoc(alias) + "<path>" + id + "</path>"), "return"));
		assertEquals("registered twice", download(session, alias));
		assertEquals("true", ask("document_unregister", session, alias));
		assertEquals("false", ask("document_isRegistered", session, alias));
		assertEquals("true", ask("document_exists", session, id));

		File outside = File.createTempFile("extern", ".indd");
		String extern = unique("extern");
		v2("document_register", session, newDoc(extern) + "<path>" + outside.getAbsolutePath() + "</path>");
		assertEquals("EXTERN", type(session, extern));
		assertEquals("true", ask("document_delete", session, extern));
		assertTrue(!outside.exists());

		assertEquals("true", ask("document_delete", session, id));
		assertEquals("false", ask("document_isRegistered", session, id));
		assertEquals("false", ask("document_delete", session, id));
	}

	@Test
	public void deleteAndMoveReleaseADocumentOpenedOnTheServer() throws Exception {
		String session = SessionIT.login();
		String id = RenderDocumentIT.open(session, "pages:4;");
		assertEquals("true", ask("document_delete", session, id));
		v2("document_create", session, newDoc(id) + "<setupParams>pages:1;</setupParams>");
		v2("document_open", session, doc(id));
		assertEquals("1", ask("document_getPageCount", session, id));
		v2("document_setup", session, doc(id) + "<setupParams>pages:2;</setupParams><applyAdaption>false</applyAdaption>");
		String moved = unique("moved");
		assertEquals(moved, Server.value(v2("document_moveFile", session, doc(id) + newDoc(moved)), "return"));
		v2("document_open", session, doc(moved));
		assertEquals("2", ask("document_getPageCount", session, moved));
		assertEquals("true", ask("document_close", session, moved));
	}

	@Test
	public void whiteboardMasterdocumentsPackagesAndSaveAndRegister() throws Exception {
		String session = Server.value(Server.call("CometWhiteboard", Server.WHITEBOARD_NS,
				"<comet:connectionLogin><user>Administrator</user><password>admin</password><datasetName>comet</datasetName></comet:connectionLogin>"), "sessionID");
		String master = unique("master");
		assertEquals(master, Server.value(wb("documentUpload", session, newDoc(master) + "<data>" + DesktopIT.base64("master") + "</data>"), "return"));
		String copy = unique("frommaster");
		assertEquals(copy, Server.value(wb("copyMasterdocument", session, "<masterdocName>" + master + "</masterdocName>" + newDoc(copy)), "return"));
		assertEquals("master", DesktopIT.text(Server.value(wb("documentDownload", session, doc(copy)), "return")));

		DesktopIT.call("<comet:uploadMetaData><sessionID>" + session + "</sessionID>" + doc(copy) + "<document><content>" + DesktopIT.base64("meta")
				+ "</content></document><callback></callback></comet:uploadMetaData>");
		String zip = Server.value(wb("documentGetPackage", session, doc(copy) + "<options></options>"), "return");
		List<String> entries = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(zip)))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				entries.add(entry.getName());
			}
		}
		assertEquals(Arrays.asList(copy, copy + ".meta.zip"), entries);

		String tmp = Server.value(wb("documentTmpCopy", session, doc(copy)), "return");
		assertEquals("true", Server.value(wb("documentSaveAndRegister", session, doc(tmp)), "return"));
		assertEquals("MANAGED", type(session, tmp));
	}

	@Test
	public void unknownDocumentsAndSessions() throws Exception {
		String session = SessionIT.login();
		assertEquals("3", Server.value(v2("document_download", session, doc("nonesuch")), "errorCode"));
		assertEquals("3", Server.value(wb("documentDuplicate", session, doc("nonesuch") + newDoc("")), "errorCode"));
		assertNull(Server.value(v2("document_getInfo", session, doc("nonesuch")), "documentID"));
		assertEquals("false", ask("document_exists", session, "nonesuch"));
		String id = upload(session, unique("twice"), "first");
		assertEquals("10", Server.value(v2("document_upload", session, newDoc(id) + "<data>" + DesktopIT.base64("again") + "</data>"), "errorCode"));
		assertEquals("first", download(session, id));
		assertEquals("2", Server.value(wb("documentGetInfo", "nonesuch", doc(id)), "errorCode"));
	}
}
