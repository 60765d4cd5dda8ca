package com.velmedex.server.timer;

import com.velmedex.cas.server.Result;
import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.exception.TargetInvocationException;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Bean of ServerTimerLocal.
 * <p>
 * A publication import is stored as an import set under the job's id and imported at once. Its
 * XML holds publication elements, nested in any element, with document elements inside:
 * {@code <publication id=".." name=".."><document id=".." name=".." document_id=".."/></publication>}.
 * A publication inside a publication gets the outer one as parent.
 */
@Stateless
public class ServerTimerBean implements ServerTimerLocal {

	private static final Logger LOGGER = LoggerFactory.getLogger(ServerTimerBean.class);

	private static final String MODULE = ServerTimerBean.class.getName();

	private static final String SESSION_TIMEOUT_JOB = "SessionTimeoutJob";

	/**
	 * Idle time after which a session ends, in milliseconds, unless its user has the property
	 * sessionTimeout.
	 */
	private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

	/**
	 * Error code of an unknown import set.
	 */
	public static final int UNKNOWN_IMPORT_SET = 1204;

	@Resource
	private TimerService timerService;

	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	@Override
	public Result startPublicationImportJob(String sessionID, String xml, String importSetID) throws ServerException {
		SessionInfo.requireNormalSession(sessionID, MODULE);
		String id = importSetID != null ? importSetID : "PublicationImportID:" + UUID.randomUUID();
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement("MERGE INTO import_set KEY (id) VALUES (?, ?)")) {
			ps.setString(1, id);
			ps.setString(2, xml);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new ServerException(1, MODULE, e.getMessage(), e);
		}
		return startImport(sessionID, id);
	}

	/**
	 * Starts the job, or starts it anew: it runs at once and then every minute.
	 *
	 * @return the name of the job
	 */
	@Override
	public String startSessionTimeoutJob() {
		for (Timer timer : timerService.getTimers()) {
			if (SESSION_TIMEOUT_JOB.equals(timer.getInfo())) {
				timer.cancel();
			}
		}
		timerService.createIntervalTimer(0, 60 * 1000L, new TimerConfig(SESSION_TIMEOUT_JOB, false));
		return SESSION_TIMEOUT_JOB;
	}

	/**
	 * Ends the sessions idle for longer than their user's sessionTimeout property, or the default.
	 */
	@Timeout
	public void endIdleSessions(Timer timer) {
		Map<String, Long> timeouts = new HashMap<>();
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT login, pvalue FROM user_property WHERE pkey = 'sessionTimeout'");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				timeouts.put(rs.getString(1), Long.valueOf(rs.getString(2)));
			}
		} catch (SQLException | NumberFormatException e) {
			LOGGER.warn("session timeouts of the users not read, the default applies", e);
		}
		long now = System.currentTimeMillis();
		SessionInfo.getSessions().removeIf(s -> now - s.getLastUse() > timeouts.getOrDefault(s.getLogin(), SESSION_TIMEOUT));
	}

	/**
	 * Writes the publications and documents of the import set.
	 *
	 * @return operationType the import set's id, rows the number of rows written
	 */
	@Override
	public Result startImport(String sessionID, String importSetID) throws ServerException {
		SessionInfo.requireNormalSession(sessionID, MODULE);
		Result result = new Result();
		result.operationType = importSetID;
		try (Connection conn = dataSource.getConnection()) {
			String xml;
			try (PreparedStatement ps = conn.prepareStatement("SELECT xml FROM import_set WHERE id = ?")) {
				ps.setString(1, importSetID);
				try (ResultSet rs = ps.executeQuery()) {
					if (!rs.next()) {
						throw new ServerException(UNKNOWN_IMPORT_SET, MODULE, "Unknown import set \"" + importSetID + "\"");
					}
					xml = rs.getString(1);
				}
			}
			org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			NodeList publications = dom.getElementsByTagName("publication");
			NodeList documents = dom.getElementsByTagName("document");
			try (PreparedStatement pub = conn.prepareStatement("MERGE INTO puc_publication (id, name, parent_id) KEY (id) VALUES (?, ?, ?)");
					PreparedStatement doc = conn.prepareStatement("MERGE INTO puc_document (id, publication_id, name, document_id) KEY (id) VALUES (?, ?, ?, ?)")) {
				for (int i = 0; i < publications.getLength(); i++) {
					Element e = (Element) publications.item(i);
					pub.setString(1, e.getAttribute("id"));
					pub.setString(2, e.getAttribute("name"));
					pub.setString(3, publicationOf(e));
					pub.executeUpdate();
				}
				for (int i = 0; i < documents.getLength(); i++) {
					Element e = (Element) documents.item(i);
					doc.setString(1, e.getAttribute("id"));
					doc.setString(2, publicationOf(e));
					doc.setString(3, e.getAttribute("name"));
					doc.setString(4, e.hasAttribute("document_id") ? e.getAttribute("document_id") : null);
					doc.executeUpdate();
				}
			}
			result.rows = publications.getLength() + documents.getLength();
			return result;
		} catch (ServerException e) {
			throw e;
		} catch (Exception e) {
			throw new TargetInvocationException(MODULE, "Import set \"" + importSetID + "\" not imported: " + e.getMessage(), e);
		}
	}

	/**
	 * @return the id of the publication that holds the element, or null
	 */
	private static String publicationOf(Element e) {
		for (org.w3c.dom.Node n = e.getParentNode(); n instanceof Element; n = n.getParentNode()) {
			if ("publication".equals(n.getNodeName())) {
				return ((Element) n).getAttribute("id");
			}
		}
		return null;
	}
}
