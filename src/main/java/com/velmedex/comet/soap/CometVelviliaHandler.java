/*
 * Runs as a JAX-WS SOAP handler around the endpoint and ties each request to a Shiro subject built
 * from the session id carried in the SOAP envelope. On an inbound message it builds the subject,
 * binds it through the inherited filter helper and stores the thread state in the message context
 * under "threadState". On the outbound message or a fault it reads that entry back and unbinds it.
 * Login requests skip binding and so leave no thread state to unbind. Any exception while handling
 * yields false, which stops normal processing of the message.
 */
package com.velmedex.comet.soap;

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

public class CometVelviliaHandler extends BaseHttpFilter implements SOAPHandler<SOAPMessageContext>{
	
	static Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	
    /**
     * A failure while inspecting the body rejects the message instead of treating it as a
     * non-login request.
     */
    private boolean doBeforeChain(SOAPMessageContext context) {
    	
    	// login requests pass without binding a subject
    	try {
    		if (isLoginRequest(context)) {
    			return true;
    		}
    	} catch (RuntimeException | SOAPException e) {
    		return false;
    	}
    		
    	Subject.Builder builder = new Subject.Builder (SecurityUtils.getSecurityManager());
    	
    	// The id is null when neither element name is found, and it is passed to the builder as
    	// found.
    	String sessionId = getSessionIdFromSOAPRequest(context);
    	   	
    	Subject subject = builder.sessionId(sessionId).buildSubject();
    	ThreadState threadState = new SubjectThreadState(subject);
    	// Storing the thread state in the message context lets the outbound pass unbind the same
    	// subject.
    	context.put("threadState", threadState);
    	
    	bindSubject(subject, "", context.get(MessageContext.SERVLET_REQUEST)+"",threadState);
		
    	return true;
    }

    private boolean doAfterChain(SOAPMessageContext context) {
    	
    	// The instanceof test makes this a no-op when nothing was stored, such as after a login
    	// request or a rejected inbound message.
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

    /**
     * Binds the session's subject for inbound messages and unbinds it for outbound ones.
    **/
    @Override
    public boolean handleMessage(SOAPMessageContext context) {
    	Boolean isOutbound = (Boolean) context.get (MessageContext.MESSAGE_OUTBOUND_PROPERTY);
    	try {
	    	return isOutbound.booleanValue() ? 
	    									doAfterChain(context) :
	    									doBeforeChain(context);
		} catch (Exception e) {
			logger.error("Processing SOAP request failed: ", e);
			return false;
		}
    }

    /**
     * Only the first element child of the body decides, skipping any text nodes before it, and its
     * qualified name must be exactly "comet:login", prefix included.
     */
    private boolean isLoginRequest(SOAPMessageContext context) throws SOAPException {
    	SOAPBody body = context.getMessage().getSOAPBody();
    	if (body == null) {
    		return false;
    	}
    	NodeList nodes = body.getChildNodes();
    	for (int i = 0; i < nodes.getLength(); i++) {
    		Node node = nodes.item(i);
    		if (node.getNodeType() == Node.ELEMENT_NODE) {
    			return "comet:login".equals(node.getNodeName());
    		}
    	}
    	return false;
    }

    /**
     * Depth-first search that checks each node, then its descendants, then its next sibling, and
     * returns the first node whose qualified name equals nodeName, or null.
     */
    private Node findNode(String nodeName, NodeList nodes) {
		if (nodes == null) {
			return null;
		}
		int index = 0;
		while (index < nodes.getLength()) {
			Node node = nodes.item(index);
			if (node.getNodeName() != null && node.getNodeName().equals(nodeName)) {
				return node;
			}
			node = findNode(nodeName,node.getChildNodes());
			if (node != null) {
				return node;
			}
			index++;
		}
		return null;
    }
	
	private String getNodeContent(String nodeName, NodeList nodes) {
		Node node = findNode(nodeName, nodes);
		if (node == null) {
			return null;
		}
		return node.getTextContent();
	}
	
    private String getSessionIdFromSOAPRequest(SOAPMessageContext context) {
    	try {
	    	// The search starts at the whole SOAP part, so a matching element anywhere in the
	    	// header or body counts; "sessionID" is tried before "sessionId".
	    	String sessionId = getNodeContent("sessionID", context.getMessage().getSOAPPart().getChildNodes());
	    	if (sessionId == null) {
	    		sessionId = getNodeContent("sessionId", context.getMessage().getSOAPPart().getChildNodes());
	    	}
	    	return sessionId; 
    	} catch (RuntimeException e) {
    		return null;
    	}
    }

    /**
     * A fault replaces the outbound message, so the subject is unbound here too.
     */
    @Override
    public boolean handleFault(SOAPMessageContext context) {
        return doAfterChain(context);
    }

    /**
     * The handler declares no header blocks as understood.
     */
    @Override
    public Set<QName> getHeaders() {
        return null;
    }
    
}
