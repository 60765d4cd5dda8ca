/*
 * Publishes a SOAP service whose operations each forward to one of nine injected local beans:
 * adapter, comet group, connection, document, element, page, spread, configuration or server
 * timer. Most operations log their arguments through log, convert wire types into bean types, call
 * the bean and return its result unchanged. The wire RecordID becomes the placeholder-package
 * RecordID and ReorganizeLevel becomes Comet.ReorganizeLevel on the way in; DocumentInfo and the
 * connection SessionInfo become DocInfo and SessionInfo on the way out. XML that a bean returns as
 * a String is wrapped by createXMLDataHandler into a named application/xml DataHandler, while
 * binary payloads pass through as DataHandler objects. Every operation but connection_login takes
 * a session ID (for reload_configuration an admin session ID) as its first argument, and apart
 * from the injected beans and the logger the class keeps no state between calls.
 */
package com.velmedex.server.soap;

import com.velmedex.cas.server.Result;
import com.velmedex.server.ejb.adapter.AdapterLocal;
import com.velmedex.server.ejb.cometConfig.CometConfigLocal;
import com.velmedex.server.ejb.cometgroup.CometGroupLocal;
import com.velmedex.server.ejb.connection.ConnectionLocal;
import com.velmedex.server.ejb.document.DocumentInfo;
import com.velmedex.server.ejb.document.DocumentLocal;
import com.velmedex.server.ejb.element.ElementLocal;
import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.page.PageLocal;
import com.velmedex.server.ejb.spread.SpreadLocal;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.exception.TargetInvocationException;
import com.velmedex.server.timer.ServerTimerLocal;
import com.velmedex.comet.soap.CometCore.ByteArrayDataSource;
import com.velmedex.server.utils.CASUtils;
import com.velmedex.server.utils.ParamUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.ejb.EJB;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.ws.soap.MTOM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * MTOM sends binary DataHandler payloads as separate attachments instead of inline base64. The
 * threshold is 4096 bytes. Binary content below it is inlined in the SOAP body and
 * larger content goes out as an attachment.
 */
@MTOM(threshold = 4096)
@WebService()
public class CometServerAPI_V2 {
	/**
	 * The single class-level logger. No method here writes to it directly; every message goes
	 * through the private log helper at the end of the class.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CometServerAPI_V2.class);

	/**
	 * Wire-side copy of the reorganize levels, exposed to SOAP clients by these four names.
	 * translateReorganizeLevel maps each one by name onto Comet.ReorganizeLevel, so a constant
	 * added here also needs a matching case there, or it is mapped to
	 * Comet.ReorganizeLevel.UNKNOWN.
	 */
	public static enum ReorganizeLevel {
		NONE, PAGE, SUBSEQUENT, FULL
	}

	/**
	 * Serializable wire form of a record key: three numeric parts plus a string part. Parts a
	 * client leaves out default to 0 and the empty string. toRecordID converts the key into the
	 * placeholder-package RecordID that the document, group, page, spread and element beans take.
	 */
	public static class RecordID implements Serializable {
		private static final long serialVersionUID = 6618913800317568268L;
		/**
		 * The field initializers match what the no-arg constructor sets. A bean that JAXB builds
		 * with that constructor and then fills only in part keeps 0 or the empty string in every
		 * part the message left out.
		 */
		private long id1 = 0;
		private long id2 = 0;
		private long id3 = 0;
		private String stringID = "";

		/**
		 * JAXB needs a public no-arg constructor to unmarshal the parameter. This one delegates to
		 * the four-argument constructor with 0, 0, 0 and the empty string, so its result equals
		 * the field defaults.
		 */
		public RecordID() {
			this(0, 0, 0, "");
		}

		/**
		 * Each shorter constructor delegates to the four-argument one, filling omitted numeric
		 * parts with 0 and an omitted string with the empty string. For example, RecordID(5, "x")
		 * gives id1 = 5, id2 = 0, id3 = 0 and stringID = "x", and RecordID(7, 8) gives id1 = 7,
		 * id2 = 8, id3 = 0 and stringID = "".
		 */
		public RecordID(final long id1) {
			this(id1, 0, 0, "");
		}

		public RecordID(final long id1, final long id2) {
			this(id1, id2, 0, "");
		}

		public RecordID(final long id1, final long id2, final long id3) {
			this(id1, id2, id3, "");
		}

		/**
		 * Stores stringID exactly as given, null included. Only the delegating constructors
		 * guarantee a non-null string. setStringID can also store null afterwards.
		 */
		public RecordID(final long id1, final long id2, final long id3, final String stringID) {
			this.id1 = id1;
			this.id2 = id2;
			this.id3 = id3;
			this.stringID = stringID;
		}

		public RecordID(final long id1, final String stringID) {
			this(id1, 0, 0, stringID);
		}

		public RecordID(final String stringID) {
			this(0, 0, 0, stringID);
		}

		public long getId1() {
			return this.id1;
		}

		public void setId1(final long id1) {
			this.id1 = id1;
		}

		public long getId2() {
			return this.id2;
		}

		public void setId2(final long id2) {
			this.id2 = id2;
		}

		public long getId3() {
			return this.id3;
		}

		public void setId3(final long id3) {
			this.id3 = id3;
		}

		public String getStringID() {
			return this.stringID;
		}

		/**
		 * None of the setters validate anything. Any combination of parts, including negative
		 * numbers and a null string, is carried through unchanged to the bean-side key.
		 */
		public void setStringID(final String stringID) {
			this.stringID = stringID;
		}

		/**
		 * Conversion used by every operation that forwards a record. A null wire object gives null
		 * rather than an all-zero key, so a missing record reaches the bean as null. Otherwise the
		 * four parts are copied in order; for example, RecordID(12, 3, 0, "") becomes placeholder
		 * RecordID(12, 3, 0, ""). RecordID defines no toString, so the log lines that print a
		 * record show Object's default class-and-hash form, not these parts.
		 */
		public static final com.velmedex.server.ejb.placeholder.RecordID toRecordID(final RecordID src) {
			if (src == null) {
				return null;
			}
			return new com.velmedex.server.ejb.placeholder.RecordID(src.id1, src.id2, src.id3, src.stringID);
		}

	}

	/**
	 * Wire-side document kinds. translateType fills this from DocumentInfo's integer type
	 * constants and uses UNKNOWN for any integer it has no case for.
	 */
	public static enum DocType {
		UNKNOWN, MANAGED, EXTERN, PUBLICATION, TMP
	}

	/**
	 * Wire-side document states. translateStatus fills this from DocumentInfo's integer status and
	 * uses UNKNOWN for any value other than the three constants it lists.
	 */
	public static enum DocStatus {
		UNKNOWN, OPENED_ON_SERVER, OPENED_ON_CLIENT, CLOSED
	}

	/**
	 * Serializable result of connection_login and connection_getNewChildSession. It carries the
	 * session ID that clients pass as the first argument of later operations, plus the role,
	 * workspace, dataset and customer that the connection bean reports for that session.
	 */
	public static class SessionInfo implements Serializable {
		private static final long serialVersionUID = -6350696180389540348L;

		/**
		 * All five fields stay null on an instance made by the default constructor. They are set
		 * only through createWith or the public setters.
		 */
		private String sessionID;
		private String role;
		private String workspaceName;
		private String datasetName;
		private String customerID;

		public String getSessionID() {
			return this.sessionID;
		}

		public void setSessionID(final String sessionID) {
			this.sessionID = sessionID;
		}

		public String getRole() {
			return this.role;
		}

		public void setRole(final String role) {
			this.role = role;
		}

		public String getWorkspaceName() {
			return this.workspaceName;
		}

		public void setWorkspaceName(final String workspaceName) {
			this.workspaceName = workspaceName;
		}

		public String getDatasetName() {
			return this.datasetName;
		}

		public void setDatasetName(final String datasetName) {
			this.datasetName = datasetName;
		}

		public String getCustomerID() {
			return this.customerID;
		}

		public void setCustomerID(final String customerID) {
			this.customerID = customerID;
		}

		/**
		 * Copies five values from the connection bean's own SessionInfo type. Its getSessionid and
		 * getDataSetLabel supply sessionID and datasetName. A null argument throws
		 * NullPointerException at the first getter call, so both login operations depend on the
		 * bean returning an object.
		 */
		public static SessionInfo createWith(final com.velmedex.server.ejb.connection.SessionInfo info) {
			final SessionInfo result = new SessionInfo();

			result.setSessionID(info.getSessionid());
			result.setCustomerID(info.getCustomerID());
			result.setWorkspaceName(info.getWorkspaceName());
			// The dataset is read from the bean's label getter and stored under datasetName, the
			// same name the login operation uses for its datasetName parameter.
			result.setDatasetName(info.getDataSetLabel());
			result.setRole(info.getRole());

			return result;
		}

	}

	/**
	 * Serializable document description returned by document_getInfo. createWith is the only place
	 * shown that fills it from bean data.
	 */
	public static class DocInfo implements Serializable {
		private static final long serialVersionUID = -8114055729601860567L;

		private DocType type;
		private DocStatus status;
		private String documentID;
		private String filename;
		private boolean exists;
		/**
		 * openedInSession, refCount and size have setters, but createWith never sets them. On a
		 * DocInfo from document_getInfo they therefore read false, 0 and 0.
		 */
		private boolean openedInSession;
		private int refCount;

		private int size;

		/**
		 * Maps a DocumentInfo into the wire form. The ID, the existence flag and the filename are
		 * copied as they are, while the integer status and type go through translateStatus and
		 * translateType. Null input gives null rather than an empty DocInfo, so document_getInfo
		 * can return null to the client.
		 */
		public static DocInfo createWith(final DocumentInfo info) {
			if (info == null) {
				return null;
			}
			final DocInfo result = new DocInfo();

			result.setDocumentID(info.getDocumentID());
			result.setExists(info.getExists());
			result.setFilename(info.getFilename());
			// The status comes from getInternalStatus. For example, a value equal to
			// DocumentInfo.STATUS_CLOSED becomes DocStatus.CLOSED, and any integer the switch does
			// not list becomes DocStatus.UNKNOWN.
			result.setStatus(translateStatus(info.getInternalStatus()));
			result.setType(translateType(info.getType()));

			return result;
		}

		public DocType getType() {
			return this.type;
		}

		public void setType(final DocType type) {
			this.type = type;
		}

		public DocStatus getStatus() {
			return this.status;
		}

		public void setStatus(final DocStatus status) {
			this.status = status;
		}

		public String getDocumentID() {
			return this.documentID;
		}

		public void setDocumentID(final String documentID) {
			this.documentID = documentID;
		}

		public String getFilename() {
			return this.filename;
		}

		public void setFilename(final String filename) {
			this.filename = filename;
		}

		/**
		 * The boolean getter uses the get prefix rather than is. The bean property is still named
		 * exists, so it pairs with setExists for JAXB.
		 */
		public boolean getExists() {
			return this.exists;
		}

		public void setExists(final boolean exists) {
			this.exists = exists;
		}

		public int getSize() {
			return this.size;
		}

		public void setSize(final int size) {
			this.size = size;
		}

		public boolean isOpenedInSession() {
			return this.openedInSession;
		}

		public void setOpenedInSession(final boolean openedInSession) {
			this.openedInSession = openedInSession;
		}

		public int getRefCount() {
			return this.refCount;
		}

		public void setRefCount(final int refCount) {
			this.refCount = refCount;
		}

	}

	/**
	 * Container-injected server timer. Only publicationImport uses it, to start the publication
	 * import job.
	 */
	@EJB
	private ServerTimerLocal serverTimer;

	/**
	 * Adapter bean. Only the four adapter_ operations call it, and none of them writes a log line.
	 */
	@EJB
	private AdapterLocal adapter;

	/**
	 * Comet group bean, used by every cometGroup_ and group_ operation. Group IDs are passed to it
	 * as plain ints.
	 */
	@EJB
	private CometGroupLocal cometGroup;

	/**
	 * Connection bean, used for login, logout, child sessions and user properties. It is the only
	 * bean whose result is wrapped in SessionInfo.
	 */
	@EJB
	private ConnectionLocal connection;

	/**
	 * Document bean, the widest dependency here. Besides the document_ operations it also serves
	 * exec_template, document_getItems, document_setItems and document_getIDMLStyles.
	 */
	@EJB
	private DocumentLocal document;

	/**
	 * Element bean, used by the element_ operations. Elements are addressed by an int elementID
	 * inside a document.
	 */
	@EJB
	private ElementLocal element;

	/**
	 * Page bean, used by the page_ operations, which address pages by an int pageIndex.
	 */
	@EJB
	private PageLocal page;

	/**
	 * Spread bean, used by the spread_ operations, which address spreads by an int spreadIndex.
	 */
	@EJB
	private SpreadLocal spread;

	/**
	 * Configuration bean. Only reload_configuration calls it.
	 */
	@EJB
	private CometConfigLocal config;

	/**
	 * Returns the bean's DataHandler as a binary result with no log line and no conversion. The
	 * options string is passed on without being parsed here.
	 */
	@WebMethod(operationName = "adapter_createDocument")
	public @XmlMimeType("application/octet-stream") DataHandler adapterCreateDocument(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "options") final String options) throws ServerException {
		return this.adapter.createDocument(sessionID, documentID, options);
	}

	/**
	 * Unlike adapter_createDocument, this variant also takes a newDocumentID and returns the
	 * bean's String result instead of file content. The four strings are forwarded in the same
	 * order they arrive.
	 */
	@WebMethod(operationName = "adapter_createDocumentOnServer")
	public String adapterCreateDocumentOnServer(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "options") final String options,
			@WebParam(name = "newDocumentID") final String newDocumentID) throws ServerException {
		return this.adapter.createDocumentOnServer(sessionID, documentID, options, newDocumentID);
	}

	/**
	 * pdfProfile goes to the adapter untouched. The PDF content comes back as an octet-stream
	 * DataHandler from the bean.
	 */
	@WebMethod(operationName = "adapter_createPDF")
	public @XmlMimeType("application/octet-stream") DataHandler adapterCreatePDF(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "options") final String options, @WebParam(name = "pdfProfile") final String pdfProfile)
			throws ServerException {
		return this.adapter.createPDF(sessionID, documentID, options, pdfProfile);
	}

	/**
	 * resolution is forwarded as a double with no range check here, so zero or negative values
	 * reach the adapter bean exactly as sent.
	 */
	@WebMethod(operationName = "adapter_createPreview")
	public @XmlMimeType("application/octet-stream") DataHandler adapterCreatePreview(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "options") final String options, @WebParam(name = "resolution") final double resolution)
			throws ServerException {
		return this.adapter.createPreview(sessionID, documentID, options, resolution);
	}

	/**
	 * Converts the wire reorganize level before calling the bean. A null reorganize makes
	 * translateReorganizeLevel throw NullPointerException, so in that case deleteGroup is never
	 * called.
	 */
	@WebMethod(operationName = "cometGroup_deleteGroup")
	public void cometGroupDeleteGroup(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "reorganize") final ReorganizeLevel reorganize,
			@WebParam(name = "options") final String options) throws ServerException {

		// The log line lists every argument except options. The message goes through log, which
		// masks the session ID before writing.
		log("cometGroup_deleteGroup(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], reorganize = [" + reorganize + "]");

		this.cometGroup.deleteGroup(sessionID, documentID, groupID, translateReorganizeLevel(reorganize), options);
	}

	/**
	 * The bean returns the element list as a String, and createXMLDataHandler turns it into an
	 * application/xml DataHandler. For documentID "d1" and groupID 4 the attachment is named
	 * pscelements_d1_group_4.xml.
	 */
	@WebMethod(operationName = "cometGroup_getElements")
	public @XmlMimeType("application/xml") DataHandler cometGroupGetElements(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "groupID") final int groupID, @WebParam(name = "options") final String options)
			throws ServerException {

		log("cometGroup_getElements(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], options = [" + options + "]");

		// The name is built from the raw documentID, so any characters in the ID also appear in
		// the attachment name.
		return createXMLDataHandler(this.cometGroup.getElements(sessionID, documentID, groupID, options),
				"pscelements_" + documentID + "_group_" + groupID);
	}

	/**
	 * Same wrapping as cometGroup_getElements, but with the prefix pscnotes_. options goes to the
	 * bean but is left out of the log line.
	 */
	@WebMethod(operationName = "cometGroup_getNotes")
	public @XmlMimeType("application/xml") DataHandler cometGroupGetNotes(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "groupID") final int groupID, @WebParam(name = "options") final String options)
			throws ServerException {

		log("cometGroupGetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "]");

		return createXMLDataHandler(this.cometGroup.getNotes(sessionID, documentID, groupID, options),
				"pscnotes_" + documentID + "_group_" + groupID);
	}

	/**
	 * evaluateSyncState is forwarded unchanged to the bean. The XML name uses the prefix
	 * pscplaceholders_, so group 9 of document d1 yields pscplaceholders_d1_group_9.xml.
	 */
	@WebMethod(operationName = "cometGroup_getPlaceholders")
	public @XmlMimeType("application/xml") DataHandler cometGroupGetPlaceholders(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "groupID") final int groupID,
			@WebParam(name = "evaluateSyncState") final boolean evaluateSyncState,
			@WebParam(name = "options") final String options) throws ServerException {

		log("cometGroup_getPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], groupID = [" + groupID + "], evaluateSyncState = [" + evaluateSyncState + "], options +["
				+ options + "]");

		return createXMLDataHandler(
				this.cometGroup.getPlaceholders(sessionID, documentID, groupID, evaluateSyncState, options),
				"pscplaceholders_" + documentID + "_group_" + groupID);
	}

	/**
	 * Returns the bean's DataHandler array directly, one binary entry per element of the array. It
	 * skips the XML wrapping the other group getters use, so whatever array the bean returns, null
	 * included, goes back unchanged.
	 */
	@WebMethod(operationName = "cometGroup_getPreviews")
	public @XmlMimeType("application/octet-stream") DataHandler[] cometGroupGetPreviews(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "groupID") final int groupID, @WebParam(name = "resolution") final double resolution,
			@WebParam(name = "options") final String options) throws ServerException {

		log("cometGroup_getPreviews(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], resolution = [" + resolution + "], options = [" + options + "]");

		return this.cometGroup.getPreviews(sessionID, documentID, groupID, resolution, options);
	}

	/**
	 * Converts both the record key, where null stays null, and the reorganize level before
	 * delegating. The bean's int result is returned without interpretation, and options is
	 * forwarded as the raw string.
	 */
	@WebMethod(operationName = "cometGroup_insertAfter")
	public int cometGroupInsertAfter(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "recordID") final RecordID recordID,
			@WebParam(name = "templateID") final int templateID,
			@WebParam(name = "reorganize") final ReorganizeLevel reorganize,
			@WebParam(name = "options") final String options) throws ServerException {

		log("cometGroup_insertAfter(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], recordID = [" + recordID + "], templateID = [" + templateID + "], reorganize = ["
				+ reorganize + "], options = [" + options + "]");

		// The conversions run as arguments are evaluated, before insertAfter is entered. A null
		// reorganize therefore throws before any bean work starts.
		return this.cometGroup.insertAfter(sessionID, documentID, groupID, RecordID.toRecordID(recordID), templateID,
				translateReorganizeLevel(reorganize), options);
	}

	/**
	 * Mirrors cometGroup_insertAfter: the same conversions and logging, with only the bean method
	 * differing.
	 */
	@WebMethod(operationName = "cometGroup_insertBefore")
	public int cometGroupInsertBefore(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "recordID") final RecordID recordID,
			@WebParam(name = "templateID") final int templateID,
			@WebParam(name = "reorganize") final ReorganizeLevel reorganize,
			@WebParam(name = "options") final String options) throws ServerException {

		log("cometGroup_insertBefore(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], recordID = [" + recordID + "], templateID = [" + templateID + "], reorganize = ["
				+ reorganize + "], options = [" + options + "]");

		return this.cometGroup.insertBefore(sessionID, documentID, groupID, RecordID.toRecordID(recordID), templateID,
				translateReorganizeLevel(reorganize), options);
	}

	/**
	 * Of the group operations, only this one preprocesses options: it passes the string through
	 * ParamUtils.parseString(options, true, null) before the bean call, while the insert
	 * operations forward the raw string. options is also missing from this log line.
	 */
	@WebMethod(operationName = "cometGroup_replaceGroup")
	public int cometGroupReplaceGroup(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "recordID") final RecordID recordID,
			@WebParam(name = "templateID") final int templateID,
			@WebParam(name = "reorganize") final ReorganizeLevel reorganize,
			@WebParam(name = "options") final String options) throws ServerException {

		log("cometGroupReplaceGroup(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], recordID = [" + recordID + "], templateID = [" + templateID + "], reorganize = ["
				+ reorganize + "]");

		// The value ParamUtils.parseString returns replaces the client's options string in the
		// bean call.
		return this.cometGroup.replaceGroup(sessionID, documentID, groupID, RecordID.toRecordID(recordID), templateID,
				translateReorganizeLevel(reorganize), ParamUtils.parseString(options, true, null));
	}

	/**
	 * Reads the notes attachment fully into memory with CASUtils.getBytes, then decodes it with
	 * new String(byte[]), which uses the platform default charset. Non-ASCII notes therefore
	 * depend on the server's default encoding; publicationImport, by contrast, decodes explicitly
	 * as UTF-8.
	 */
	@WebMethod(operationName = "cometGroup_setNotes")
	public boolean cometGroupSetNotes(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@XmlMimeType("application/xml") @WebParam(name = "notes") final DataHandler notes)
			throws ServerException {

		log("cometGroupSetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], notes = [" + notes + "]");

		// The bean receives the decoded notes as one String, not as a stream or an XML Source.
		return this.cometGroup.setNotes(sessionID, documentID, groupID, new String(CASUtils.getBytes(notes)));
	}

	/**
	 * Takes no options, unlike most group operations, and returns the bean's boolean as it is.
	 */
	@WebMethod(operationName = "cometGroup_updatePlaceholders")
	public boolean cometGroupUpdatePlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID)
			throws ServerException {

		log("cometGroupUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], groupID = [" + groupID + "]");

		return this.cometGroup.updatePlaceholders(sessionID, documentID, groupID);
	}

	/**
	 * The wire operation name has a capital R, cometGroup_ResolveGroup, unlike the other group
	 * operations, and clients must use that exact spelling. resolveSubGroups and options go
	 * unchanged to resolveCometGroup.
	 */
	@WebMethod(operationName = "cometGroup_ResolveGroup")
	public boolean cometGroupResolveGroup(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "resolveSubGroups") final boolean resolveSubGroups,
			@WebParam(name = "options") final String options) throws ServerException {

		log("cometGroupResolveGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], resolveSubGroups = [" + resolveSubGroups + "], options =[" + options + "]");

		return this.cometGroup.resolveCometGroup(sessionID, documentID, groupID, resolveSubGroups, options);
	}

	/**
	 * elementIDs is forwarded as the same array, not a copy. Java arrays have no content-based
	 * toString, so the log shows only an array identity string, not the IDs.
	 */
	@WebMethod(operationName = "cometGroup_removeFromGroup")
	public boolean cometGroupRemoveFromGroup(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "elementIDs") final int[] elementIDs, @WebParam(name = "options") final String options)
			throws ServerException {

		log("cometGroupRemoveFromGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], groupID = [" + groupID + "], elementIDs = [" + elementIDs + "], options = [" + options + "]");

		return this.cometGroup.removeFromCometGroup(sessionID, documentID, groupID, elementIDs, options);

	}

	/**
	 * asSubGroup, singular on the wire, becomes the fifth argument of addToCometGroup. The
	 * elementIDs array is passed on by reference.
	 */
	@WebMethod(operationName = "cometGroup_addToGroup")
	public boolean cometGroupAddToGroup(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "elementIDs") final int[] elementIDs,
			@WebParam(name = "asSubGroup") final boolean asSubGroup, @WebParam(name = "options") final String options)
			throws ServerException {

		log("cometGroupAddToGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], elementIDs = [" + elementIDs + "], asSubGroups = [" + asSubGroup + "], options = ["
				+ options + "]");

		return this.cometGroup.addToCometGroup(sessionID, documentID, groupID, elementIDs, asSubGroup, options);
	}

	/**
	 * The Java method name is plural, but the wire operation is cometGroup_joinGroup. The int the
	 * bean returns is passed back without interpretation.
	 */
	@WebMethod(operationName = "cometGroup_joinGroup")
	public int cometGroupJoinGroups(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupIDs") final int[] groupIDs,
			@WebParam(name = "asSubGroups") final boolean asSubGroups, @WebParam(name = "options") final String options)
			throws ServerException {

		log("cometGroupJoinGroups (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupIDs = ["
				+ groupIDs + "], asSubGroups = [" + asSubGroups + "], options = [" + options + "]");

		return this.cometGroup.joinCometGroups(sessionID, documentID, groupIDs, asSubGroups, options);
	}

	/**
	 * The only operation without a session ID. The bean's login takes four more parameters than
	 * the client supplies, and this method fills them with the fixed values "", 8, false and "",
	 * so SOAP clients cannot set them.
	 */
	@WebMethod(operationName = "connection_login")
	public SessionInfo connectionLogin(@WebParam(name = "user") final String user,
			@WebParam(name = "password") final String password,
			@WebParam(name = "customerID") final String customerID, @WebParam(name = "role") final String role,
			@WebParam(name = "datasetName") final String datasetName,
			@WebParam(name = "workspaceName") final String workspaceName) throws ServerException {

		// The password is written as *** in the log, while user, customer, role, dataset and
		// workspace appear in clear.
		log("connectionLogin(): user = [" + user + "], password = [***], customerID = [" + customerID
				+ "], role = [" + role + "], datasetName = [" + datasetName + "], workspaceName = [" + workspaceName
				+ "]");
		// The bean's session object goes through SessionInfo.createWith, which would throw
		// NullPointerException if the bean returned null.
		return SessionInfo.createWith(this.connection.login(user, password, customerID, role, datasetName,
				workspaceName, "", 8, false, ""));
	}

	/**
	 * Returns nothing. A failed logout reaches the client only as a ServerException from the bean.
	 */
	@WebMethod(operationName = "connection_logout")
	public void connectionLogout(@WebParam(name = "sessionID") final String sessionID) throws ServerException {
		log("connectionLogout(): sessionID = [" + sessionID + "]");
		this.connection.logout(sessionID);
	}

	/**
	 * Builds the result the same way as login, through SessionInfo.createWith, starting from the
	 * parent sessionID.
	 */
	@WebMethod(operationName = "connection_getNewChildSession")
	public SessionInfo connectionGetNewChildSession(@WebParam(name = "sessionID") final String sessionID)
			throws ServerException {
		log("getNewChildSession(): sessionID = [" + sessionID + "]");
		return SessionInfo.createWith(this.connection.getNewChildSession(sessionID));
	}

	/**
	 * Logs the key and value but not the session ID. Both strings go to the bean unchanged, and
	 * its boolean is returned.
	 */
	@WebMethod(operationName = "connection_setUserProperty")
	public boolean connectionSetUserProperty(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "key") final String key, @WebParam(name = "value") final String value)
			throws ServerException {
		log("connectionSetUserProperty(): <" + key + "> = [" + value + "]");
		return this.connection.setUserProperty(sessionID, key, value);
	}

	/**
	 * Delegates to document.close and returns its boolean result.
	 */
	@WebMethod(operationName = "document_close")
	public boolean documentClose(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentClose(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.close(sessionID, documentID);
	}

	/**
	 * Calls the same document.close, with the same two arguments, as document_close; only the log
	 * text differs. document_forceClose is the operation that uses closeSynchronized.
	 */
	@WebMethod(operationName = "document_closeImmediately")
	public boolean documentCloseImmediately(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentCloseImmediately (): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.close(sessionID, documentID);
	}

	/**
	 * setupParams is passed as one opaque string. The bean's String result is returned unchanged.
	 */
	@WebMethod(operationName = "document_create")
	public String documentCreate(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "newDocumentID") final String newDocumentID,
			@WebParam(name = "setupParams") final String setupParams) throws ServerException {
		log("documentCreate(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID
				+ "], setupParams = [" + setupParams + "]");
		return this.document.create(sessionID, newDocumentID, setupParams);
	}

	/**
	 * filename is forwarded to createAs but left out of the log line.
	 */
	@WebMethod(operationName = "document_createAs")
	public String documentCreateAs(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "newDocumentID") final String newDocumentID,
			@WebParam(name = "filename") final String filename,
			@WebParam(name = "setupParams") final String setupParams) throws ServerException {
		log("documentCreateAs(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID
				+ "], setupParams = [" + setupParams + "]");
		return this.document.createAs(sessionID, newDocumentID, filename, setupParams);
	}

	/**
	 * Maps to the bean's deleteFile. Unregistering a document without deleting it is the separate
	 * document_unregister operation.
	 */
	@WebMethod(operationName = "document_delete")
	public boolean documentDelete(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentDelete(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.deleteFile(sessionID, documentID);
	}

	/**
	 * Returns the bean's DataHandler as octet-stream content, with no wrapping or name added here.
	 */
	@WebMethod(operationName = "document_download")
	public @XmlMimeType("application/octet-stream") DataHandler documentDownload(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID)
			throws ServerException {
		log("documentDownload(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.download(sessionID, documentID);
	}

	/**
	 * Arguments go to duplicate in the order sessionID, source documentID, newDocumentID, and the
	 * bean's String result is returned.
	 */
	@WebMethod(operationName = "document_duplicate")
	public String documentDuplicate(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "newDocumentID") final String newDocumentID) throws ServerException {
		log("documentDuplicate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], newDocumentID = ["
				+ newDocumentID + "]");
		return this.document.duplicate(sessionID, documentID, newDocumentID);
	}

	/**
	 * scriptID and arguments go through unchanged. The fifth bean argument is fixed, so callers
	 * cannot choose it through this operation.
	 */
	@WebMethod(operationName = "document_execCScript")
	public String documentExecCScript(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "scriptID") final int scriptID,
			@WebParam(name = "arguments") final String arguments) throws ServerException {

		log("document_execCScript(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], scriptID = ["
				+ scriptID + "], arguments = [" + arguments + "]");

		// Comet.DEFAULT_PDF_PROFILE fills the profile slot on every call.
		return this.document.execCScript(sessionID, documentID, scriptID, arguments, Comet.DEFAULT_PDF_PROFILE);
	}

	/**
	 * Maps to documentExists on the bean. document_isRegistered is the separate registration
	 * check.
	 */
	@WebMethod(operationName = "document_exists")
	public boolean documentExists(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentExists(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.documentExists(sessionID, documentID);
	}

	/**
	 * Uses closeSynchronized on the bean, unlike document_close and document_closeImmediately,
	 * which both use close.
	 */
	@WebMethod(operationName = "document_forceClose")
	public boolean documentForceClose(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentForceClose(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.closeSynchronized(sessionID, documentID);
	}

	/**
	 * pdfProfileName and options go unchanged to generatePDF, whose DataHandler is returned as
	 * octet-stream content.
	 */
	@WebMethod(operationName = "document_generatePDF")
	public @XmlMimeType("application/octet-stream") DataHandler documentGeneratePDF(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pdfProfileName") final String pdfProfileName,
			@WebParam(name = "options") final String options) throws ServerException {
		log("documentGeneratePDF(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], pdfProfileName = [" + pdfProfileName + "], options = [" + options + "]");
		return this.document.generatePDF(sessionID, documentID, pdfProfileName, options);
	}

	/**
	 * For document d1 the attachment is named pscgroups_d1.xml. options is forwarded to the bean
	 * but not logged.
	 */
	@WebMethod(operationName = "document_getCometGroups")
	public @XmlMimeType("application/xml") DataHandler documentGetCometGroups(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "options") final String options) throws ServerException {
		log("documentGetCometGroups(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

		return createXMLDataHandler(this.document.getCometGroups(sessionID, documentID, options), "pscgroups_"
				+ documentID);
	}

	/**
	 * Wraps the bean's String as pscelements_ plus the documentID plus .xml, the document-wide
	 * counterpart of the per-page, per-spread and per-group element getters.
	 */
	@WebMethod(operationName = "document_getElements")
	public @XmlMimeType("application/xml") DataHandler documentGetElements(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "options") final String options) throws ServerException {
		log("documentGetElements(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]"
				+ ", options = [" + options + "]");

		return createXMLDataHandler(this.document.getElements(sessionID, documentID, options), "pscelements_"
				+ documentID);
	}

	/**
	 * Writes no log line. The bean's DocumentInfo is converted by DocInfo.createWith, so a null
	 * from the bean is returned to the client as null.
	 */
	@WebMethod(operationName = "document_getInfo")
	public DocInfo documentGetInfo(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		return DocInfo.createWith(this.document.getInfo(sessionID, documentID));
	}

	@WebMethod(operationName = "document_getList")
	public List<DocInfo> documentGetList(@WebParam(name = "sessionID") final String sessionID) throws ServerException {
		return null;
	}

	/**
	 * Copies the bean's String array into a new ArrayList, so the result is a List in the bean's
	 * order.
	 */
	@WebMethod(operationName = "document_getLayers")
	public List<String> documentGetLayers(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentGetLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		// A null array from the bean throws NullPointerException at layers.length. An empty array
		// yields an empty list.
		final String[] layers = this.document.getLayers(sessionID, documentID);
		final List<String> result = new ArrayList<String>();
		// The index loop keeps the bean's order; for example, ["Base", "Text"] becomes a list with
		// Base first and Text second.
		for (int i = 0; i < layers.length; i++) {
			result.add(layers[i]);
		}
		return result;
	}

	/**
	 * Same copy as documentGetLayers, but over getVisibleLayers, with the same null and empty
	 * behaviour.
	 */
	@WebMethod(operationName = "document_getVisibleLayers")
	public List<String> documentGetVisibleLayers(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentGetLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		final String[] layers = this.document.getVisibleLayers(sessionID, documentID);
		final List<String> result = new ArrayList<String>();
		for (int i = 0; i < layers.length; i++) {
			result.add(layers[i]);
		}
		return result;
	}

	/**
	 * options reaches getNotes but not the log. The result is named pscnotes_ plus the documentID
	 * plus .xml.
	 */
	@WebMethod(operationName = "document_getNotes")
	public @XmlMimeType("application/xml") DataHandler documentGetNotes(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "options") final String options) throws ServerException {
		log("documentGetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return createXMLDataHandler(this.document.getNotes(sessionID, documentID, options), "pscnotes_" + documentID);
	}

	/**
	 * The page count is the bean's int, returned as it is.
	 */
	@WebMethod(operationName = "document_getPageCount")
	public int documentGetPageCount(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentGetPageCount(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.getPageCount(sessionID, documentID);
	}

	/**
	 * evaluateSyncState and options go to the bean unchanged. The XML name is pscplaceholders_
	 * plus the documentID.
	 */
	@WebMethod(operationName = "document_getPlaceholders")
	public @XmlMimeType("application/xml") DataHandler documentGetPlaceholders(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "evaluateSyncState") final boolean evaluateSyncState,
			@WebParam(name = "options") final String options) throws ServerException {
		log("documentGetPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], evaluateSyndState = [" + evaluateSyncState + "], options = [" + options + "]");

		return createXMLDataHandler(
				this.document.getPlaceholders(sessionID, documentID, evaluateSyncState, options),
				"pscplaceholders_" + documentID);
	}

	@WebMethod(operationName = "document_getSessionDocs")
	public List<DocInfo> documentGetSessionDocs(@WebParam(name = "sessionID") final String sessionID)
			throws ServerException {
		log("documentGetSessionDocs(): sessionID = [" + sessionID + "]");
		return null;
	}

	/**
	 * The spread count is the bean's int, returned as it is.
	 */
	@WebMethod(operationName = "document_getSpreadCount")
	public int documentGetSpreadCount(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentGetSpreadCount(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.getSpreadCount(sessionID, documentID);
	}

	/**
	 * Get information about the spreads in the documents.
	 * 
	 * @param sessionID
	 *            The CAS session ID.
	 * @param documentID
	 *            The document ID.
	 * @param options
	 *            Options
	 * @throws ServerException
	 *             if an error occurs.
	 */
	@WebMethod(operationName = "document_getSpreads")
	public @XmlMimeType("application/xml") DataHandler documentGetSpreads(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "options") final String options) throws ServerException {
		// The attachment is named pscspreads_ plus the documentID plus .xml; for example, document
		// d1 gives pscspreads_d1.xml.
		log("documentGetSpreads(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], options = ["
				+ options + "]");

		return createXMLDataHandler(this.document.getSpreads(sessionID, documentID, options), "pscspreads_"
				+ documentID);
	}

	/**
	 * Hides all layers.
	 * 
	 * @param sessionID
	 *            The CAS session ID
	 * @param documentID
	 *            the document in which the layers should be hidden.
	 * @return true if the layers have been hidden, false if the layers have not
	 *         been hidden.
	 * @throws ServerException
	 *             if hiding the layers failed.
	 */
	@WebMethod(operationName = "document_hideAllLayers")
	public boolean documentHideAllLayers(@WebParam(name = "sessionId") final String sessionID,
			@WebParam(name = "documentId") final String documentID) throws ServerException {
		// The wire parameter names here are sessionId and documentId, with a lower-case d, unlike
		// most operations. The same holds for the other layer operations, so clients must use
		// those element names.
		log("documentHideAllLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.hideAllLayers(sessionID, documentID);
	}

	@WebMethod(operationName = "document_hideLayers")
	public boolean documentHideLayers(@WebParam(name = "sessionId") final String sessionID,
			@WebParam(name = "documentId") final String documentID, @WebParam(name = "layers") final List<String> layers)
			throws ServerException {
		// Only the list size is logged. A null layers list therefore throws NullPointerException
		// before the bean is called, while an empty list is passed on unchanged.
		log("documentHideLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "] layers = ["
				+ layers.size() + "]");
		return this.document.hideLayers(sessionID, documentID, layers);
	}

	/**
	 * Returns documentIsRegistered from the bean, which is separate from the file-existence check
	 * of document_exists.
	 */
	@WebMethod(operationName = "document_isRegistered")
	public boolean documentIsRegistered(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("document_documentExists(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.documentIsRegistered(sessionID, documentID);
	}

	/**
	 * placeholderIDs is forwarded as the same array, and the record key is converted, with null
	 * staying null.
	 */
	@WebMethod(operationName = "document_loadPlaceholders")
	public void documentLoadPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {

		log("documentLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

		this.document.loadPlaceholders(sessionID, documentID, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Same argument handling as document_loadPlaceholders, but it calls syncPlaceholders.
	 */
	@WebMethod(operationName = "document_syncPlaceholders")
	public void documentSyncPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {
		log("documentSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");
		this.document.syncPlaceholders(sessionID, documentID, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Forwards the current and new document IDs in that order and returns the bean's String.
	 */
	@WebMethod(operationName = "document_moveFile")
	public String documentMoveFile(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "newDocumentID") final String newDocumentID) throws ServerException {
		log("documentMoveFile(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], newDocumentID = ["
				+ newDocumentID + "]");
		return this.document.moveFile(sessionID, documentID, newDocumentID);
	}

	/**
	 * Forwards tmpDocumentID and newDocumentID in that order to moveTmpFile and returns the bean's
	 * String.
	 */
	@WebMethod(operationName = "document_moveTmpFile")
	public String documentMoveTmpFile(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "tmpDocumentID") final String tmpDocumentID,
			@WebParam(name = "newDocumentID") final String newDocumentID) throws ServerException {
		log("documentMoveTmpFile(): sessionID = [" + sessionID + "], tmpDocumentID = [" + tmpDocumentID
				+ "], newDocumentID = [" + newDocumentID + "]");
		return this.document.moveTmpFile(sessionID, tmpDocumentID, newDocumentID);
	}

	/**
	 * The bean's open takes a third string, which is fixed here to the empty string, so SOAP
	 * clients cannot supply it.
	 */
	@WebMethod(operationName = "document_open")
	public boolean documentOpen(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentOpen(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.open(sessionID, documentID, "");
	}

	/**
	 * path goes to the bean as a plain string, with no check here that it exists.
	 */
	@WebMethod(operationName = "document_register")
	public String documentRegister(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "newDocumentID") final String newDocumentID,
			@WebParam(name = "path") final String path) throws ServerException {
		log("documentRegister(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID + "], path = ["
				+ path + "]");
		return this.document.register(sessionID, newDocumentID, path);
	}

	/**
	 * Converts the level before the call, so a null reorganize throws before the bean runs.
	 * pageIndex is forwarded unchecked.
	 */
	@WebMethod(operationName = "document_reorganize")
	public boolean documentReorganize(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "reorganize") final ReorganizeLevel reorganize) throws ServerException {

		log("documentReorganize(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], reorganize = [" + reorganize + "]");

		return this.document.reorganize(sessionID, documentID, pageIndex, translateReorganizeLevel(reorganize));
	}

	/**
	 * Saves under the existing ID and returns the bean's boolean.
	 */
	@WebMethod(operationName = "document_save")
	public boolean documentSave(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentSave(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.save(sessionID, documentID);
	}

	/**
	 * The bean's String result is returned unchanged.
	 */
	@WebMethod(operationName = "document_saveAs")
	public String documentSaveAs(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "newDocumentID") final String newDocumentID) throws ServerException {
		log("documentSaveAs(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], newDocumentID = ["
				+ newDocumentID + "]");
		return this.document.saveAs(sessionID, documentID, newDocumentID);
	}

	/**
	 * Uses the lower-case sessionId and documentId wire names like the other layer operations.
	 * layerName goes to the bean unchecked.
	 */
	@WebMethod(operationName = "document_setActiveLayer")
	public boolean documentSetActiveLayer(@WebParam(name = "sessionId") final String sessionID,
			@WebParam(name = "documentId") final String documentID,
			@WebParam(name = "layerName") final String layerName) throws ServerException {
		log("documentSetActiveLayer(): sessionID = [" + sessionID + "], documentID = [" + documentID + "] layerName = ["
				+ layerName + "]");
		return this.document.setActiveLayer(sessionID, documentID, layerName);
	}

	/**
	 * Notes are read fully into memory and decoded with the platform default charset, as in the
	 * group, page and spread setNotes operations. This one returns nothing.
	 */
	@WebMethod(operationName = "document_setNotes")
	public void documentSetNotes(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@XmlMimeType("application/xml") @WebParam(name = "notes") final DataHandler notes)
			throws ServerException {

		log("documentSetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], notes = [" + notes
				+ "]");

		this.document.setNotes(sessionID, documentID, new String(CASUtils.getBytes(notes)));
	}

	/**
	 * Passes the DataHandler itself, not its bytes, so reading the image stream is left to the
	 * bean. The session ID is not logged.
	 */
	@WebMethod(operationName = "document_setPlaceholderImage")
	public void documentSetPlaceholderImage(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID,
			@XmlMimeType("application/octet-stream") @WebParam(name = "data") final DataHandler data,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("documentSetPlaceholderImage (): documentID = [" + documentID + "], placeholderID = [" + placeholderID
				+ "], recordID = [" + recordID + "], value = [" + data + "], executeSaveMethod= [" + executeSaveMethod
				+ "]");

		this.document.setPlaceholderImage(sessionID, documentID, placeholderID, RecordID.toRecordID(recordID), data,
				executeSaveMethod);
	}

	/**
	 * Sends a path string instead of image content. executeSaveMethod is forwarded as the last
	 * argument.
	 */
	@WebMethod(operationName = "document_setPlaceholderImagePath")
	public void documentSetPlaceholderImagePath(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID, @WebParam(name = "path") final String path,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("documentSetPlaceholderImagePath (): documentID = [" + documentID + "], placeholderID = [" + placeholderID
				+ "], recordID = [" + recordID + "], path = [" + path + "], executeSaveMethod= [" + executeSaveMethod
				+ "]");

		this.document.setPlaceholderImagePath(sessionID, documentID, placeholderID, RecordID.toRecordID(recordID), path,
				executeSaveMethod);

	}

	/**
	 * The text value is forwarded unchanged with the converted record key. This operation returns
	 * nothing, so only an exception signals failure.
	 */
	@WebMethod(operationName = "document_setPlaceholderValue")
	public void documentSetPlaceholderValue(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID, @WebParam(name = "value") final String value,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("documentSetPlaceholderValue(): documentID = [" + documentID + "], placeholderID = [" + placeholderID
				+ "], recordID = [" + recordID + "], value = [" + value + "], executeSaveMethod= [" + executeSaveMethod
				+ "]");

		this.document.setPlaceholderValue(sessionID, documentID, placeholderID, RecordID.toRecordID(recordID), value,
				executeSaveMethod);
	}

	/**
	 * applyAdaption is the fourth bean argument. setupParams is passed as one opaque string.
	 */
	@WebMethod(operationName = "document_setup")
	public boolean documentSetup(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "setupParams") final String setupParams,
			@WebParam(name = "applyAdaption") final boolean applyAdaption) throws ServerException {

		log("documentSetup(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], setupParams = ["
				+ setupParams + "], applyAdaption = [" + applyAdaption + "]");

		return this.document.setup(sessionID, documentID, setupParams, applyAdaption);
	}

	/**
	 * Uses the lower-case sessionId and documentId wire names and calls showAllLayers.
	 */
	@WebMethod(operationName = "document_showAllLayers")
	public boolean documentShowAllLayers(@WebParam(name = "sessionId") final String sessionID,
			@WebParam(name = "documentId") final String documentID) throws ServerException {
		log("documentShowAllLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.showAllLayers(sessionID, documentID);
	}

	/**
	 * Maps to the bean's useDefaultLayers, not to a method named after the operation.
	 */
	@WebMethod(operationName = "document_showDefaultLayers")
	public boolean documentShowDefaultLayers(@WebParam(name = "sessionId") final String sessionID,
			@WebParam(name = "documentId") final String documentID) throws ServerException {
		log("documentShowDefaultLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.useDefaultLayers(sessionID, documentID);
	}

	/**
	 * Like document_hideLayers, it logs the list size first, so a null list throws before the bean
	 * call.
	 */
	@WebMethod(operationName = "document_showLayers")
	public boolean documentShowLayers(@WebParam(name = "sessionId") final String sessionID,
			@WebParam(name = "documentId") final String documentID, @WebParam(name = "layers") final List<String> layers)
			throws ServerException {
		log("documentShowLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "] layers = ["
				+ layers.size() + "]");
		return this.document.showLayers(sessionID, documentID, layers);
	}

	/**
	 * Returns the bean's String result for the copy.
	 */
	@WebMethod(operationName = "document_tmpCopy")
	public String documentTmpCopy(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentTmpCopy(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.tmpCopy(sessionID, documentID);
	}

	/**
	 * Returns the bean's boolean from unregister. File deletion is document_delete.
	 */
	@WebMethod(operationName = "document_unregister")
	public boolean documentUnregister(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentUnregister (): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.unregister(sessionID, documentID);
	}

	/**
	 * Updates placeholders across the whole document. The page, spread, group and element variants
	 * narrow the scope by index or ID.
	 */
	@WebMethod(operationName = "document_updatePlaceholders")
	public boolean documentUpdatePlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID) throws ServerException {
		log("documentUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");
		return this.document.updatePlaceholders(sessionID, documentID);
	}

	/**
	 * Reads the whole attachment into a byte array with CASUtils.getBytes before the bean call, so
	 * memory use grows with the uploaded file size.
	 */
	@WebMethod(operationName = "document_upload")
	public String documentUpload(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "newDocumentID") final String newDocumentID,
			@XmlMimeType("application/octet-stream") @WebParam(name = "data") final DataHandler data)
			throws ServerException {

		log("documentUpload(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID + "], data = ["
				+ data + "]");
		// The bean gets raw bytes, unlike the setPlaceholderImage operations, which pass the
		// DataHandler on.
		return this.document.upload(sessionID, newDocumentID, CASUtils.getBytes(data));
	}

	/**
	 * Same byte handling as document_upload, with filename added as the last bean argument.
	 */
	@WebMethod(operationName = "document_uploadAs")
	public String documentUploadAs(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "newDocumentID") final String newDocumentID,
			@XmlMimeType("application/octet-stream") @WebParam(name = "data") final DataHandler data,
			@WebParam(name = "filename") final String filename) throws ServerException {
		log("documentUpload(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID + "], data = ["
				+ data + "], filename = [" + filename + "]");
		return this.document.uploadAs(sessionID, newDocumentID, CASUtils.getBytes(data), filename);
	}

	/**
	 * Maps to deleteElement on the element bean.
	 */
	@WebMethod(operationName = "element_delete")
	public boolean elementDelete(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "elementID") final int elementID)
			throws ServerException {
		log("elementDelete(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
				+ elementID + "]");
		return this.element.deleteElement(sessionID, documentID, elementID);
	}

	/**
	 * Of the paragraph operations, only this one routes both int arguments through
	 * ParamUtils.parseInt(value, false) before the bean call. The insert-paragraph operations pass
	 * paragraph directly.
	 */
	@WebMethod(operationName = "element_deleteParagraph")
	public boolean elementDeleteParagraph(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID, @WebParam(name = "paragraph") final int paragraph)
			throws ServerException {

		log("elementDeleteParagraph(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], elementID = [" + elementID + "], paragraph = [" + paragraph + "]");

		// The values returned by ParamUtils.parseInt, not the raw ints, reach deleteParagraph.
		return this.element.deleteParagraph(sessionID, documentID, ParamUtils.parseInt(elementID, false),
				ParamUtils.parseInt(paragraph, false));

	}

	/**
	 * Measures two durations for the log line: time covers only the bean call, and time2 runs to
	 * the start of the finally block. No argument is logged before the call; a single line is
	 * written afterwards.
	 */
	@WebMethod(operationName = "element_getPreview")
	public @XmlMimeType("application/octet-stream") DataHandler elementGetPreview(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID, @WebParam(name = "resolution") final double resolution,
			@WebParam(name = "options") final String options) throws ServerException {

		// Shared start timestamp. If the bean returns 250 ms after it and the finally block starts
		// 2 ms later, the log shows time = 250 and time2 = 252.
		long time = System.currentTimeMillis();
		long time2 = time;
		DataHandler data = null;

		try {
			// If getPreview throws, time is never reassigned, so the log line in finally shows the
			// start timestamp itself as time, and data stays null.
			data = this.element.getPreview(sessionID, documentID, elementID, resolution, options);

			// Runs only after a normal return from the bean, turning the timestamp into an elapsed
			// duration.
			time = System.currentTimeMillis() - time;

			return data;
		} finally {
			// finally runs both on return and on exception, so one log line is written either way,
			// after the return value is fixed.
			time2 = System.currentTimeMillis() - time2;

			// This branch prints the DataSource object's string form after bytes =, not a byte
			// count. The null branch prints 0.
			if (data != null) {
				log("elementGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID
						+ "], elementID = [" + elementID + "], resolution = [" + resolution + "], options = ["
						+ options + "], time = [" + time + "ms], time2 = [" + time2 + "ms], bytes = ["
						+ data.getDataSource() + "]");
			} else {
				log("elementGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID
						+ "], elementID = [" + elementID + "], resolution = [" + resolution + "], options = ["
						+ options + "], time = [" + time + "ms], time2 = [" + time2 + "ms], bytes = [0]");
			}

		}
	}

	/**
	 * The options parameter is named changes on the wire. The attachment name uses _page_ followed
	 * by the elementID; for example, element 42 of d1 gives pscplaceholders_d1_page_42.xml.
	 */
	@WebMethod(operationName = "element_getPlaceholders")
	public @XmlMimeType("application/xml") DataHandler elementGetPlaceholders(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID,
			@WebParam(name = "evaluateSyncState") final boolean evaluateSyncState,
			@WebParam(name = "changes") final String options) throws ServerException {

		log("elementGetPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], elementID = [" + elementID + "], evaluateSyncState = [" + evaluateSyncState + "], changes = ["
				+ options + "]");

		// The name is built from elementID even though the segment says page, so names from this
		// operation and from page_getPlaceholders can coincide when the numbers match.
		return createXMLDataHandler(
				this.element.getPlaceholders(sessionID, documentID, elementID, evaluateSyncState, options),
				"pscplaceholders_" + documentID + "_page_" + elementID);

	}

	/**
	 * Element-scope placeholder update, returning the element bean's boolean.
	 */
	@WebMethod(operationName = "element_updatePlaceholders")
	public boolean elementUpdatePlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "elementID") final int elementID)
			throws ServerException {

		log("elementUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], elementID = [" + elementID + "]");

		return this.element.updatePlaceholders(sessionID, documentID, elementID);

	}

	/**
	 * elementID narrows the scope. placeholderIDs and the converted record key are forwarded
	 * unchanged.
	 */
	@WebMethod(operationName = "element_loadPlaceholders")
	public void elementLoadPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {

		log("elementLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], elementID = [" + elementID + "], placeholderIDs = [" + placeholderIDs + "], recordID = ["
				+ recordID + "]");

		this.element.loadPlaceholders(sessionID, documentID, elementID, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Same argument handling as element_loadPlaceholders, but it calls syncPlaceholders.
	 */
	@WebMethod(operationName = "element_syncPlaceholders")
	public void elementSyncPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {

		log("elementSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], elementID = [" + elementID + "], placeholderIDs = [" + placeholderIDs + "], recordID = ["
				+ recordID + "]");

		this.element.syncPlaceholders(sessionID, documentID, elementID, placeholderIDs, RecordID.toRecordID(recordID));

	}

	/**
	 * Passes paragraph directly, unlike element_deleteParagraph, which parses it first. value and
	 * options go unchanged to insertParagraphAfter.
	 */
	@WebMethod(operationName = "element_insertParagraphAfter")
	public boolean elementInsertParagraphAfter(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID, @WebParam(name = "paragraph") final int paragraph,
			@WebParam(name = "value") final String value, @WebParam(name = "options") final String options)
			throws ServerException {

		log("elementInsertParagraphBefore(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], elementID = [" + elementID + "], paragraph = [" + paragraph + "], value = [" + value
				+ "], options = [" + options + "]");

		return this.element.insertParagraphAfter(sessionID, documentID, elementID, paragraph, value, options);
	}

	/**
	 * The insert-before counterpart. It takes the same arguments and logs the same line text as
	 * element_insertParagraphAfter.
	 */
	@WebMethod(operationName = "element_insertParagraphBefore")
	public boolean elementInsertParagraphBefore(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID, @WebParam(name = "paragraph") final int paragraph,
			@WebParam(name = "value") final String value, @WebParam(name = "options") final String options)
			throws ServerException {

		log("elementInsertParagraphBefore(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], elementID = [" + elementID + "], paragraph = [" + paragraph + "], value = [" + value
				+ "], options = [" + options + "]");

		return this.element.insertParagraphBefore(sessionID, documentID, elementID, paragraph, value, options);
	}

	/**
	 * The offsets are doubles forwarded without unit conversion or range checks.
	 */
	@WebMethod(operationName = "element_moveBy")
	public boolean elementMoveBy(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "elementID") final int elementID,
			@WebParam(name = "offsetX") final double offsetX, @WebParam(name = "offsetY") final double offsetY)
			throws ServerException {

		log("elementMoveby(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
				+ elementID + "], offsetX = [" + offsetX + "], offsetY = [" + offsetY + "]");

		return this.element.moveBy(sessionID, documentID, elementID, offsetX, offsetY);
	}

	/**
	 * column and row follow tableID in the bean call, in that order. Neither is included in the
	 * log line.
	 */
	@WebMethod(operationName = "element_setCellValue")
	public boolean elementSetCellValue(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "tableID") final int tableID,
			@WebParam(name = "column") final int column, @WebParam(name = "row") final int row,
			@WebParam(name = "value") final String value, @WebParam(name = "options") final String options)
			throws ServerException {

		log("elementSetCellValue(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], tableID = ["
				+ tableID + "], value = [" + value + "], options = [" + options + "]");
		return this.element.setCellValue(sessionID, documentID, tableID, column, row, value, options);
	}

	/**
	 * The DataHandler is passed to setImage unread, so the element bean consumes the image stream.
	 */
	@WebMethod(operationName = "element_setImage")
	public boolean elementSetImage(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID,
			@XmlMimeType("application/octet-stream") @WebParam(name = "data") final DataHandler data)
			throws ServerException {

		log("elementSetImage(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
				+ elementID + "], data = [" + data + "]");
		return this.element.setImage(sessionID, documentID, elementID, data);

	}

	/**
	 * Sends a path string in place of image content and returns the bean's boolean.
	 */
	@WebMethod(operationName = "element_setImagePath")
	public boolean elementSetImagePath(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "elementID") final int elementID, @WebParam(name = "path") final String path)
			throws ServerException {

		log("elementSetImagePath(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
				+ elementID + "], path = [" + path + "]");

		return this.element.setImagePath(sessionID, documentID, elementID, path);

	}

	/**
	 * paragraph selects where value goes according to the bean. Both are forwarded unchanged
	 * together with options.
	 */
	@WebMethod(operationName = "element_setValue")
	public boolean elementSetValue(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "elementID") final int elementID,
			@WebParam(name = "paragraph") final int paragraph, @WebParam(name = "value") final String value,
			@WebParam(name = "options") final String options) throws ServerException {

		log("elementSetValue(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
				+ elementID + "], paragraph = [" + paragraph + "], value = [" + value + "], options = [" + options + "]");

		return this.element.setValue(sessionID, documentID, elementID, paragraph, value, options);
	}

	/**
	 * options is the only parameter describing the transform and is forwarded as an opaque string.
	 */
	@WebMethod(operationName = "element_transform")
	public boolean elementTransform(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "elementID") final int elementID,
			@WebParam(name = "options") final String options) throws ServerException {

		log("elementSetValue(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
				+ elementID + "], options = [" + options + "]");

		return this.element.transform(sessionID, documentID, elementID, options);
	}

	/**
	 * Runs a template through the document bean rather than a dedicated one. setupOptions is
	 * forwarded but not logged.
	 */
	@WebMethod(operationName = "exec_template")
	public String execTemplate(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "recordID") final RecordID recordID,
			@WebParam(name = "templateID") final int templateID,
			@WebParam(name = "setupOptions") final String setupOptions) throws ServerException {
		log("execTemplate(): sessionID = [" + sessionID + "], recordID = [" + recordID + "], templateID = ["
				+ templateID + "]");
		// null is passed for the document ID and for the last argument, so no document from this
		// operation reaches the bean.
		return this.document.execTemplate(sessionID, null, RecordID.toRecordID(recordID), templateID, setupOptions, null);
	}

	/**
	 * Group-level placeholder load on the comet group bean, with the same array and record
	 * handling as the document, page and spread versions.
	 */
	@WebMethod(operationName = "group_loadPlaceholders")
	public void groupLoadPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {

		log("groupLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");
		this.cometGroup.loadPlaceholders(sessionID, documentID, groupID, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Group-level sync with the same conversions as group_loadPlaceholders.
	 */
	@WebMethod(operationName = "group_syncPlaceholders")
	public void groupSyncPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {
		log("groupSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
				+ groupID + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");
		this.cometGroup.syncPlaceholders(sessionID, documentID, groupID, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Passes the image DataHandler unread to the group bean, together with the converted record
	 * key and executeSaveMethod.
	 */
	@WebMethod(operationName = "group_setPlaceholderImage")
	public void groupSetPlaceholderImage(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID,
			@XmlMimeType("application/octet-stream") @WebParam(name = "data") final DataHandler data,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("groupSetPlaceholderImage (): documentID = [" + documentID + "], groupID = [" + groupID
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], value = [" + data
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");

		this.cometGroup.setPlaceholderImage(sessionID, documentID, groupID, placeholderID, RecordID.toRecordID(recordID),
				data, executeSaveMethod);
	}

	/**
	 * Path-based variant of group_setPlaceholderImage. The path is forwarded as a plain string.
	 */
	@WebMethod(operationName = "group_setPlaceholderImagePath")
	public void groupSetPlaceholderImagePath(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID, @WebParam(name = "path") final String path,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("groupSetPlaceholderImagePath (): documentID = [" + documentID + "], groupID = [" + groupID
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], path = [" + path
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");
		this.cometGroup.setPlaceholderImagePath(sessionID, documentID, groupID, placeholderID,
				RecordID.toRecordID(recordID), path, executeSaveMethod);

	}

	/**
	 * Sets a text value on a placeholder within the group, returning nothing, so only an exception
	 * signals failure.
	 */
	@WebMethod(operationName = "group_setPlaceholderValue")
	public void groupSetPlaceholderValue(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID, @WebParam(name = "value") final String value,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("groupSetPlaceholderValue(): documentID = [" + documentID + "], groupID = [" + groupID
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], value = [" + value
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");

		this.cometGroup.setPlaceholderValue(sessionID, documentID, groupID, placeholderID,
				RecordID.toRecordID(recordID), value, executeSaveMethod);

	}

	/**
	 * Converts the reorganize level first, so a null level throws before applyGrid runs. gridID is
	 * forwarded unchecked.
	 */
	@WebMethod(operationName = "page_applyGrid")
	public boolean pageApplyGrid(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "gridID") final int gridID, @WebParam(name = "reorganize") final ReorganizeLevel reorganize)
			throws ServerException {
		log("pageApplyGrid(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], gridID = [" + gridID + "], reorganize = [" + reorganize + "]");

		return this.page.applyGrid(sessionID, documentID, pageIndex, gridID, translateReorganizeLevel(reorganize));
	}

	/**
	 * itemsXML is passed as a plain String, not a parsed Source, and is logged in full. The bean's
	 * int result is returned.
	 */
	@WebMethod(operationName = "page_build")
	public int pageBuild(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "itemsXML") final String itemsXML, @WebParam(name = "options") final String options)
			throws ServerException {

		log("pageBuild (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], itemsXML= [" + itemsXML + "], options = [" + options + "]");

		return this.page.build(sessionID, documentID, pageIndex, itemsXML, options);
	}

	/**
	 * Like page_build, with absLeft and absTop added as the position arguments.
	 */
	@WebMethod(operationName = "page_buildAt")
	public int pageBuildAt(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "itemsXML") final String itemsXML, @WebParam(name = "absLeft") final double absLeft,
			@WebParam(name = "absTop") final double absTop, @WebParam(name = "options") final String options)
			throws ServerException {

		log("pageBuildAt(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], itemsXML= [" + itemsXML + "], absLeft = [" + absLeft + "], absTop = [" + absTop
				+ "], options = [" + options + "]");

		return this.page.buildAt(sessionID, documentID, pageIndex, itemsXML, absLeft, absTop, options);

	}

	/**
	 * The options parameter is named option on the wire. pageList is a single string forwarded
	 * unparsed.
	 */
	@WebMethod(operationName = "page_generatePDF")
	public @XmlMimeType("application/octet-stream") DataHandler pageGeneratePDF(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pageList") final String pageList,
			@WebParam(name = "pdfProfileName") final String pdfProfileName,
			@WebParam(name = "option") final String options) throws ServerException {
		log("pageGeneratePDF(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageList = ["
				+ pageList + "], pdfProfileName = [" + pdfProfileName + "], options = [" + options + "]");
		return this.page.generatePDF(sessionID, documentID, pageList, pdfProfileName, options);
	}

	/**
	 * For document d1 and page 2 the attachment is named pscgroups_d1_page_2.xml. options is
	 * forwarded but not logged.
	 */
	@WebMethod(operationName = "page_getCometGroups")
	public @XmlMimeType("application/xml") DataHandler pageGetCometGroups(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pageIndex") final int pageIndex, @WebParam(name = "options") final String options)
			throws ServerException {
		log("pageGetCometGroups(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "]");

		return createXMLDataHandler(this.page.getCometGroups(sessionID, documentID, pageIndex, options),
				"pscgroups_" + documentID + "_page_" + pageIndex);
	}

	/**
	 * The per-page element list is wrapped as pscelements_ plus the documentID, _page_ and the
	 * pageIndex, plus .xml.
	 */
	@WebMethod(operationName = "page_getElements")
	public @XmlMimeType("application/xml") DataHandler pageGetElements(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pageIndex") final int pageIndex, @WebParam(name = "options") final String options)
			throws ServerException {
		log("pageGetElements(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "]" + ", options = [" + options + "]");
		return createXMLDataHandler(this.page.getElements(sessionID, documentID, pageIndex, options), "pscelements_"
				+ documentID + "_page_" + pageIndex);
	}

	/**
	 * The options parameter is named option on the wire, and the result is named pscnotes_ plus
	 * the documentID, _page_ and the pageIndex.
	 */
	@WebMethod(operationName = "page_getNotes")
	public @XmlMimeType("application/xml") DataHandler pageGetNotes(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pageIndex") final int pageIndex, @WebParam(name = "option") final String options)
			throws ServerException {
		log("pageGetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "]");
		return createXMLDataHandler(this.page.getNotes(sessionID, documentID, pageIndex, options), "pscnotes_"
				+ documentID + "_page_" + pageIndex);
	}

	/**
	 * The options parameter is named changes on the wire, as in element_getPlaceholders.
	 */
	@WebMethod(operationName = "page_getPlaceholders")
	public @XmlMimeType("application/xml") DataHandler pageGetPlaceholders(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "evaluateSyncState") final boolean evaluateSyncState,
			@WebParam(name = "changes") final String options) throws ServerException {

		log("pageGetPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], evaluateSyncState = [" + evaluateSyncState + "], changes = [" + options + "]");

		return createXMLDataHandler(
				this.page.getPlaceholders(sessionID, documentID, pageIndex, evaluateSyncState, options),
				"pscplaceholders_" + documentID + "_page_" + pageIndex);
	}

	/**
	 * Uses the same two-duration timing and finally-block logging as element_getPreview, including
	 * the start timestamp showing as time when the bean throws.
	 */
	@WebMethod(operationName = "page_getPreview")
	public @XmlMimeType("application/octet-stream") DataHandler pageGetPreview(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "resolution") final double resolution,
			@WebParam(name = "options") final String options) throws ServerException {
		// time and time2 start from the same reading, so time2 minus time is the delay between the
		// bean's return and the finally block.
		long time = System.currentTimeMillis();
		long time2 = time;
		DataHandler data = null;

		try {
			data = this.page.getPreview(sessionID, documentID, pageIndex, resolution, options);

			time = System.currentTimeMillis() - time;

			return data;
		} finally {
			time2 = System.currentTimeMillis() - time2;

			if (data != null) {
				log("pageGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID
						+ "], pageIndex = [" + pageIndex + "], resolution = [" + resolution + "], options = ["
						+ options + "], time = [" + time + "ms], time2 = [" + time2 + "ms], bytes = ["
						+ data.getDataSource() + "]");
			} else {
				log("pageGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID
						+ "], pageIndex = [" + pageIndex + "], resolution = [" + resolution + "], options = ["
						+ options + "], time = [" + time + "ms], time2 = [" + time2 + "ms], bytes = [0]");
			}
		}
	}

	/**
	 * Forwards the clip rectangle as absLeft, absTop, width and height doubles without checks.
	 * Unlike page_getPreview it logs before the call and does no timing.
	 */
	@WebMethod(operationName = "page_getPreviewOfClipping")
	public @XmlMimeType("application/octet-stream") DataHandler pageGetPreviewOfClipping(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "resolution") final double resolution,
			@WebParam(name = "absLeft") final double absLeft, @WebParam(name = "absTop") final double absTop,
			@WebParam(name = "width") final double width, @WebParam(name = "height") final double height,
			@WebParam(name = "options") final String options) throws ServerException {

		log("pageGetPreviewOfClipping(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], pageIndex = [" + pageIndex + "], resolution = [" + resolution + "], absLeft = [" + absLeft
				+ "], absTop = [" + absTop + "], width = [" + width + "], height =[" + height + "], options = ["
				+ options + "]");

		return this.page.getPreviewOfClipping(sessionID, documentID, pageIndex, resolution, absLeft, absTop, width,
				height, options);

	}

	/**
	 * Returns the bean's int for the page's template.
	 */
	@WebMethod(operationName = "page_getTemplateID")
	public int pageGetTemplateID(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex)
			throws ServerException {
		log("pageGetTemplateID(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "]");
		return this.page.getTemplateID(sessionID, documentID, pageIndex);
	}

	/**
	 * documentIDFrom names the document the group comes from. In the bean call it follows the
	 * target documentID.
	 */
	@WebMethod(operationName = "page_importGroup")
	public int pageImportGroup(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "documentIDFrom") final String documentIDFrom,
			@WebParam(name = "pageIndex") final int pageIndex, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "absLeft") final double absLeft, @WebParam(name = "absTop") final double absTop)
			throws ServerException {
		log("pageImportGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], documentIDFrom = ["
				+ documentIDFrom + "], pageIndex = [" + pageIndex + "], groupID = [" + groupID + ", absTop = [" + absTop
				+ "], absLeft = [" + absLeft + "]");
		// The position arguments go in the order absLeft, absTop, while the log line lists absTop
		// first.
		return this.page.importGroup(sessionID, documentID, documentIDFrom, pageIndex, groupID, absLeft, absTop);
	}

	/**
	 * Page-level placeholder load on the page bean, with the same array and record handling as the
	 * other scopes.
	 */
	@WebMethod(operationName = "page_loadPlaceholders")
	public void pageLoadPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {
		log("pageLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");
		this.page.loadPlaceholders(sessionID, documentID, pageIndex, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Page-level sync with the same argument handling as page_loadPlaceholders.
	 */
	@WebMethod(operationName = "page_syncPlaceholders")
	public void pageSyncPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {
		log("pageSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");
		this.page.syncPlaceholders(sessionID, documentID, pageIndex, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Moves a group to a page position. absLeft, absTop and options are forwarded unchanged.
	 */
	@WebMethod(operationName = "page_moveCometGroupTo")
	public boolean pageMoveCometGroupTo(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "groupID") final int groupID, @WebParam(name = "absLeft") final double absLeft,
			@WebParam(name = "absTop") final double absTop, @WebParam(name = "options") final String options)
			throws ServerException {
		log("page_moveCometGroupTo (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], pageIndex = [" + pageIndex + "], groupID = [" + groupID + ", absTop = [" + absTop
				+ "], absLeft = [" + absLeft + "], options = [" + options + "]");
		return this.page.moveCometGroupTo(sessionID, documentID, pageIndex, groupID, absLeft, absTop, options);
	}

	/**
	 * Like page_moveCometGroupTo, but for one element and without options.
	 */
	@WebMethod(operationName = "page_moveElementTo")
	public boolean pageMoveElementTo(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "elementID") final int elementID, @WebParam(name = "absLeft") final double absLeft,
			@WebParam(name = "absTop") final double absTop) throws ServerException {
		log("pageMoveElementTo (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], elementID = [" + elementID + ", absTop = [" + absTop + "], absLeft = [" + absLeft
				+ "]");
		return this.page.moveElementTo(sessionID, documentID, pageIndex, elementID, absLeft, absTop);
	}

	/**
	 * Both conversions run before the bean call: the record key and the reorganize level. The
	 * bean's int result is returned unchanged.
	 */
	@WebMethod(operationName = "page_placeTemplate")
	public int pagePlaceTemplate(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "recordID") final RecordID recordID,
			@WebParam(name = "templateID") final int templateID, @WebParam(name = "absLeft") final double absLeft,
			@WebParam(name = "absTop") final double absTop,
			@WebParam(name = "reorganize") final ReorganizeLevel reorganize,
			@WebParam(name = "options") final String options) throws ServerException {

		log("pagePlaceTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], recordID= [" + recordID + "], templateID= [" + templateID + "], absLeft = ["
				+ absLeft + "], absTop = [" + absTop + "], reorganizeLevel = [" + reorganize + "] options = ["
				+ options + "]");

		return this.page.placeTemplate(sessionID, documentID, pageIndex, RecordID.toRecordID(recordID), templateID,
				absLeft, absTop, translateReorganizeLevel(reorganize), options);
	}

	/**
	 * Notes are read fully and decoded with the platform default charset before setNotes.
	 */
	@WebMethod(operationName = "page_setNotes")
	public boolean pageSetNotes(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@XmlMimeType("application/xml") @WebParam(name = "notes") final DataHandler notes)
			throws ServerException {
		log("pageSetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ pageIndex + "], notes = [" + notes + "]");
		return this.page.setNotes(sessionID, documentID, pageIndex, new String(CASUtils.getBytes(notes)));
	}

	/**
	 * The image DataHandler goes to the page bean unread, with the converted record key.
	 */
	@WebMethod(operationName = "page_setPlaceholderImage")
	public void pageSetPlaceholderImage(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID,
			@XmlMimeType("application/octet-stream") @WebParam(name = "data") final DataHandler data,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("pageSetPlaceholderImage (): documentID = [" + documentID + "], pageIndex = [" + pageIndex
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], value = [" + data
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");

		this.page.setPlaceholderImage(sessionID, documentID, pageIndex, placeholderID, RecordID.toRecordID(recordID),
				data, executeSaveMethod);
	}

	/**
	 * Path-based variant of page_setPlaceholderImage.
	 */
	@WebMethod(operationName = "page_setPlaceholderImagePath")
	public void pageSetPlaceholderImagePath(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID, @WebParam(name = "path") final String path,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("pageSetPlaceholderImagePath (): documentID = [" + documentID + "], pageIndex = [" + pageIndex
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], path = [" + path
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");

		this.page.setPlaceholderImagePath(sessionID, documentID, pageIndex, placeholderID, RecordID.toRecordID(recordID),
				path, executeSaveMethod);
	}

	/**
	 * Sets a text value on a placeholder on the page. It returns nothing.
	 */
	@WebMethod(operationName = "page_setPlaceholderValue")
	public void pageSetPlaceholderValue(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID, @WebParam(name = "value") final String value,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("pageSetPlaceholderValue(): documentID = [" + documentID + "], pageIndex = [" + pageIndex
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], value = [" + value
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");

		this.page.setPlaceholderValue(sessionID, documentID, pageIndex, placeholderID, RecordID.toRecordID(recordID),
				value, executeSaveMethod);
	}

	/**
	 * The new template ID and options go to setTemplateID unchanged.
	 */
	@WebMethod(operationName = "page_setTemplateID")
	public boolean pageSetTemplateID(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex,
			@WebParam(name = "templateID") final int templateID, @WebParam(name = "options") final String options)
			throws ServerException {

		log("pageSetTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
				+ pageIndex + "], templateID = [" + templateID + "], options = [" + options + "]");
		return this.page.setTemplateID(sessionID, documentID, pageIndex, templateID, options);
	}

	/**
	 * Page-scope placeholder update, returning the page bean's boolean.
	 */
	@WebMethod(operationName = "page_updatePlaceholders")
	public boolean pageUpdatePlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "pageIndex") final int pageIndex)
			throws ServerException {
		log("pageUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], pageIndex = [" + pageIndex + "]");

		return this.page.updatePlaceholders(sessionID, documentID, pageIndex);
	}

	/**
	 * Spread counterpart of page_applyGrid. A null reorganize throws before the bean call.
	 */
	@WebMethod(operationName = "spread_applyGrid")
	public boolean spreadApplyGrid(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "gridID") final int gridID,
			@WebParam(name = "reorganize") final ReorganizeLevel reorganize) throws ServerException {
		log("spreadApplyGrid(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "], gridID = [" + gridID + "], reorganize = [" + reorganize + "]");

		return this.spread.applyGrid(sessionID, documentID, spreadIndex, gridID, translateReorganizeLevel(reorganize));
	}

	/**
	 * Spread counterpart of page_build, forwarding itemsXML as a plain string.
	 */
	@WebMethod(operationName = "spread_build")
	public int spreadBuild(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "itemsXML") final String itemsXML,
			@WebParam(name = "options") final String options) throws ServerException {

		log("spreadBuild (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "], itemsXML= [" + itemsXML + "], options = [" + options + "]");

		return this.spread.build(sessionID, documentID, spreadIndex, itemsXML, options);
	}

	/**
	 * Spread counterpart of page_buildAt, with the same position parameters.
	 */
	@WebMethod(operationName = "spread_buildAt")
	public int spreadBuildAt(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "itemsXML") final String itemsXML,
			@WebParam(name = "absLeft") final double absLeft, @WebParam(name = "absTop") final double absTop,
			@WebParam(name = "options") final String options) throws ServerException {

		log("spreadBuildAt(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "], itemsXML= [" + itemsXML + "], absLeft = [" + absLeft + "], absTop = [" + absTop
				+ "], options = [" + options + "]");

		return this.spread.buildAt(sessionID, documentID, spreadIndex, itemsXML, absLeft, absTop, options);

	}

	/**
	 * spreadList is one string forwarded unparsed. Unlike the page version, the options parameter
	 * here is named options on the wire.
	 */
	@WebMethod(operationName = "spread_generatePDF")
	public @XmlMimeType("application/octet-stream") DataHandler spreadGeneratePDF(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadList") final String spreadList,
			@WebParam(name = "pdfProfileName") final String pdfProfileName,
			@WebParam(name = "options") final String options) throws ServerException {
		log("spreadGeneratePDF(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadList = ["
				+ spreadList + "], pdfProfileName = [" + pdfProfileName + "], options = [" + options + "]");
		return this.spread.generatePDF(sessionID, documentID, spreadList, pdfProfileName, options);
	}

	/**
	 * For document d1 and spread 3 the attachment is named pscgroups_d1_spread_3.xml.
	 */
	@WebMethod(operationName = "spread_getCometGroups")
	public @XmlMimeType("application/xml") DataHandler spreadGetCometGroups(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "options") final String options)
			throws ServerException {
		log("spreadGetCometGroups(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "]");

		return createXMLDataHandler(this.spread.getCometGroups(sessionID, documentID, spreadIndex, options),
				"pscgroups_" + documentID + "_spread_" + spreadIndex);
	}

	/**
	 * The per-spread element list is wrapped as pscelements_ plus the documentID, _spread_ and the
	 * spreadIndex, plus .xml.
	 */
	@WebMethod(operationName = "spread_getElements")
	public @XmlMimeType("application/xml") DataHandler spreadGetElements(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "options") final String options)
			throws ServerException {
		log("spreadGetElements(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "]" + ", options = [" + options + "]");
		return createXMLDataHandler(this.spread.getElements(sessionID, documentID, spreadIndex, options),
				"pscelements_" + documentID + "_spread_" + spreadIndex);
	}

	/**
	 * options goes to the bean but not the log, and the result is named pscnotes_ plus the
	 * documentID, _spread_ and the spreadIndex.
	 */
	@WebMethod(operationName = "spread_getNotes")
	public @XmlMimeType("application/xml") DataHandler spreadGetNotes(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "options") final String options)
			throws ServerException {
		log("spreadGetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "]");
		return createXMLDataHandler(this.spread.getNotes(sessionID, documentID, spreadIndex, options),
				"pscnotes_" + documentID + "_spread_" + spreadIndex);
	}

	/**
	 * Forwards to getPageUIDs and returns its int array unchanged, including null or an empty
	 * array.
	 */
	@WebMethod(operationName = "spread_getPages")
	public int[] spreadGetPages(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex) throws ServerException {
		log("spreadGetPages(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "]");
		return this.spread.getPageUIDs(sessionID, documentID, spreadIndex);
	}

	/**
	 * The options parameter keeps the name options on the wire here, unlike the page and element
	 * getPlaceholders operations.
	 */
	@WebMethod(operationName = "spread_getPlaceholders")
	public @XmlMimeType("application/xml") DataHandler spreadGetPlaceholders(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "evaluateSyncState") final boolean evaluateSyncState,
			@WebParam(name = "options") final String options) throws ServerException {
		log("spreadGetPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], evaluateSyncState = [" + evaluateSyncState + "], options = ["
				+ options + "]");

		return createXMLDataHandler(
				this.spread.getPlaceholders(sessionID, documentID, spreadIndex, evaluateSyncState, options),
				"pscplaceholders_" + documentID + "_spread_" + spreadIndex);
	}

	/**
	 * Logs before the call and does no timing, unlike page_getPreview and element_getPreview.
	 */
	@WebMethod(operationName = "spread_getPreview")
	public @XmlMimeType("application/octet-stream") DataHandler spreadGetPreview(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "resolution") final double resolution,
			@WebParam(name = "options") final String options) throws ServerException {

		log("spreadGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "], resolution = [" + resolution + "], options = [" + options + "]");

		return this.spread.getPreview(sessionID, documentID, spreadIndex, resolution, options);

	}

	/**
	 * Spread counterpart of page_getPreviewOfClipping, forwarding the rectangle unchecked.
	 */
	@WebMethod(operationName = "spread_getPreviewOfClipping")
	public @XmlMimeType("application/octet-stream") DataHandler spreadGetPreviewOfClipping(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "resolution") final double resolution,
			@WebParam(name = "absLeft") final double absLeft, @WebParam(name = "absTop") final double absTop,
			@WebParam(name = "width") final double width, @WebParam(name = "height") final double height,
			@WebParam(name = "options") final String options) throws ServerException {

		log("spreadGetPreviewOfClipping(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], resolution = [" + resolution + "], absLeft = [" + absLeft
				+ "], absTop = [" + absTop + "], width = [" + width + "], height =[" + height + "], options = ["
				+ options + "]");

		return this.spread.getPreviewOfClipping(sessionID, documentID, spreadIndex, resolution, absLeft, absTop, width,
				height, options);

	}

	/**
	 * Returns the spread bean's int for the template.
	 */
	@WebMethod(operationName = "spread_getTemplateID")
	public int spreadGetTemplateID(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex) throws ServerException {
		log("spreadGetTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "]");
		return this.spread.getTemplateID(sessionID, documentID, spreadIndex);
	}

	/**
	 * Spread counterpart of page_importGroup, with the same argument order: target, source, index,
	 * group, left, top.
	 */
	@WebMethod(operationName = "spread_importGroup")
	public int spreadImportGroup(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "documentIDFrom") final String documentIDFrom,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "absLeft") final double absLeft, @WebParam(name = "absTop") final double absTop)
			throws ServerException {
		log("spreadImportGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], documentIDFrom = [" + documentIDFrom + "], spreadIndex = [" + spreadIndex + "], groupID = ["
				+ groupID + ", absTop = [" + absTop + "], absLeft = [" + absLeft + "]");
		return this.spread.importGroup(sessionID, documentID, documentIDFrom, spreadIndex, groupID, absLeft, absTop);
	}

	/**
	 * Spread-level placeholder load, with the same array and record handling as the other scopes.
	 */
	@WebMethod(operationName = "spread_loadPlaceholders")
	public void spreadLoadPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {

		log("spreadLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], placeholderIDs = [" + placeholderIDs + "], recordID = ["
				+ recordID + "]");

		this.spread.loadPlaceholders(sessionID, documentID, spreadIndex, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Spread-level sync with the same argument handling as spread_loadPlaceholders.
	 */
	@WebMethod(operationName = "spread_syncPlaceholders")
	public void spreadSyncPlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "placeholderIDs") final int[] placeholderIDs,
			@WebParam(name = "recordID") final RecordID recordID) throws ServerException {
		log("spreadSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], placeholderIDs = [" + placeholderIDs + "], recordID = ["
				+ recordID + "]");
		this.spread.syncPlaceholders(sessionID, documentID, spreadIndex, placeholderIDs, RecordID.toRecordID(recordID));
	}

	/**
	 * Moves a group within a spread, forwarding options unchanged.
	 */
	@WebMethod(operationName = "spread_moveCometGroupTo")
	public boolean spreadMoveCometGroupTo(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "groupID") final int groupID,
			@WebParam(name = "absLeft") final double absLeft, @WebParam(name = "absTop") final double absTop,
			@WebParam(name = "options") final String options) throws ServerException {
		log("spreadMoveCometGroupTo (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], groupID = [" + groupID + ", absTop = [" + absTop
				+ "], absLeft = [" + absLeft + "], options = [" + options + "]");
		return this.spread.moveCometGroupTo(sessionID, documentID, spreadIndex, groupID, absLeft, absTop, options);
	}

	/**
	 * Moves one element within a spread, without options.
	 */
	@WebMethod(operationName = "spread_moveElementTo")
	public boolean spreadMoveElementTo(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "elementID") final int elementID,
			@WebParam(name = "absLeft") final double absLeft, @WebParam(name = "absTop") final double absTop)
			throws ServerException {
		log("spreadMoveElementTo (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], elementID = [" + elementID + ", absTop = [" + absTop
				+ "], absLeft = [" + absLeft + "]");
		return this.spread.moveElementTo(sessionID, documentID, spreadIndex, elementID, absLeft, absTop);
	}

	/**
	 * Converts the record key and the reorganize level before delegating, like page_placeTemplate.
	 */
	@WebMethod(operationName = "spread_placeTemplate")
	public int spreadPlaceTemplate(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex, @WebParam(name = "recordID") final RecordID recordID,
			@WebParam(name = "templateID") final int templateID, @WebParam(name = "absLeft") final double absLeft,
			@WebParam(name = "absTop") final double absTop,
			@WebParam(name = "reorganize") final ReorganizeLevel reorganize,
			@WebParam(name = "options") final String options) throws ServerException {

		log("spreadPlaceTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "], recordID = [" + recordID + "], templateID = [" + templateID + "], absLeft = ["
				+ absLeft + "], absTop = [" + absTop + "], reorganize = [" + reorganize + "], options = [" + options
				+ "]");

		return this.spread.placeTemplate(sessionID, documentID, spreadIndex, RecordID.toRecordID(recordID), templateID,
				absLeft, absTop, translateReorganizeLevel(reorganize), options);
	}

	/**
	 * Notes are decoded with the platform default charset before setNotes.
	 */
	@WebMethod(operationName = "spread_setNotes")
	public boolean spreadSetNotes(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@XmlMimeType("application/xml") @WebParam(name = "notes") final DataHandler notes)
			throws ServerException {
		log("spreadSetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "], notes = [" + notes + "]");
		return this.spread.setNotes(sessionID, documentID, spreadIndex, new String(CASUtils.getBytes(notes)));
	}

	/**
	 * The image DataHandler goes to the spread bean unread.
	 */
	@WebMethod(operationName = "spread_setPlaceholderImage")
	public void spreadSetPlaceholderImage(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID,
			@XmlMimeType("application/octet-stream") @WebParam(name = "data") final DataHandler data,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("spreadSetPlaceholderImage (): documentID = [" + documentID + "], spreadIndex = [" + spreadIndex
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], value = [" + data
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");

		this.spread.setPlaceholderImage(sessionID, documentID, spreadIndex, placeholderID,
				RecordID.toRecordID(recordID), data, executeSaveMethod);
	}

	/**
	 * Path-based variant of spread_setPlaceholderImage.
	 */
	@WebMethod(operationName = "spread_setPlaceholderImagePath")
	public void spreadSetPlaceholderImagePath(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID, @WebParam(name = "path") final String path,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("spreadSetPlaceholderImagePath (): documentID = [" + documentID + "], spreadIndex = [" + spreadIndex
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], path = [" + path
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");

		this.spread.setPlaceholderImagePath(sessionID, documentID, spreadIndex, placeholderID,
				RecordID.toRecordID(recordID), path, executeSaveMethod);
	}

	/**
	 * Sets a text value on a placeholder in the spread. It returns nothing.
	 */
	@WebMethod(operationName = "spread_setPlaceholderValue")
	public void spreadSetPlaceholderValue(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "placeholderID") final int placeholderID,
			@WebParam(name = "recordID") final RecordID recordID, @WebParam(name = "value") final String value,
			@WebParam(name = "executeSaveMethod") final boolean executeSaveMethod) throws ServerException {

		log("spreadSetPlaceholderValue(): documentID = [" + documentID + "], spreadIndex = [" + spreadIndex
				+ "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], value = [" + value
				+ "], executeSaveMethod= [" + executeSaveMethod + "]");

		this.spread.setPlaceholderValue(sessionID, documentID, spreadIndex, placeholderID,
				RecordID.toRecordID(recordID), value, executeSaveMethod);
	}

	/**
	 * The new template ID and options go to setTemplateID unchanged.
	 */
	@WebMethod(operationName = "spread_setTemplateID")
	public boolean spreadSetTemplateID(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "templateID") final int templateID, @WebParam(name = "options") final String options)
			throws ServerException {
		log("spreadSetTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
				+ spreadIndex + "], templateID = [" + templateID + "], options = [" + options + "]");
		return this.spread.setTemplateID(sessionID, documentID, spreadIndex, templateID, options);
	}

	/**
	 * Spread-scope placeholder update, returning the spread bean's boolean.
	 */
	@WebMethod(operationName = "spread_updatePlaceholders")
	public boolean spreadUpdatePlaceholders(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex) throws ServerException {

		log("spreadUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "]");

		return this.spread.updatePlaceholders(sessionID, documentID, spreadIndex);
	}

	/**
	 * The session parameter is named adminSessionID on the wire, and dataset selects what the bean
	 * reloads.
	 */
	@WebMethod(operationName = "reload_configuration")
	public boolean reloadConfiguration(@WebParam(name = "adminSessionID") final String adminSessionID,
			@WebParam(name = "dataset") final String dataset) throws ServerException {
		log("reloadConfiguration (): sessionID = [" + adminSessionID + "], dataset = [" + dataset + "]");
		// true is passed as the third argument on every call, so clients cannot choose it.
		return this.config.updateConfiguration(adminSessionID, dataset, true);
	}

	@XmlMimeType("application/octet-stream")
	@WebMethod(operationName = "spread_exportElements")
	public DataHandler spreadExportElements(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "elementIDs") final int[] elementIDs, @WebParam(name = "options") final String options)
			throws ServerException {
		log("spreadExportElements (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], elementIDs = [" + elementIDs + "], options = [" + options
				+ "]");
		return this.spread.exportElements(sessionID, documentID, spreadIndex, elementIDs, options);
	}

	/**
	 * Same shape as spread_exportElements, but it takes group IDs.
	 */
	@XmlMimeType("application/octet-stream")
	@WebMethod(operationName = "spread_exportCometGroups")
	public DataHandler spreadExportCometGroups(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "groupIDs") final int[] groupIDs, @WebParam(name = "options") final String options)
			throws ServerException {
		log("spreadExportCometGroups (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], groupIDs = [" + groupIDs + "], options = [" + options + "]");
		return this.spread.exportCometGroups(sessionID, documentID, spreadIndex, groupIDs, options);
	}

	/**
	 * The document to place arrives as a DataHandler and is passed to the bean unread, together
	 * with the position and the createCometGroup flag.
	 */
	@WebMethod(operationName = "spread_placeDocument")
	public int spreadPlaceDocument(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@XmlMimeType("application/octet-stream") @WebParam(name = "data") final DataHandler data,
			@WebParam(name = "absLeft") final double absLeft, @WebParam(name = "absTop") final double absTop,
			@WebParam(name = "createCometGroup") final boolean createCometGroup,
			@WebParam(name = "options") final String options) throws ServerException {
		log("spreadPlaceDocument (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], data = [" + data + "], absLeft = [" + absLeft
				+ "], absTop = [" + absTop + "], createCometGroup = [" + createCometGroup + "], options = [" + options
				+ "]");
		return this.spread.placeDocument(sessionID, documentID, spreadIndex, data, absLeft, absTop, createCometGroup,
				options);
	}

	/**
	 * elementIDs and resolution are forwarded unchanged, and the bean returns one DataHandler
	 * rather than an array.
	 */
	@WebMethod(operationName = "spread_getElementsPreview")
	public @XmlMimeType("application/octet-stream") DataHandler spreadGetElementsPreview(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "elementIDs") final int[] elementIDs,
			@WebParam(name = "resolution") final double resolution,
			@WebParam(name = "options") final String options) throws ServerException {
		log("spreadGetElementsPreview (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], elmentIDs = [" + elementIDs + "], resolution = ["
				+ resolution + "], options = [" + options + "]");
		return this.spread.getElementsPreview(sessionID, documentID, spreadIndex, elementIDs, resolution, options);
	}

	/**
	 * Group counterpart of spread_getElementsPreview, returning one DataHandler.
	 */
	@WebMethod(operationName = "spread_getCometGroupsPreview")
	public @XmlMimeType("application/octet-stream") DataHandler spreadGetCometGroupsPreview(
			@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "spreadIndex") final int spreadIndex,
			@WebParam(name = "groupIDs") final int[] groupIDs,
			@WebParam(name = "resolution") final double resolution,
			@WebParam(name = "options") final String options) throws ServerException {
		log("spreadGetCometGroupsPreview (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], spreadIndex = [" + spreadIndex + "], groupIDs = [" + groupIDs + "], resolution = [" + resolution
				+ "], options = [" + options + "]");
		return this.spread.getCometGroupsPreview(sessionID, documentID, spreadIndex, groupIDs, resolution, options);
	}

	/**
	 * Get the items used in the documents
	 * 
	 * @param sessionID
	 *            The CAS session ID.
	 * @param documentID
	 *            The document ID.
	 * @param options
	 *            Options
	 * @throws ServerException
	 *             if an error occurs.
	 */
	@WebMethod(operationName = "document_getItems")
	public @XmlMimeType("application/xml") DataHandler documentGetItems(
			@WebParam(name = "sessionID") final String sessionID, @WebParam(name = "documentID") final String documentID,
			@WebParam(name = "options") final String options) throws ServerException {
		// Writes an extra log entry consisting of the word GetItems surrounded by blank lines,
		// separate from the argument line that follows.
		log("\n\n\n\n\nGetItems\n\n\n\n\n");
		log("documentGetItems (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], options= [" + options + "]");
		final DataHandler result = this.document.getItems(sessionID, documentID, options);
		// Logs the result DataHandler's string form. It runs only when getItems returns normally,
		// because an exception skips it.
		log("\n\n\nResult: " + result + "\n\n\n");
		return result;
	}

	/**
	 * Set items in the document.
	 * 
	 */
	@WebMethod(operationName = "document_setItems")
	public boolean setItems(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@XmlMimeType("application/xml") @WebParam(name = "data") final DataHandler data,
			@WebParam(name = "options") final String options) throws ServerException {
		log("documentSetItems (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], data = [" + data
				+ "], options= [" + options + "]");
		// getXMLSource wraps the attachment's stream in a SAXSource without reading it, so
		// parsing, and any XML error, happens inside the bean.
		return this.document.setItems(sessionID, documentID, getXMLSource(data), options);
	}

	/**
	 * The Java name has no spread prefix, but the wire name is spread_addSpreads. behindSpread and
	 * numberOfSpreads are forwarded unchecked, so zero or negative counts reach the bean.
	 */
	@WebMethod(operationName = "spread_addSpreads")
	public boolean addSpreads(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "behindSpread") final int behindSpread,
			@WebParam(name = "numberOfSpreads") final int numberOfSpreads,
			@WebParam(name = "masterpageName") final String masterpageName,
			@WebParam(name = "options") final String options) throws ServerException {
		log("spreadAddSpreads (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], behindSpread = ["
				+ behindSpread + "], numberOfSpreads = [" + numberOfSpreads + "], masterpageName = [" + masterpageName
				+ "], options= [" + options + "]");
		return this.spread.addSpreads(sessionID, documentID, behindSpread, numberOfSpreads, masterpageName, options);
	}

	/**
	 * firstSpread and numberOfSpreads are forwarded unchecked to deleteSpreads.
	 */
	@WebMethod(operationName = "spread_deleteSpreads")
	public boolean deleteSpreads(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "firstSpread") final int firstSpread,
			@WebParam(name = "numberOfSpreads") final int numberOfSpreads,
			@WebParam(name = "options") final String options) throws ServerException {
		log("spreadDeleteSpreads (): sessionID = [" + sessionID + "], documentID = [" + documentID
				+ "], firstSpread = [" + firstSpread + "], numberOfSpreads = [" + numberOfSpreads + "], options= ["
				+ options + "]");
		return this.spread.deleteSpreads(sessionID, documentID, firstSpread, numberOfSpreads, options);
	}

	/**
	 * Page counterpart of spread_addSpreads. masterpageName is a plain string passed through.
	 */
	@WebMethod(operationName = "page_addPages")
	public boolean addPages(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "behindPage") final int behindPage,
			@WebParam(name = "numberOfPages") final int numberOfPages,
			@WebParam(name = "masterpageName") final String masterpageName,
			@WebParam(name = "options") final String options) throws ServerException {
		log("pageAddPages (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], behindPage = ["
				+ behindPage + "], numberOfPages = [" + numberOfPages + "], masterpageName = [" + masterpageName
				+ "], options= [" + options + "]");
		return this.page.addPages(sessionID, documentID, behindPage, numberOfPages, masterpageName, options);
	}

	/**
	 * firstPage and numberOfPages are forwarded unchecked to deletePages.
	 */
	@WebMethod(operationName = "page_deletePages")
	public boolean deletePages(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID,
			@WebParam(name = "firstPage") final int firstPage,
			@WebParam(name = "numberOfPages") final int numberOfPages,
			@WebParam(name = "options") final String options) throws ServerException {
		log("pageDeletePages (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], firstPage = ["
				+ firstPage + "], numberOfPages = [" + numberOfPages + "], options= [" + options + "]");
		return this.page.deletePages(sessionID, documentID, firstPage, numberOfPages, options);
	}

	/**
	 * Decodes an uploaded XML payload and hands it as a String to the server timer bean, which
	 * starts the import job.
	 */
	@WebMethod(operationName = "publication_Import")
	public String publicationImport(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "xmlData") @XmlMimeType("application/octet-stream") final DataHandler xmlData)
			throws ServerException {
		log("publicationImport (): sessionID = [" + sessionID + "]");
		// Fallback result: PublicationImportID: followed by the current milliseconds, so a clock
		// reading of 12345 gives PublicationImportID:12345. It is returned only when the timer
		// bean returns no Result.
		String result = "PublicationImportID:" + System.currentTimeMillis();
		// The whole attachment is read into memory before decoding.
		byte[] bytes = CASUtils.getBytes(xmlData);
		try {
			// Decodes explicitly as UTF-8, unlike the notes operations. This constructor declares
			// UnsupportedEncodingException, so the catch below is required.
			final String xml = new String(bytes, "UTF-8");
			// The full XML is logged at info level.
			log("publicationImport (): xml = [\n" + xml + "\n]");
			// The third argument is fixed to null.
			final Result res = this.serverTimer.startPublicationImportJob(sessionID, xml, null);
			if (res != null) {
				// When a Result comes back, its operationType replaces the fallback string as the
				// value returned to the client.
				result = res.operationType;
				log("publicationImport (): result = " + result);
			}
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Rethrows as ServerException so the client receives the declared exception type,
			// carrying the exception's localized message in the text.
			throw new ServerException(-1, "PUBIMP", "Error! UnsupportedEncodingException during PublicationImport: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Get the StyleSheets of the document as a single document.
	 * 
	 * @param sessionID
	 *            The CAS session ID.
	 * @param documentID
	 *            The document ID.
	 * @param options
	 *            Options
	 * @throws ServerException
	 *             if an error occurs.
	 */
	@WebMethod(operationName = "document_getIDMLStyles")
	public @XmlMimeType("application/octet-stream") DataHandler getIDMLStyles(@WebParam(name = "sessionID") final String sessionID,
			@WebParam(name = "documentID") final String documentID, @WebParam(name = "options") final String options)
			throws ServerException {
		// Returns the bean's DataHandler directly as octet-stream, unlike the other document
		// getters, which wrap a String as XML.
		log("documentGetIDMLStyles (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], options = [" + options + "]");
		return document.getIDMLStyles(sessionID, documentID, options);
	}

	/**
	 * Converts a bean's String result into an application/xml DataHandler named name plus .xml;
	 * for example, pscnotes_d1 becomes pscnotes_d1.xml. Every XML getter in the class goes through
	 * this helper.
	 */
	private static DataHandler createXMLDataHandler(final String data, final String name) {
		byte[] bytes = null;
		if (data != null) {
			// String.getBytes() without arguments encodes with the platform default charset. Null
			// data leaves bytes null, and that null is passed to ByteArrayDataSource.
			bytes = data.getBytes();
		}
		// The content type is fixed to application/xml, whatever the string holds.
		return new DataHandler(new ByteArrayDataSource("application/xml", name + ".xml", bytes));
	}

	/**
	 * Turns an incoming XML attachment into a javax.xml.transform Source over its input stream,
	 * for document_setItems. A null DataHandler throws NullPointerException.
	 */
	private static Source getXMLSource(final DataHandler data) throws ServerException {
		try {
			// The stream is opened but not read here. SAXSource parses it lazily when the consumer
			// transforms it.
			return new SAXSource(new InputSource(data.getInputStream()));
		} catch (IOException e) {
			// An IOException from getInputStream is wrapped in TargetInvocationException, with
			// this class's name and the DataHandler's string form in the message.
			throw new TargetInvocationException(CometServerAPI_V2.class.getName(), "Unable to create XML Source from " + data, e);
		}
	}

	/**
	 * Maps the wire ReorganizeLevel onto Comet.ReorganizeLevel by name; for example, SUBSEQUENT
	 * becomes Comet.ReorganizeLevel.SUBSEQUENT. A null argument makes the switch throw
	 * NullPointerException, so every operation that calls this fails before reaching its bean.
	 */
	private static final Comet.ReorganizeLevel translateReorganizeLevel(final ReorganizeLevel in) {
		switch (in) {
		case NONE:
			return Comet.ReorganizeLevel.NONE;
		case PAGE:
			return Comet.ReorganizeLevel.PAGE;
		case SUBSEQUENT:
			return Comet.ReorganizeLevel.SUBSEQUENT;
		case FULL:
			return Comet.ReorganizeLevel.FULL;
		// Reached only by a constant without a case above. With the four current constants,
		// non-null input never gets here.
		default:
			return Comet.ReorganizeLevel.UNKNOWN;
		}
	}

	/**
	 * case labels must be compile-time constants, so the DocumentInfo STATUS_ fields used here are
	 * constant ints. For example, STATUS_OPENED_ON_CLIENT becomes OPENED_ON_CLIENT.
	 */
	private static final DocStatus translateStatus(final int status) {
		switch (status) {
		case DocumentInfo.STATUS_CLOSED:
			return DocStatus.CLOSED;
		case DocumentInfo.STATUS_OPENED_ON_SERVER:
			return DocStatus.OPENED_ON_SERVER;
		case DocumentInfo.STATUS_OPENED_ON_CLIENT:
			return DocStatus.OPENED_ON_CLIENT;
		// Any status other than the three listed, including unexpected or future codes, becomes
		// UNKNOWN instead of an error.
		default:
			return DocStatus.UNKNOWN;
		}
	}

	/**
	 * Maps DocumentInfo's integer type onto DocType through four constant cases; for example,
	 * TYPE_EXTERN becomes EXTERN.
	 */
	private static final DocType translateType(final int type) {
		switch (type) {
		case DocumentInfo.TYPE_TMP:
			return DocType.TMP;
		case DocumentInfo.TYPE_MANAGED:
			return DocType.MANAGED;
		case DocumentInfo.TYPE_EXTERN:
			return DocType.EXTERN;
		case DocumentInfo.TYPE_PUBLICATION:
			return DocType.PUBLICATION;
		// Any unlisted type code becomes UNKNOWN, so DocInfo.createWith never fails on an
		// unexpected type.
		default:
			return DocType.UNKNOWN;
		}
	}

	/**
	 * All messages are logged at info level, with the session ids hidden. Callers build their
	 * strings by concatenation before this call, so arguments are formatted even when info is
	 * disabled.
	 */
	private void log(final String message) {
		LOGGER.info(CASUtils.hideSessionIDs(message));
	}
}
