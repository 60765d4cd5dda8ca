/*
 * Declares the SOAP contract for the document operations that CometVelvilia implements, together
 * with the result types it returns. The WebParam names fix the request element names, including
 * "sessionID", which CometVelviliaHandler looks for when it binds the session. With MTOM and a
 * 4096-byte threshold, binary document content of at least that size may travel as an attachment
 * rather than inline. Each result class extends Result, which carries the result code, and only
 * some of them add a payload.
 */
package com.velmedex.comet.soap;

import com.velmedex.server.ejb.document.DocumentRemote;

import java.rmi.RemoteException;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.soap.MTOM;

@WebService
@MTOM(enabled = true, threshold = 4096)
public interface CometVelviliaRemote extends CometBatchRemote {
	
    /**
     * The document argument only carries the payload; the implementation forwards just its content
     * handler.
     */
    @WebMethod(operationName = "uploadMetaData")
    public UploadMetaDataResult uploadMetaData(
    		@WebParam (name = "sessionID") String sessionID,
    		@WebParam (name = "documentID") String documentID,
    		@WebParam (name = "document") DocumentRemote.ServerDocument metaData,
    		@WebParam(name = "callback") String callback) throws RemoteException;  
    
    @WebMethod(operationName = "downloadMetaData")
    public DownloadMetaDataResult downloadMetaData(
    		@WebParam (name = "sessionID") String sessionID,
    		@WebParam (name = "documentID") String documentID,
    		@WebParam(name = "callback") String callback) throws RemoteException;  
    
    @WebMethod(operationName = "checkoutDocument")
    public CheckoutDocumentResult checkoutDocument(@WebParam(name = "sessionID") String sessionId, 
    											@WebParam(name = "documentID") String documentID, 
    											@WebParam(name = "masterDocumentID") String masterDocumentID, 
    											@WebParam(name = "callback") String callback, 
    											@WebParam(name = "options") String options) throws RemoteException;
    
    @WebMethod(operationName = "checkinDocument")
    public CheckinDocumentResult checkinDocument(
    				@WebParam(name = "sessionID") String sessionId,
    				@WebParam(name = "document") DocumentRemote.ServerDocument document,
    				@WebParam (name = "callback") String callback) throws RemoteException;

    @WebMethod(operationName = "documentStatus")
    public DocumentStatusResult documentStatus(@WebParam(name = "sessionID") String sessionId, 
    											@WebParam(name = "documentID") String documentID, 
    											@WebParam(name = "callback") String callback) throws RemoteException;
    
    @WebMethod(operationName = "revertDocument")
    public RevertDocumentResult revertDocument(@WebParam(name = "sessionID") String sessionId, 
    											@WebParam(name = "documentID") String documentID, 
    											@WebParam(name = "callback") String callback) throws RemoteException;
    
    
	/**
	 * Carries only the inherited result code: 0 when the upload succeeded, -1 when the bean did
	 * not accept it, and other codes on errors.
	 */
	public static class UploadMetaDataResult extends Result {

		private static final long serialVersionUID = 4470793930130652939L;
		
	}
	
	/**
	 * Holds either inline metadata content or a server path, as chosen by the callback flags in
	 * downloadMetaData, plus a file name in both cases.
	 */
	public static class DownloadMetaDataResult extends Result {

		private static final long serialVersionUID = 3605930046379626633L;
		
		private DocumentRemote.ServerDocument document;

		public void setDocument(DocumentRemote.ServerDocument document) {
			this.document = document;
		}

		public DocumentRemote.ServerDocument getDocument() {
			return document;
		}
		
	}

	public static class CheckoutDocumentResult extends Result {

		private static final long serialVersionUID = -1847264492513824415L;

		/**
		 * Stays null when checkout fails, since the document is set only on success.
		 */
		private DocumentRemote.ServerDocument document = null;

		public DocumentRemote.ServerDocument getDocument() {
			return document;
		}

		public void setDocument(DocumentRemote.ServerDocument document) {
			this.document = document;
		}
		
	}
	
	public static class CheckinDocumentResult extends Result {

		private static final long serialVersionUID = 4787239844636284091L;
		
	}
	
	public static class DocumentStatusResult extends Result {

		private static final long serialVersionUID = 7825762370513233158L;
		
		/**
		 * Keeps 0 when the status lookup fails, so the result code is what tells a failure apart.
		 */
		int status = 0;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
		
	}
	
	/**
	 * Code 0 when the revert succeeded, -1 when the bean refused it, and other codes on errors.
	 */
	public static class RevertDocumentResult extends Result {

		private static final long serialVersionUID = 7415376297769608625L;
		
		
	}
	
}
