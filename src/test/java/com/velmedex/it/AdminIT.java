/*
 * Integration tests that drive the administration services over SOAP and check them against each
 * other: the V2 admin API, the CometAdmin port and the AdminService endpoint. Each service is
 * reached through a helper that wraps the arguments in an element named after the operation. Each
 * test logs in as Administrator, creates what it needs under names made unique with
 * System.nanoTime, and acts through one service. It then reads the effect back through another
 * service or through a user login. The database lives in a file that outlives a run, so most tests
 * remove what they created.
 */
package com.velmedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * Administration of users, assignments, sessions and repositories.
 */
public class AdminIT {

	/**
	 * args is inserted as raw XML, so a value holding &, < or > must already be escaped by the
	 * caller.
	 */
	static String admin(String op, String args) throws Exception {
		return Server.call("CometServerAdminAPI_V2Service", Server.ADMIN_V2_NS, "<comet:" + op + ">" + args + "</comet:" + op + ">");
	}

	/**
	 * Uses the same wrapping for the CometAdmin port, whose elements take the names CometAdmin
	 * declares, such as adminSessionID for insertUpdateRepository.
	 */
	static String port(String op, String args) throws Exception {
		return Server.call("CometAdmin", Server.ADMIN_PORT_NS, "<comet:" + op + ">" + args + "</comet:" + op + ">");
	}

	/**
	 * AdminService answers with resultCode and xmlresult elements instead of errorCode and return,
	 * and most of its operations take the session as adminSessionID.
	 */
	static String nodoc(String op, String args) throws Exception {
		return Server.call("AdminService", Server.NODOC_NS, "<comet:" + op + ">" + args + "</comet:" + op + ">");
	}

	/**
	 * Relies on the Administrator account with password admin existing in the database, and
	 * returns the sessionID element of the reply.
	 */
	static String adminLogin() throws Exception {
		return Server.value(admin("connection_login", "<user>Administrator</user><password>admin</password>"), "sessionID");
	}

	/**
	 * @return a new user with password "pw", created through V2
	 */
	static String newUser(String a) throws Exception {
		// nanoTime makes the login unique, so users left behind by an earlier run in the file
		// database cannot collide with it.
		String login = "u" + System.nanoTime();
		admin("admin_createUser", "<adminsessionID>" + a + "</adminsessionID><login>" + login + "</login><password>pw</password><givename>G</givename><surname>S</surname>");
		return login;
	}

	/**
	 * tag names the element that holds the assigned name, and defaultval and delete are passed
	 * verbatim so tests can try spellings such as 1, FALSE or yes.
	 */
	static String set(String op, String a, String login, String tag, String name, String defaultval, String delete) throws Exception {
		return admin(op, "<adminsessionID>" + a + "</adminsessionID><login>" + login + "</login><" + tag + ">" + name + "</" + tag + "><defaultval>" + defaultval
				+ "</defaultval><delete>" + delete + "</delete>");
	}

	@Test
	public void usersAreCreatedUpdatedListedAndDeleted() throws Exception {
		String a = adminLogin();
		String u = newUser(a);
		String who = "<adminsessionID>" + a + "</adminsessionID><login>" + u + "</login>";
		// Deactivating the user also renames it, so the list check below proves the update reached
		// the stored row.
		admin("admin_updateUser", who + "<givenname>" + u + "g</givenname><surname>S2</surname><active>false</active>");
		String users = admin("admin_getUsers", "<adminsessionID>" + a + "</adminsessionID>");
		// The V2 user list spells the element giveNname, and the check uses that spelling as is.
		assertTrue(users, users.contains("<giveNname>" + u + "g</giveNname>"));
		// A login by the deactivated user is expected to fail with errorCode 1201.
		assertEquals("1201", Server.value(SessionIT.v2Login(u, "pw", "comet"), "errorCode"));
		admin("admin_updateUser", who + "<givenname>G</givenname><surname>S</surname><active>true</active>");
		admin("admin_resetPassword", who + "<newPassword>pw2</newPassword>");
		String s = Server.value(SessionIT.v2Login(u, "pw2", "comet"), "sessionID");
		assertNotNull(s);
		// The H2 url jdbc:h2:./comet-db in StartupBean keeps the data in comet-db.mv.db, relative
		// to the working directory.
		assertTrue("the database lives in a file of the working directory", new File("comet-db.mv.db").isFile());
		assertTrue(Server.value(nodoc("getUsers", "<adminSessionID>" + a + "</adminSessionID>"), "xmlresult").contains(u));
		admin("admin_deleteUser", who);
		// Deleting the user ends its open session, and ended is expected to report 2 for it.
		assertEquals("2", SessionIT.ended(s));
		assertFalse(admin("admin_getUsers", "<adminsessionID>" + a + "</adminsessionID>").contains(u));
		assertEquals("1203", Server.value(admin("admin_deleteUser", who), "errorCode"));

		String n = u + "n";
		String nodocUser = "<adminSessionID>" + a + "</adminSessionID><login>" + n + "</login>";
		// AdminService reports success as resultCode 0, and its second delete of the same login
		// below gives the same 1203 as the V2 API.
		assertEquals("0", Server.value(nodoc("createUser", nodocUser + "<password>pw</password><givename>G</givename><surname>S</surname>"), "resultCode"));
		assertEquals("0", Server.value(nodoc("resetPassword", nodocUser + "<newPassword>pw3</newPassword>"), "resultCode"));
		assertNotNull(Server.value(SessionIT.v2Login(n, "pw3", "comet"), "sessionID"));
		assertEquals("0", Server.value(nodoc("deleteUser", nodocUser), "resultCode"));
		assertEquals("1203", Server.value(nodoc("deleteUser", nodocUser), "resultCode"));
	}

	@Test
	public void assignmentsTakeTheFlagsAsGivenAndGuideTheLogin() throws Exception {
		String a = adminLogin();
		// The flags below are sent as true, 1, FALSE and false, and the customer is assigned and
		// then removed with delete true. The reads that follow expect every spelling to be
		// accepted and the removed customer to be listed with active false.
		String u = newUser(a);
		set("admin_setUserDataSet", a, u, "dataSet", "comet", "true", "false");
		set("admin_setUserRole", a, u, "role", "Administrator", "1", "0");
		set("admin_setUserWorkspace", a, u, "workspace", "Default", "FALSE", "false");
		set("admin_setUserCustomer", a, u, "customer", "Default", "false", "false");
		set("admin_setUserCustomer", a, u, "customer", "Default", "false", "true");
		String who = "<adminsessionID>" + a + "</adminsessionID><login>" + u + "</login>";
		assertEquals("true", Server.value(admin("admin_getRoles", who), "active"));
		assertEquals("true", Server.value(admin("admin_getWorkspaces", who), "active"));
		assertEquals("false", Server.value(admin("admin_getCustomers", who), "active"));
		assertEquals("true", Server.value(port("getDatasets", who), "active"));
		String session = SessionIT.v2Login(u, "pw", "client-name");
		// The login takes the assignments flagged as default above: dataset comet and role
		// Administrator.
		assertEquals("comet", Server.value(session, "datasetName"));
		assertEquals("Administrator", Server.value(session, "role"));
		// yes is not accepted as a flag and gives 1202, while an unknown role or login gives 1203.
		assertEquals("1202", Server.value(set("admin_setUserRole", a, u, "role", "Administrator", "yes", "false"), "errorCode"));
		assertEquals("1203", Server.value(set("admin_setUserRole", a, u, "role", "nonesuch", "false", "false"), "errorCode"));
		assertEquals("1203", Server.value(set("admin_setUserRole", a, u + "x", "role", "Administrator", "false", "false"), "errorCode"));
		admin("admin_deleteUser", who);
	}

	@Test
	public void killedSessionNoLongerWorks() throws Exception {
		String a = adminLogin();
		String s = SessionIT.login();
		// The plain session must appear in both the V2 and the AdminService listings before it is
		// killed.
		assertTrue(Server.values(admin("admin_getSessions", "<sessionID>" + a + "</sessionID>"), "sessionID").contains(s));
		assertTrue(Server.value(nodoc("getSessions", "<sessionID>" + a + "</sessionID>"), "xmlresult").contains(s));
		List<String> logged = new ArrayList<>();
		// Collects the raw message of each log record, because getMessage returns the text before
		// any parameter substitution.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger("com.velmedex.server.soap.admin.CometServerAdminAPI_V2");
		logger.addHandler(handler);
		try {
			admin("admin_killSession", "<adminsessionID>" + a + "</adminsessionID><sessionID>" + s + "</sessionID>");
		} finally {
			// The handler is removed in finally, so a failing call does not leave it collecting
			// records during later tests.
			logger.removeHandler(handler);
		}
		// Exactly one record is expected, with both ids masked. CASUtils.hideSessionIDs turns
		// "adminsessionID = [abc]" into "adminsessionID = [***]", because its pattern also matches
		// inside adminsessionID.
		assertEquals("the session ids are hidden in the log", Arrays.asList("admin_killSession(): adminsessionID = [***], sessionID = [***]"), logged);
		assertEquals("2", SessionIT.ended(s));
		assertFalse(admin("admin_getSessions", "<sessionID>" + a + "</sessionID>").contains(s));
		// Killing the already killed session again through AdminService is expected to return
		// resultCode 2.
		assertEquals("2", Server.value(nodoc("killSession", "<adminSessionID>" + a + "</adminSessionID><sessionID>" + s + "</sessionID>"), "resultCode"));
	}

	@Test
	public void repositoriesAreInsertedUpdatedAndDeleted() throws Exception {
		String a = adminLogin();
		String id = "r" + System.nanoTime();
		String values = "<dataset>comet</dataset><localpath>%s</localpath><remotepathMac>/m</remotepathMac><remotepathWin>W:</remotepathWin><remotepathUnix>/u</remotepathUnix>";
		String head = "<adminsessionID>" + a + "</adminsessionID><id>" + id + "</id>";
		// The first insert with a chosen id returns that same id.
		assertEquals(id, Server.value(admin("admin_insertUpdateRepository", head + String.format(values, "target/" + id)), "return"));
		// Sending the same id again updates the row, and its localpath becomes the path ending in
		// b.
		admin("admin_insertUpdateRepository", head + String.format(values, "target/" + id + "b"));
		String list = admin("admin_getRepositories", "<adminsessionID>" + a + "</adminsessionID>");
		assertTrue(Server.values(list, "localpath").contains("comet-repository"));
		assertTrue(Server.values(list, "localpath").contains("target/" + id + "b"));
		// The trailing < anchors the old path to the end of its element, so "target/<id>b" does
		// not match.
		assertFalse(list.contains("target/" + id + "<"));
		// An empty id sent through the port yields a generated id, and the port expects the
		// element adminSessionID here.
		String fresh = Server.value(port("insertUpdateRepository", "<adminSessionID>" + a + "</adminSessionID><id></id>" + String.format(values, "target/x")), "return");
		assertNotEquals("", fresh);
		String delete = "<adminsessionID>" + a + "</adminsessionID><repositoryID>" + id + "</repositoryID>";
		assertEquals("true", Server.value(admin("admin_deleteRepository", delete), "return"));
		// A second delete of the same id reports false instead of failing.
		assertEquals("false", Server.value(admin("admin_deleteRepository", delete), "return"));
		assertEquals("true", Server.value(port("deleteRepository", "<adminsessionID>" + a + "</adminsessionID><repositoryID>" + fresh + "</repositoryID>"), "return"));
	}

	@Test
	public void flushesReloadAndInitServer() throws Exception {
		String a = adminLogin();
		String session = "<adminsessionID>" + a + "</adminsessionID>";
		assertEquals("true", Server.value(port("flushProperties", session), "return"));
		assertEquals("true", Server.value(admin("admin_flushServerList", session), "return"));
		String reload = "<comet:reloadConfiguration><adminSessionID>" + a + "</adminSessionID><dataset>%s</dataset></comet:reloadConfiguration>";
		// reloadConfiguration is expected to answer true for the dataset comet and false for an
		// unknown one.
		assertEquals("true", Server.value(SessionIT.wb(String.format(reload, "comet")), "return"));
		assertEquals("false", Server.value(SessionIT.wb(String.format(reload, "nonesuch")), "return"));
		String administrator = session + "<login>Administrator</login><givenname>%s</givenname><surname>Administrator</surname><active>true</active>";
		String name = "A" + System.nanoTime();
		// Renames the Administrator to a unique given name, a change that initServer must not
		// undo.
		admin("admin_updateUser", String.format(administrator, name));
		assertEquals("0", Server.value(nodoc("initServer", ""), "resultCode"));
		// StartupBean.initDatabase applies seed.sql only when server_user has no row, so a
		// database that already has users keeps the rename.
		assertTrue("the seed keeps a change to its rows", admin("admin_getUsers", session).contains("<giveNname>" + name + "</giveNname>"));
		admin("admin_updateUser", String.format(administrator, ""));
		assertNotNull(adminLogin());
		// An unknown admin session sent to the port is expected to give errorCode 2.
		assertEquals("2", Server.value(port("flushServerList", "<adminsessionID>nonesuch</adminsessionID>"), "errorCode"));
	}
}
