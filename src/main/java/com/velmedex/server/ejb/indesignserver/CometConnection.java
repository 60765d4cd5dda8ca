package com.velmedex.server.ejb.indesignserver;

import java.util.Map;

/**
 * The transport to a renderer's Comet plug-in, found with java.util.ServiceLoader. Each call is
 * one operation of the renderer's Comet SOAP interface with its parameters by wire name, in the
 * declared order.
 */
public interface CometConnection {

	/**
	 * @return the kind of renderer at the other end
	 */
	public InDesignServer.Renderer getRenderer();

	/**
	 * @param operation the operation's name, e.g. "documentOpen"
	 * @param parameters the parameters by wire name, in the declared order
	 * @return the operation's result
	 * @throws Exception where the renderer fails the operation
	 */
	public Object call(String operation, Map<String, Object> parameters) throws Exception;
}
