/*
 * Integration tests that drive the publication import and the server timer jobs over SOAP. Each
 * test logs in, sends Base64-wrapped XML or a timer call, then checks the result codes and the
 * database rows or the session state that follow.
 */
package com.velmedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

/**
 * Publication import and the server timer jobs.
 */
public class TimerIT {

	static String publicationImport(String sid, String xml) throws Exception {
		// The XML is Base64-encoded from UTF-8 bytes so its markup cannot break the surrounding
		// xmlData element.
		return SessionIT.v2("<comet:publication_Import><sessionID>" + sid + "</sessionID><xmlData>"
				+ Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)) + "</xmlData></comet:publication_Import>");
	}

	static String startImport(String sid, String importSetID) throws Exception {
		return Server.call("ServerTimerService", Server.NODOC_NS, "<comet:startImport><sessionID>" + sid + "</sessionID><importSetID>" + importSetID + "</importSetID></comet:startImport>");
	}

	@Test
	public void publicationImportWritesPublicationsAndDocuments() throws Exception {
		String sid = SessionIT.login();
		// The nanoTime suffix gives each run its own publication ids, so rows left by earlier runs
		// never match the query.
		String p = "p" + System.nanoTime();
		String xml = "<publications><publication id=\"" + p + "\" name=\"Catalogue\"><publication id=\"" + p + "-1\" name=\"Chapter\">"
				+ "<document id=\"" + p + "-d\" name=\"Page 1\" document_id=\"doc-1\"/></publication></publication></publications>";
		String job = Server.value(publicationImport(sid, xml), "return");
		assertTrue(job, job.startsWith("PublicationImportID:"));
		// Joining the child publication to its document checks both nesting levels: the expected
		// parent_id is the outer id p.
		String rows = CoreIT.getList(CoreIT.desktopLogin(), "sql", "SELECT p.name, p.parent_id, d.name, d.document_id FROM puc_publication p JOIN puc_document d ON d.publication_id = p.id WHERE p.id = '" + p + "-1'");
		assertEquals(Arrays.asList("Chapter", p, "Page 1", "doc-1"), Server.values(rows, "item"));

		// The returned job string is passed back as the importSetID, and the test expects three
		// rows, as the XML holds two publications and one document.
		String again = startImport(sid, job);
		assertEquals("0", Server.value(again, "resultCode"));
		assertEquals(job, Server.value(again, "operationType"));
		assertEquals("3", Server.value(again, "rows"));
	}

	@Test
	public void importRefusesUnknownSetsAndBadXml() throws Exception {
		String sid = SessionIT.login();
		assertEquals("1204", Server.value(startImport(sid, "nonesuch"), "resultCode"));
		assertTrue(Server.value(publicationImport(sid, "<publication"), "faultstring").contains("not imported"));
		// An unknown session gives code 2, unlike the 1204 returned for an unknown set under a
		// valid session.
		assertEquals("2", Server.value(startImport("nonesuch", "nonesuch"), "resultCode"));
	}

	@Test
	public void sessionTimeoutJobEndsIdleSessions() throws Exception {
		String a = AdminIT.adminLogin();
		String u = AdminIT.newUser(a);
		String s = Server.value(SessionIT.v2Login(u, "pw", "comet"), "sessionID");
		// A timeout of 1, followed by the short sleep, leaves this session idle past its limit.
		SessionIT.v2("<comet:connection_setUserProperty><sessionID>" + s + "</sessionID><key>sessionTimeout</key><value>1</value></comet:connection_setUserProperty>");
		Thread.sleep(100);
		assertEquals("SessionTimeoutJob", Server.value(Server.call("ServerTimerService", Server.NODOC_NS, "<comet:startSessionTimeoutJob/>"), "return"));
		// Polls at most 20 times, 250 ms apart (about five seconds), so the job's effect has time
		// to show.
		for (int i = 0; i < 20 && SessionIT.ended(s) == null; i++) {
			Thread.sleep(250);
		}
		assertEquals("2", SessionIT.ended(s));
		// The admin session has no short timeout, so it must survive the job.
		assertNull(SessionIT.ended(a));
		AdminIT.admin("admin_deleteUser", "<adminsessionID>" + a + "</adminsessionID><login>" + u + "</login>");
	}
}
