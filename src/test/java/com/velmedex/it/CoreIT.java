package com.velmedex.it;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Comet core through the desktop service and the proxy.
 */
public class CoreIT {

	static String desktopLogin() throws Exception {
		return Server.value(Server.call("CometVelviliaService", Server.CORE_NS,
				"<comet:login><user>Administrator</user><password>admin</password><client>comet</client><language></language></comet:login>"), "sessionId");
	}

	static String getList(String sid, String table, String sql) throws Exception {
		return Server.call("CometVelviliaService", Server.CORE_NS,
				"<comet:getList><sessionId>" + sid + "</sessionId><table>" + table + "</table><condition>" + sql + "</condition></comet:getList>");
	}

	static String call(String sid, String method, String value) throws Exception {
		return Server.value(Server.call("CometVelviliaService", Server.CORE_NS,
				"<comet:call><sessionId>" + sid + "</sessionId><method>" + method + "</method><value>" + value + "</value></comet:call>"), "resultCode");
	}

	@Test
	public void callSetsTheStatusOfPublicationsAndDocuments() throws Exception {
		String sid = desktopLogin();
		String id = "p" + System.nanoTime();
		assertEquals("0", call(sid, "priintsuite_updateStatusOfObject", "11|'" + id + "'|1"));
		assertEquals("0", call(sid, "priintsuite_updateStatusOfObject", "12|" + id + "|1"));
		assertEquals("0", call(sid, "priintsuite_updateStatusOfObject", "21|" + id + "|2"));
		assertEquals(Arrays.asList("12"), Server.values(getList(sid, "sql", "SELECT wfm_status FROM puc_publication WHERE id = '" + id + "'"), "item"));
		assertEquals(Arrays.asList("21"), Server.values(getList(sid, "sql", "SELECT wfm_status FROM puc_document WHERE id = '" + id + "'"), "item"));
	}

	@Test
	public void callRefusesUnknownMethodsAndObjectTypes() throws Exception {
		String sid = desktopLogin();
		assertEquals("1256", call(sid, "nonesuch", "11|x|1"));
		assertEquals("538401", call(sid, "priintsuite_updateStatusOfObject", "11|x|3"));
	}

	@Test
	public void getListRunsSqlOnTheSessionsDataset() throws Exception {
		String answer = getList(desktopLogin(), "sql", "SELECT name, label FROM dataset WHERE name = 'comet'");
		assertEquals("0", Server.value(answer, "resultCode"));
		assertEquals(Arrays.asList("comet", "comet"), Server.values(answer, "item"));
	}

	@Test
	public void getListRefusesOtherTablesAndBadSql() throws Exception {
		String sid = desktopLogin();
		assertEquals("1255", Server.value(getList(sid, "dataset", ""), "resultCode"));
		assertEquals("538401", Server.value(getList(sid, "sql", "SELECT nonesuch FROM dataset"), "resultCode"));
	}

	@Test
	public void proxyGetListLogsInForTheDatabaseOfTheUrl() throws Exception {
		String list = "<table>velvilia.suite.PublicationPanelHandler</table><condition>SELECT localpath FROM repository WHERE id = '1'</condition></comet:getList>";
		for (int i = 0; i < 2; i++) {
			String answer = Server.call("CometCoreSOAPProxyV1Service?database=comet", Server.CORE_NS, "<comet:getList><sessionId>" + desktopLogin() + "</sessionId>" + list);
			assertEquals(answer, Arrays.asList("comet-repository"), Server.values(answer, "item"));
		}
		String unknown = Server.call("CometCoreSOAPProxyV1Service?database=comet", Server.CORE_NS, "<comet:getList><sessionId>nonesuch</sessionId>" + list);
		assertEquals("2", Server.value(unknown, "resultCode"));
		assertEquals(0, Server.values(unknown, "item").size());
	}
}
