package com.velmedex.it;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The renderer's Comet SOAP contract is published as declared.
 */
public class ContractIT {

	@Test
	public void cometSoapConnectorPublishesItsOperations() throws Exception {
		String wsdl = Server.read(Server.base() + "CometSoapConnectorService?wsdl");
		assertTrue(wsdl.contains("portType name=\"CometSoap\""));
		assertTrue(wsdl.contains("operation name=\"applyGrid\""));
		assertTrue(wsdl.contains("operation name=\"cometDeleteCometGroup\""));
	}
}
