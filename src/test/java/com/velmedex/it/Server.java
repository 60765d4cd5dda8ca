package com.velmedex.it;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.glassfish.embeddable.GlassFish;
import org.glassfish.embeddable.GlassFishProperties;
import org.glassfish.embeddable.GlassFishRuntime;

/**
 * The built WAR, deployed once per test JVM in the embedded server, and SOAP calls to it.
 */
public final class Server {

	public static final String CORE_NS = "http://soap.comet.velmedex.com/";
	public static final String V2_NS = "http://soap.server.velmedex.com/";
	public static final String ADMIN_V2_NS = "http://admin.soap.server.velmedex.com/";
	public static final String NODOC_NS = "http://nodoc.soap.server.velmedex.com/";
	public static final String WHITEBOARD_NS = "http://whiteboard.port.comet.velvilia.com/";
	public static final String ADMIN_PORT_NS = "http://admin.port.comet.velvilia.com/";

	private static String base;

	private Server() {
	}

	/**
	 * @return the base URL of the deployed services, e.g. http://127.0.0.1:PORT/comet/
	 */
	public static synchronized String base() throws Exception {
		if (base == null) {
			new File("/Users/example/Desktop/XML").mkdirs();
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			GlassFishProperties props = new GlassFishProperties();
			props.setPort("http-listener", port);
			GlassFish glassfish = GlassFishRuntime.bootstrap().newGlassFish(props);
			glassfish.start();
			glassfish.getDeployer().deploy(new File(System.getProperty("comet.war")), "--contextroot=comet", "--name=comet");
			base = "http://127.0.0.1:" + port + "/comet/";
		}
		return base;
	}

	/**
	 * Posts a SOAP envelope whose body holds one element in the given namespace, bound to the
	 * prefix "comet".
	 *
	 * @param service the service path, e.g. "CometVelviliaService"
	 * @param body the body, e.g. "&lt;comet:login&gt;...&lt;/comet:login&gt;"
	 * @return the answer, fault or not
	 */
	public static String call(String service, String namespace, String body) throws Exception {
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:comet=\""
				+ namespace + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
		HttpURLConnection conn = (HttpURLConnection) new URL(base() + service).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(envelope.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * @return the text of every element with this local name, in document order
	 */
	public static List<String> values(String xml, String name) {
		List<String> result = new ArrayList<>();
		Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
		while (m.find()) {
			result.add(m.group(1));
		}
		return result;
	}

	/**
	 * @return the text of the first element with this local name, or null
	 */
	public static String value(String xml, String name) {
		List<String> all = values(xml, name);
		return all.isEmpty() ? null : all.get(0);
	}

	static String read(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
