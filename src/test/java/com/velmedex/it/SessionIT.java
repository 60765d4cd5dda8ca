/*
 * Tests login, session lifetime and logout across the V2, whiteboard, admin and desktop services,
 * and supplies login to the other test classes. v2 and wb each send a prepared body to one
 * service, and v2Login builds the V2 login body. setProperty and ended are probes: a property
 * write that succeeds on a live session, and a whiteboard write whose errorCode shows whether the
 * session has ended. Most tests log in, probe, log out and probe again.
 */
package com.velmedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Sessions and login, the refused login and the ended session.
 */
public class SessionIT {

	static String v2(String body) throws Exception {
		return Server.call("CometServerAPI_V2Service", Server.V2_NS, body);
	}

	static String v2Login(String user, String password, String dataset) throws Exception {
		// customerID, role and workspaceName go empty; the fallback test shows the server then
		// fills in role and workspace itself.
		return v2("<comet:connection_login><user>" + user + "</user><password>" + password + "</password><customerID></customerID><role></role><datasetName>"
				+ dataset + "</datasetName><workspaceName></workspaceName></comet:connection_login>");
	}

	/**
	 * @return a new session of Administrator on dataset comet
	 */
	static String login() throws Exception {
		// Each call opens a new session.
		return Server.value(v2Login("Administrator", "admin", "comet"), "sessionID");
	}

	static String setProperty(String sessionID) throws Exception {
		return v2("<comet:connection_setUserProperty><sessionID>" + sessionID + "</sessionID><key>lastPanel</key><value>publications</value></comet:connection_setUserProperty>");
	}

	/**
	 * @return the error code of a whiteboard call with the session: "2" where it has ended
	 */
	static String ended(String sessionID) throws Exception {
		// A live session is expected to give no errorCode, which the whiteboard test checks as
		// null.
		return Server.value(wb("<comet:connectionSetUserProperty><sessionID>" + sessionID + "</sessionID><key>k</key><value>v</value></comet:connectionSetUserProperty>"), "errorCode");
	}

	static String wb(String body) throws Exception {
		return Server.call("CometWhiteboard", Server.WHITEBOARD_NS, body);
	}

	@Test
	public void v2LoginFallsBackToTheUsersDefaultDataset() throws Exception {
		String answer = v2Login("Administrator", "admin", "nonesuch");
		assertNotNull(answer, Server.value(answer, "sessionID"));
		// An unknown dataset falls back to comet, with role Administrator and workspace Default.
		assertEquals("comet", Server.value(answer, "datasetName"));
		assertEquals("Administrator", Server.value(answer, "role"));
		assertEquals("Default", Server.value(answer, "workspaceName"));
	}

	@Test
	public void wrongPasswordIsRefusedWithItsCode() throws Exception {
		// A wrong password and an unknown user give the same code 1201.
		assertEquals("1201", Server.value(v2Login("Administrator", "wrong", "comet"), "errorCode"));
		assertEquals("1201", Server.value(v2Login("nobody", "admin", "comet"), "errorCode"));
		String nodoc = Server.call("AdminService", Server.NODOC_NS, "<comet:login><user>Administrator</user><password>wrong</password></comet:login>");
		assertEquals("1201", Server.value(nodoc, "resultCode"));
		// A login without a password is refused with 1201 as well.
		assertEquals("1201", Server.value(v2("<comet:connection_login><user>Administrator</user></comet:connection_login>"), "errorCode"));
		String desktop = Server.call("CometVelviliaService", Server.CORE_NS, "<comet:login><user>Administrator</user><client>comet</client></comet:login>");
		// The desktop service refuses a login without a password with a SOAP fault.
		assertTrue(desktop, Server.value(desktop, "faultstring").startsWith("Login refused"));
	}

	@Test
	public void childSessionOutlivesItsParentsLogout() throws Exception {
		String parent = login();
		String child = Server.value(v2("<comet:connection_getNewChildSession><sessionID>" + parent + "</sessionID></comet:connection_getNewChildSession>"), "sessionID");
		assertNotNull(child);
		assertNotEquals(parent, child);
		// The child session works before the parent logs out and still works afterwards.
		assertEquals("true", Server.value(setProperty(child), "return"));
		v2("<comet:connection_logout><sessionID>" + parent + "</sessionID></comet:connection_logout>");
		assertEquals("2", ended(parent));
		// V2 declares ServerException only: the fault of its subclass names the code in its text
		assertTrue(Server.value(setProperty(parent), "faultstring").endsWith("(error code 2)"));
		assertEquals("true", Server.value(setProperty(child), "return"));
	}

	@Test
	public void whiteboardLoginChoosesARendererUntilLogout() throws Exception {
		String answer = wb("<comet:connectionLogin><user>Administrator</user><password>admin</password><datasetName>comet</datasetName></comet:connectionLogin>");
		String sid = Server.value(answer, "sessionID");
		assertEquals("comet", Server.value(answer, "datasetName"));
		String renderer = "<comet:connectionSetRenderer><sessionID>" + sid + "</sessionID><renderer>PDFRENDERER</renderer></comet:connectionSetRenderer>";
		String set = wb(renderer);
		// Setting the renderer must succeed without a fault; if it does not, the message shows the
		// whole reply.
		assertEquals(set, null, Server.value(set, "faultstring"));
		assertEquals(null, ended(sid));
		wb("<comet:connectionLogout><sessionID>" + sid + "</sessionID></comet:connectionLogout>");
		// After logout the same renderer request answers errorCode 2.
		assertEquals("2", Server.value(wb(renderer), "errorCode"));
	}

	@Test
	public void adminServicesLogInAndOut() throws Exception {
		String v2 = Server.value(Server.call("CometServerAdminAPI_V2Service", Server.ADMIN_V2_NS,
				"<comet:connection_login><user>Administrator</user><password>admin</password></comet:connection_login>"), "sessionID");
		assertNotNull(v2);
		Server.call("CometServerAdminAPI_V2Service", Server.ADMIN_V2_NS, "<comet:connection_logout><sessionID>" + v2 + "</sessionID></comet:connection_logout>");
		// Sessions from both admin services end on logout, as the whiteboard probe shows.
		assertEquals("2", ended(v2));

		String port = Server.call("CometAdmin", Server.ADMIN_PORT_NS, "<comet:connectionLogin><user>Administrator</user><password>admin</password><dataset>comet</dataset></comet:connectionLogin>");
		assertEquals("comet", Server.value(port, "dataset"));
		Server.call("CometAdmin", Server.ADMIN_PORT_NS, "<comet:connectionLogout><sessionID>" + Server.value(port, "sessionID") + "</sessionID></comet:connectionLogout>");
		assertEquals("2", ended(Server.value(port, "sessionID")));

		String nodoc = Server.value(Server.call("AdminService", Server.NODOC_NS, "<comet:login><user>Administrator</user><password>admin</password>"
				+ "<customerID></customerID><role></role><dataSetName>comet</dataSetName><workspaceName></workspaceName></comet:login>"), "sessionID");
		String logout = "<comet:logoutSession><sessionID>" + nodoc + "</sessionID></comet:logoutSession>";
		// The first logout answers 0, and the second answers 2 because the session has already
		// ended.
		assertEquals("0", Server.value(Server.call("AdminService", Server.NODOC_NS, logout), "resultCode"));
		assertEquals("2", Server.value(Server.call("AdminService", Server.NODOC_NS, logout), "resultCode"));
	}

	@Test
	public void desktopLoginResumesItsSessionAndLogsOut() throws Exception {
		String login = "<comet:login><user>Administrator</user><password>%s</password><client>comet</client><language></language></comet:login>";
		String sid = Server.value(Server.call("CometVelviliaService", Server.CORE_NS, String.format(login, "admin")), "sessionId");
		assertNotNull(sid);
		// Passing sessionId in the query resumes that session, even with a wrong password.
		assertEquals(sid, Server.value(Server.call("CometVelviliaService?sessionId=" + sid, Server.CORE_NS, String.format(login, "wrong")), "sessionId"));
		String list = "<comet:getList><sessionId>" + sid + "</sessionId><table>sql</table><condition>SELECT name FROM dataset</condition></comet:getList>";
		assertEquals("0", Server.value(Server.call("CometVelviliaService", Server.CORE_NS, list), "resultCode"));
		assertEquals("0", Server.value(Server.call("CometVelviliaService", Server.CORE_NS, "<comet:logout><sessionId>" + sid + "</sessionId></comet:logout>"), "resultCode"));
		// After logout the same list call answers 2.
		assertEquals("2", Server.value(Server.call("CometVelviliaService", Server.CORE_NS, list), "resultCode"));
	}
}
