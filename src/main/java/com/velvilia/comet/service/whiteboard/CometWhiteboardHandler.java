package com.velvilia.comet.service.whiteboard;

import com.velvilia.pubserver.webservice.filter.BaseHttpFilter;

import java.lang.invoke.MethodHandles;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.support.SubjectThreadState;
import org.apache.shiro.util.ThreadState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Binds a Shiro subject for each inbound SOAP request from the session id in the message, and
 * unbinds it on the outbound pass of the same exchange.
 */
public class CometWhiteboardHandler extends BaseHttpFilter implements SOAPHandler<SOAPMessageContext> {
	static Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/**
	 * Searching for login method, since we want to login.
	 * If we found the corresponding operation, do not process the SOAP message
	 * If not, try to setup the subject and proceed with incoming SOAP message 
	 */
	 private boolean doBeforeChain(SOAPMessageContext context){
		 try {
			 // Login calls skip subject binding. No "threadState" is stored, so the outbound pass
			 // finds nothing to unbind.
			 if (isLoginRequest(context)) {
				// login calls need no session id
				return true;
			 }
		 }
		 catch (RuntimeException ex) {
			 // Returning false here stops the handler chain, so an unreadable body is never
			 // dispatched.
			 return false;
		 }
		 catch (SOAPException ex) {
			 return false;
		 }
				 
		// freshly create a ThreadState from the session id provided by the SOAP request
		Subject.Builder subjectBuilder = new Subject.Builder(SecurityUtils.getSecurityManager());
		String sessionId = getSessionIdFromSOAPRequest(context);
		Subject subject = subjectBuilder.sessionId(sessionId).buildSubject();
		ThreadState threadState = new SubjectThreadState(subject);
		// The outbound pass reads this under the same key. Renaming it on one side leaves the
		// subject bound to the thread.
		context.put("threadState", threadState);
		// String concatenation turns a missing servlet request into the text "null" rather than a
		// null argument.
		bindSubject(subject, "", context.get(MessageContext.SERVLET_REQUEST) + "", threadState);
		return true;
	}
	
	/**
	 * unbinds the subject and ThreadState
	 */
	private boolean doAfterChain(SOAPMessageContext context){
		Object stored = context.get("threadState");
		ThreadState threadState = null;
		if (stored instanceof ThreadState) {
			threadState = (ThreadState) stored;
		}
		if (threadState != null) {
			unbindSubject(threadState);
		}
		return true;
	}
	
	@Override
	public void close(MessageContext context) {
		
	}

	@Override
	/*
	 * run the before or after filter based on current direction of message
	 * Inbound - run before
	 * Outbound - run after
	 */
	public boolean handleMessage(SOAPMessageContext smc) {
		Boolean outbound = (Boolean)smc.get (MessageContext.MESSAGE_OUTBOUND_PROPERTY);
		try {
			// If the direction property is absent, unboxing throws. The catch below logs it and
			// returns false.
			return outbound.booleanValue() ? doAfterChain(smc) : doBeforeChain(smc);
		}
		catch (Exception ex) {
			logger.error("Processing SOAP request failed: ", ex);
			return false;
		}
	}
	
	private boolean isLoginRequest(SOAPMessageContext context) throws SOAPException {
		SOAPBody body = context.getMessage().getSOAPBody();
		if (body == null) {
			return false;
		}
		for (Node node = body.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Only the first element child of the body is checked. The name must match with
				// this exact prefix.
				return "comet:login".equals(node.getNodeName());
			}
		}
		return false;
	}

	private Node findNode(String nodeName, NodeList nodes) {
		if (nodes == null) {
			return null;
		}
		for(int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node.getNodeName() != null) {
				// Depth-first search in document order, so the first matching element anywhere in
				// the tree wins, headers included.
				if (node.getNodeName().equals (nodeName)) { 
					return node;
				}
			}
			node = findNode (nodeName, node.getChildNodes());
			if (node != null) {
				return node;
			}
		}
		return null;
	}

    private String getNodeContent(String nodeName, NodeList nodes) {
        Node node = findNode (nodeName, nodes);
        if (node == null) {
            return null;
        }
        return node.getTextContent();
    }
	
    private String getSessionIdFromSOAPRequest (SOAPMessageContext ctx) {
		try {
	        // "sessionID" is tried before "sessionId". If both are present, the first spelling is
	        // used.
	        String sessionID= getNodeContent ("sessionID", ctx.getMessage().getSOAPPart().getChildNodes());
	        if (sessionID == null) {
	            sessionID=  getNodeContent ("sessionId", ctx.getMessage().getSOAPPart().getChildNodes());
	        }
	        return sessionID;
		}
		catch (RuntimeException ex) {
		}
		// A missing or unreadable id yields null.
		return null;
	}

	/**
	 * A fault replaces the outbound message, so the subject is unbound here too.
	 */
	@Override
	public boolean handleFault(SOAPMessageContext context) {
		return doAfterChain(context);
	}

	@Override
	public Set<QName> getHeaders() {
		return null;
	}

}
