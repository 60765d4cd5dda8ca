/*
 * Exposes document check-in, check-out, revert, metadata upload and download, status lookup, login
 * and error-message lookup as a SOAP endpoint, with MTOM used for attachments above 4096 bytes.
 * Each document operation forwards to the injected document bean and turns the outcome into a
 * result object with a numeric result code instead of throwing. A failure reports the
 * session-invalid code, a ServerException's own error code, or 1 for anything else. Login creates
 * a session through the connection bean and returns its id, which callers then pass to the other
 * operations. getMessage turns those numeric codes back into readable text.
 */
package com.velmedex.comet.soap;

import com.velvilia.pubserver.util.TranslationUtils;
import com.velmedex.server.ejb.connection.ConnectionLocal;
import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.ejb.document.DocumentInfo;
import com.velmedex.server.ejb.document.DocumentLocal;
import com.velmedex.server.ejb.document.DocumentRemote;
import com.velmedex.server.ejb.indesignserver.CometDocument;
import com.velmedex.server.ejb.indesignserver.proxy.DocumentMetadata;
import com.velmedex.server.exception.CometVelviliaException;
import com.velmedex.server.exception.InvalidSessionException;
import com.velmedex.server.exception.ServerException;

import java.rmi.RemoteException;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.interceptor.Interceptors;
import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.MTOM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the Comet SOAP webservice. It implements the CometVelviliaRemote interface. The interface describes the exposed operations of this web
 * service.
 */

@MTOM(enabled = true, threshold = 4096)
@WebService(endpointInterface = "com.velmedex.comet.soap.CometVelviliaRemote")
@HandlerChain(file = "CometVelviliaChain.xml")
public class CometVelvilia extends CometBatch implements CometVelviliaLocal , CometVelviliaRemote  {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(CometVelvilia.class);

	/**
	 * Receives every document operation; the container injects it before any web method runs.
	 */
	@EJB
	private DocumentLocal documentLocal;
	
	/**
	 * Session service used only by login: first to resume a session by id, otherwise for a user
	 * and password login.
	 */
	@EJB
	private ConnectionLocal connection;
	
	/**
	 * Per-request context injected by the JAX-WS runtime; login reads the underlying HTTP servlet
	 * request from it.
	 */
	@Resource
	WebServiceContext wsContext;

	/**
	 * Returns code 0 with a session id when either login path yields a session, and code 1 with no
	 * id when both yield null; a ServerException from the password login or from saving the
	 * session escapes wrapped in a RemoteException.
	 */
	@Override
	public LoginResult login(String user, String password, String client,String language) throws RemoteException {
		try {
			
			String clientIP = "unknown";
			String requestSessionId = null;
			// Reading the servlet request is best effort: any failure, such as a missing request,
			// leaves clientIP as "unknown" and no session id, so login goes on to the password
			// path.
			try {
				MessageContext messageContext = wsContext.getMessageContext();
				HttpServletRequest req = (HttpServletRequest) messageContext.get(MessageContext.SERVLET_REQUEST);
				// A sessionId query parameter lets an existing session be reused without
				// credentials; the log lines mask its value.
				if (req.getParameter("sessionId")!=null) {
					requestSessionId = req.getParameter("sessionId");
					System.out.println("SessionID=***");
				}
				clientIP = req.getRemoteAddr();
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println("CometVelvilia.login(): user = ["+user+"], password = [***], clientIP = ["+clientIP+"]");
			LOGGER.info("CometVelvilia.login(): user = ["+user+"], password = [***], clientIP = ["+clientIP+"]");

			SessionInfo session = null;
			// A failed session login is swallowed so that the password login still runs; a null
			// return from loginWithSession reaches the same fallback through the null check that
			// follows.
			if (requestSessionId != null) {
				try {
					session = connection.loginWithSession(requestSessionId, client, language);
				} catch (ServerException e) {
					System.out.println("Login with session = [***] failed, trying to login with user and password...");
					LOGGER.warn("Login with session = [***] failed, trying to login with user and password...");
				}
			}
			if (session == null) {
				session = connection.soapLogin(user, password, "", "", client, "", language, 8, false);
			}
			
			LoginResult result = new LoginResult();
			// Example: a session from either path gives code 0; soapLogin returning null gives
			// code 1 and leaves the session id unset.
			result.setResultCode(session!=null?0:1);
			if (session!=null) {
				// The request's address replaces the session's client IP only while the session
				// still holds the "unknown" placeholder, so an address recorded earlier is kept.
				if (session.getClientIP().equals("unknown")) {
					session.setClientIP(clientIP);
				}				
				session.setBrowserID("CometVelvilia SOAP Client");
				// Saving after setting the client IP and browser id persists both before the id is
				// handed to the client.
				session.saveSession();
				result.setSessionId(session.getSessionid());
			}
			result.setMessage("");
			return result;
		} catch (ServerException e) {
			throw new RemoteException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Sets code 0 only when the document bean returns true; the document id, path and content are
	 * logged on entry and again on failure, with a null document shown as "<null>".
	 */
	@Override
	public CheckinDocumentResult checkinDocument(String sessionID,DocumentRemote.ServerDocument document, String callback) throws RemoteException {
		
		LOGGER.info("CometVelvilia.checkinDocument:\n\tdocumentID="+(document!=null?document.getDocumentID():"<null>") + "\n\tpath="+(document!=null?document.getPath():"<null>") + "\n\tdatahandler="+(document!=null?document.getContent():"<null>") + "\n\tflags="+callback);

		CheckinDocumentResult result = new CheckinDocumentResult();
		try {
			if (documentLocal.checkinDocument(sessionID,document, callback)) {
				result.setResultCode(0);
			}
			return result;
		} catch (Exception e) {
			LOGGER.error("CometVelvilia.checkinDocument Exception \"" + e.getMessage()+"\"\n\tdocumentID="+(document!=null?document.getDocumentID():"<null>") + "\n\tpath="+(document!=null?document.getPath():"<null>") + "\n\tdatahandler="+(document!=null?document.getContent():"<null>") + "\n\tflags="+callback+"\nstacktrace follows:");
			e.printStackTrace();
			
			// InvalidSessionException is tested first, so it always reports INVALID_SESSION even
			// if it would also match the ServerException branch; the same mapping recurs in each
			// document operation below.
			if (e instanceof InvalidSessionException) {
				result.setResultCode(InvalidSessionException.INVALID_SESSION);
			} else if (e instanceof ServerException) {
				result.setResultCode(((ServerException)e).getErrorCode());
			} else {
				result.setResultCode(1);
			}
			return result;
		}
	}

	@Override
	public RevertDocumentResult revertDocument(String sessionID, String documentID, String callback) throws RemoteException {

		LOGGER.info("CometVelvilia.revertDocument\n\tdocumentID="+documentID);

		RevertDocumentResult result = new RevertDocumentResult();
		try {
			// A false return from the bean is reported as -1, which keeps it distinct from the
			// code 1 used for unexpected exceptions.
			if (documentLocal.revertDocument(sessionID,documentID, callback)) {
				result.setResultCode(0);
			} else {
				result.setResultCode(-1);
			}
			return result;
		} catch (Exception e) {
			LOGGER.error("CometVelvilia.revertDocument Exception \"" + e.getMessage()+"\"\n\tdocumentID="+documentID+"\nstacktrace follows:");
			e.printStackTrace();
			if (e instanceof InvalidSessionException) {
				result.setResultCode(InvalidSessionException.INVALID_SESSION);
			} else if (e instanceof ServerException) {
				result.setResultCode(((ServerException)e).getErrorCode());
			} else {
				result.setResultCode(1);
			}
			return result;
		}
	}

	@Override
	public CheckoutDocumentResult checkoutDocument(String sessionID,String documentID, String masterDocumentID, String callback, String options) throws RemoteException {

		LOGGER.info("CometVelvilia.checkoutDocument\n\tdocumentID="+documentID+"\n\tflags="+options);
		
		CheckoutDocumentResult result = new CheckoutDocumentResult();
		try {
			// The final false argument is fixed for every SOAP checkout; the returned document is
			// placed in the result as the bean returned it.
			DocumentRemote.ServerDocument document = documentLocal.checkoutDocument(sessionID,documentID, masterDocumentID, callback, options,false);
			result.setResultCode(0);
			result.setDocument(document);
			return result;
		} catch (Exception e) {
			LOGGER.error("CometVelvilia.checkoutDocument Exception \"" + e.getMessage()+"\"\n\tdocumentID="+documentID+"\n\tflags="+options+"\nstacktrace follows:");
			e.printStackTrace();
			if (e instanceof InvalidSessionException) {
				result.setResultCode(InvalidSessionException.INVALID_SESSION);
			} else if (e instanceof ServerException) {
				result.setResultCode(((ServerException)e).getErrorCode());
			} else {
				result.setResultCode(1);
			}
			return result;
		}
	}

	@Override
	public UploadMetaDataResult uploadMetaData(String sessionID,String documentID, DocumentRemote.ServerDocument document, String callback) throws RemoteException {

		LOGGER.info("CometVelvilia.uploadMetaData\n\tdocumentID="+documentID);

		UploadMetaDataResult result = new UploadMetaDataResult();
		try {
			// Only the content of the passed document is forwarded, none of its other fields; a
			// null document throws here, and the catch reports that as code 1.
			if (documentLocal.uploadMetaData(sessionID,documentID, document.getContent(), callback)) {
				result.setResultCode(0);
			} else {
				result.setResultCode(-1);
			}
			return result;
		} catch (Exception e) {
			LOGGER.error("CometVelvilia.uploadMetaData Exception \"" + e.getMessage()+"\"\n\tdocumentID="+documentID+"\nstacktrace follows:");
			e.printStackTrace();
			if (e instanceof InvalidSessionException) {
				result.setResultCode(InvalidSessionException.INVALID_SESSION);
			} else if (e instanceof ServerException) {
				result.setResultCode(((ServerException)e).getErrorCode());
			} else {
				result.setResultCode(1);
			}
			return result;
		}

	}

	/**
	 * Runs through the CometVelviliaHandler interceptor. On success only the status is set.
	 */
	@Override
	@Interceptors(CometVelviliaHandler.class)
	public DocumentStatusResult documentStatus(String sessionID,String documentID, String callback) throws RemoteException {
		
		DocumentStatusResult result = new DocumentStatusResult();
		
		try {
			result.setStatus(documentLocal.getDocumentStatus(sessionID,documentID, callback));
			return result;
		} catch (Exception e) {
			LOGGER.error("CometVelvilia.documentStatus Exception \"" + e.getMessage()+"\"\n\tdocumentID="+documentID+"\nstacktrace follows:");
			e.printStackTrace();
			if (e instanceof InvalidSessionException) {
				result.setResultCode(InvalidSessionException.INVALID_SESSION);
			} else if (e instanceof ServerException) {
				result.setResultCode(((ServerException)e).getErrorCode());
			} else {
				result.setResultCode(1);
			}
			return result;
		}
		

	}

	@Override
	public DownloadMetaDataResult downloadMetaData(String sessionID,String documentID, String callback) throws RemoteException {
		
		DownloadMetaDataResult result = new DownloadMetaDataResult();
		LOGGER.error("CometVelvilia.downloadMetaData\n\tdocumentID="+documentID);
		
		try {
			
			// An unknown document is thrown into the catch below as an exception carrying
			// CometDocument.UNKNOWN_DOCUMENT, where it is mapped like any other failure.
			DocumentInfo info = documentLocal.getInfo(sessionID,documentID);
			if (info == null) {
				throw new CometVelviliaException(this.getClass().getName(), CometDocument.UNKNOWN_DOCUMENT, "Document \""+documentID+"\" could not be found");
			}
			
			DocumentRemote.ServerDocument sd = new DocumentRemote.ServerDocument();
			DataHandler metadata = documentLocal.getDocumentMetadata(sessionID,documentID, true, true);
			// The marker must appear with its trailing semicolon: "zip:true;download:true;" sends
			// the metadata inline, while "download:auto;" or "download:true" at the very end of
			// the string takes the path branch. A null callback throws here and yields code 1.
			if (callback.contains("download:true;")) {
				sd.setContent(metadata);
			} else {
				// Otherwise the client receives the server-side metadata path instead of the
				// content.
				DocumentMetadata meta = DocumentMetadata.getDocumentMetadata(info);
				sd.setPath(meta.getMetadataPath());
			}
			// Both branches get the same filename: the document's filename with the metadata
			// suffix appended.
			sd.setFilename(info.getFilename() + DocumentMetadata.SUFFIX);
			
			result.setDocument(sd);
			result.setResultCode(0);
			return result;
		} catch (Exception e) {
			LOGGER.error("CometVelvilia.downloadMetaData Exception \"" + e.getMessage()+"\"\n\tdocumentID="+documentID+"\nstacktrace follows:");
			e.printStackTrace();
			if (e instanceof InvalidSessionException) {
				result.setResultCode(InvalidSessionException.INVALID_SESSION);
			} else if (e instanceof ServerException) {
				result.setResultCode(((ServerException)e).getErrorCode());
			} else {
				result.setResultCode(1);
			}
			return result;
		}
	}

	/**
	 * Falls back to the default when the lookup yields null or just echoes the key; for example, a
	 * lookup of "idDesktopGenericError" that returns that same string gives "Generic error".
	 */
	private static String getTranslationOrDefault(String translationKey, String defaultMessage) {
		String result = TranslationUtils.getTranslation(translationKey);
		if (result != null && !result.equals(translationKey)) {
			return result;
		}
		return defaultMessage;
	}

	/**
	 * The response's own result code describes this lookup, not the code being explained: a
	 * successful lookup returns 0 with the text in the message.
	 */
	@Override
	public GetMessageResult getMessage(String sessionId, int resultCode) throws RemoteException {
		
		GetMessageResult result = new GetMessageResult();
		
		try {
			
			String message = "";
			// Each known code maps to a translation key with an English default; unlisted codes
			// use the unknown-error default, so 99 gives "Unknown error, code: 99" when no
			// translation exists.
			switch (resultCode) {
				case 0: {
					message = "Soap Service: No Error";
					break;
				}
				case 1 : {
					message = getTranslationOrDefault("idDesktopGenericError","Generic error");
					break;
				}
				case 2 : {
					message = getTranslationOrDefault("idDesktopInvalidSession","Session is invalid or has expired");
					break;
				}
				case 3 : {
					message = getTranslationOrDefault("idDesktopUnknownDocument","The document requested is unknown");
					break;
				}
				case 4 : {
					message = getTranslationOrDefault("idDesktopIllegalDocstate","You cannot checkin the document at the moment. Probably it has been unlocked while you we were working on it. Please create a local backup of this document, delete the copy in the working directory and try to checkout again.");
					break;
				}
				case 5 : {
					message = getTranslationOrDefault("idDesktopTransportFailure","The request sent is corrupt or has been chopped up along the way. Most probably this is caused by network problems");
					break;
				}
				case 6 : {
					message = getTranslationOrDefault("idDesktopWriteFailure","An error occured while writing on the server filesystem.");
					break;
				}
				case 7 : {
					message = getTranslationOrDefault("idDesktopRwadFailure","An error occured while reading from the server filesystem.");
					break;
				}
				case 8 : {
					message = getTranslationOrDefault("idDesktopZipFailure","An error occured while zipping or unzipping a file on the server filesystem.");
					break;
				}
				case 9 : {
					message = getTranslationOrDefault("idDesktopFSFailure","An error occured while accessing the server filesystem.");
					break;
				}
				case 10 : {
					message = getTranslationOrDefault("idDesktopDataFailure","An error occured while updating data on the server.");
					break;
				}
				case 11 : {
					message = getTranslationOrDefault("idDesktopDataMissing","The request sent is corrupt, essential parameters are undefined.");
					break;
				}
				case 12 : {
					message = getTranslationOrDefault("idDesktopIllegalRequestor","You cannot checkin the document at the moment. Probably it has been unlocked while you we were working on it. Please create a local backup of this document, delete the copy in the working directory and try to checkout again.");
					break;
				}				
				case 1239 : {
					message = getTranslationOrDefault("idDesktopNDatabaseConnection","Server cannot connect to the database. Please check the server logfile.");
					break;
				}	
				case 1251: {
					message = getTranslationOrDefault("idDesktopNetworkError","Network error during checkin. Please try again later.");
					break;
				} 
				case 1252: {
					message = getTranslationOrDefault("idDesktopCheckinError","You cannot check in this document, the document has been unlocked or checked out by someone else. Please create a local backup of this document, delete the copy in the working directory and try to checkout again.");
					break;
				} 
				case 1253: {
					message = getTranslationOrDefault("idDesktopCheckoutNetworkError","Network error during checkout. Please try again later.");
					break;
				}
				case 1254: {
					message = getTranslationOrDefault("idDesktopCheckoutError","You cannot check out this document, please try again later.");
					break;
				}
				case 1255 : {
					message = getTranslationOrDefault("idDesktopIllegalSoapGetList","Illegal method name in getList().");
					break;
				}	
				case 1256 : {
					message = getTranslationOrDefault("idDesktopIllegalSoapCall","Illegal method name in call().");
					break;
				}	
				case 538401 : {
					message = getTranslationOrDefault("idDesktopSqlError","SQL error. Please check the server logfile.");
					break;
				}	
				default : {
					message = getTranslationOrDefault("idDesktopUnknownError","Unknown error, code: "+resultCode);
					break;
				}
				
			}
			
			
			
			// Every nonzero code gets the administrator hint appended after a blank line, and code
			// 0 gets none; code 2 without a translation yields "Session is invalid or has expired"
			// followed by the hint.
			message = message + (resultCode == 0 ? "" : "\n\nFor more information please consult your system administrator.");
			
			result.setMessage(message);
			result.setResultCode(0);
			return result;
		} catch (Exception e) {
			LOGGER.error("CometVelvilia.getMessage Exception \"" + e.getMessage()+"\"\n\tresultCode="+resultCode+"\nstacktrace follows:");
			e.printStackTrace();
			
			// The exception text becomes the message and is replaced only in the expired-session
			// case below.
			result.setMessage(e.getLocalizedMessage());
			
			if (e instanceof InvalidSessionException) {
				// Asking for the text of the invalid-session code while the session is invalid
				// counts as answered: a fixed message and code 0, instead of reporting the same
				// error again.
				if (resultCode == InvalidSessionException.INVALID_SESSION) {					
					result.setMessage("Session has expired, unable to get a qualified message for the last error.");
					result.setResultCode(0);
				} else {
					result.setResultCode(InvalidSessionException.INVALID_SESSION);
				}
			} else if (e instanceof ServerException) {
				result.setResultCode(((ServerException)e).getErrorCode());
			} else {
				result.setResultCode(1);
			}
			return result;
		}
	}
	
	/**
	 * Splits a semicolon-separated option string and prints the value after each "mac:" prefix,
	 * then splits a string on "%%" and prints each piece; it reads none of the service's state.
	 */
	public static void main(String argv[]) {
		
		String input = "download:auto;zip:true;mac:00005E005301";
		
		String[] parts = input.split(";");
		for (String part : parts) {
			if (part.startsWith("mac:")) {
				System.out.println(part.substring(4));
			}
		}
		
		String fullinfo = "demo";
        String[] pparts = fullinfo.split("%%");

        for (String part : pparts) {
        	System.out.println(part);
        }		
		
	}
	
}
