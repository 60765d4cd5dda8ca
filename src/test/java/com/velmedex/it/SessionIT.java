package com.velmedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * Sessions and login (jobs 1-3).
 */
public class SessionIT {

	static String loginV2() throws Exception {
		return Server.value(Server.call("CometServerAPI_V2Service", Server.V2_NS, "<comet:connection_login><user>Administrator</user><password>admin</password>"
				+ "<customerID></customerID><role></role><datasetName>comet</datasetName><workspaceName></workspaceName></comet:connection_login>"), "sessionID");
	}

	@Test
	public void v2LoginOpensASessionOfTheDataset() throws Exception {
		String answer = Server.call("CometServerAPI_V2Service", Server.V2_NS, "<comet:connection_login><user>Administrator</user><password>admin</password>"
				+ "<customerID></customerID><role></role><datasetName>nonesuch</datasetName><workspaceName></workspaceName></comet:connection_login>");
		assertNotNull(answer, Server.value(answer, "sessionID"));
		assertEquals("comet", Server.value(answer, "datasetName"));
		assertEquals("Administrator", Server.value(answer, "role"));
	}

	@Test
	public void wrongPasswordIsRefusedWithItsCode() throws Exception {
		String answer = Server.call("CometServerAPI_V2Service", Server.V2_NS, "<comet:connection_login><user>Administrator</user><password>wrong</password>"
				+ "<customerID></customerID><role></role><datasetName>comet</datasetName><workspaceName></workspaceName></comet:connection_login>");
		assertEquals(answer, "1201", Server.value(answer, "errorCode"));
	}
}
