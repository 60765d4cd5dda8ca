package com.velvilia.pubserver.webservice.filter;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds the Shiro subject of a request to the thread that serves it, and unbinds it afterwards.
 */
public class BaseHttpFilter {

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseHttpFilter.class);

	/**
	 * Binds the subject through its thread state.
	 *
	 * @param subject the subject of the request
	 * @param path the path of the request, "" where there is none
	 * @param request the request, as text, for the log
	 * @param threadState the thread state of the subject
	 */
	protected void bindSubject(Subject subject, String path, String request, ThreadState threadState) {
		LOGGER.debug("binding subject of session {} for {}{}", subject.getSession(false) != null ? subject.getSession(false).getId() : null, path, request);
		threadState.bind();
	}

	/**
	 * Restores the thread to the state it had before bindSubject.
	 */
	protected void unbindSubject(ThreadState threadState) {
		threadState.restore();
	}
}
