/*
 * Declares the SOAP contract that a JAX-WS runtime publishes for remote work on layout documents,
 * from login and document storage down to pages, spreads, elements, groups and placeholders. A
 * client logs in with connectionLogin, and the sessionID from the returned SessionInfo goes first
 * in every other operation, except reloadConfiguration, which takes an admin session identifier in
 * that place. Most calls then name a document by its string ID and narrow the target with a page
 * index, spread index, element ID or group ID. File content, previews, PDFs, notes and item XML
 * travel as DataHandler payloads, and the nested classes and enums are the structured values the
 * wire carries. Every operation declares CometException, which reaches the client as a SOAP fault.
 */
package com.velvilia.comet.port.whiteboard;

import com.velvilia.comet.common.CometException;
import java.io.Serializable;
import java.util.List;
import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * Port of the whiteboard service: the document, page, spread, element and group operations, and
 * the types they exchange with the client.
 */
@WebService
public interface CometWhiteboard {

    @WebMethod(operationName = "adapterCreateDocument")
    DataHandler adapterCreateDocument(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Takes the same inputs as adapterCreateDocument plus a caller-supplied newDocumentID, and
     * answers with a String instead of a binary payload.
     */
    @WebMethod(operationName = "adapterCreateDocumentOnServer")
    String adapterCreateDocumentOnServer(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options, @WebParam(name = "newDocumentID") String newDocumentID) throws CometException;

    /**
     * Adds a pdfProfile name to the adapter inputs. The PDF returns as a DataHandler, whose
     * content type the caller can read before it consumes the stream.
     */
    @WebMethod(operationName = "adapterCreatePDF")
    DataHandler adapterCreatePDF(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options, @WebParam(name = "pdfProfile") String pdfProfile) throws CometException;

    /**
     * resolution is a primitive double, so it can never be null; a value the client leaves out is
     * bound as 0.0 rather than rejected at the binding layer.
     */
    @WebMethod(operationName = "adapterCreatePreview")
    DataHandler adapterCreatePreview(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options, @WebParam(name = "resolution") double resolution) throws CometException;

    /**
     * This contract puts no range on behindPage or numberOfPages, so a negative or oversized value
     * can only be rejected by the implementation, through the boolean result or a CometException
     * fault.
     */
    @WebMethod(operationName = "pageAddPages")
    boolean pageAddPages(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "behindPage") int behindPage, @WebParam(name = "numberOfPages") int numberOfPages, @WebParam(name = "masterpageName") String masterpageName, @WebParam(name = "options") String options) throws CometException;

    /**
     * Mirrors pageAddPages argument for argument, with spread positions in place of page
     * positions; keep the two signatures in step.
     */
    @WebMethod(operationName = "spreadAddSpreads")
    boolean spreadAddSpreads(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "behindSpread") int behindSpread, @WebParam(name = "numberOfSpreads") int numberOfSpreads, @WebParam(name = "masterpageName") String masterpageName, @WebParam(name = "options") String options) throws CometException;

    /**
     * elementIDs is an int[] sent as repeated elements. asSubGroup is a primitive boolean, so a
     * request that omits it is bound as false.
     */
    @WebMethod(operationName = "cometGroupAddToGroup")
    boolean cometGroupAddToGroup(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "elementIDs") int[] elementIDs, @WebParam(name = "asSubGroup") boolean asSubGroup, @WebParam(name = "options") String options) throws CometException;

    @WebMethod(operationName = "cometGroupDeleteGroup")
    void cometGroupDeleteGroup(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "reorganize") ReorganizeLevel reorganize, @WebParam(name = "options") String options) throws CometException;

    /**
     * The elements come back as an untyped DataHandler payload. This contract does not describe
     * its format, so client and server must agree on it separately.
     */
    @WebMethod(operationName = "cometGroupGetElements")
    DataHandler cometGroupGetElements(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns notes as a DataHandler, the same type cometGroupSetNotes accepts, so a payload read
     * here can be edited and written back through that call.
     */
    @WebMethod(operationName = "cometGroupGetNotes")
    DataHandler cometGroupGetNotes(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "options") String options) throws CometException;

    /**
     * evaluateSyncState is a primitive boolean flag that appears under the same name on every
     * placeholder query: document, page, spread, element and group.
     */
    @WebMethod(operationName = "cometGroupGetPlaceholders")
    DataHandler cometGroupGetPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "evaluateSyncState") boolean evaluateSyncState, @WebParam(name = "options") String options) throws CometException;

    /**
     * The only operation here that returns a DataHandler array, so the client receives several
     * separate payloads in one response rather than one combined stream. Compare
     * spreadGetCometGroupsPreview, which returns a single payload for several group IDs.
     */
    @WebMethod(operationName = "cometGroupGetPreviews")
    DataHandler[] cometGroupGetPreviews(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws CometException;

    /**
     * Has exactly the parameters of cometGroupInsertBefore and cometGroupReplaceGroup, and like
     * them returns an int. The RecordID argument carries both its three numeric parts and its
     * string part in one structure.
     */
    @WebMethod(operationName = "cometGroupInsertAfter")
    int cometGroupInsertAfter(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "templateID") int templateID, @WebParam(name = "reorganize") ReorganizeLevel reorganize, @WebParam(name = "options") String options) throws CometException;

    /**
     * Parameter-for-parameter twin of cometGroupInsertAfter, so a client can switch between the
     * two by operation name alone as long as the signatures stay identical.
     */
    @WebMethod(operationName = "cometGroupInsertBefore")
    int cometGroupInsertBefore(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "templateID") int templateID, @WebParam(name = "reorganize") ReorganizeLevel reorganize, @WebParam(name = "options") String options) throws CometException;

    /**
     * Unlike cometGroupAddToGroup, which takes one groupID plus element IDs, this takes only an
     * int[] of group IDs, and it answers with an int rather than a boolean.
     */
    @WebMethod(operationName = "cometGroupJoinGroups")
    int cometGroupJoinGroups(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupIDs") int[] groupIDs, @WebParam(name = "asSubGroups") boolean asSubGroups, @WebParam(name = "options") String options) throws CometException;

    /**
     * Counterpart of cometGroupAddToGroup, without the asSubGroup flag. Both send elementIDs as an
     * int[] for the group named by groupID.
     */
    @WebMethod(operationName = "cometGroupRemoveFromGroup")
    boolean cometGroupRemoveFromGroup(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "elementIDs") int[] elementIDs, @WebParam(name = "options") String options) throws CometException;

    /**
     * Takes the same inputs as cometGroupInsertAfter and cometGroupInsertBefore and, like them,
     * returns an int.
     */
    @WebMethod(operationName = "cometGroupReplaceGroup")
    int cometGroupReplaceGroup(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "templateID") int templateID, @WebParam(name = "reorganize") ReorganizeLevel reorganize, @WebParam(name = "options") String options) throws CometException;

    /**
     * resolveSubGroups is a primitive boolean, so a client that leaves it out sends false.
     */
    @WebMethod(operationName = "cometGroupResolveGroup")
    boolean cometGroupResolveGroup(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "resolveSubGroups") boolean resolveSubGroups, @WebParam(name = "options") String options) throws CometException;

    /**
     * Unlike cometGroupGetNotes, this takes no options argument, so the notes payload is the only
     * input beyond the session, document and group IDs.
     */
    @WebMethod(operationName = "cometGroupSetNotes")
    boolean cometGroupSetNotes(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "notes") DataHandler notes) throws CometException;

    /**
     * Takes only the session, document and group IDs. The document, page, spread and element
     * versions follow the same pattern, each adding at most one target index or ID.
     */
    @WebMethod(operationName = "cometGroupUpdatePlaceholders")
    boolean cometGroupUpdatePlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID) throws CometException;

    /**
     * openTask, commitTask and discardTask are the task calls. Only openTask takes a task type and
     * ID; this call and discardTask receive the session ID alone, so the task they act on can only
     * be found through that session.
     */
    @WebMethod(operationName = "commitTask")
    void commitTask(@WebParam(name = "sessionID") String sessionID) throws CometException;

    /**
     * Returns a SessionInfo built from an existing session ID rather than from credentials, unlike
     * connectionLogin.
     */
    @WebMethod(operationName = "connectionGetNewChildSession")
    SessionInfo connectionGetNewChildSession(@WebParam(name = "sessionID") String sessionID) throws CometException;

    /**
     * The only operation whose first argument is not a session identifier. It takes user, password
     * and datasetName, and returns the SessionInfo whose getSessionID value the other operations
     * take as sessionID.
     */
    @WebMethod(operationName = "connectionLogin")
    SessionInfo connectionLogin(@WebParam(name = "user") String user, @WebParam(name = "password") String password, @WebParam(name = "datasetName") String datasetName) throws CometException;

    @WebMethod(operationName = "connectionLogout")
    void connectionLogout(@WebParam(name = "sessionID") String sessionID) throws CometException;

    /**
     * key and value are free-form strings; apart from a fault, the boolean result is the only
     * feedback the client gets.
     */
    @WebMethod(operationName = "connectionSetUserProperty")
    boolean connectionSetUserProperty(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "key") String key, @WebParam(name = "value") String value) throws CometException;

    /**
     * Names its source by masterdocName, RecordID and templateID instead of by documentID.
     * createProductPreview takes the same inputs, with a resolution in place of pdfProfile.
     */
    @WebMethod(operationName = "createProductPDF")
    DataHandler createProductPDF(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "masterdocName") String masterdocName, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "templateID") int templateID, @WebParam(name = "pdfProfile") String pdfProfile, @WebParam(name = "options") String options) throws CometException;

    /**
     * Same inputs as createProductPDF, but the image size is chosen by a numeric resolution rather
     * than by a named profile, and the preview returns as a DataHandler.
     */
    @WebMethod(operationName = "createProductPreview")
    DataHandler createProductPreview(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "masterdocName") String masterdocName, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "templateID") int templateID, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws CometException;

    /**
     * firstPage together with numberOfPages describes one contiguous run of pages, so removing
     * scattered pages takes one call per run.
     */
    @WebMethod(operationName = "pageDeletePages")
    boolean pageDeletePages(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "firstPage") int firstPage, @WebParam(name = "numberOfPages") int numberOfPages, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread version of pageDeletePages, with the same shape: a first position and a count.
     */
    @WebMethod(operationName = "spreadDeleteSpreads")
    boolean spreadDeleteSpreads(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "firstSpread") int firstSpread, @WebParam(name = "numberOfSpreads") int numberOfSpreads, @WebParam(name = "options") String options) throws CometException;

    /**
     * Like commitTask, takes only the session ID, so it acts on whatever task that session
     * identifies.
     */
    @WebMethod(operationName = "discardTask")
    void discardTask(@WebParam(name = "sessionID") String sessionID) throws CometException;

    /**
     * documentClose, documentCloseImmediately and documentForceClose share the same two-argument
     * signature and boolean result. The contract does not express how they differ, so that
     * difference lives entirely in the implementation.
     */
    @WebMethod(operationName = "documentClose")
    boolean documentClose(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * One of the three close operations that share documentClose's signature.
     */
    @WebMethod(operationName = "documentCloseImmediately")
    boolean documentCloseImmediately(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * The caller supplies newDocumentID and still receives a String back. setupParams is a single
     * string, so any structure inside it is parsed by the implementation, not by the binding.
     */
    @WebMethod(operationName = "documentCreate")
    String documentCreate(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "newDocumentID") String newDocumentID, @WebParam(name = "setupParams") String setupParams) throws CometException;

    /**
     * Same as documentCreate, with an extra filename argument placed before setupParams.
     */
    @WebMethod(operationName = "documentCreateAs")
    String documentCreateAs(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "newDocumentID") String newDocumentID, @WebParam(name = "filename") String filename, @WebParam(name = "setupParams") String setupParams) throws CometException;

    /**
     * Deletes by documentID and reports through a boolean; documentUnregister has the same
     * signature under a different operation name.
     */
    @WebMethod(operationName = "documentDelete")
    boolean documentDelete(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Returns the whole document as a DataHandler. documentUpload accepts the same type, so a
     * downloaded payload can be uploaded again under a new ID.
     */
    @WebMethod(operationName = "documentDownload")
    DataHandler documentDownload(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Takes the source documentID and a caller-chosen newDocumentID and returns a String.
     * documentSaveAs and documentMoveFile have the same three-string shape.
     */
    @WebMethod(operationName = "documentDuplicate")
    String documentDuplicate(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "newDocumentID") String newDocumentID) throws CometException;

    /**
     * scriptID is an int and arguments is one string; the String result is the only data channel
     * back to the client.
     */
    @WebMethod(operationName = "documentExecCScript")
    String documentExecCScript(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "scriptID") int scriptID, @WebParam(name = "arguments") String arguments) throws CometException;

    /**
     * A query with a boolean answer. documentIsRegistered has the identical signature under
     * another operation name.
     */
    @WebMethod(operationName = "documentExists")
    boolean documentExists(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * One of the three close operations that share documentClose's signature.
     */
    @WebMethod(operationName = "documentForceClose")
    boolean documentForceClose(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Generates the PDF for the whole document from a profile given by name. pageGeneratePDF and
     * spreadGeneratePDF add a list string that selects pages or spreads.
     */
    @WebMethod(operationName = "documentGeneratePDF")
    DataHandler documentGeneratePDF(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pdfProfileName") String pdfProfileName, @WebParam(name = "options") String options) throws CometException;

    /**
     * Lists groups document-wide as a DataHandler; pageGetCometGroups and spreadGetCometGroups
     * narrow the scope with an index.
     */
    @WebMethod(operationName = "documentGetCometGroups")
    DataHandler documentGetCometGroups(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Same scoping pattern as documentGetCometGroups, applied to elements.
     */
    @WebMethod(operationName = "documentGetElements")
    DataHandler documentGetElements(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns a single DocumentInfo; documentGetList and documentGetSessionDocs return lists of
     * the same type.
     */
    @WebMethod(operationName = "documentGetInfo")
    DocumentInfo documentGetInfo(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Items come back as a DataHandler; documentSetItems and documentMatchItems take a DataHandler
     * payload for the same document.
     */
    @WebMethod(operationName = "documentGetItems")
    DataHandler documentGetItems(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns layer names as List<String>, the same form that documentShowLayers and
     * documentHideLayers take as input.
     */
    @WebMethod(operationName = "documentGetLayers")
    List<String> documentGetLayers(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Takes no documentID, so its result depends on the session alone.
     */
    @WebMethod(operationName = "documentGetList")
    List<DocumentInfo> documentGetList(@WebParam(name = "sessionID") String sessionID) throws CometException;

    /**
     * The matching write, documentSetNotes, returns void, whereas the page, spread and group note
     * setters return boolean.
     */
    @WebMethod(operationName = "documentGetNotes")
    DataHandler documentGetNotes(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns a plain int count; documentGetSpreadCount is the spread equivalent.
     */
    @WebMethod(operationName = "documentGetPageCount")
    int documentGetPageCount(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Document-wide placeholder query. evaluateSyncState is a primitive boolean, so leaving it out
     * sends false.
     */
    @WebMethod(operationName = "documentGetPlaceholders")
    DataHandler documentGetPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "evaluateSyncState") boolean evaluateSyncState, @WebParam(name = "options") String options) throws CometException;

    /**
     * Like documentGetList, takes only the session; DocumentInfo.isOpenedInSession carries a
     * related flag for each document.
     */
    @WebMethod(operationName = "documentGetSessionDocs")
    List<DocumentInfo> documentGetSessionDocs(@WebParam(name = "sessionID") String sessionID) throws CometException;

    /**
     * spreadGetPages maps a single spread index to the int[] of its pages.
     */
    @WebMethod(operationName = "documentGetSpreadCount")
    int documentGetSpreadCount(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Returns spread data as an untyped DataHandler, with an options string as the only modifier.
     */
    @WebMethod(operationName = "documentGetSpreads")
    DataHandler documentGetSpreads(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Same List<String> form as documentGetLayers.
     */
    @WebMethod(operationName = "documentGetVisibleLayers")
    List<String> documentGetVisibleLayers(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Takes no layer list; documentHideLayers hides an explicit list instead, and
     * documentShowAllLayers is the counterpart that shows every layer.
     */
    @WebMethod(operationName = "documentHideAllLayers")
    boolean documentHideAllLayers(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * layers is sent as a List<String>; documentShowLayers takes the same list shape.
     */
    @WebMethod(operationName = "documentHideLayers")
    boolean documentHideLayers(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "layers") List<String> layers) throws CometException;

    /**
     * Shares documentExists's signature; documentRegister and documentUnregister are the calls
     * that change the state it reports.
     */
    @WebMethod(operationName = "documentIsRegistered")
    boolean documentIsRegistered(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Returns nothing. The document, page, spread, element and group load and sync calls all end
     * with the same placeholderIDs plus RecordID pair.
     */
    @WebMethod(operationName = "documentLoadPlaceholders")
    void documentLoadPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * Takes the current documentID and a newDocumentID and returns a String, the same shape as
     * documentDuplicate and documentSaveAs.
     */
    @WebMethod(operationName = "documentMoveFile")
    String documentMoveFile(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "newDocumentID") String newDocumentID) throws CometException;

    /**
     * Differs from documentMoveFile only in that its source parameter is named tmpDocumentID on
     * the wire.
     */
    @WebMethod(operationName = "documentMoveTmpFile")
    String documentMoveTmpFile(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "tmpDocumentID") String tmpDocumentID, @WebParam(name = "newDocumentID") String newDocumentID) throws CometException;

    /**
     * Opens by documentID and reports through a boolean; the close operations take the same two
     * arguments.
     */
    @WebMethod(operationName = "documentOpen")
    boolean documentOpen(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Takes a caller-chosen newDocumentID and a path string, and returns a String.
     */
    @WebMethod(operationName = "documentRegister")
    String documentRegister(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "newDocumentID") String newDocumentID, @WebParam(name = "path") String path) throws CometException;

    /**
     * Combines a pageIndex with a ReorganizeLevel; pageApplyGrid, spreadApplyGrid and the
     * place-template calls take the same enum.
     */
    @WebMethod(operationName = "documentReorganize")
    boolean documentReorganize(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "reorganize") ReorganizeLevel reorganize) throws CometException;

    /**
     * documentSaveAndRegister has the identical signature; documentSaveAs adds newDocumentID and
     * returns a String instead of a boolean.
     */
    @WebMethod(operationName = "documentSave")
    boolean documentSave(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Same inputs as documentSave, under a separate operation name.
     */
    @WebMethod(operationName = "documentSaveAndRegister")
    boolean documentSaveAndRegister(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Returns a String where documentSave returns a boolean.
     */
    @WebMethod(operationName = "documentSaveAs")
    String documentSaveAs(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "newDocumentID") String newDocumentID) throws CometException;

    /**
     * Takes a single layer name, unlike the show and hide calls, which take lists.
     */
    @WebMethod(operationName = "documentSetActiveLayer")
    boolean documentSetActiveLayer(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "layerName") String layerName) throws CometException;

    /**
     * Returns void, unlike the page, spread and group note setters, which return boolean.
     */
    @WebMethod(operationName = "documentSetNotes")
    void documentSetNotes(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "notes") DataHandler notes) throws CometException;

    /**
     * The image, image path and value setters differ only in their payload: a DataHandler, a path
     * string or a value string. executeSaveMethod is a primitive boolean, so leaving it out sends
     * false. The same three setters exist at page, spread and group level.
     */
    @WebMethod(operationName = "documentSetPlaceholderImage")
    void documentSetPlaceholderImage(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "data") DataHandler data, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Same as documentSetPlaceholderImage, but the image is given as a path string rather than a
     * binary payload.
     */
    @WebMethod(operationName = "documentSetPlaceholderImagePath")
    void documentSetPlaceholderImagePath(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "path") String path, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Same as documentSetPlaceholderImage, but the payload is a plain value string.
     */
    @WebMethod(operationName = "documentSetPlaceholderValue")
    void documentSetPlaceholderValue(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "value") String value, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * setupParams is the same kind of single string that documentCreate takes. applyAdaption is a
     * primitive boolean that defaults to false when omitted.
     */
    @WebMethod(operationName = "documentSetup")
    boolean documentSetup(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "setupParams") String setupParams, @WebParam(name = "applyAdaption") boolean applyAdaption) throws CometException;

    /**
     * Takes no layer list; documentShowLayers shows an explicit list instead.
     */
    @WebMethod(operationName = "documentShowAllLayers")
    boolean documentShowAllLayers(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Takes only the document; which layers count as default is decided by the implementation.
     */
    @WebMethod(operationName = "documentShowDefaultLayers")
    boolean documentShowDefaultLayers(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Mirror of documentHideLayers with the same List<String> parameter.
     */
    @WebMethod(operationName = "documentShowLayers")
    boolean documentShowLayers(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "layers") List<String> layers) throws CometException;

    /**
     * Has the same signature as documentLoadPlaceholders under another operation name.
     */
    @WebMethod(operationName = "documentSyncPlaceholders")
    void documentSyncPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * Takes only the documentID and returns a String.
     */
    @WebMethod(operationName = "documentTmpCopy")
    String documentTmpCopy(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Shares documentDelete's signature and boolean result.
     */
    @WebMethod(operationName = "documentUnregister")
    boolean documentUnregister(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Document-wide version of the update calls; it takes no target index.
     */
    @WebMethod(operationName = "documentUpdatePlaceholders")
    boolean documentUpdatePlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID) throws CometException;

    /**
     * Uploads a DataHandler payload under a caller-chosen newDocumentID and returns a String.
     * documentUploadAs adds a filename.
     */
    @WebMethod(operationName = "documentUpload")
    String documentUpload(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "newDocumentID") String newDocumentID, @WebParam(name = "data") DataHandler data) throws CometException;

    /**
     * Same as documentUpload, with a filename after the data.
     */
    @WebMethod(operationName = "documentUploadAs")
    String documentUploadAs(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "newDocumentID") String newDocumentID, @WebParam(name = "data") DataHandler data, @WebParam(name = "filename") String filename) throws CometException;

    /**
     * Deletes one element by its int ID and reports through a boolean.
     */
    @WebMethod(operationName = "elementDelete")
    boolean elementDelete(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID) throws CometException;

    /**
     * paragraph is a plain int; this interface puts no range on it.
     */
    @WebMethod(operationName = "elementDeleteParagraph")
    boolean elementDeleteParagraph(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "paragraph") int paragraph) throws CometException;

    /**
     * Element-level placeholder query, with the same evaluateSyncState flag as the other levels.
     */
    @WebMethod(operationName = "elementGetPlaceholders")
    DataHandler elementGetPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "evaluateSyncState") boolean evaluateSyncState, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns one DataHandler for a single element; spreadGetElementsPreview covers several
     * elements at once.
     */
    @WebMethod(operationName = "elementGetPreview")
    DataHandler elementGetPreview(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws CometException;

    /**
     * Shares its signature with elementInsertParagraphBefore; only the operation name selects the
     * side.
     */
    @WebMethod(operationName = "elementInsertParagraphAfter")
    boolean elementInsertParagraphAfter(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "paragraph") int paragraph, @WebParam(name = "value") String value, @WebParam(name = "options") String options) throws CometException;

    /**
     * Twin of elementInsertParagraphAfter.
     */
    @WebMethod(operationName = "elementInsertParagraphBefore")
    boolean elementInsertParagraphBefore(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "paragraph") int paragraph, @WebParam(name = "value") String value, @WebParam(name = "options") String options) throws CometException;

    /**
     * Element-level load; the placeholderIDs and RecordID pair matches the other levels.
     */
    @WebMethod(operationName = "elementLoadPlaceholders")
    void elementLoadPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * offsetX and offsetY move the element by a relative amount, whereas pageMoveElementTo and
     * spreadMoveElementTo take absolute absLeft and absTop.
     */
    @WebMethod(operationName = "elementMoveBy")
    boolean elementMoveBy(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "offsetX") double offsetX, @WebParam(name = "offsetY") double offsetY) throws CometException;

    /**
     * Addresses a cell by tableID, column and row, all plain ints with no range in this contract.
     */
    @WebMethod(operationName = "elementSetCellValue")
    boolean elementSetCellValue(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "tableID") int tableID, @WebParam(name = "column") int column, @WebParam(name = "row") int row, @WebParam(name = "value") String value, @WebParam(name = "options") String options) throws CometException;

    /**
     * Sends the image as binary data; elementSetImagePath sends a path string instead.
     */
    @WebMethod(operationName = "elementSetImage")
    boolean elementSetImage(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "data") DataHandler data) throws CometException;

    /**
     * Path-based counterpart of elementSetImage.
     */
    @WebMethod(operationName = "elementSetImagePath")
    boolean elementSetImagePath(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "path") String path) throws CometException;

    /**
     * Sets the value of one paragraph of the element, given as an int index.
     */
    @WebMethod(operationName = "elementSetValue")
    boolean elementSetValue(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "paragraph") int paragraph, @WebParam(name = "value") String value, @WebParam(name = "options") String options) throws CometException;

    /**
     * Same signature as elementLoadPlaceholders under another operation name.
     */
    @WebMethod(operationName = "elementSyncPlaceholders")
    void elementSyncPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * Apart from the element ID, the only input is the options string, so what the transform does
     * is described entirely inside it.
     */
    @WebMethod(operationName = "elementTransform")
    boolean elementTransform(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Element-level update; it takes only the element ID beyond the session and document.
     */
    @WebMethod(operationName = "elementUpdatePlaceholders")
    boolean elementUpdatePlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementID") int elementID) throws CometException;

    /**
     * Like createProductPDF, names its source by masterdocName, RecordID and templateID, but takes
     * a setupOptions string and returns a String.
     */
    @WebMethod(operationName = "execTemplate")
    String execTemplate(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "masterdocName") String masterdocName, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "templateID") int templateID, @WebParam(name = "setupOptions") String setupOptions) throws CometException;

    /**
     * Group-level load; it follows the same placeholderIDs plus RecordID pattern.
     */
    @WebMethod(operationName = "cometGroupLoadPlaceholders")
    void cometGroupLoadPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * Group version of documentSetPlaceholderImage, with groupID added ahead of placeholderID.
     */
    @WebMethod(operationName = "cometGroupSetPlaceholderImage")
    void cometGroupSetPlaceholderImage(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "data") DataHandler data, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Path-based counterpart of cometGroupSetPlaceholderImage.
     */
    @WebMethod(operationName = "cometGroupSetPlaceholderImagePath")
    void cometGroupSetPlaceholderImagePath(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "path") String path, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Value-based counterpart of cometGroupSetPlaceholderImage.
     */
    @WebMethod(operationName = "cometGroupSetPlaceholderValue")
    void cometGroupSetPlaceholderValue(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "value") String value, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Same signature as cometGroupLoadPlaceholders under another operation name.
     */
    @WebMethod(operationName = "cometGroupSyncPlaceholders")
    void cometGroupSyncPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * The only task call that names a task: it takes taskType and taskID, and traceParams is a
     * primitive boolean that defaults to false. It returns a String.
     */
    @WebMethod(operationName = "openTask")
    String openTask(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "taskType") String taskType, @WebParam(name = "taskID") String taskID, @WebParam(name = "traceParams") boolean traceParams) throws CometException;

    /**
     * gridID is an int chosen by the caller; the reorganize value must be a ReorganizeLevel
     * constant name.
     */
    @WebMethod(operationName = "pageApplyGrid")
    boolean pageApplyGrid(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "gridID") int gridID, @WebParam(name = "reorganize") ReorganizeLevel reorganize) throws CometException;

    /**
     * Builds from an itemsXML DataHandler and returns an int. pageBuildAt adds absolute absLeft
     * and absTop coordinates.
     */
    @WebMethod(operationName = "pageBuild")
    int pageBuild(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "itemsXML") DataHandler itemsXML, @WebParam(name = "options") String options) throws CometException;

    /**
     * Same as pageBuild, with an explicit absLeft and absTop position.
     */
    @WebMethod(operationName = "pageBuildAt")
    int pageBuildAt(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "itemsXML") DataHandler itemsXML, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "options") String options) throws CometException;

    /**
     * pageList is a single string rather than an int[], so its syntax is parsed by the
     * implementation.
     */
    @WebMethod(operationName = "pageGeneratePDF")
    DataHandler pageGeneratePDF(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageList") String pageList, @WebParam(name = "pdfProfileName") String pdfProfileName, @WebParam(name = "options") String options) throws CometException;

    /**
     * Page-scoped version of documentGetCometGroups.
     */
    @WebMethod(operationName = "pageGetCometGroups")
    DataHandler pageGetCometGroups(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "options") String options) throws CometException;

    /**
     * Page-scoped version of documentGetElements.
     */
    @WebMethod(operationName = "pageGetElements")
    DataHandler pageGetElements(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "options") String options) throws CometException;

    /**
     * Page-level notes read, paired with pageSetNotes.
     */
    @WebMethod(operationName = "pageGetNotes")
    DataHandler pageGetNotes(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "options") String options) throws CometException;

    /**
     * Page-level placeholder query with the shared evaluateSyncState flag.
     */
    @WebMethod(operationName = "pageGetPlaceholders")
    DataHandler pageGetPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "evaluateSyncState") boolean evaluateSyncState, @WebParam(name = "options") String options) throws CometException;

    /**
     * Renders the whole page at the given resolution; pageGetPreviewOfClipping limits the output
     * to a rectangle.
     */
    @WebMethod(operationName = "pageGetPreview")
    DataHandler pageGetPreview(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws CometException;

    /**
     * The rectangle is given by absLeft, absTop, width and height, all doubles, so none of them
     * can be null, and an omitted value binds as 0.0.
     */
    @WebMethod(operationName = "pageGetPreviewOfClipping")
    DataHandler pageGetPreviewOfClipping(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "resolution") double resolution, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "width") double width, @WebParam(name = "height") double height, @WebParam(name = "options") String options) throws CometException;

    /**
     * Read side of pageSetTemplateID.
     */
    @WebMethod(operationName = "pageGetTemplateID")
    int pageGetTemplateID(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex) throws CometException;

    /**
     * documentIDFrom names the source document and documentID the target. The group is placed at
     * absLeft and absTop on the given page, and the call returns an int.
     */
    @WebMethod(operationName = "pageImportGroup")
    int pageImportGroup(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "documentIDFrom") String documentIDFrom, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "groupID") int groupID, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop) throws CometException;

    /**
     * Page-level load with the shared placeholderIDs plus RecordID pair.
     */
    @WebMethod(operationName = "pageLoadPlaceholders")
    void pageLoadPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * Takes absolute coordinates plus an options string; pageMoveElementTo has no options
     * argument.
     */
    @WebMethod(operationName = "pageMoveCometGroupTo")
    boolean pageMoveCometGroupTo(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "groupID") int groupID, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "options") String options) throws CometException;

    /**
     * Absolute placement of one element; compare elementMoveBy, which moves by an offset.
     */
    @WebMethod(operationName = "pageMoveElementTo")
    boolean pageMoveElementTo(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "elementID") int elementID, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop) throws CometException;

    /**
     * Places the template identified by templateID with a RecordID at absLeft and absTop, applies
     * a ReorganizeLevel, and returns an int.
     */
    @WebMethod(operationName = "pagePlaceTemplate")
    int pagePlaceTemplate(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "templateID") int templateID, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "reorganize") ReorganizeLevel reorganize, @WebParam(name = "options") String options) throws CometException;

    /**
     * Page-level write, paired with pageGetNotes, and it returns boolean.
     */
    @WebMethod(operationName = "pageSetNotes")
    boolean pageSetNotes(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "notes") DataHandler notes) throws CometException;

    /**
     * Page version of the placeholder image setter, with pageIndex ahead of placeholderID.
     */
    @WebMethod(operationName = "pageSetPlaceholderImage")
    void pageSetPlaceholderImage(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "data") DataHandler data, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Path-based counterpart of pageSetPlaceholderImage.
     */
    @WebMethod(operationName = "pageSetPlaceholderImagePath")
    void pageSetPlaceholderImagePath(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "path") String path, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Value-based counterpart of pageSetPlaceholderImage.
     */
    @WebMethod(operationName = "pageSetPlaceholderValue")
    void pageSetPlaceholderValue(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "value") String value, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Write side of pageGetTemplateID, with an extra options string.
     */
    @WebMethod(operationName = "pageSetTemplateID")
    boolean pageSetTemplateID(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "templateID") int templateID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Same signature as pageLoadPlaceholders under another operation name.
     */
    @WebMethod(operationName = "pageSyncPlaceholders")
    void pageSyncPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * Page-level update; it takes only the page index beyond the session and document.
     */
    @WebMethod(operationName = "pageUpdatePlaceholders")
    boolean pageUpdatePlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "pageIndex") int pageIndex) throws CometException;

    /**
     * The only operation whose session parameter is named adminSessionID on the wire, and it takes
     * a dataset name rather than a documentID.
     */
    @WebMethod(operationName = "reloadConfiguration")
    boolean reloadConfiguration(@WebParam(name = "adminSessionID") String adminSessionID, @WebParam(name = "dataset") String dataset) throws CometException;

    /**
     * Write side of documentGetItems: it takes a DataHandler payload plus options and returns
     * boolean.
     */
    @WebMethod(operationName = "documentSetItems")
    boolean documentSetItems(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "data") DataHandler data, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread version of pageApplyGrid, with the same gridID and ReorganizeLevel pair.
     */
    @WebMethod(operationName = "spreadApplyGrid")
    boolean spreadApplyGrid(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "gridID") int gridID, @WebParam(name = "reorganize") ReorganizeLevel reorganize) throws CometException;

    /**
     * Spread version of pageBuild.
     */
    @WebMethod(operationName = "spreadBuild")
    int spreadBuild(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "itemsXML") DataHandler itemsXML, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread version of pageBuildAt.
     */
    @WebMethod(operationName = "spreadBuildAt")
    int spreadBuildAt(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "itemsXML") DataHandler itemsXML, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "options") String options) throws CometException;

    /**
     * Exports the groups listed in the groupIDs array from one spread as a single DataHandler.
     */
    @WebMethod(operationName = "spreadExportCometGroups")
    DataHandler spreadExportCometGroups(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "groupIDs") int[] groupIDs, @WebParam(name = "options") String options) throws CometException;

    /**
     * Same as spreadExportCometGroups, applied to an elementIDs array.
     */
    @WebMethod(operationName = "spreadExportElements")
    DataHandler spreadExportElements(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "elementIDs") int[] elementIDs, @WebParam(name = "options") String options) throws CometException;

    /**
     * spreadList is a single string, parsed by the implementation like pageList.
     */
    @WebMethod(operationName = "spreadGeneratePDF")
    DataHandler spreadGeneratePDF(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadList") String spreadList, @WebParam(name = "pdfProfileName") String pdfProfileName, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread-scoped version of documentGetCometGroups.
     */
    @WebMethod(operationName = "spreadGetCometGroups")
    DataHandler spreadGetCometGroups(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns one DataHandler for several group IDs, whereas cometGroupGetPreviews returns an
     * array for a single group.
     */
    @WebMethod(operationName = "spreadGetCometGroupsPreview")
    DataHandler spreadGetCometGroupsPreview(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "groupIDs") int[] groupIDs, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread-scoped version of documentGetElements.
     */
    @WebMethod(operationName = "spreadGetElements")
    DataHandler spreadGetElements(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "options") String options) throws CometException;

    /**
     * One DataHandler covering the elements listed in elementIDs, at a numeric resolution.
     */
    @WebMethod(operationName = "spreadGetElementsPreview")
    DataHandler spreadGetElementsPreview(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "elementIDs") int[] elementIDs, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread-level notes read, paired with spreadSetNotes.
     */
    @WebMethod(operationName = "spreadGetNotes")
    DataHandler spreadGetNotes(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns the pages of one spread as an int[], the only place this contract maps a spread to
     * pages.
     */
    @WebMethod(operationName = "spreadGetPages")
    int[] spreadGetPages(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex) throws CometException;

    /**
     * Spread-level placeholder query with the shared evaluateSyncState flag.
     */
    @WebMethod(operationName = "spreadGetPlaceholders")
    DataHandler spreadGetPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "evaluateSyncState") boolean evaluateSyncState, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread version of pageGetPreview.
     */
    @WebMethod(operationName = "spreadGetPreview")
    DataHandler spreadGetPreview(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread version of pageGetPreviewOfClipping, with the same four-double rectangle.
     */
    @WebMethod(operationName = "spreadGetPreviewOfClipping")
    DataHandler spreadGetPreviewOfClipping(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "resolution") double resolution, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "width") double width, @WebParam(name = "height") double height, @WebParam(name = "options") String options) throws CometException;

    /**
     * Read side of spreadSetTemplateID.
     */
    @WebMethod(operationName = "spreadGetTemplateID")
    int spreadGetTemplateID(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex) throws CometException;

    /**
     * Spread version of pageImportGroup, with the same documentIDFrom source and absolute
     * position.
     */
    @WebMethod(operationName = "spreadImportGroup")
    int spreadImportGroup(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "documentIDFrom") String documentIDFrom, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "groupID") int groupID, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop) throws CometException;

    /**
     * Spread-level load with the shared placeholderIDs plus RecordID pair.
     */
    @WebMethod(operationName = "spreadLoadPlaceholders")
    void spreadLoadPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * Spread version of pageMoveCometGroupTo.
     */
    @WebMethod(operationName = "spreadMoveCometGroupTo")
    boolean spreadMoveCometGroupTo(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "groupID") int groupID, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread version of pageMoveElementTo.
     */
    @WebMethod(operationName = "spreadMoveElementTo")
    boolean spreadMoveElementTo(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "elementID") int elementID, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop) throws CometException;

    /**
     * Has no page equivalent here: it places a DataHandler payload at absLeft and absTop, and
     * createCometGroup is a primitive boolean that defaults to false when omitted.
     */
    @WebMethod(operationName = "spreadPlaceDocument")
    int spreadPlaceDocument(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "data") DataHandler data, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "createCometGroup") boolean createCometGroup, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread version of pagePlaceTemplate, with the same record, template, position and
     * ReorganizeLevel inputs.
     */
    @WebMethod(operationName = "spreadPlaceTemplate")
    int spreadPlaceTemplate(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "templateID") int templateID, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "reorganize") ReorganizeLevel reorganize, @WebParam(name = "options") String options) throws CometException;

    /**
     * Spread-level notes write that returns boolean.
     */
    @WebMethod(operationName = "spreadSetNotes")
    boolean spreadSetNotes(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "notes") DataHandler notes) throws CometException;

    /**
     * Spread version of the placeholder image setter.
     */
    @WebMethod(operationName = "spreadSetPlaceholderImage")
    void spreadSetPlaceholderImage(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "data") DataHandler data, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Path-based counterpart of spreadSetPlaceholderImage.
     */
    @WebMethod(operationName = "spreadSetPlaceholderImagePath")
    void spreadSetPlaceholderImagePath(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "path") String path, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Value-based counterpart of spreadSetPlaceholderImage.
     */
    @WebMethod(operationName = "spreadSetPlaceholderValue")
    void spreadSetPlaceholderValue(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") RecordID recordID, @WebParam(name = "value") String value, @WebParam(name = "executeSaveMethod") boolean executeSaveMethod) throws CometException;

    /**
     * Write side of spreadGetTemplateID.
     */
    @WebMethod(operationName = "spreadSetTemplateID")
    boolean spreadSetTemplateID(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "templateID") int templateID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Same signature as spreadLoadPlaceholders under another operation name.
     */
    @WebMethod(operationName = "spreadSyncPlaceholders")
    void spreadSyncPlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "placeholderIDs") int[] placeholderIDs, @WebParam(name = "recordID") RecordID recordID) throws CometException;

    /**
     * Spread-level update; it takes only the spread index.
     */
    @WebMethod(operationName = "spreadUpdatePlaceholders")
    boolean spreadUpdatePlaceholders(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "spreadIndex") int spreadIndex) throws CometException;

    /**
     * The count parameter here is named numPages on the wire, whereas pageAddPages and
     * pageDeletePages use numberOfPages, so clients must send each name exactly as declared.
     */
    @WebMethod(operationName = "pageMovePages")
    boolean pageMovePages(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "behindPage") int behindPage, @WebParam(name = "firstPage") int firstPage, @WebParam(name = "numPages") int numPages, @WebParam(name = "options") String options) throws CometException;

    /**
     * Uses numSpreads where spreadAddSpreads and spreadDeleteSpreads use numberOfSpreads; the wire
     * names must match exactly.
     */
    @WebMethod(operationName = "spreadMoveSpreads")
    boolean spreadMoveSpreads(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "behindSpread") int behindSpread, @WebParam(name = "firstSpread") int firstSpread, @WebParam(name = "numSpreads") int numSpreads, @WebParam(name = "options") String options) throws CometException;

    /**
     * Takes an items DataHandler and returns another DataHandler, so both request and result are
     * payloads whose format lies outside this contract.
     */
    @WebMethod(operationName = "documentMatchItems")
    DataHandler documentMatchItems(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "items") DataHandler items, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns names as List<String>, the same string form the pdfProfile and pdfProfileName
     * arguments take elsewhere.
     */
    @WebMethod(operationName = "getPdfProfiles")
    List<String> getPdfProfiles(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options) throws CometException;

    /**
     * Names its source by masterdocName with an itemsXML payload, and picks a Renderer for this
     * call alone. connectionSetRenderer sets one at session level instead.
     */
    @WebMethod(operationName = "createPDF")
    DataHandler createPDF(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "masterdocName") String masterdocName, @WebParam(name = "itemsXML") DataHandler itemsXML, @WebParam(name = "renderer") Renderer renderer, @WebParam(name = "pdfProfile") String pdfProfile, @WebParam(name = "options") String options) throws CometException;

    /**
     * Takes a masterdocName and a caller-chosen newDocumentID and returns a String.
     */
    @WebMethod(operationName = "copyMasterdocument")
    String copyMasterdocument(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "masterdocName") String masterdocName, @WebParam(name = "newDocumentID") String newDocumentID) throws CometException;

    @WebMethod(operationName = "elementSetVisible")
    void elementSetVisible(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "elementIDs") int[] elementIDs, @WebParam(name = "visibleState") boolean visibleState, @WebParam(name = "options") String options) throws CometException;

    /**
     * Returns the package as a DataHandler, with an options string as the only modifier.
     */
    @WebMethod(operationName = "documentGetPackage")
    DataHandler documentGetPackage(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "options") String options) throws CometException;

    @WebMethod(operationName = "connectionSetRenderer")
    void connectionSetRenderer(@WebParam(name = "sessionID") String sessionID, @WebParam(name = "renderer") Renderer renderer) throws CometException;

    /**
     * Fixes the property set of a document description without holding any state; a concrete
     * subclass supplies the fields behind these accessors. By JavaBeans naming, getExists and
     * isOpenedInSession both yield boolean properties, named exists and openedInSession.
     */
    public static abstract class DocumentInfo implements Serializable {

        /**
         * An explicit serialVersionUID keeps the serialized form stable across recompiles instead
         * of relying on a computed class hash.
         */
        private static final long serialVersionUID = 1L;

        public abstract String getDocumentID();

        public abstract boolean getExists();

        public abstract String getFilename();

        public abstract int getRefCount();

        /**
         * Size is an int, so it cannot exceed 2,147,483,647; a larger value cannot be represented
         * through this accessor.
         */
        public abstract int getSize();

        /**
         * Reports one of the four DocumentStatus constants.
         */
        public abstract DocumentStatus getStatus();

        /**
         * Uses the "is" prefix where getExists uses "get"; JavaBeans introspection accepts both
         * for boolean properties.
         */
        public abstract boolean isOpenedInSession();

        public abstract void setDocumentID(String documentID);

        public abstract void setExists(boolean exists);

        public abstract void setFilename(String filename);

        public abstract void setOpenedInSession(boolean openedInSession);

        public abstract void setRefCount(int refCount);

        public abstract void setSize(int size);

        public abstract void setStatus(DocumentStatus status);

    }

    /**
     * The only concrete data class here, with an implicit no-argument constructor, so a binding
     * layer can create it and fill it through its setters. One instance carries three numeric
     * parts and a string part together.
     */
    public static class RecordID implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Unset numeric parts stay at the long default of 0, so a client that sends only stringID
         * still produces a complete object.
         */
        private long id1;
        private long id2;
        private long id3;
        /**
         * Starts as an empty string rather than null, so getStringID returns non-null until
         * setStringID is given null.
         */
        private String stringID = "";

        public long getId1() {
            return this.id1;
        }

        public long getId2() {
            return this.id2;
        }

        public long getId3() {
            return this.id3;
        }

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

        /**
         * Stores its argument as given, with no check, so null is accepted and replaces the
         * non-null default.
         */
        public void setStringID(String stringID) {
            this.stringID = stringID;
        }

    }

    /**
     * Describes a session returned by connectionLogin and connectionGetNewChildSession; like
     * DocumentInfo, it only declares the accessors, and a subclass holds the values.
     */
    public static abstract class SessionInfo implements Serializable {

        /**
         * Fixed for the same reason as in DocumentInfo: the serialized form must not change with
         * recompilation.
         */
        private static final long serialVersionUID = 1L;

        public abstract String getCustomerID();

        public abstract String getDatasetName();

        public abstract String getRole();

        /**
         * The value every other operation expects as its sessionID argument.
         */
        public abstract String getSessionID();

        public abstract String getWorkspaceName();

        public abstract void setCustomerID(String customerID);

        public abstract void setDatasetName(String datasetName);

        public abstract void setRole(String role);

        public abstract void setSessionID(String sessionID);

        public abstract void setWorkspaceName(String workspaceName);

    }

    /**
     * Enum constants are bound and serialized by name, so renaming one breaks clients that send or
     * expect the old name, while reordering leaves the wire form unchanged.
     */
    public static enum DocumentStatus {
        UNKNOWN, AVAILABLE, OPENED_ON_SERVER, OPENED_ON_CLIENT
    }

    /**
     * Selected per call in createPDF and per session in connectionSetRenderer; values cross the
     * wire by constant name.
     */
    public static enum Renderer {
        ANYTYPE, DEFAULT, INDESIGNSERVER, PDFRENDERER, TEX
    }

    /**
     * Taken by the group insert, replace and delete calls, documentReorganize, both applyGrid
     * calls and both placeTemplate calls; each must receive one of these four names.
     */
    public static enum ReorganizeLevel {
        NONE, PAGE, SUBSEQUENT, FULL
    }

}
