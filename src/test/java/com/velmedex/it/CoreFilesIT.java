package com.velmedex.it;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * Comet core through the desktop endpoint: binary files, element and product lists.
 */
public class CoreFilesIT {

	private static String put(String session, String fileId, String file) throws Exception {
		return Server.value(DesktopIT.call("<comet:putBinaryFile><sessionId>" + session + "</sessionId><fileId>" + fileId + "</fileId><file>" + file
				+ "</file></comet:putBinaryFile>"), "resultCode");
	}

	private static String get(String session, String fileId) throws Exception {
		return DesktopIT.call("<comet:getBinaryFile><sessionId>" + session + "</sessionId><fileId>" + fileId + "</fileId></comet:getBinaryFile>");
	}

	private static String content(String text) {
		return "<content>" + DesktopIT.base64(text) + "</content>";
	}

	private static String condition(String name, String expr, String op, String value) {
		return "<" + name + "><expr>" + expr + "</expr><op>" + op + "</op><value>" + value + "</value></" + name + ">";
	}

	private static List<String> products(String session, String conditions, String parentConditions) throws Exception {
		return Server.values(DesktopIT.call("<comet:getProductList><sessionId>" + session + "</sessionId>" + conditions + parentConditions + "</comet:getProductList>"), "id");
	}

	@Test
	public void binaryFileRoundTrip() throws Exception {
		String session = DesktopIT.login();
		String name = "bin-" + UUID.randomUUID() + ".txt";
		assertEquals("0", put(session, name, content("binary content") + "<size>14</size><mimetype>text/plain</mimetype><filename>" + name + "</filename>"));
		String answer = get(session, name);
		assertEquals("0", Server.value(answer, "resultCode"));
		assertEquals("binary content", DesktopIT.text(Server.value(answer, "content")));
		assertEquals(name, Server.value(answer, "filename"));
		assertEquals("14", Server.value(answer, "size"));
	}

	@Test
	public void binaryFileCodes() throws Exception {
		String session = DesktopIT.login();
		String folder = "dir-" + UUID.randomUUID();
		new File("/Users/example/Desktop/XML", folder).mkdirs();
		assertEquals("2", put("nonesuch", "nosession-" + UUID.randomUUID(), content("x")));
		assertEquals("18", put(session, "", content("x")));
		assertEquals("19", put(session, "nocontent.txt", ""));
		assertEquals("20", put(session, folder, content("x")));
		assertEquals("22", put(session, "../outside-" + UUID.randomUUID(), content("x")));
		assertEquals("17", Server.value(get(session, "missing-" + UUID.randomUUID()), "resultCode"));
		assertEquals("17", Server.value(get(session, "../../Desktop"), "resultCode"));
	}

	@Test
	public void elementLists() throws Exception {
		String session = DesktopIT.login();
		String list = DesktopIT.call("<comet:getElementList><sessionId>" + session + "</sessionId><what>list</what><list>L7</list></comet:getElementList>");
		assertEquals(Collections.nCopies(10, "L7"), Server.values(list, "stringId"));
		assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), Server.values(list, "id"));
		String empty = DesktopIT.call("<comet:getElementList><sessionId>" + session + "</sessionId><what>empty</what><list>L7</list></comet:getElementList>");
		assertEquals("0", Server.value(empty, "resultCode"));
		assertEquals(0, Server.values(empty, "stringId").size());
	}

	@Test
	public void productsMatchConditionsAndParentConditions() throws Exception {
		assertEquals(Arrays.asList("428", "430", "431"),
				products(DesktopIT.login(), condition("conditions", "id2", "=", "1"), condition("parentConditions", "parent", "=", "427")));
	}

	@Test
	public void productConditionOperators() throws Exception {
		String session = DesktopIT.login();
		String any = condition("parentConditions", "id", ">", "0");
		assertEquals(Arrays.asList("144"), products(session, condition("conditions", "num", "==", "CPU"), any));
		assertEquals(Arrays.asList("134"), products(session, condition("conditions", "id", "&lt;", "136"), any));
		assertEquals(Arrays.asList("459", "460"), products(session, condition("conditions", "stringId", "&gt;", "458"), condition("parentConditions", "id3", "IS", "451")));
		assertEquals(Arrays.asList("134", "136"), products(session, condition("conditions", "id3", "&lt;&gt;", "134") + condition("conditions", "id2", "!=", "1"), any));
		assertEquals(0, products(session, condition("conditions", "name", "=", "CPU"), any).size());
		assertEquals(0, products(session, condition("conditions", "id", "LIKE", "134"), any).size());
	}
}
