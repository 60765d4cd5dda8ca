package com.velmedex.server.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.DataHandler;

/**
 * Helpers for the content that services receive and send.
 */
public class CASUtils {

	/**
	 * Reads the whole content of a data handler.
	 *
	 * @return the bytes, or null for a null handler or when the content cannot be read
	 */
	public static byte[] getBytes(DataHandler data) {
		if (data == null) {
			return null;
		}
		try (InputStream in = data.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			in.transferTo(out);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return the text with the characters that XML markup and attribute values reserve escaped,
	 *         "" for null
	 */
	public static String escapeXml(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * @return the log message with the value of every "sessionID = [...]" (adminsessionID too)
	 *         shown as ***, as passwords are, since a session id lets its reader act in the session
	 */
	public static String hideSessionIDs(String message) {
		return message.replaceAll("(sessionID = \\[)[^\\]]*", "$1***");
	}
}
