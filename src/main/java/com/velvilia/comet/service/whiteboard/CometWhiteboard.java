/*
 * Exposes the Comet server operations as a SOAP web service by forwarding each call to one of the
 * injected local EJBs: adapter, comet group, connection, document, element, page, spread,
 * configuration or server pool. Most methods follow the same path. They log their arguments
 * through log, convert web-service types such as RecordID, ReorganizeLevel, Renderer and
 * DataHandler payloads into server types, call the EJB, and turn any ServerException into a
 * CometException with mapException. XML strings returned by the EJBs are wrapped by
 * createXMLDataHandler into attachments named after the document and the scope. Document and
 * session information are copied into the nested Impl classes. Besides the injected EJB references
 * the class holds no fields, so the code shown imposes no order on calls.
 */
package com.velvilia.comet.service.whiteboard;

import com.velvilia.comet.common.CometException;
import com.velmedex.server.ejb.adapter.AdapterLocal;
import com.velmedex.server.ejb.cometConfig.CometConfigLocal;
import com.velmedex.server.ejb.cometgroup.CometGroupLocal;
import com.velmedex.server.ejb.connection.ConnectionLocal;
import com.velmedex.server.ejb.document.DocumentLocal;
import com.velmedex.server.ejb.document.DocumentRemote;
import com.velmedex.server.ejb.element.ElementLocal;
import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.indesignserver.InDesignServer;
import com.velmedex.server.ejb.indesignserver.proxy.InDesignServerPoolLocal;
import com.velmedex.server.ejb.page.PageLocal;
import com.velmedex.server.ejb.spread.SpreadLocal;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.exception.TargetInvocationException;
import com.velmedex.comet.soap.CometCore.ByteArrayDataSource;
import com.velmedex.server.utils.CASUtils;
import com.velmedex.server.utils.ParamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.activation.DataHandler;
import javax.ejb.EJB;
import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.ws.soap.MTOM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * Comet-Service implementation via Web Service technology. This implementation is a wrapper around the server
 * ejbs.
 */
@MTOM(threshold = 4096)
@WebService(serviceName = "CometWhiteboard", endpointInterface = "com.velvilia.comet.port.whiteboard.CometWhiteboard")
@HandlerChain(file = "CometWhiteboardChain.xml")
public class CometWhiteboard implements com.velvilia.comet.port.whiteboard.CometWhiteboard {

  // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Constants <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
  private static final Logger LOGGER = LoggerFactory.getLogger(CometWhiteboard.class);

  // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Fields <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
  @EJB
  private AdapterLocal adapter;
  /**
   * Receives every cometGroup* call, and also the group-preview step of createProductPreview,
   * which asks it for previews of the group just placed by execTemplate.
   */
  @EJB
  private CometGroupLocal cometGroup;
  /**
   * Handles login, child sessions, logout and user properties. connectionSetRenderer does not use
   * this reference; it looks the session up through SessionInfo.requireNormalSession.
   */
  @EJB
  private ConnectionLocal connection;
  /**
   * Serves all document* calls and the composite operations createProductPDF,
   * createProductPreview, createPDF, execTemplate and copyMasterdocument. It also serves the
   * per-document branch of getPdfProfiles.
   */
  @EJB
  private DocumentLocal document;
  /**
   * Target of the element* calls; the element-level preview is timed separately in
   * elementGetPreview.
   */
  @EJB
  private ElementLocal element;
  /**
   * Target of the page* calls, including pageGetPreview, which measures how long the EJB call
   * takes.
   */
  @EJB
  private PageLocal page;
  /**
   * Target of the spread* calls. createProductPreview also uses it to preview spread 0 when no
   * master document name is given.
   */
  @EJB
  private SpreadLocal spread;
  /**
   * Used only by reloadConfiguration.
   */
  @EJB
  private CometConfigLocal config;
  /**
   * Used only by getPdfProfiles when the document ID is null or empty, to fetch the profiles
   * common to the pool.
   */
  @EJB
  private InDesignServerPoolLocal serverPool;

  /**
   * Serializable carrier for the document information returned by documentGetInfo. In this class
   * it is filled only through createWith, which copies the ID, the existence flag, the file name
   * and the translated status. That leaves refCount, size and openedInSession at 0, 0 and false
   * unless a caller sets them.
   */
  public static class DocumentInfoImpl extends com.velvilia.comet.port.whiteboard.CometWhiteboard.DocumentInfo {

    /**
     * A fixed serial version keeps the serialized form stable as long as it is unchanged; altering
     * it makes previously serialized instances incompatible.
     */
    private static final long serialVersionUID = -8114055729601860567L;
    private DocumentStatus status;
    private String documentID;
    private String filename;
    private boolean exists;
    private boolean openedInSession;
    private int refCount;
    private int size;

    /**
     * A null server info returns null instead of throwing, so documentGetInfo passes a missing
     * document on to the client as null. The status is not copied directly: the server's integer
     * status goes through translateStatus.
     */
    public static DocumentInfo createWith(com.velmedex.server.ejb.document.DocumentInfo info) {
      if (info == null) {
        return null;
      }
      DocumentInfo result = new DocumentInfoImpl();
      result.setDocumentID(info.getDocumentID());
      result.setExists(info.getExists());
      result.setFilename(info.getFilename());
      // The internal integer status becomes the client enum. For example STATUS_OPENED_ON_CLIENT
      // becomes OPENED_ON_CLIENT, and a value matching none of the three known constants becomes
      // UNKNOWN instead of failing.
      result.setStatus(translateStatus(info.getInternalStatus()));

      return result;
    }

    public String getDocumentID() {
      return this.documentID;
    }

    public boolean getExists() {
      return this.exists;
    }

    public String getFilename() {
      return this.filename;
    }

    /**
     * createWith never sets this, so it reads 0 for any instance built there.
     */
    public int getRefCount() {
      return this.refCount;
    }

    /**
     * createWith never sets this either, so it stays 0 for instances built from server info.
     */
    public int getSize() {
      return this.size;
    }

    public DocumentStatus getStatus() {
      return this.status;
    }

    /**
     * createWith never sets this, so it is false unless setOpenedInSession is called afterwards.
     */
    public boolean isOpenedInSession() {
      return this.openedInSession;
    }

    @Override
    public void setDocumentID(String documentID) {
      this.documentID = documentID;
    }

    @Override
    public void setExists(boolean exists) {
      this.exists = exists;
    }

    @Override
    public void setFilename(String filename) {
      this.filename = filename;
    }

    public void setOpenedInSession(boolean openedInSession) {
      this.openedInSession = openedInSession;
    }

    public void setRefCount(int refCount) {
      this.refCount = refCount;
    }

    public void setSize(int size) {
      this.size = size;
    }

    @Override
    public void setStatus(DocumentStatus status) {
      this.status = status;
    }
    
  }

  /**
   * Client-side record identifier with three numeric parts and one string part. Parts left out
   * default to 0, and the string part to an empty string. Methods of the service that accept a
   * RecordID convert it with toRecordID before calling an EJB.
   */
  public static class RecordIDImpl extends com.velvilia.comet.port.whiteboard.CometWhiteboard.RecordID {

    private static final long serialVersionUID = 6618913800317568268L;

    /**
     * Copies the four parts of any RecordID implementation into the server's placeholder RecordID,
     * in the order id1, id2, id3, string. Example: new RecordIDImpl(42, "A7") becomes RecordID(42,
     * 0, 0, "A7"). A null input yields null, and that null is passed to the EJB unchanged.
     */
    public static final com.velmedex.server.ejb.placeholder.RecordID toRecordID(RecordID src) {
      if (src == null) {
        return null;
      }

      return new com.velmedex.server.ejb.placeholder.RecordID(src.getId1(), src.getId2(), src.getId3(), src.getStringID());
    }

    /**
     * These initializers are always overwritten, because every constructor delegates to the
     * four-argument constructor, which assigns all four fields.
     */
    private long id1 = 0;
    private long id2 = 0;
    private long id3 = 0;
    private String stringID = "";

    /**
     * Default constructor.
     */
    public RecordIDImpl() {
      // Delegates so that the default values are assigned in one place, the four-argument
      // constructor.
      this(0, 0, 0, "");
    }

    /**
     * Initial constructor.
     * 
     * @param id1
     *          The first id.
     */
    public RecordIDImpl(long id1) {
      this(id1, 0, 0, "");
    }

    /**
     * Initial constructor.
     * 
     * @param id1
     *          The first id.
     * @param id2
     *          The second id.
     */
    public RecordIDImpl(long id1, long id2) {
      this(id1, id2, 0, "");
    }

    /**
     * Initial constructor.
     * 
     * @param id1
     *          The first id.
     * @param id2
     *          The second id.
     * @param id3
     *          The third id.
     */
    public RecordIDImpl(long id1, long id2, long id3) {
      this(id1, id2, id3, "");
    }

    /**
     * Initial constructor.
     * 
     * @param id1
     *          The first id.
     * @param id2
     *          The second id.
     * @param id3
     *          The third id.
     * @param stringID
     *          A Record ID which is not a number.
     */
    public RecordIDImpl(long id1, long id2, long id3, String stringID) {
      // The constructor stores its arguments as given, without validation. Passing null as
      // stringID leaves a null string part, even though the shorter constructors supply an empty
      // string.
      this.id1 = id1;
      this.id2 = id2;
      this.id3 = id3;
      this.stringID = stringID;
    }

    /**
     * Initial constructor.
     * 
     * @param id1
     *          The first id.
     * @param stringID
     *          A Record ID which is not a number.
     */
    public RecordIDImpl(long id1, String stringID) {
      // Numeric first part plus a string part; for example RecordIDImpl(7, "X") is equal in
      // content to RecordIDImpl(7, 0, 0, "X").
      this(id1, 0, 0, stringID);
    }

    /**
     * Initial constructor.
     * 
     * @param stringID
     *          A Record ID which is not a number.
     */
    public RecordIDImpl(String stringID) {
      // A purely textual record ID: all three numeric parts are 0.
      this(0, 0, 0, stringID);
    }

    @Override
    public long getId1() {
      return this.id1;
    }

    @Override
    public long getId2() {
      return this.id2;
    }

    @Override
    public long getId3() {
      return this.id3;
    }

    @Override
    public String getStringID() {
      return this.stringID;
    }

    public void setId1(long id1) {
      this.id1 = id1;
    }

    public void setId2(long id2) {
      this.id2 = id2;
    }

    public void setId3(long id3) {
      this.id3 = id3;
    }

    public void setStringID(String stringID) {
      this.stringID = stringID;
    }
  }

  /**
   * Serializable carrier returned by connectionLogin and connectionGetNewChildSession, filled from
   * the server's SessionInfo by createWith.
   */
  public static class SessionInfoImpl extends com.velvilia.comet.port.whiteboard.CometWhiteboard.SessionInfo {

    private static final long serialVersionUID = -6350696180389540348L;
    private String sessionID;
    private String role;
    private String workspaceName;
    private String datasetName;
    private String customerID;

    /**
     * Expects a non-null server session info. Unlike DocumentInfoImpl.createWith it has no null
     * check, so a null argument throws NullPointerException at the first getter. This happens
     * outside the ServerException handling of the callers.
     */
    public static SessionInfoImpl createWith(com.velmedex.server.ejb.connection.SessionInfo info) {
      SessionInfoImpl result = new SessionInfoImpl();
      result.setSessionID(info.getSessionid());
      result.setCustomerID(info.getCustomerID());
      result.setWorkspaceName(info.getWorkspaceName());
      // The server's data-set label, not a separate name field, is what clients receive as
      // datasetName.
      result.setDatasetName(info.getDataSetLabel());
      result.setRole(info.getRole());
      return result;
    }

    public String getCustomerID() {
      return this.customerID;
    }

    public String getDatasetName() {
      return this.datasetName;
    }

    public String getRole() {
      return this.role;
    }

    public String getSessionID() {
      return this.sessionID;
    }

    public String getWorkspaceName() {
      return this.workspaceName;
    }

    public void setCustomerID(String customerID) {
      this.customerID = customerID;
    }

    public void setDatasetName(String datasetName) {
      this.datasetName = datasetName;
    }

    public void setRole(String role) {
      this.role = role;
    }

    public void setSessionID(String sessionID) {
      this.sessionID = sessionID;
    }

    public void setWorkspaceName(String workspaceName) {
      this.workspaceName = workspaceName;
    }
  }

  // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Overridden methods <<<<<<<<<<<<<<<<<<<<<<<

  @Override
  public DataHandler adapterCreateDocument(String sessionID, String documentID, String options) throws CometException {
    // The four adapter methods log nothing; they only forward to the adapter EJB and convert a
    // ServerException into a CometException.
    try {
      return this.adapter.createDocument(sessionID, documentID, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public String adapterCreateDocumentOnServer(String sessionID, String documentID, String options, String newDocumentID)
          throws CometException {
    try {
      // newDocumentID is forwarded as the fourth argument. The String the adapter returns is
      // passed back unchanged.
      return this.adapter.createDocumentOnServer(sessionID, documentID, options, newDocumentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler adapterCreatePDF(String sessionID, String documentID, String options, String pdfProfile)
          throws CometException {
    try {
      // The PDF comes back as the adapter's DataHandler without being read or wrapped here;
      // pdfProfile is forwarded as given.
      return this.adapter.createPDF(sessionID, documentID, options, pdfProfile);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler adapterCreatePreview(String sessionID, String documentID, String options, double resolution)
          throws CometException {
    try {
      // The resolution is forwarded as a raw double without any range check here; any rejection
      // comes from the adapter EJB as a ServerException.
      return this.adapter.createPreview(sessionID, documentID, options, resolution);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean pageAddPages(String sessionID, String documentID, int behindPage, int numberOfPages,
          String masterpageName, String options) throws CometException {
    log("pageAddPages (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], behindPage = ["
            + behindPage + "], numberOfPages = [" + numberOfPages + "], masterpageName = [" + masterpageName + "], options= ["
            + options + "]");
    // behindPage and numberOfPages reach the page EJB untouched. No index or count is checked in
    // this layer, so any rejection arrives as a ServerException and is mapped to CometException.
    try {
      return this.page.addPages(sessionID, documentID, behindPage, numberOfPages, masterpageName, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean spreadAddSpreads(String sessionID, String documentID, int behindSpread, int numberOfSpreads,
          String masterpageName, String options) throws CometException {
    log("spreadAddSpreads (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], behindSpread = ["
            + behindSpread + "], numberOfSpreads = [" + numberOfSpreads + "], masterpageName = [" + masterpageName
            + "], options= [" + options + "]");
    try {
      // Spread counterpart of pageAddPages, with the same unchecked forwarding of behindSpread and
      // numberOfSpreads.
      return this.spread.addSpreads(sessionID, documentID, behindSpread, numberOfSpreads, masterpageName, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean cometGroupAddToGroup(String sessionID, String documentID, int groupID, int[] elementIDs, boolean asSubGroup,
          String options) throws CometException {
    log("cometGroupAddToGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = " + "["
            + groupID + "], elementIDs = [" + elementIDs + "], asSubGroups = [" + asSubGroup + "], options = [" + options
            + "]");

    try {
      // The elementIDs array and the asSubGroup flag are handed over as received; the EJB's
      // boolean result is returned unchanged.
      return this.cometGroup.addToCometGroup(sessionID, documentID, groupID, elementIDs, asSubGroup, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void cometGroupDeleteGroup(String sessionID, String documentID, int groupID, ReorganizeLevel reorganize,
          String options) throws CometException {
    log("cometGroup_deleteGroup(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = [" + groupID
            + "], " + "reorganize = [" + reorganize + "]");

    try {
      // reorganize must not be null: translateReorganizeLevel switches on it, and a null value
      // throws NullPointerException before the EJB is called. NONE, PAGE, SUBSEQUENT and FULL map
      // to the Comet.ReorganizeLevel constants of the same name.
      this.cometGroup.deleteGroup(sessionID, documentID, groupID, translateReorganizeLevel(reorganize), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler cometGroupGetElements(String sessionID, String documentID, int groupID, String options)
          throws CometException {
    log("cometGroup_getElements(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = [" + groupID
            + "], options = [" + options + "]");

    try {
      // The XML string from the EJB is wrapped as an application/xml attachment. For documentID
      // "cat" and group 12 the attachment is named pscelements_cat_group_12.xml.
      return createXMLDataHandler(this.cometGroup.getElements(sessionID, documentID, groupID, options), "pscelements_"
              + documentID + "_group_" + groupID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler cometGroupGetNotes(String sessionID, String documentID, int groupID, String options) throws CometException {
    log("cometGroupGetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = " + "["
            + groupID + "]");

    try {
      // Same wrapping as the group elements, with prefix pscnotes_. Group 12 of "cat" yields
      // pscnotes_cat_group_12.xml.
      return createXMLDataHandler(this.cometGroup.getNotes(sessionID, documentID, groupID, options), "pscnotes_" + documentID
              + "_group_" + groupID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler cometGroupGetPlaceholders(String sessionID, String documentID, int groupID, boolean evaluateSyncState,
          String options) throws CometException {
    log("cometGroup_getPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], evaluateSyncState = [" + evaluateSyncState + "], options +[" + options + "]");

    try {
      // evaluateSyncState is forwarded, and the XML is wrapped as
      // pscplaceholders_<documentID>_group_<groupID>.xml, for example
      // pscplaceholders_cat_group_12.xml.
      return createXMLDataHandler(
              this.cometGroup.getPlaceholders(sessionID, documentID, groupID, evaluateSyncState, options), "pscplaceholders_"
                      + documentID + "_group_" + groupID);
    } catch (ServerException e) {
      throw mapException(e);
    }

  }

  @Override
  public DataHandler[] cometGroupGetPreviews(String sessionID, String documentID, int groupID, double resolution, String options)
          throws CometException {
    log("cometGroup_getPreviews(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], resolution = [" + resolution + "], options = [" + options + "]");

    try {
      // Returns the EJB's array of preview attachments directly, with no XML wrapping.
      // createProductPreview uses this same EJB call and keeps only index 0.
      return this.cometGroup.getPreviews(sessionID, documentID, groupID, resolution, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int cometGroupInsertAfter(String sessionID, String documentID, int groupID, RecordID recordID, int templateID,
          ReorganizeLevel reorganize, String options) throws CometException {
    log("cometGroup_insertAfter(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], recordID = [" + recordID + "], templateID = [" + templateID + "], reorganize = ["
            + reorganize + "], options = [" + options + "]");

    try {
      // Converts the record with toRecordID and the level with translateReorganizeLevel before the
      // call. The int returned by the EJB is passed back to the client unchanged.
      return this.cometGroup.insertAfter(sessionID, documentID, groupID, RecordIDImpl.toRecordID(recordID), templateID,
              translateReorganizeLevel(reorganize), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int cometGroupInsertBefore(String sessionID, String documentID, int groupID, RecordID recordID, int templateID,
          ReorganizeLevel reorganize, String options) throws CometException {
    log("cometGroup_insertBefore(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], recordID = [" + recordID + "], templateID = [" + templateID + "], reorganize = ["
            + reorganize + "], options = [" + options + "]");

    try {
      // Mirrors cometGroupInsertAfter exactly, calling insertBefore instead; the same conversions
      // apply and the same null-level rule holds.
      return this.cometGroup.insertBefore(sessionID, documentID, groupID, RecordIDImpl.toRecordID(recordID), templateID,
              translateReorganizeLevel(reorganize), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public int cometGroupJoinGroups(String sessionID, String documentID, int[] groupIDs, boolean asSubGroups, String options)
          throws CometException {
    log("cometGroupJoinGroups (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupIDs = ["
            + groupIDs + "], asSubGroups = [" + asSubGroups + "], options = [" + options + "]");

    try {
      // groupIDs and asSubGroups are forwarded unchanged, and the EJB's int result is returned as
      // is.
      return this.cometGroup.joinCometGroups(sessionID, documentID, groupIDs, asSubGroups, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean cometGroupRemoveFromGroup(String sessionID, String documentID, int groupID, int[] elementIDs, String options)
          throws CometException {
    log("cometGroupRemoveFromGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], elementIDs = [" + elementIDs + "], options = [" + options + "]");
    try {
      // The counterpart of cometGroupAddToGroup, with the same unchanged forwarding of elementIDs
      // and options.
      return this.cometGroup.removeFromCometGroup(sessionID, documentID, groupID, elementIDs, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int cometGroupReplaceGroup(String sessionID, String documentID, int groupID, RecordID recordID, int templateID,
          ReorganizeLevel reorganize, String options) throws CometException {
    log("cometGroupReplaceGroup(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], recordID = [" + recordID + "], templateID = [" + templateID + "], reorganize = [" + reorganize
            + "]");

    try {
      // Unlike insertAfter and insertBefore, this passes options through
      // ParamUtils.parseString(options, true, null) before they reach the EJB, instead of
      // forwarding the raw string.
      return this.cometGroup.replaceGroup(sessionID, documentID, groupID, RecordIDImpl.toRecordID(recordID), templateID,
              translateReorganizeLevel(reorganize), ParamUtils.parseString(options, true, null));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean cometGroupResolveGroup(String sessionID, String documentID, int groupID, boolean resolveSubGroups,
          String options) throws CometException {
    log("cometGroupResolveGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], resolveSubGroups = [" + resolveSubGroups + "], options =[" + options + "]");

    try {
      // resolveSubGroups is forwarded as given; the boolean result comes straight from
      // resolveCometGroup.
      return this.cometGroup.resolveCometGroup(sessionID, documentID, groupID, resolveSubGroups, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean cometGroupSetNotes(String sessionID, String documentID, int groupID, DataHandler notes) throws CometException {
    log("cometGroupSetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], notes = [" + notes + "]");

    try {
      // The notes attachment is read into a byte array by CASUtils.getBytes. new String(byte[])
      // takes no charset, so the bytes are decoded with the platform default charset before being
      // passed as text.
      return this.cometGroup.setNotes(sessionID, documentID, groupID, new String(CASUtils.getBytes(notes)));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean cometGroupUpdatePlaceholders(String sessionID, String documentID, int groupID) throws CometException {
    log("cometGroupUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "]");

    try {
      // Takes no options argument, unlike most other group calls; the EJB's boolean result is
      // returned directly.
      return this.cometGroup.updatePlaceholders(sessionID, documentID, groupID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  /**
   * Returns normally without logging or calling any EJB, whatever session ID is passed.
   */
  public void commitTask(String sessionID) throws CometException {
    // Not implemented.
  }

  @Override
  public SessionInfoImpl connectionGetNewChildSession(String sessionID) throws CometException {
    log("getNewChildSession(): sessionID = [" + sessionID + "]");

    try {
      // The server session from getNewChildSession goes through SessionInfoImpl.createWith, which
      // needs it to be non-null.
      return SessionInfoImpl.createWith(this.connection.getNewChildSession(sessionID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public SessionInfoImpl connectionLogin(String user, String password, String datasetName) throws CometException {
    // The password is written as *** in the message, so this method does not log it; user and
    // dataset name are logged as given.
    log("connectionLogin(): user = [" + user + "], password = [***], datasetName = [" + datasetName + "]");

    try {
      // Only user, password and dataset name come from the client. The remaining soapLogin
      // arguments are fixed literals here, so every login through this service passes the same
      // values for them.
      com.velmedex.server.ejb.connection.SessionInfo result = this.connection.soapLogin(user, password, "", "", datasetName,
              "", "", 8, false);
      return SessionInfoImpl.createWith(result);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void connectionLogout(String sessionID) throws CometException {
    log("connectionLogout(): sessionID = [" + sessionID + "]");

    try {
      // Nothing is returned; a failed logout shows up only as a CometException mapped from the
      // ServerException.
      this.connection.logout(sessionID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean connectionSetUserProperty(String sessionID, String key, String value) throws CometException {
    // Logs the key and value but not the session ID, unlike most methods here. The EJB's boolean
    // result is returned directly.
    log("connectionSetUserProperty(): <" + key + "> = [" + value + "]");

    try {
      return this.connection.setUserProperty(sessionID, key, value);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler createProductPDF(String sessionID, String masterdocName, RecordID recordID, int templateID,
          String pdfProfile, String options) throws CometException {
    log("createProductPDF (): sessionID = [" + sessionID + "], masterdocName = [" + masterdocName + "], recordID = ["
            + recordID + "], templateID = [" + templateID + "], pdfProfile = [" + pdfProfile + "], options= [" + options
            + "]");
    try {
      // Runs the template on the master document to create a working document. It passes null
      // where createProductPreview passes a Coordinates object, because the PDF step needs only
      // the returned document ID.
      String documentID = this.document.execTemplate(sessionID, masterdocName, RecordIDImpl.toRecordID(recordID),
              templateID, options, null);
      // If closing throws a ServerException, it replaces any exception thrown by generatePDF.
      // Either one is then mapped by the outer catch.
      try {
        return this.document.generatePDF(sessionID, documentID, pdfProfile, options);
      } finally {
        // closeSynchronized is the same call documentForceClose uses. Its boolean result is
        // ignored, and the PDF is returned whatever it reports; a failed PDF closes it too.
        this.document.closeSynchronized(sessionID, documentID);
      }
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler createProductPreview(String sessionID, String masterdocName, RecordID recordID, int templateID,
          double resolution, String options) throws CometException {
    log("createProductPreview (): sessionID = [" + sessionID + "], masterdocName = [" + masterdocName + "], recordID = ["
            + recordID + "], templateID = [" + templateID + "], resolution = [" + resolution + "], options= [" + options
            + "]");
    try {
      // Passed to execTemplate; its id field is read after the call and used as the group ID for
      // the preview.
      DocumentRemote.Coordinates coordinates = new DocumentRemote.Coordinates();

      String documentID = this.document.execTemplate(sessionID, masterdocName, RecordIDImpl.toRecordID(recordID),
              templateID, options, coordinates);
      DataHandler result = null;
      try {
        // With a master document name, the preview is the first group preview for coordinates.id.
        // If getPreviews returns three images, only index 0 is returned; a null or empty array
        // leaves result null. Without a name, spread 0 of the generated document is previewed
        // instead.
        if (masterdocName != null) {
          DataHandler[] groupPreviews = this.cometGroup.getPreviews(sessionID, documentID, coordinates.id, resolution, options);
          if (groupPreviews != null && groupPreviews.length > 0) {
            result = groupPreviews[0];
          }
        } else {
          result = this.spread.getPreview(sessionID, documentID, 0, resolution, options);
        }
      } finally {
        // The generated document is closed as in createProductPDF, whether the preview was made
        // or not.
        this.document.closeSynchronized(sessionID, documentID);
      }

      // May be null when no group preview was produced. The generated document has already been
      // closed by the finally block at this point.
      return result;
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean pageDeletePages(String sessionID, String documentID, int firstPage, int numberOfPages, String options)
          throws CometException {
    log("pageDeletePages (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], firstPage = [" + firstPage
            + "], numberOfPages = [" + numberOfPages + "], options= [" + options + "]");

    try {
      // firstPage and numberOfPages are forwarded without validation, and the EJB's success flag
      // is returned.
      return this.page.deletePages(sessionID, documentID, firstPage, numberOfPages, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean spreadDeleteSpreads(String sessionID, String documentID, int firstSpread, int numberOfSpreads, String options)
          throws CometException {
    log("spreadDeleteSpreads (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], firstSpread = ["
            + firstSpread + "], numberOfSpreads = [" + numberOfSpreads + "], options= [" + options + "]");

    try {
      // Spread counterpart of pageDeletePages, forwarding firstSpread and numberOfSpreads
      // unchanged.
      return this.spread.deleteSpreads(sessionID, documentID, firstSpread, numberOfSpreads, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  /**
   * Like commitTask, it returns normally without logging or calling any EJB.
   */
  public void discardTask(String sessionID) throws CometException {
    // Not implemented.
  }

  public boolean documentClose(String sessionID, String documentID) throws CometException {
    log("documentClose(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Calls the EJB's plain close. documentForceClose and the createProduct* methods use
      // closeSynchronized instead.
      return this.document.close(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  /**
   * Forwards to the same document.close call as documentClose; only the log text differs between
   * the two methods.
   */
  public boolean documentCloseImmediately(String sessionID, String documentID) throws CometException {
    log("documentCloseImmediately (): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      return this.document.close(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentCreate(String sessionID, String newDocumentID, String setupParams) throws CometException {
    log("documentCreate(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID + "], setupParams = [" + setupParams + "]");

    try {
      // The document ID returned by the EJB is passed back to the client, which can use it in
      // later calls.
      return this.document.create(sessionID, newDocumentID, setupParams);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentCreateAs(String sessionID, String newDocumentID, String filename, String setupParams)
          throws CometException {
    log("documentCreateAs(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID + "], setupParams = ["
            + setupParams + "]");

    try {
      // filename is forwarded to createAs but does not appear in the log line, which shows only
      // the session, the new ID and the setup parameters.
      return this.document.createAs(sessionID, newDocumentID, filename, setupParams);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean documentDelete(String sessionID, String documentID) throws CometException {
    log("documentDelete(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // The EJB method is deleteFile; its boolean result is returned unchanged.
      return this.document.deleteFile(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler documentDownload(String sessionID, String documentID) throws CometException {
    log("documentDownload(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // The document content comes back as the EJB's DataHandler, not read or re-wrapped here.
      return this.document.download(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentDuplicate(String sessionID, String documentID, String newDocumentID) throws CometException {
    log("documentDuplicate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], newDocumentID = ["
            + newDocumentID + "]");

    try {
      // The source and target IDs are forwarded in that order, and the resulting ID string is
      // returned.
      return this.document.duplicate(sessionID, documentID, newDocumentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentExecCScript(String sessionID, String documentID, int scriptID, String arguments) throws CometException {
    log("document_execCScript(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], scriptID = [" + scriptID
            + "], arguments = [" + arguments + "]");

    try {
      // The client cannot choose a PDF profile here: Comet.DEFAULT_PDF_PROFILE is always passed as
      // the last argument. The script's String result is returned.
      return this.document.execCScript(sessionID, documentID, scriptID, arguments, Comet.DEFAULT_PDF_PROFILE);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean documentExists(String sessionID, String documentID) throws CometException {
    log("documentExists(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Existence is asked through documentExists, while documentIsRegistered uses the separate
      // documentIsRegistered EJB call.
      return this.document.documentExists(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean documentForceClose(String sessionID, String documentID) throws CometException {
    log("documentForceClose(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // The same closeSynchronized call the createProduct* methods use to close their temporary
      // documents.
      return this.document.closeSynchronized(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler documentGeneratePDF(String sessionID, String documentID, String pdfProfileName, String options)
          throws CometException {
    log("documentGeneratePDF(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pdfProfileName = ["
            + pdfProfileName + "], options = [" + options + "]");
    try {
      // The profile name and options are forwarded unchanged; the PDF attachment is returned as
      // produced by the EJB.
      return this.document.generatePDF(sessionID, documentID, pdfProfileName, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler documentGetCometGroups(String sessionID, String documentID, String options) throws CometException {
    log("documentGetCometGroups(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Wrapped as pscgroups_<documentID>.xml. For document "cat" the attachment is named
      // pscgroups_cat.xml.
      return createXMLDataHandler(this.document.getCometGroups(sessionID, documentID, options), "pscgroups_" + documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler documentGetElements(String sessionID, String documentID, String options) throws CometException {
    log("documentGetElements(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], options = ["
            + options + "]");

    try {
      // Document-wide elements are wrapped as pscelements_<documentID>.xml, without a scope
      // suffix, unlike the page, spread and group variants.
      return createXMLDataHandler(this.document.getElements(sessionID, documentID, options), "pscelements_" + documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DocumentInfo documentGetInfo(String sessionID, String documentID) throws CometException {
    // Logs nothing, unlike its neighbours. A null info from the EJB becomes a null result through
    // DocumentInfoImpl.createWith.
    try {
      return DocumentInfoImpl.createWith(this.document.getInfo(sessionID, documentID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler documentGetItems(String sessionID, String documentID, String options) throws CometException {
    log("documentGetItems (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], options= [" + options + "]");
    try {
      // The items come back as the EJB's DataHandler directly; createXMLDataHandler is not used
      // here.
      return this.document.getItems(sessionID, documentID, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public List<String> documentGetLayers(String sessionID, String documentID) throws CometException {
    log("documentGetLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // The array must not be null: a null array throws NullPointerException at layers.length,
      // which the ServerException handler does not catch. The order of the EJB's array is kept in
      // the list.
      String[] layers = this.document.getLayers(sessionID, documentID);
      List<String> result = new ArrayList<String>();

      for (int i = 0; i < layers.length; i++) {
        result.add(layers[i]);
      }

      return result;
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  /**
   * Logs nothing and calls no EJB.
   */
  @Override
  public List<DocumentInfo> documentGetList(String sessionID) throws CometException {
    // Not implemented; always returns null.
    return null;
  }

  @Override
  public DataHandler documentGetNotes(String sessionID, String documentID, String options) throws CometException {
    log("documentGetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Wrapped as pscnotes_<documentID>.xml, the document-wide variant of the notes attachment.
      return createXMLDataHandler(this.document.getNotes(sessionID, documentID, options), "pscnotes_" + documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int documentGetPageCount(String sessionID, String documentID) throws CometException {
    log("documentGetPageCount(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // The count is returned as the EJB reports it.
      return this.document.getPageCount(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler documentGetPlaceholders(String sessionID, String documentID, boolean evaluateSyncState, String options)
          throws CometException {
    log("documentGetPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], evaluateSyndState = ["
            + evaluateSyncState + "], options = [" + options + "]");

    try {
      // Wrapped as pscplaceholders_<documentID>.xml, with evaluateSyncState forwarded unchanged.
      return createXMLDataHandler(this.document.getPlaceholders(sessionID, documentID, evaluateSyncState, options),
              "pscplaceholders_" + documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public List<DocumentInfo> documentGetSessionDocs(String sessionID) throws CometException {
    log("documentGetSessionDocs(): sessionID = [" + sessionID + "]");

    // Not implemented; always returns null.
    return null;
  }

  @Override
  public int documentGetSpreadCount(String sessionID, String documentID) throws CometException {
    log("documentGetSpreadCount(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Spread counterpart of documentGetPageCount.
      return this.document.getSpreadCount(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler documentGetSpreads(String sessionID, String documentID, String options) throws CometException {
    log("documentGetSpreads(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], options = [" + options
            + "]");

    try {
      // Wrapped as pscspreads_<documentID>.xml; for "cat" the name is pscspreads_cat.xml.
      return createXMLDataHandler(this.document.getSpreads(sessionID, documentID, options), "pscspreads_" + documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public List<String> documentGetVisibleLayers(String sessionID, String documentID) throws CometException {
    log("documentGetLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Same copy loop as documentGetLayers, but fed from getVisibleLayers; a null array likewise
      // throws NullPointerException.
      String[] layers = this.document.getVisibleLayers(sessionID, documentID);
      List<String> result = new ArrayList<String>();

      for (int i = 0; i < layers.length; i++) {
        result.add(layers[i]);
      }

      return result;
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentHideAllLayers(String sessionID, String documentID) throws CometException {
    log("documentHideAllLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Takes no layer list; the EJB's boolean result is returned directly.
      return this.document.hideAllLayers(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentHideLayers(String sessionID, String documentID, List<String> layers) throws CometException {
    // layers.size() is evaluated while building the message, so a null list throws
    // NullPointerException before the EJB is called. Only the number of layers is logged, not
    // their names.
    log("documentHideLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "] layers = [" + layers.size() + "]");

    try {
      // The client's list is passed to the EJB as the same object, not copied.
      return this.document.hideLayers(sessionID, documentID, layers);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentIsRegistered(String sessionID, String documentID) throws CometException {
    log("document_documentExists(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Asks documentIsRegistered, which is a different EJB call from the documentExists used by
      // documentExists.
      return this.document.documentIsRegistered(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void documentLoadPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("documentLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], placeholderIDs = ["
            + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Nothing is returned; placeholderIDs go unchanged and the record is converted with
      // toRecordID, so a null record reaches the EJB as null.
      this.document.loadPlaceholders(sessionID, documentID, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentMoveFile(String sessionID, String documentID, String newDocumentID) throws CometException {
    log("documentMoveFile(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], newDocumentID = ["
            + newDocumentID + "]");

    try {
      // Returns the ID string reported by moveFile.
      return this.document.moveFile(sessionID, documentID, newDocumentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentMoveTmpFile(String sessionID, String tmpDocumentID, String newDocumentID) throws CometException {
    log("documentMoveTmpFile(): sessionID = [" + sessionID + "], tmpDocumentID = [" + tmpDocumentID + "], newDocumentID = ["
            + newDocumentID + "]");

    try {
      // Forwards the temporary and the new ID in that order and returns the EJB's ID string.
      return this.document.moveTmpFile(sessionID, tmpDocumentID, newDocumentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean documentOpen(String sessionID, String documentID) throws CometException {
    log("documentOpen(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // The third argument is always an empty string, so clients cannot pass it through this
      // method.
      return this.document.open(sessionID, documentID, "");
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentRegister(String sessionID, String newDocumentID, String path) throws CometException {
    log("documentRegister(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID + "], path = [" + path
            + "]");

    try {
      // The path is forwarded as a plain string; the EJB's returned ID is passed back.
      return this.document.register(sessionID, newDocumentID, path);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean documentReorganize(String sessionID, String documentID, int pageIndex, ReorganizeLevel reorganize)
          throws CometException {
    log("documentReorganize(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = [" + pageIndex
            + "], reorganize = [" + reorganize + "]");

    try {
      // The reorganize level must not be null, for the same reason as in the other callers of
      // translateReorganizeLevel.
      return this.document.reorganize(sessionID, documentID, pageIndex, translateReorganizeLevel(reorganize));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean documentSave(String sessionID, String documentID) throws CometException {
    log("documentSave(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // The boolean result comes straight from save.
      return this.document.save(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean documentSaveAndRegister(String sessionID, String documentID) throws CometException {
    log("documentSaveAndRegister(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // A single EJB call that saves and registers; this layer does not split it into steps.
      return this.document.saveAndRegister(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentSaveAs(String sessionID, String documentID, String newDocumentID) throws CometException {
    log("documentSaveAs(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], newDocumentID = ["
            + newDocumentID + "]");

    try {
      // Returns the ID string from saveAs.
      return this.document.saveAs(sessionID, documentID, newDocumentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentSetActiveLayer(String sessionID, String documentID, String layerName) throws CometException {
    log("documentSetActiveLayer(): sessionID = [" + sessionID + "], documentID = [" + documentID + "] layerName = ["
            + layerName + "]");

    try {
      // The layer name is forwarded without checking whether it exists.
      return this.document.setActiveLayer(sessionID, documentID, layerName);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void documentSetNotes(String sessionID, String documentID, DataHandler notes) throws CometException {
    log("documentSetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], notes = [" + notes + "]");

    try {
      // The bytes are decoded with the platform default charset, as in cometGroupSetNotes. Nothing
      // is returned to the client.
      this.document.setNotes(sessionID, documentID, new String(CASUtils.getBytes(notes)));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void documentSetPlaceholderImage(String sessionID, String documentID, int placeholderID, RecordID recordID,
          DataHandler data, boolean executeSaveMethod) throws CometException {
    log("documentSetPlaceholderImage (): documentID = [" + documentID + "], placeholderID = [" + placeholderID
            + "], recordID = [" + recordID + "], value = [" + data + "], executeSaveMethod= [" + executeSaveMethod + "]");

    try {
      // The image attachment is handed over as a DataHandler without being read here, unlike the
      // notes setters, which read the bytes first. The log line omits the session ID.
      this.document.setPlaceholderImage(sessionID, documentID, placeholderID, RecordIDImpl.toRecordID(recordID), data,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void documentSetPlaceholderImagePath(String sessionID, String documentID, int placeholderID, RecordID recordID,
          String path, boolean executeSaveMethod) throws CometException {
    log("documentSetPlaceholderImagePath (): documentID = [" + documentID + "], placeholderID = [" + placeholderID
            + "], recordID = [" + recordID + "], path = [" + path + "], executeSaveMethod= [" + executeSaveMethod + "]");
    try {
      // Path variant of documentSetPlaceholderImage. The path string is forwarded, and
      // executeSaveMethod is passed unchanged.
      this.document.setPlaceholderImagePath(sessionID, documentID, placeholderID, RecordIDImpl.toRecordID(recordID), path,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);

    }
  }

  public void documentSetPlaceholderValue(String sessionID, String documentID, int placeholderID, RecordID recordID,
          String value, boolean executeSaveMethod) throws CometException {
    log("documentSetPlaceholderValue(): documentID = [" + documentID + "], placeholderID = [" + placeholderID
            + "], recordID = [" + recordID + "], value = [" + value + "], executeSaveMethod= [" + executeSaveMethod + "]");
    try {
      // Text variant of the placeholder setters. The value string and executeSaveMethod are
      // forwarded as given.
      this.document.setPlaceholderValue(sessionID, documentID, placeholderID, RecordIDImpl.toRecordID(recordID), value,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean documentSetup(String sessionID, String documentID, String setupParams, boolean applyAdaption)
          throws CometException {
    log("documentSetup(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], setupParams = ["
            + setupParams + "], applyAdaption = [" + applyAdaption + "]");

    try {
      // setupParams and applyAdaption are forwarded unchanged; the boolean result is returned.
      return this.document.setup(sessionID, documentID, setupParams, applyAdaption);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentShowAllLayers(String sessionID, String documentID) throws CometException {
    log("documentShowAllLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Counterpart of documentHideAllLayers.
      return this.document.showAllLayers(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentShowDefaultLayers(String sessionID, String documentID) throws CometException {
    log("documentShowDefaultLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // The client operation documentShowDefaultLayers is served by the EJB method
      // useDefaultLayers.
      return this.document.useDefaultLayers(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentShowLayers(String sessionID, String documentID, List<String> layers) throws CometException {
    log("documentShowLayers(): sessionID = [" + sessionID + "], documentID = [" + documentID + "] layers = [" + layers.size() + "]");

    try {
      // Like documentHideLayers, a null list fails in the log call's size() before reaching the
      // EJB.
      return this.document.showLayers(sessionID, documentID, layers);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void documentSyncPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("documentSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], placeholderIDs = ["
            + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Same argument handling as documentLoadPlaceholders, but calls syncPlaceholders.
      this.document.syncPlaceholders(sessionID, documentID, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public String documentTmpCopy(String sessionID, String documentID) throws CometException {
    log("documentTmpCopy(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Returns the ID of the temporary copy as reported by tmpCopy.
      return this.document.tmpCopy(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentUnregister(String sessionID, String documentID) throws CometException {
    log("documentUnregister (): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Counterpart of documentRegister; the boolean result is returned directly.
      return this.document.unregister(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentUpdatePlaceholders(String sessionID, String documentID) throws CometException {
    log("documentUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "]");

    try {
      // Document-wide placeholder update without options; the boolean result is returned directly.
      return this.document.updatePlaceholders(sessionID, documentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public String documentUpload(String sessionID, String newDocumentID, DataHandler data) throws CometException {
    log("documentUpload(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID + "], data = [" + data
            + "]");

    try {
      // The whole attachment is converted to a byte array by CASUtils.getBytes before the EJB
      // call, so the upload passes through this layer as one in-memory array.
      return this.document.upload(sessionID, newDocumentID, CASUtils.getBytes(data));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public String documentUploadAs(String sessionID, String newDocumentID, DataHandler data, String filename)
          throws CometException {
    log("documentUpload(): sessionID = [" + sessionID + "], newDocumentID = [" + newDocumentID + "], data = [" + data
            + "], filename = [" + filename + "]");

    try {
      // Same byte conversion as documentUpload, plus a filename. The log label here also reads
      // documentUpload.
      return this.document.uploadAs(sessionID, newDocumentID, CASUtils.getBytes(data), filename);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean elementDelete(String sessionID, String documentID, int elementID) throws CometException {
    log("elementDelete(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = [" + elementID
            + "]");

    try {
      // The boolean result of deleteElement is returned unchanged.
      return this.element.deleteElement(sessionID, documentID, elementID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean elementDeleteParagraph(String sessionID, String documentID, int elementID, int paragraph)
          throws CometException {
    log("elementDeleteParagraph(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], paragraph = [" + paragraph + "]");

    try {
      // Both int arguments pass through ParamUtils.parseInt(value, false) before the EJB call,
      // unlike the other element methods, which pass ints directly.
      return this.element.deleteParagraph(sessionID, documentID, ParamUtils.parseInt(elementID, false),
              ParamUtils.parseInt(paragraph, false));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler elementGetPlaceholders(String sessionID, String documentID, int elementID, boolean evaluateSyncState,
          String options) throws CometException {
    log("elementGetPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], evaluateSyncState = [" + evaluateSyncState + "], changes = [" + options + "]");

    try {
      // The element ID fills the segment after _page_ in the attachment name. Element 7 of
      // document "cat" yields pscplaceholders_cat_page_7.xml.
      return createXMLDataHandler(this.element.getPlaceholders(sessionID, documentID, elementID, evaluateSyncState, options),
              "pscplaceholders_" + documentID + "_page_" + elementID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler elementGetPreview(String sessionID, String documentID, int elementID, double resolution, String options)
          throws CometException {
    // time holds the start timestamp and becomes the EJB call's duration once it returns. time2
    // covers the whole method up to the finally block, including any exception mapping.
    long time = System.currentTimeMillis();
    long time2 = time;
    DataHandler data = null;
    try {
      data = this.element.getPreview(sessionID, documentID, elementID, resolution, options);
      time = System.currentTimeMillis() - time;

      return data;
    } catch (ServerException e) {
      throw mapException(e);
    } finally {
      time2 = System.currentTimeMillis() - time2;
      if (data != null) {
        log("elementGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
                + elementID + "], resolution = [" + resolution + "], options = [" + options + "], time = [" + time
                + "ms], time2 = [" + time2 + "ms], bytes = [" + data.getDataSource() + "]");
      } else {
        log("elementGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
                + elementID + "], resolution = [" + resolution + "], options = [" + options + "], time = [" + time
                + "ms], time2 = [" + time2 + "ms], bytes = [0]");
      }
    }
  }

  public boolean elementInsertParagraphAfter(String sessionID, String documentID, int elementID, int paragraph, String value,
          String options) throws CometException {
    log("elementInsertParagraphBefore(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], paragraph = [" + paragraph + "], value = [" + value + "], options = [" + options + "]");
    try {
      // value and options are forwarded unchanged; the paragraph index is not checked here.
      return this.element.insertParagraphAfter(sessionID, documentID, elementID, paragraph, value, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean elementInsertParagraphBefore(String sessionID, String documentID, int elementID, int paragraph, String value,
          String options) throws CometException {
    log("elementInsertParagraphBefore(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], paragraph = [" + paragraph + "], value = [" + value + "], options = [" + options + "]");
    try {
      // Same forwarding as elementInsertParagraphAfter, calling insertParagraphBefore.
      return this.element.insertParagraphBefore(sessionID, documentID, elementID, paragraph, value, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void elementLoadPlaceholders(String sessionID, String documentID, int elementID, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("elementLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Element-scoped variant of documentLoadPlaceholders, with the same toRecordID conversion.
      this.element.loadPlaceholders(sessionID, documentID, elementID, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean elementMoveBy(String sessionID, String documentID, int elementID, double offsetX, double offsetY)
          throws CometException {
    log("elementMoveby(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], offsetX = [" + offsetX + "], offsetY = [" + offsetY + "]");

    try {
      // The offsets go through as doubles in X, Y order; the EJB's boolean result is returned.
      return this.element.moveBy(sessionID, documentID, elementID, offsetX, offsetY);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean elementSetCellValue(String sessionID, String documentID, int tableID, int column, int row, String value,
          String options) throws CometException {
    log("elementSetCellValue(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], tableID = [" + tableID
            + "], value = [" + value + "], options = [" + options + "]");
    try {
      // column and row are forwarded in that order after tableID but are not logged. tableID takes
      // the position where other element calls pass an element ID.
      return this.element.setCellValue(sessionID, documentID, tableID, column, row, value, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean elementSetImage(String sessionID, String documentID, int elementID, DataHandler data) throws CometException {
    log("elementSetImage(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], data = [" + data + "]");

    try {
      // The image DataHandler is passed through without being read here.
      return this.element.setImage(sessionID, documentID, elementID, data);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean elementSetImagePath(String sessionID, String documentID, int elementID, String path) throws CometException {
    log("elementSetImagePath(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], path = [" + path + "]");

    try {
      // Path variant of elementSetImage; the path string is forwarded unchanged.
      return this.element.setImagePath(sessionID, documentID, elementID, path);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean elementSetValue(String sessionID, String documentID, int elementID, int paragraph, String value, String options)
          throws CometException {
    log("elementSetValue(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], paragraph = [" + paragraph + "], value = [" + value + "], options = [" + options + "]");

    try {
      // paragraph selects which paragraph the EJB writes; value and options are forwarded
      // unchanged.
      return this.element.setValue(sessionID, documentID, elementID, paragraph, value, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void elementSyncPlaceholders(String sessionID, String documentID, int elementID, int[] placeholderIDs,
          RecordID recordID) throws CometException {
    log("elementSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Element-scoped variant of documentSyncPlaceholders.
      this.element.syncPlaceholders(sessionID, documentID, elementID, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean elementTransform(String sessionID, String documentID, int elementID, String options) throws CometException {
    log("elementSetValue(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "], options = [" + options + "]");

    try {
      // Only an options string describes the transformation; this layer forwards it unparsed.
      return this.element.transform(sessionID, documentID, elementID, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean elementUpdatePlaceholders(String sessionID, String documentID, int elementID) throws CometException {
    log("elementUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementID = ["
            + elementID + "]");

    try {
      // Element-scoped placeholder update, without options.
      return this.element.updatePlaceholders(sessionID, documentID, elementID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  /**
   * Executes a template for the given record on a master document.
   * 
   * @return the ID of the resulting document
   */
  public String execTemplate(String sessionID, String masterdocName, RecordID recordID, int templateID, String setupOptions)
          throws CometException {
    log("execTemplate(): sessionID = [" + sessionID + "], recordID = [" + recordID + "], templateID = [" + templateID
            + "]");

    try {
      // Passes null for the coordinates argument, so unlike createProductPreview no group ID is
      // collected. Nothing here closes the resulting document, in contrast to createProductPDF and
      // createProductPreview.
      return this.document.execTemplate(sessionID, masterdocName, RecordIDImpl.toRecordID(recordID), templateID, setupOptions, null);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void cometGroupLoadPlaceholders(String sessionID, String documentID, int groupID, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("cometGroupLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Group-scoped variant of documentLoadPlaceholders with the same record conversion.
      this.cometGroup.loadPlaceholders(sessionID, documentID, groupID, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void cometGroupSetPlaceholderImage(String sessionID, String documentID, int groupID, int placeholderID,
          RecordID recordID, DataHandler data, boolean executeSaveMethod) throws CometException {
    log("cometGroupSetPlaceholderImage (): documentID = [" + documentID + "], groupID = [" + groupID + "], placeholderID = ["
            + placeholderID + "], recordID = [" + recordID + "], value = [" + data + "], executeSaveMethod= [" + executeSaveMethod
            + "]");
    try {
      // Group-scoped image setter; the DataHandler goes through unread, as in
      // documentSetPlaceholderImage.
      this.cometGroup.setPlaceholderImage(sessionID, documentID, groupID, placeholderID, RecordIDImpl.toRecordID(recordID), data,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void cometGroupSetPlaceholderImagePath(String sessionID, String documentID, int groupID, int placeholderID,
          RecordID recordID, String path, boolean executeSaveMethod) throws CometException {
    log("cometGroupSetPlaceholderImagePath (): documentID = [" + documentID + "], groupID = [" + groupID + "], placeholderID = ["
            + placeholderID + "], recordID = [" + recordID + "], path = [" + path + "], executeSaveMethod= [" + executeSaveMethod
            + "]");
    try {
      // Group-scoped path setter; groupID precedes placeholderID in the EJB call.
      this.cometGroup.setPlaceholderImagePath(sessionID, documentID, groupID, placeholderID, RecordIDImpl.toRecordID(recordID),
              path, executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void cometGroupSetPlaceholderValue(String sessionID, String documentID, int groupID, int placeholderID,
          RecordID recordID, String value, boolean executeSaveMethod) throws CometException {
    log("cometGroupSetPlaceholderValue(): documentID = [" + documentID + "], groupID = [" + groupID + "], placeholderID = ["
            + placeholderID + "], recordID = [" + recordID + "], value = [" + value + "], executeSaveMethod= [" + executeSaveMethod
            + "]");
    try {
      // Group-scoped value setter; the record is converted and executeSaveMethod is forwarded.
      this.cometGroup.setPlaceholderValue(sessionID, documentID, groupID, placeholderID, RecordIDImpl.toRecordID(recordID),
              value, executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void cometGroupSyncPlaceholders(String sessionID, String documentID, int groupID, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("cometGroupSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], groupID = ["
            + groupID + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Group-scoped variant of documentSyncPlaceholders.
      this.cometGroup.syncPlaceholders(sessionID, documentID, groupID, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  /**
   * All logging in this class goes through here at INFO level, after CASUtils.hideSessionIDs has
   * processed the message.
   */
  private void log(String message) {
    LOGGER.info(CASUtils.hideSessionIDs(message));
  }

  /**
   * Logs nothing, calls no EJB and ignores all four arguments.
   */
  public String openTask(String sessionID, String taskType, String taskID, boolean traceParams) throws CometException {
    // Not implemented; always returns null.
    return null;
  }

  public boolean pageApplyGrid(String sessionID, String documentID, int pageIndex, int gridID, ReorganizeLevel reorganize)
          throws CometException {
    log("pageApplyGrid(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = [" + pageIndex
            + "], gridID = [" + gridID + "], reorganize = [" + reorganize + "]");
    try {
      // The grid ID is forwarded as given; the reorganize level must not be null for
      // translateReorganizeLevel.
      return this.page.applyGrid(sessionID, documentID, pageIndex, gridID, translateReorganizeLevel(reorganize));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int pageBuild(String sessionID, String documentID, int pageIndex, DataHandler itemsXML, String options)
          throws CometException {
    log("pageBuild (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = [" + pageIndex
            + "], itemsXML= [" + itemsXML + "], options = [" + options + "]");

    try {
      // The items attachment is decoded into a String with the platform default charset before the
      // EJB call. The int result of build is returned.
      return this.page.build(sessionID, documentID, pageIndex, new String(CASUtils.getBytes(itemsXML)), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int pageBuildAt(String sessionID, String documentID, int pageIndex, DataHandler itemsXML, double absLeft, double absTop,
          String options) throws CometException {
    log("pageBuildAt(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = [" + pageIndex
            + "], itemsXML= [" + itemsXML + "], absLeft = [" + absLeft + "], absTop = [" + absTop + "], options = [" + options
            + "]");

    try {
      // Same decoding as pageBuild, with absLeft and absTop inserted between the XML text and the
      // options.
      return this.page.buildAt(sessionID, documentID, pageIndex, new String(CASUtils.getBytes(itemsXML)), absLeft, absTop,
              options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler pageGeneratePDF(String sessionID, String documentID, String pageList, String pdfProfileName, String options)
          throws CometException {
    log("pageGeneratePDF(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageList = [" + pageList
            + "], pdfProfileName = [" + pdfProfileName + "], options = [" + options + "]");
    try {
      // pageList is forwarded as a raw string; this layer does not parse it into indices.
      return this.page.generatePDF(sessionID, documentID, pageList, pdfProfileName, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler pageGetCometGroups(String sessionID, String documentID, int pageIndex, String options) throws CometException {
    log("pageGetCometGroups(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "]");

    try {
      // Wrapped as pscgroups_<documentID>_page_<pageIndex>.xml; page 3 of "cat" gives
      // pscgroups_cat_page_3.xml.
      return createXMLDataHandler(this.page.getCometGroups(sessionID, documentID, pageIndex, options), "pscgroups_" + documentID
              + "_page_" + pageIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler pageGetElements(String sessionID, String documentID, int pageIndex, String options) throws CometException {
    log("pageGetElements(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = [" + pageIndex
            + "], options = [" + options + "]");

    try {
      // Wrapped as pscelements_<documentID>_page_<pageIndex>.xml, matching the page segment used
      // by the group lookup.
      return createXMLDataHandler(this.page.getElements(sessionID, documentID, pageIndex, options), "pscelements_" + documentID
              + "_page_" + pageIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler pageGetNotes(String sessionID, String documentID, int pageIndex, String options) throws CometException {
    log("pageGetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "]");

    try {
      // Wrapped as pscnotes_<documentID>_page_<pageIndex>.xml.
      return createXMLDataHandler(this.page.getNotes(sessionID, documentID, pageIndex, options), "pscnotes_" + documentID
              + "_page_" + pageIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler pageGetPlaceholders(String sessionID, String documentID, int pageIndex, boolean evaluateSyncState,
          String options) throws CometException {
    log("pageGetPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "], evaluateSyncState = [" + evaluateSyncState + "], changes = [" + options + "]");

    try {
      // Wrapped as pscplaceholders_<documentID>_page_<pageIndex>.xml, the same pattern
      // elementGetPlaceholders uses with an element ID.
      return createXMLDataHandler(this.page.getPlaceholders(sessionID, documentID, pageIndex, evaluateSyncState, options),
              "pscplaceholders_" + documentID + "_page_" + pageIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler pageGetPreview(String sessionID, String documentID, int pageIndex, double resolution, String options)
          throws CometException {
    // Timing works as in elementGetPreview: time becomes the EJB call's duration on success, and
    // time2 spans the method up to finally.
    long time = System.currentTimeMillis();
    long time2 = time;
    DataHandler data = null;
    try {
      data = this.page.getPreview(sessionID, documentID, pageIndex, resolution, options);
      time = System.currentTimeMillis() - time;

      return data;
    } catch (ServerException e) {
      throw mapException(e);
    } finally {
      // The message is written in finally, so failed calls are logged too. A null result selects
      // the bytes = [0] message.
      time2 = System.currentTimeMillis() - time2;
      if (data != null) {
        log("pageGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
                + pageIndex + "], resolution = [" + resolution + "], options = [" + options + "], time = [" + time
                + "ms], time2 = [" + time2 + "ms], bytes = [" + data.getDataSource() + "]");
      } else {
        log("pageGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
                + pageIndex + "], resolution = [" + resolution + "], options = [" + options + "], time = [" + time
                + "ms], time2 = [" + time2 + "ms], bytes = [0]");
      }
    }
  }

  public DataHandler pageGetPreviewOfClipping(String sessionID, String documentID, int pageIndex, double resolution,
          double absLeft, double absTop, double width, double height, String options) throws CometException {
    log("pageGetPreviewOfClipping(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "], resolution = [" + resolution + "], absLeft = [" + absLeft + "], absTop = [" + absTop
            + "], width = [" + width + "], height =[" + height + "], options = [" + options + "]");
    try {
      // The clipping rectangle is forwarded as absLeft, absTop, width and height, in that order.
      return this.page.getPreviewOfClipping(sessionID, documentID, pageIndex, resolution, absLeft, absTop, width, height, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int pageGetTemplateID(String sessionID, String documentID, int pageIndex) throws CometException {
    log("pageGetTemplateID(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "]");
    try {
      // The template ID is returned as the EJB reports it.
      return this.page.getTemplateID(sessionID, documentID, pageIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public int pageImportGroup(String sessionID, String documentID, String documentIDFrom, int pageIndex, int groupID,
          double absLeft, double absTop) throws CometException {
    log("pageImportGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], documentIDFrom = ["
            + documentIDFrom + "], pageIndex = [" + pageIndex + "], groupID = [" + groupID + ", absTop = [" + absTop
            + "], absLeft = [" + absLeft + "]");
    try {
      // documentIDFrom names the source document. The coordinates go to the EJB as absLeft then
      // absTop, the order of the method's parameters, even though the log prints absTop first.
      return this.page.importGroup(sessionID, documentID, documentIDFrom, pageIndex, groupID, absLeft, absTop);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void pageLoadPlaceholders(String sessionID, String documentID, int pageIndex, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("pageLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Page-scoped variant of documentLoadPlaceholders.
      this.page.loadPlaceholders(sessionID, documentID, pageIndex, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean pageMoveCometGroupTo(String sessionID, String documentID, int pageIndex, int groupID, double absLeft,
          double absTop, String options) throws CometException {
    log("page_moveCometGroupTo (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "], groupID = [" + groupID + ", absTop = [" + absTop + "], absLeft = [" + absLeft + "], options = ["
            + options + "]");
    try {
      // Coordinates are forwarded in absLeft, absTop order together with the options.
      return this.page.moveCometGroupTo(sessionID, documentID, pageIndex, groupID, absLeft, absTop, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean pageMoveElementTo(String sessionID, String documentID, int pageIndex, int elementID, double absLeft,
          double absTop) throws CometException {
    log("pageMoveElementTo (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "], elementID = [" + elementID + ", absTop = [" + absTop + "], absLeft = [" + absLeft + "]");
    try {
      // Takes no options argument, unlike pageMoveCometGroupTo.
      return this.page.moveElementTo(sessionID, documentID, pageIndex, elementID, absLeft, absTop);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int pagePlaceTemplate(String sessionID, String documentID, int pageIndex, RecordID recordID, int templateID,
          double absLeft, double absTop, ReorganizeLevel reorganize, String options) throws CometException {
    log("pagePlaceTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "], recordID= [" + recordID + "], templateID= [" + templateID + "], absLeft = [" + absLeft
            + "], absTop = [" + absTop + "], reorganizeLevel = [" + reorganize + "] options = [" + options + "]");
    try {
      // Both conversions happen here, toRecordID and translateReorganizeLevel, so a null
      // reorganize level throws before the EJB is called.
      return this.page.placeTemplate(sessionID, documentID, pageIndex, RecordIDImpl.toRecordID(recordID), templateID, absLeft,
              absTop, translateReorganizeLevel(reorganize), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean pageSetNotes(String sessionID, String documentID, int pageIndex, DataHandler notes) throws CometException {
    log("pageSetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + pageIndex + "], notes = [" + notes + "]");

    try {
      // The notes are decoded with the platform default charset, as in the other notes setters.
      return this.page.setNotes(sessionID, documentID, pageIndex, new String(CASUtils.getBytes(notes)));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void pageSetPlaceholderImage(String sessionID, String documentID, int pageIndex, int placeholderID, RecordID recordID,
          DataHandler data, boolean executeSaveMethod) throws CometException {
    log("pageSetPlaceholderImage (): documentID = [" + documentID + "], pageIndex = [" + pageIndex + "], placeholderID = ["
            + placeholderID + "], recordID = [" + recordID + "], value = [" + data + "], executeSaveMethod= [" + executeSaveMethod
            + "]");
    try {
      // Page-scoped image setter; the attachment is forwarded unread.
      this.page.setPlaceholderImage(sessionID, documentID, pageIndex, placeholderID, RecordIDImpl.toRecordID(recordID), data,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void pageSetPlaceholderImagePath(String sessionID, String documentID, int pageIndex, int placeholderID,
          RecordID recordID, String path, boolean executeSaveMethod) throws CometException {
    log("pageSetPlaceholderImagePath (): documentID = [" + documentID + "], pageIndex = [" + pageIndex
            + "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], path = [" + path
            + "], executeSaveMethod= [" + executeSaveMethod + "]");
    try {
      // Page-scoped path setter, with the same argument order as the group variant.
      this.page.setPlaceholderImagePath(sessionID, documentID, pageIndex, placeholderID, RecordIDImpl.toRecordID(recordID), path,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);

    }
  }

  @Override
  public void pageSetPlaceholderValue(String sessionID, String documentID, int pageIndex, int placeholderID, RecordID recordID,
          String value, boolean executeSaveMethod) throws CometException {
    log("pageSetPlaceholderValue(): documentID = [" + documentID + "], pageIndex = [" + pageIndex + "], placeholderID = ["
            + placeholderID + "], recordID = [" + recordID + "], value = [" + value + "], executeSaveMethod= [" + executeSaveMethod
            + "]");
    try {
      // Page-scoped value setter; the record is converted and executeSaveMethod is forwarded.
      this.page.setPlaceholderValue(sessionID, documentID, pageIndex, placeholderID, RecordIDImpl.toRecordID(recordID), value,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean pageSetTemplateID(String sessionID, String documentID, int pageIndex, int templateID, String options)
          throws CometException {
    log("pageSetTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "], templateID = [" + templateID + "], options = [" + options + "]");
    try {
      // The template ID and the options are forwarded unchanged, and the EJB's boolean result is
      // returned.
      return this.page.setTemplateID(sessionID, documentID, pageIndex, templateID, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void pageSyncPlaceholders(String sessionID, String documentID, int pageIndex, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("pageSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Page-scoped variant of documentSyncPlaceholders.
      this.page.syncPlaceholders(sessionID, documentID, pageIndex, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean pageUpdatePlaceholders(String sessionID, String documentID, int pageIndex) throws CometException {
    log("pageUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], pageIndex = ["
            + pageIndex + "]");

    try {
      // Page-scoped placeholder update, without options.
      return this.page.updatePlaceholders(sessionID, documentID, pageIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean reloadConfiguration(String adminSessionID, String dataset) throws CometException {
    log("reloadConfiguration (): sessionID = [" + adminSessionID + "], dataset = [" + dataset + "]");

    try {
      // adminSessionID is passed where other calls pass a normal session ID. The third argument is
      // always true, so clients cannot change it through this method.
      return this.config.updateConfiguration(adminSessionID, dataset, true);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean documentSetItems(String sessionID, String documentID, DataHandler data, String options) throws CometException {
    log("documentSetItems (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], data = [" + data
            + "], options= [" + options + "]");
    try {
      // The items attachment is not read into memory here: getXMLSource wraps its input stream in
      // a SAXSource, which is parsed only when the EJB reads it.
      return this.document.setItems(sessionID, documentID, getXMLSource(data), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean spreadApplyGrid(String sessionID, String documentID, int spreadIndex, int gridID, ReorganizeLevel reorganize)
          throws CometException {
    log("spreadApplyGrid(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], gridID = [" + gridID + "], reorganize = [" + reorganize + "]");
    try {
      // Spread counterpart of pageApplyGrid, with the same non-null requirement on reorganize.
      return this.spread.applyGrid(sessionID, documentID, spreadIndex, gridID, translateReorganizeLevel(reorganize));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int spreadBuild(String sessionID, String documentID, int spreadIndex, DataHandler itemsXML, String options)
          throws CometException {
    log("spreadBuild (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], itemsXML= [" + itemsXML + "], options = [" + options + "]");

    try {
      // Same charset decoding of the items XML as pageBuild.
      return this.spread.build(sessionID, documentID, spreadIndex, new String(CASUtils.getBytes(itemsXML)), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int spreadBuildAt(String sessionID, String documentID, int spreadIndex, DataHandler itemsXML, double absLeft,
          double absTop, String options) throws CometException {
    log("spreadBuildAt(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], itemsXML= [" + itemsXML + "], absLeft = [" + absLeft + "], absTop = [" + absTop
            + "], options = [" + options + "]");

    try {
      // Same as spreadBuild, with absolute coordinates between the XML text and the options.
      return this.spread.buildAt(sessionID, documentID, spreadIndex, new String(CASUtils.getBytes(itemsXML)), absLeft,
              absTop, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler spreadExportCometGroups(String sessionID, String documentID, int spreadIndex, int[] groupIDs, String options)
          throws CometException {
    log("spreadExportCometGroups (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], groupIDs = [" + groupIDs + "], options = [" + options + "]");
    try {
      // The exported groups come back as the EJB's DataHandler without XML wrapping here.
      return this.spread.exportCometGroups(sessionID, documentID, spreadIndex, groupIDs, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler spreadExportElements(String sessionID, String documentID, int spreadIndex, int[] elementIDs, String options)
          throws CometException {
    log("spreadExportElements (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], elementIDs = [" + elementIDs + "], options = [" + options + "]");
    try {
      // Element counterpart of spreadExportCometGroups, also returned unwrapped.
      return this.spread.exportElements(sessionID, documentID, spreadIndex, elementIDs, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler spreadGeneratePDF(String sessionID, String documentID, String spreadList, String pdfProfileName, String options)
          throws CometException {
    log("spreadGeneratePDF(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadList = ["
            + spreadList + "], pdfProfileName = [" + pdfProfileName + "], options = [" + options + "]");
    try {
      // spreadList is forwarded as a raw string, like pageList in pageGeneratePDF.
      return this.spread.generatePDF(sessionID, documentID, spreadList, pdfProfileName, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler spreadGetCometGroups(String sessionID, String documentID, int spreadIndex, String options)
          throws CometException {
    log("spreadGetCometGroups(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "]");

    try {
      // Wrapped as pscgroups_<documentID>_spread_<spreadIndex>.xml; spread 2 of "cat" gives
      // pscgroups_cat_spread_2.xml.
      return createXMLDataHandler(this.spread.getCometGroups(sessionID, documentID, spreadIndex, options), "pscgroups_"
              + documentID + "_spread_" + spreadIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler spreadGetCometGroupsPreview(String sessionID, String documentID, int spreadIndex, int[] groupIDs,
          double resolution, String options) throws CometException {
    log("spreadGetCometGroupsPreview (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], groupIDs = [" + groupIDs + "], resolution = [" + resolution + "], options = [" + options + "]");
    try {
      // Returns a single DataHandler covering the requested groups, unlike cometGroupGetPreviews,
      // which returns an array.
      return this.spread.getCometGroupsPreview(sessionID, documentID, spreadIndex, groupIDs, resolution, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler spreadGetElements(String sessionID, String documentID, int spreadIndex, String options) throws CometException {
    log("spreadGetElements(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], options = [" + options + "]");

    try {
      // Wrapped as pscelements_<documentID>_spread_<spreadIndex>.xml.
      return createXMLDataHandler(this.spread.getElements(sessionID, documentID, spreadIndex, options), "pscelements_"
              + documentID + "_spread_" + spreadIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler spreadGetElementsPreview(String sessionID, String documentID, int spreadIndex, int[] elementIDs,
          double resolution, String options) throws CometException {
    log("spreadGetElementsPreview (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], elmentIDs = [" + elementIDs + "], resolution = [" + resolution + "], options = [" + options
            + "]");
    try {
      // Single preview attachment for the listed elements, returned as produced by the EJB.
      return this.spread.getElementsPreview(sessionID, documentID, spreadIndex, elementIDs, resolution, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler spreadGetNotes(String sessionID, String documentID, int spreadIndex, String options) throws CometException {
    log("spreadGetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "]");

    try {
      // Wrapped as pscnotes_<documentID>_spread_<spreadIndex>.xml.
      return createXMLDataHandler(this.spread.getNotes(sessionID, documentID, spreadIndex, options), "pscnotes_" + documentID
              + "_spread_" + spreadIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int[] spreadGetPages(String sessionID, String documentID, int spreadIndex) throws CometException {
    log("spreadGetPages(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "]");

    try {
      // The client operation spreadGetPages is served by getPageUIDs. The int array is returned as
      // the EJB delivers it.
      return this.spread.getPageUIDs(sessionID, documentID, spreadIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler spreadGetPlaceholders(String sessionID, String documentID, int spreadIndex, boolean evaluateSyncState,
          String options) throws CometException {
    log("spreadGetPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], evaluateSyncState = [" + evaluateSyncState + "], options = [" + options + "]");

    try {
      // Wrapped as pscplaceholders_<documentID>_spread_<spreadIndex>.xml.
      return createXMLDataHandler(this.spread.getPlaceholders(sessionID, documentID, spreadIndex, evaluateSyncState, options),
              "pscplaceholders_" + documentID + "_spread_" + spreadIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler spreadGetPreview(String sessionID, String documentID, int spreadIndex, double resolution, String options)
          throws CometException {
    log("spreadGetPreview(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], resolution = [" + resolution + "], options = [" + options + "]");
    try {
      // Logs before the call and records no timing, unlike pageGetPreview and elementGetPreview.
      return this.spread.getPreview(sessionID, documentID, spreadIndex, resolution, options);
    } catch (ServerException e) {
      throw mapException(e);
    }

  }

  @Override
  public DataHandler spreadGetPreviewOfClipping(String sessionID, String documentID, int spreadIndex, double resolution,
          double absLeft, double absTop, double width, double height, String options) throws CometException {
    log("spreadGetPreviewOfClipping(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], resolution = [" + resolution + "], absLeft = [" + absLeft + "], absTop = [" + absTop
            + "], width = [" + width + "], height =[" + height + "], options = [" + options + "]");
    try {
      // Spread counterpart of pageGetPreviewOfClipping, with the same rectangle argument order.
      return this.spread.getPreviewOfClipping(sessionID, documentID, spreadIndex, resolution, absLeft, absTop, width, height,
              options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int spreadGetTemplateID(String sessionID, String documentID, int spreadIndex) throws CometException {
    log("spreadGetTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "]");
    try {
      // The template ID is returned as the EJB reports it.
      return this.spread.getTemplateID(sessionID, documentID, spreadIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int spreadImportGroup(String sessionID, String documentID, String documentIDFrom, int spreadIndex, int groupID,
          double absLeft, double absTop) throws CometException {
    log("spreadImportGroup (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], documentIDFrom = ["
            + documentIDFrom + "], spreadIndex = [" + spreadIndex + "], groupID = [" + groupID + ", absTop = [" + absTop
            + "], absLeft = [" + absLeft + "]");
    try {
      // Same argument order as pageImportGroup: absLeft before absTop in the call.
      return this.spread.importGroup(sessionID, documentID, documentIDFrom, spreadIndex, groupID, absLeft, absTop);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void spreadLoadPlaceholders(String sessionID, String documentID, int spreadIndex, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("spreadLoadPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Spread-scoped variant of documentLoadPlaceholders.
      this.spread.loadPlaceholders(sessionID, documentID, spreadIndex, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean spreadMoveCometGroupTo(String sessionID, String documentID, int spreadIndex, int groupID, double absLeft,
          double absTop, String options) throws CometException {
    log("spreadMoveCometGroupTo (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], groupID = [" + groupID + ", absTop = [" + absTop + "], absLeft = [" + absLeft + "], options = ["
            + options + "]");
    try {
      // Spread counterpart of pageMoveCometGroupTo.
      return this.spread.moveCometGroupTo(sessionID, documentID, spreadIndex, groupID, absLeft, absTop, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public boolean spreadMoveElementTo(String sessionID, String documentID, int spreadIndex, int elementID, double absLeft,
          double absTop) throws CometException {
    log("spreadMoveElementTo (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], elementID = [" + elementID + ", absTop = [" + absTop + "], absLeft = [" + absLeft + "]");
    try {
      // Spread counterpart of pageMoveElementTo, also without options.
      return this.spread.moveElementTo(sessionID, documentID, spreadIndex, elementID, absLeft, absTop);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int spreadPlaceDocument(String sessionID, String documentID, int spreadIndex, DataHandler data, double absLeft,
          double absTop, boolean createCometGroup, String options) throws CometException {
    log("spreadPlaceDocument (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], data = [" + data + "], absLeft = [" + absLeft + "], absTop = [" + absTop
            + "], createCometGroup = [" + createCometGroup + "], options = [" + options + "]");
    try {
      // The document attachment is forwarded unread, together with the createCometGroup flag; the
      // int result is returned.
      return this.spread.placeDocument(sessionID, documentID, spreadIndex, data, absLeft, absTop, createCometGroup, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public int spreadPlaceTemplate(String sessionID, String documentID, int spreadIndex, RecordID recordID, int templateID,
          double absLeft, double absTop, ReorganizeLevel reorganize, String options) throws CometException {
    log("spreadPlaceTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], recordID = [" + recordID + "], templateID = [" + templateID + "], absLeft = [" + absLeft
            + "], absTop = [" + absTop + "], reorganize = [" + reorganize + "], options = [" + options + "]");
    try {
      // Both conversions happen before the call, so the reorganize level must not be null.
      return this.spread.placeTemplate(sessionID, documentID, spreadIndex, RecordIDImpl.toRecordID(recordID), templateID,
              absLeft, absTop, translateReorganizeLevel(reorganize), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean spreadSetNotes(String sessionID, String documentID, int spreadIndex, DataHandler notes) throws CometException {
    log("spreadSetNotes(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], notes = [" + notes + "]");

    try {
      // The notes are decoded with the platform default charset before being passed as text.
      return this.spread.setNotes(sessionID, documentID, spreadIndex, new String(CASUtils.getBytes(notes)));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void spreadSetPlaceholderImage(String sessionID, String documentID, int spreadIndex, int placeholderID, RecordID recordID,
          DataHandler data, boolean executeSaveMethod) throws CometException {
    log("spreadSetPlaceholderImage (): documentID = [" + documentID + "], spreadIndex = [" + spreadIndex + "], placeholderID = ["
            + placeholderID + "], recordID = [" + recordID + "], value = [" + data + "], executeSaveMethod= [" + executeSaveMethod
            + "]");
    try {
      // Spread-scoped image setter; the attachment is forwarded unread.
      this.spread.setPlaceholderImage(sessionID, documentID, spreadIndex, placeholderID, RecordIDImpl.toRecordID(recordID), data,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void spreadSetPlaceholderImagePath(String sessionID, String documentID, int spreadIndex, int placeholderID,
          RecordID recordID, String path, boolean executeSaveMethod) throws CometException {
    log("spreadSetPlaceholderImagePath (): documentID = [" + documentID + "], spreadIndex = [" + spreadIndex
            + "], placeholderID = [" + placeholderID + "], recordID = [" + recordID + "], path = [" + path
            + "], executeSaveMethod= [" + executeSaveMethod + "]");
    try {
      // Spread-scoped path setter.
      this.spread.setPlaceholderImagePath(sessionID, documentID, spreadIndex, placeholderID, RecordIDImpl.toRecordID(recordID),
              path, executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void spreadSetPlaceholderValue(String sessionID, String documentID, int spreadIndex, int placeholderID,
          RecordID recordID, String value, boolean executeSaveMethod) throws CometException {
    log("spreadSetPlaceholderValue(): documentID = [" + documentID + "], spreadIndex = [" + spreadIndex + "], placeholderID = ["
            + placeholderID + "], recordID = [" + recordID + "], value = [" + value + "], executeSaveMethod= [" + executeSaveMethod
            + "]");
    try {
      // Spread-scoped value setter; the record is converted and executeSaveMethod is forwarded.
      this.spread.setPlaceholderValue(sessionID, documentID, spreadIndex, placeholderID, RecordIDImpl.toRecordID(recordID), value,
              executeSaveMethod);
    } catch (ServerException e) {
      throw mapException(e);
    }

  }

  public boolean spreadSetTemplateID(String sessionID, String documentID, int spreadIndex, int templateID, String options)
          throws CometException {
    log("spreadSetTemplate(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], templateID = [" + templateID + "], options = [" + options + "]");
    try {
      // Spread counterpart of pageSetTemplateID.
      return this.spread.setTemplateID(sessionID, documentID, spreadIndex, templateID, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void spreadSyncPlaceholders(String sessionID, String documentID, int spreadIndex, int[] placeholderIDs, RecordID recordID)
          throws CometException {
    log("spreadSyncPlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "], placeholderIDs = [" + placeholderIDs + "], recordID = [" + recordID + "]");

    try {
      // Spread-scoped variant of documentSyncPlaceholders.
      this.spread.syncPlaceholders(sessionID, documentID, spreadIndex, placeholderIDs, RecordIDImpl.toRecordID(recordID));
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean spreadUpdatePlaceholders(String sessionID, String documentID, int spreadIndex) throws CometException {
    log("spreadUpdatePlaceholders(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], spreadIndex = ["
            + spreadIndex + "]");

    try {
      // Spread-scoped placeholder update, without options.
      return this.spread.updatePlaceholders(sessionID, documentID, spreadIndex);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean pageMovePages(String sessionID, String documentID, int behindPage, int firstPage, int numPages, String options)
          throws CometException {
    log("pageMovePages(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], behindPage = ["
            + behindPage + "], firstPage = [" + firstPage + "], numPages = [" + numPages + "], options = [" + options + "]");

    try {
      // behindPage, firstPage and numPages are forwarded in that order without range checks here.
      return this.page.movePages(sessionID, documentID, behindPage, firstPage, numPages, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public boolean spreadMoveSpreads(String sessionID, String documentID, int behindSpread, int firstSpread, int numSpreads,
          String options) throws CometException {
    log("spreadMoveSpreads(): sessionID = [" + sessionID + "], documentID = [" + documentID + "], behindSpread = ["
            + behindSpread + "], firstSpread = [" + firstSpread + "], numSpreads = [" + numSpreads + "], options = [" + options
            + "]");

    try {
      // Spread counterpart of pageMovePages, with the same unchecked argument order.
      return this.spread.moveSpreads(sessionID, documentID, behindSpread, firstSpread, numSpreads, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler documentMatchItems(String sessionID, String documentID, DataHandler items, String options)
          throws CometException {
    log("documentMatchItems (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], items = ["
            + items + "], options = [" + options + "]");
    try {
      // As in documentSetItems, the items arrive as a streamed SAXSource; the match result is the
      // EJB's DataHandler.
      return this.document.matchItems(sessionID, documentID, getXMLSource(items), options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  /**
   * A null array yields an empty set rather than null, and duplicates collapse: {"A", "B", "A"}
   * gives a set of two. The HashSet does not keep the array's order.
   */
  private Collection<String> fromArray(String[] values) {
    Set<String> result = new HashSet<String>();

    if (values != null) {
      for (String v : values) {
        result.add(v);
      }
    }

    return result;
  }

  @Override
  public List<String> getPdfProfiles(String sessionID, String documentID, String options) throws CometException {
    log("getPdfProfiles (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], options = [" + options + "]");

    try {
      Collection<String> profiles = null;
      // A null or empty document ID selects the profiles common to the server pool. For example ""
      // goes to serverPool.getCommonPDFProfiles, while "cat" asks the document EJB.
      if (documentID != null && !documentID.isEmpty()) {
        profiles = fromArray(this.document.getPDFProfiles(sessionID, documentID));
      } else {
        profiles = this.serverPool.getCommonPDFProfiles();
      }

      // Only the server-pool branch can produce null here, because fromArray always returns a set.
      // That null goes back to the client as null rather than as an empty list.
      if (profiles == null) {
        return null;
      }

      // The profiles are copied into a new list. For per-document profiles, the order follows the
      // HashSet's iteration, not the EJB's array.
      List<String> result = new ArrayList<String>();
      result.addAll(profiles);
      return result;
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public DataHandler createPDF(String sessionID, String masterdocName, DataHandler itemsXML, Renderer renderer, String pdfProfile,
          String options) throws CometException {
    log("createPDF (): sessionID = [" + sessionID + "], masterdocName = [" + masterdocName + "], itemsXML = ["
            + itemsXML + "], renderer = [" + renderer + "], pdfProfile = [" + pdfProfile + "], options = [" + options + "]");

    try {
      // Starts at DEFAULT: INDESIGNSERVER and TEX map to their server counterparts, and every
      // other value, such as PDFRENDERER or ANYTYPE, stays DEFAULT. Because the code compares with
      // == instead of a switch, a null renderer also ends as DEFAULT without throwing.
      DocumentRemote.Renderer r = DocumentRemote.Renderer.DEFAULT;
      if (renderer == Renderer.INDESIGNSERVER) {
        r = DocumentRemote.Renderer.INDESIGNSERVER;
      } else if (renderer == Renderer.TEX) {
        r = DocumentRemote.Renderer.TEX;
      }
      // itemsXML is forwarded as a DataHandler, unread, unlike the build methods, which decode it
      // into a String.
      return this.document.createPDF(sessionID, masterdocName, itemsXML, r, pdfProfile, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public String copyMasterdocument(String sessionID, String masterdocName, String newDocumentID) throws CometException {
    log("copyMasterdocument (): sessionID = [" + sessionID + "], masterdocName = [" + masterdocName + "], newDocumentID = ["
            + newDocumentID + "]");
    try {
      // Copies the named master document to newDocumentID and returns the ID the EJB reports.
      return this.document.copyMasterdocument(sessionID, masterdocName, newDocumentID);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public void elementSetVisible(String sessionID, String documentID, int[] elementIDs, boolean visibleState, String options)
          throws CometException {
    log("elementSetVisible (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], elementIDs = ["
            + elementIDs + "], visibleState = [" + visibleState + "], options = [" + options + "]");
    try {
      // Applies one visibility flag to all listed elements in a single EJB call; nothing is
      // returned.
      this.element.setVisible(sessionID, documentID, elementIDs, visibleState, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  public DataHandler documentGetPackage(String sessionID, String documentID, String options) throws CometException {
    log("documentGetPackage (): sessionID = [" + sessionID + "], documentID = [" + documentID + "], options = [" + options
            + "]");
    try {
      // The package attachment is returned as produced by getDocumentPackage.
      return this.document.getDocumentPackage(sessionID, documentID, options);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  @Override
  public void connectionSetRenderer(String sessionID, Renderer renderer) throws CometException {
    log("connectionSetRenderer (): sessionID = [" + sessionID + "], renderer = [" + renderer + "]");
    try {
      // The session is looked up through the static requireNormalSession, given this class's name,
      // rather than through the connection EJB. Its preferred renderer is then changed on that
      // object.
      com.velmedex.server.ejb.connection.SessionInfo session = com.velmedex.server.ejb.connection.SessionInfo
              .requireNormalSession(sessionID, getClass().getName());
      // Starts at UNKNOWN, so a null renderer skips the switch, which would throw on null. Only
      // INDESIGNSERVER and PDFRENDERER get specific values; ANYTYPE, DEFAULT and any other
      // constant, such as TEX, end up UNKNOWN.
      InDesignServer.Renderer mappedRenderer = InDesignServer.Renderer.UNKNOWN;
      if (renderer != null) {
        switch (renderer) {
          case ANYTYPE:
            mappedRenderer = InDesignServer.Renderer.UNKNOWN;
            break;
          case DEFAULT:
            mappedRenderer = InDesignServer.Renderer.UNKNOWN;
            break;
          case INDESIGNSERVER:
            mappedRenderer = InDesignServer.Renderer.INDESIGN_SERVER;
            break;
          case PDFRENDERER:
            mappedRenderer = InDesignServer.Renderer.PDF_RENDERER;
            break;
          default:
            mappedRenderer = InDesignServer.Renderer.UNKNOWN;
        }
      }
      // Nothing is returned, so the client sees success only as the absence of a CometException.
      session.setPreferedRenderer(mappedRenderer);
    } catch (ServerException e) {
      throw mapException(e);
    }
  }

  // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Implementation methods <<<<<<<<<<<<<<<<<<<<<<
  private static DataHandler createXMLDataHandler(String data, String name) {
    // String.getBytes() uses the platform default charset. A null string leaves a null byte array
    // that is handed on to ByteArrayDataSource. The name gets ".xml" appended, so "pscnotes_cat"
    // becomes "pscnotes_cat.xml", and the content type is application/xml.
    byte[] bytes = null;
    if (data != null) {
      bytes = data.getBytes();
    }
    return new DataHandler(new ByteArrayDataSource("application/xml", name + ".xml", bytes));
  }

  private static Source getXMLSource(DataHandler data) throws ServerException {
    try {
      // Only the input stream is opened here. The SAXSource holds it unparsed until the consumer
      // reads it, so malformed XML surfaces in the EJB, not here.
      return new SAXSource(new InputSource(data.getInputStream()));
    } catch (IOException e) {
      // An IOException from opening the stream is rethrown with this class's name and the
      // DataHandler in the message, and the IOException is kept as the cause.
      throw new TargetInvocationException(CometWhiteboard.class.getName(), "Unable to create XML Source from " + data, e);
    }
  }

  private static CometException mapException(ServerException ex) {
    // Only the error code, the server module and the message cross into the CometException; the
    // ServerException itself is not passed along.
    return new CometException(ex.getErrorCode(), ex.getServerModule(), ex.getMessage());
  }

  /**
   * The level must not be null: switching on a null enum throws NullPointerException. The four
   * known levels map by name, and any further constant maps to Comet.ReorganizeLevel.UNKNOWN.
   */
  private static Comet.ReorganizeLevel translateReorganizeLevel(ReorganizeLevel in) {
    switch (in) {
      case NONE:
        return Comet.ReorganizeLevel.NONE;
      case PAGE:
        return Comet.ReorganizeLevel.PAGE;
      case SUBSEQUENT:
        return Comet.ReorganizeLevel.SUBSEQUENT;
      case FULL:
        return Comet.ReorganizeLevel.FULL;
      default:
        return Comet.ReorganizeLevel.UNKNOWN;
    }
  }

  /**
   * Maps the server's integer constants to the client enum. STATUS_CLOSED is reported as
   * AVAILABLE, the two opened states keep their meaning, and any other value, for example a new
   * status code, becomes UNKNOWN.
   */
  private static DocumentStatus translateStatus(int status) {
    switch (status) {
      case com.velmedex.server.ejb.document.DocumentInfo.STATUS_CLOSED:
        return DocumentStatus.AVAILABLE;
      case com.velmedex.server.ejb.document.DocumentInfo.STATUS_OPENED_ON_SERVER:
        return DocumentStatus.OPENED_ON_SERVER;
      case com.velmedex.server.ejb.document.DocumentInfo.STATUS_OPENED_ON_CLIENT:
        return DocumentStatus.OPENED_ON_CLIENT;
      default:
        return DocumentStatus.UNKNOWN;
    }
  }
}
