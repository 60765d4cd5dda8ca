/*
 * Serves one SOAP operation, getList, which runs a query for callers holding a valid session. The
 * query runs through a server-side Administrator session for the database named in the HTTP
 * request. The id of that shared session is cached per database in a static map and is renewed
 * whenever it is missing or no longer valid. getList first checks the caller's session, then makes
 * sure the shared session exists, then reads every row and column as strings over that session's
 * connection.
 */
package com.velmedex.comet.soap;

import com.velmedex.server.ejb.connection.ConnectionLocal;
import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.exception.InvalidSessionException;
import com.velmedex.server.exception.ServerException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.MTOM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binary payloads of at least this size go out as MTOM attachments, and smaller ones are sent
 * inline as base64.
 */
@MTOM(threshold=4096) // Threshold 4K bytes
@WebService(endpointInterface = "com.velmedex.comet.soap.CometCoreSOAPProxyRemote")
public class CometCoreSOAPProxyV1 extends CometBatch implements
		CometCoreSOAPProxyLocal, CometCoreSOAPProxyRemote {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(CometCoreSOAPProxyV1.class);

	/**
	 * Injected by the container and bound to the current request, so the request-parameter helpers
	 * work only while a web service call is in progress.
	 */
	@Resource
	private WebServiceContext context;

	/**
	 * Reads the soapserver query parameter of the HTTP request carrying the SOAP call, or null
	 * when it is absent.
	 */
	private String getSoapUrl() {
		MessageContext messageContext = context.getMessageContext();
		HttpServletRequest request = (HttpServletRequest) messageContext
				.get(MessageContext.SERVLET_REQUEST);
		return request.getParameter("soapserver");
	}

	/**
	 * The database parameter keys cometsessions and is also passed to the Administrator login, so
	 * both always refer to the same database within one call.
	 */
	private String getDatabase() {
		MessageContext messageContext = context.getMessageContext();
		HttpServletRequest request = (HttpServletRequest) messageContext
				.get(MessageContext.SERVLET_REQUEST);
		return request.getParameter("database");
	}

	@Override
	public CometCoreRemote.CallResult call(String sessionId, String method, String arg)
			throws RemoteException {
		CometCoreRemote.CallResult res = new CometCoreRemote.CallResult();
		return res;
	}

	@Override
	public CometCoreRemote.GetBinaryFileResult getBinaryFile(String sessionId, String fileId)
			throws RemoteException {
		CometCoreRemote.GetBinaryFileResult res = new CometCoreRemote.GetBinaryFileResult();
		return res;
	}

	@Override
	public CometCoreRemote.PutBinaryFileResult putBinaryFile(String sessionId, String fileId,
			CometCoreRemote.CometBinary file) throws RemoteException {
		CometCoreRemote.PutBinaryFileResult res = new CometCoreRemote.PutBinaryFileResult();
		return res;
	}

	@Override
	public CometCoreRemote.GetElementListResult getElementList(String sessionId,
			String method, String arg)
			throws RemoteException {
		CometCoreRemote.GetElementListResult res = new CometCoreRemote.GetElementListResult();
		return res;
	}

	@Override
	public CometCoreRemote.GetListResult getList(String sessionId, String method,
			String arg) throws RemoteException {

		CometCoreRemote.GetListResult res = new CometCoreRemote.GetListResult();
		int rowcount = 0;
		try {
			// Any other method name gets back the freshly built result untouched, before any
			// session is checked.
			if (!method.equals("velvilia.suite.PublicationPanelHandler"))
				return res; // not supported
			try {
				SessionInfo.requireNormalSession(sessionId, getClass().getName());
			} catch (InvalidSessionException inv) {
				// The caller's own session is checked first, so an unknown caller never triggers
				// the shared Administrator login.
				res.setResultCode(InvalidSessionException.INVALID_SESSION); // the caller's session is unknown
				return res;
			}
			String database = getDatabase();
			// The cached id may be null on the first call for this database, and
			// checkOrInitCometServerSession then logs in and stores a new id.
			String sid = cometsessions.get(database);
			res = checkOrInitCometServerSession(res, sid, database);
			if (res.getResultCode() != 0)
				return res;

			SessionInfo si = null;
			// The map is read again because the check above may have replaced the entry, which
			// would leave the earlier local value stale.
			sid = cometsessions.get(database);
			try {
				si = SessionInfo
						.requireNormalSession(sid, getClass().getName());
			} catch (InvalidSessionException inv) {
				LOGGER.warn("Unable to get session for the stored session id", inv);
			}
			// When the shared session still cannot be resolved, the result is returned with code 0
			// and no rows.
			if (si == null)
				return res;
			// open connection/pool
			Connection conn = si.getConn(new com.velmedex.cas.server.Result(),null);
			ArrayList<CometCoreRemote.Row> list = new ArrayList<CometCoreRemote.Row>();

			if (conn != null) {
				PreparedStatement ps2 = null;
				ResultSet r2 = null;
				try {
					int columns = 0;
					ps2 = conn.prepareStatement(arg);
					r2 = ps2.executeQuery();
					ResultSetMetaData md = r2.getMetaData();
					// Columns are 1-based in JDBC; for example, two result rows of three columns
					// give two Row objects of three strings each, with SQL NULL kept as a null
					// item.
					if (md != null) {
						columns = md.getColumnCount();
						while (r2.next()) {
							CometCoreRemote.Row row = new CometCoreRemote.Row();
							ArrayList<String> items = new ArrayList<String>();
							for (int i = 1; i <= columns; i++) {
								items.add(r2.getString(i));
							}
							row.setItem(items);
							list.add(row);
							rowcount++;
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
					throw new RemoteException(e.getLocalizedMessage(), e);
				} finally {
					// Each close has its own try, so a failure closing one resource does not stop
					// the later ones from closing.
					try {
						if (r2 != null) {
							r2.close();
							r2 = null;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						if (ps2 != null) {
							ps2.close();
							ps2 = null;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						if (conn != null) {
							conn.close();
							conn = null;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// Rows and code 0 are set only after the whole result set has been read without
				// error.
				res.setRow(list);
				res.setResultCode(0);
				return res;
			}
			return res;
		} finally {
			// Runs on every exit, including early returns and thrown exceptions, and rowcount
			// stays 0 unless rows were actually read.
			System.out.println("getList(rows:" + rowcount + "): method->"
					+ method + ", arg->" + arg);
		}
	}

	/**
	 * Shared by all instances, it maps a database name to the id of the Administrator session
	 * opened for it.
	 */
	private static final Map<String, String> cometsessions = Collections.synchronizedMap(new HashMap<String, String>());
	@EJB
	private ConnectionLocal connection;

	/**
	 * Returns res unchanged when the given id is valid or a fresh login succeeds. It sets -2 when
	 * the login throws InvalidSessionException, which getList treats as nonzero and returns at
	 * once. Any other login failure becomes a RemoteException.
	 */
	private CometCoreRemote.GetListResult checkOrInitCometServerSession(CometCoreRemote.GetListResult res,
			String sid, String database) throws RemoteException {
		if (sid == null)
			try {
				SessionInfo session = connection.loginAdminLocal("",
						"Administrator", getDatabase(), "", false, "", 6, "");
				sid = session.getSessionid();
				cometsessions.put(database, sid);
				return res;
			} catch (ServerException se) {
				if (se instanceof InvalidSessionException) {
					res.setResultCode(-2);
					return res;
				}
				throw new RemoteException(se.getLocalizedMessage(), se);
			}
		try {
			// Only InvalidSessionException leads to a new login. Other ServerExceptions are
			// ignored here, so the cached id is kept as it is.
			SessionInfo.requireNormalSession(sid, "");
		} catch (ServerException se) {
			if (se instanceof InvalidSessionException) {
				// try open a session
				try {
					SessionInfo session = connection.loginAdminLocal("",
							"Administrator", getDatabase(), "", false, "", 6, "");
					sid = session.getSessionid();
					cometsessions.put(database, sid);
					return res;
				} catch (ServerException se2) {
					if (se2 instanceof InvalidSessionException) {
						res.setResultCode(-2);
						return res;
					}
					throw new RemoteException(se2.getLocalizedMessage(), se2);
				}
			}
		}
		return res;
	}

	@Override
	public CometCoreRemote.GetMessageResult getMessage(String sessionId, int resultCode)
			throws RemoteException {
		CometCoreRemote.GetMessageResult res = new CometCoreRemote.GetMessageResult();
		return res;
	}

	@Override
	public CometCoreRemote.GetProductListResult getProductList(String sessionId,
			ArrayList<CometCoreRemote.CometCondition> conditions,
			ArrayList<CometCoreRemote.CometCondition> parentConditions) throws RemoteException {
		CometCoreRemote.GetProductListResult res = new CometCoreRemote.GetProductListResult();

		return res;
	}

	@Override
	public CometCoreRemote.LoginResult login(String user, String password, String client,
			String language) throws RemoteException {

		CometCoreRemote.LoginResult res = new CometCoreRemote.LoginResult();
		return res;
	}

	@Override
	public CometCoreRemote.LogoutResult logout(String sessionId) throws RemoteException {
		CometCoreRemote.LogoutResult res = new CometCoreRemote.LogoutResult();
		return res;
	}

	@Override
	public CometCoreRemote.SetLanguageResult setLanguage(String sessionId, String language)
			throws RemoteException {
		CometCoreRemote.SetLanguageResult res = new CometCoreRemote.SetLanguageResult();
		return res;
	}

	@Override
	public CometBatchRemote.AutocometGetNextHotfolderResult autocometGetNextHotfolder(
			String sessionId, String program, String client, int status, int id)
			throws RemoteException {
		return null;
	}

	@Override
	public CometBatchRemote.AutocometGetNextJobResult autocometGetNextJob(String sessionId,
			String program, String client, int status) {
		return null;
	}

	@Override
	public CometBatchRemote.AutocometSetDoneResult autocometSetDone(String sessionId, int id,
			int status, Calendar starttime, Calendar endtime, int exitValue)
			throws RemoteException {
		return null;
	}

	@Override
	public CometBatchRemote.AutocometSetStartResult autocometSetStart(String sessionId, int id,
			Calendar starttime, int status, String client) throws RemoteException {
		return null;
	}

	@Override
	public CometBatchRemote.AutocometSetStatusResult autocometSetStatus(String sessionId, int id,
			int status) throws RemoteException {
		return null;
	}

}
