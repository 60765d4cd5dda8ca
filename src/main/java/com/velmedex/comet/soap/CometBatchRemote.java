/*
 * Declares the SOAP operations a batch client uses to fetch, start and finish jobs, on top of
 * every operation inherited from CometCoreRemote. One endpoint built on this interface therefore
 * serves both the core calls and the job calls. Each operation takes the sessionId of a login and
 * answers with its own result type, and all five result types are empty subclasses of Result.
 */
package com.velmedex.comet.soap;

import java.rmi.RemoteException;
import java.util.Calendar;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The Comet batch interface: the core operations plus the job calls of the batch client.
 */
@WebService
public interface CometBatchRemote extends CometCoreRemote {

	/**
	 * The WebParam and WebMethod names, not the Java names, become the element and operation names
	 * in the SOAP messages, so changing one changes the contract for existing clients.
	 */
	@WebMethod(operationName = "autocometGetNextHotfolder")
	public AutocometGetNextHotfolderResult autocometGetNextHotfolder(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "program") String program, @WebParam(name = "client") String client,
			@WebParam(name = "status") int status, @WebParam(name = "id") int id) throws RemoteException;

	@WebMethod(operationName = "autocometGetNextJob")
	public AutocometGetNextJobResult autocometGetNextJob(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "program") String program, @WebParam(name = "client") String client,
			@WebParam(name = "status") int status) throws RemoteException;

	/**
	 * starttime and endtime travel as Calendar values, which JAXB maps to xsd:dateTime.
	 */
	@WebMethod(operationName = "autocometSetDone")
	public AutocometSetDoneResult autocometSetDone(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "id") int id, @WebParam(name = "status") int status,
			@WebParam(name = "starttime") Calendar starttime, @WebParam(name = "endtime") Calendar endtime,
			@WebParam(name = "exitValue") int exitValue) throws RemoteException;

	@WebMethod(operationName = "autocometSetStart")
	public AutocometSetStartResult autocometSetStart(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "id") int id, @WebParam(name = "starttime") Calendar starttime,
			@WebParam(name = "status") int status, @WebParam(name = "client") String client) throws RemoteException;

	@WebMethod(operationName = "autocometSetStatus")
	public AutocometSetStatusResult autocometSetStatus(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "id") int id, @WebParam(name = "status") int status) throws RemoteException;

	/**
	 * Result here resolves to the nested CometCoreRemote.Result inherited from the superinterface,
	 * not to a class of another package, so each of these results holds only resultCode.
	 */
	public static class AutocometGetNextHotfolderResult extends Result {

		private static final long serialVersionUID = 1L;

	}

	public static class AutocometGetNextJobResult extends Result {

		private static final long serialVersionUID = 1L;

	}

	public static class AutocometSetDoneResult extends Result {

		private static final long serialVersionUID = 1L;

	}

	public static class AutocometSetStartResult extends Result {

		private static final long serialVersionUID = 1L;

	}

	public static class AutocometSetStatusResult extends Result {

		private static final long serialVersionUID = 1L;

	}
}
