package com.velmedex.server.soap.comet;

import com.velmedex.server.exception.ServerException;

import java.util.List;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.ws.soap.MTOM;

/**
 * The name and targetNamespace here become the port type name and namespace of the generated WSDL.
 * Clients built from that WSDL stop matching if either changes. MTOM is on with a threshold of
 * 4*1024 = 4096 bytes, so binary payloads larger than 4096 bytes travel as separate MIME parts and
 * smaller ones go inline as base64.
 */
@WebService(name = "CometSoap", targetNamespace="http://comet.soap.server.example/")
@MTOM(threshold = 4*1024)
public class CometSoapConnector {

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param gridid
	 * @param reorganize
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean applyGrid(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "gridid") int gridid, @WebParam(name = "reorganize") int reorganize, @WebParam(name = "options") String options) throws ServerException {
		// With the default document/literal wrapped binding, each @WebParam name is the element
		// name on the wire. The declared order of the parameters is the element order in the
		// request. Renaming or reordering a parameter here therefore changes the message that
		// clients must send.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param masterpage
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean applyMasterpage(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "masterpage") String masterpage, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param groupID
	 * @param reorganize
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean cometDeleteCometGroup(@WebParam(name = "path") String path, @WebParam(name = "groupID") int groupID, @WebParam(name = "reorganize") int reorganize, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param groupID
	 * @param resolution
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler[] cometGroupGetPreviews(@WebParam(name = "path") String path, @WebParam(name = "groupID") int groupID, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws ServerException {
		// The @XmlMimeType on the method applies to every element of the returned array. Each
		// preview is typed application/octet-stream and each one is judged on its own against the
		// 4096 byte MTOM threshold.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param groupID
	 * @param templateID
	 * @param recordID
	 * @param reorganize
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int cometGroupInsertAfter(@WebParam(name = "path") String path, @WebParam(name = "groupID") int groupID, @WebParam(name = "templateID") int templateID, @WebParam(name = "recordID") String recordID, @WebParam(name = "reorganize") int reorganize, @WebParam(name = "options") String options) throws ServerException {
		// This operation has exactly the same parameter list as cometGroupInsertBefore and
		// cometGroupReplaceGroup. On the wire only the operation name tells the three apart.
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param groupID
	 * @param templateID
	 * @param recordID
	 * @param reorganize
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int cometGroupInsertBefore(@WebParam(name = "path") String path, @WebParam(name = "groupID") int groupID, @WebParam(name = "templateID") int templateID, @WebParam(name = "recordID") String recordID, @WebParam(name = "reorganize") int reorganize, @WebParam(name = "options") String options) throws ServerException {
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param groupID
	 * @param offsetX
	 * @param offsetY
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean cometGroupMoveBy(@WebParam(name = "path") String path, @WebParam(name = "groupID") int groupID, @WebParam(name = "offsetX") double offsetX, @WebParam(name = "offsetY") double offsetY, @WebParam(name = "options") String options) throws ServerException {
		// Takes offsetX and offsetY relative to the group, unlike cometGroupMoveTo, which takes
		// left and top together with scope and parentID.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param groupID
	 * @param left
	 * @param top
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean cometGroupMoveTo(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "left") double left, @WebParam(name = "top") double top, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param fromPath
	 * @param scope
	 * @param parentID
	 * @param groupID
	 * @param left
	 * @param top
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int importGroup(@WebParam(name = "path") String path, @WebParam(name = "fromPath") String fromPath, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "left") double left, @WebParam(name = "top") double top, @WebParam(name = "options") String options) throws ServerException {
		// path and fromPath are both Strings, so swapping their declaration order still compiles.
		// It does, however, swap which wire element each one binds to.
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param groupID
	 * @param templateID
	 * @param recordID
	 * @param reorganize
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int cometGroupReplaceGroup(@WebParam(name = "path") String path, @WebParam(name = "groupID") int groupID, @WebParam(name = "templateID") int templateID, @WebParam(name = "recordID") String recordID, @WebParam(name = "reorganize") int reorganize, @WebParam(name = "options") String options) throws ServerException {
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentClose(@WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentCreate(@WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param newPath
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentDuplicate(@WebParam(name = "path") String path, @WebParam(name = "newPath") String newPath, @WebParam(name = "options") String options) throws ServerException {
		// Same shape as documentSaveAs: path, newPath, options. Only the operation name
		// distinguishes the two requests.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param pdfprofile
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler documentGeneratePDF(@WebParam(name = "path") String path, @WebParam(name = "pdfprofile") String pdfprofile, @WebParam(name = "options") String options) throws ServerException {
		// The element name here is "pdfprofile", while generatePDF uses "pdfProfile". XML names
		// are case sensitive, so clients must use the exact casing for each operation.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int documentGetPageCount(@WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int[] documentGetPageIDs(@WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		// A returned int[] is written as repeated elements. A null array and an empty array both
		// produce no elements in the response.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int documentGetSpreadCount(@WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int[] documentGetSpreadIDs(@WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param openoriginal
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentOpen(@WebParam(name = "path") String path, @WebParam(name = "openoriginal") boolean openoriginal, @WebParam(name = "options") String options) throws ServerException {
		// documentOpenCached takes the same leading elements, with cacheOptions added before
		// options.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param pageIndex
	 * @param reorganize
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentReorganize(@WebParam(name = "path") String path, @WebParam(name = "pageIndex") int pageIndex, @WebParam(name = "reorganize") int reorganize, @WebParam(name = "options") String options) throws ServerException {
		// Takes pageIndex where most operations take scope and parentID.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentSave(@WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param newPath
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentSaveAs(@WebParam(name = "path") String path, @WebParam(name = "newPath") String newPath, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param applyAdaption
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentSetup(@WebParam(name = "path") String path, @WebParam(name = "applyAdaption") boolean applyAdaption, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param actionid
	 * @param argument
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public String execCScript(@WebParam(name = "path") String path, @WebParam(name = "actionid") int actionid, @WebParam(name = "argument") String argument, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param cscript
	 * @param argument
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public String execCScriptCode(@WebParam(name = "path") String path, @WebParam(name = "cscript") String cscript, @WebParam(name = "argument") String argument, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param templateID
	 * @param recordID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean execTemplate(@WebParam(name = "templateID") int templateID, @WebParam(name = "recordID") String recordID, @WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		// path is declared third here, after templateID and recordID. In almost every other
		// operation it comes first. Element order follows this declaration, so the order cannot be
		// aligned with the others without changing the message.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler getCometGroups(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "options") String options) throws ServerException {
		// The result is a text/xml DataHandler rather than bound objects, so JAXB carries its
		// content as opaque data and checks no schema on it.
		return null;
	}

	/**
	 * 
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int getDocumentCount() throws ServerException {
		// Takes no parameters at all, not even path or options, so its WSDL request element is
		// empty.
		return 0;
	}

	/**
	 * 
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public String[] getDocumentList() throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler getElements(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param groupID
	 * @param searchX
	 * @param searchY
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public double[] getNextGridPosition(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "groupID") int groupID, @WebParam(name = "searchX") double searchX, @WebParam(name = "searchY") double searchY, @WebParam(name = "options") String options) throws ServerException {
		// The double[] result is written as a sequence of repeated double elements, not as a fixed
		// pair.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler getNotes(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param evaluateSyncState
	 * @param markChanges
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler getPlaceholders(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "evaluateSyncState") boolean evaluateSyncState, @WebParam(name = "markChanges") boolean markChanges, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param resolution
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler getPreview(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param resolution
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler getPreviewOfClipping(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "x") double x, @WebParam(name = "y") double y, @WebParam(name = "width") double width, @WebParam(name = "height") double height, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws ServerException {
		// x, y, width, height and resolution are all doubles, so the compiler does not catch
		// mixing up their order. Their element order on the wire is fixed by this declaration.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler getSpreads(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param templateID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler getTemplate(@WebParam(name = "templateID") int templateID, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int getTemplateID(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "options") String options) throws ServerException {
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param templateID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean setTemplateID(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "templateID") int templateID, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public long ping() throws ServerException {
		// Takes no options element and returns a long, unlike the other operations with no
		// parameters.
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param templateID
	 * @param recordID
	 * @param x
	 * @param y
	 * @param reorganize
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int placeTemplate(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "templateID") int templateID, @WebParam(name = "recordID") String recordID, @WebParam(name = "x") double x, @WebParam(name = "y") double y, @WebParam(name = "reorganize") int reorganize, @WebParam(name = "options") String options) throws ServerException {
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param itemsXML
	 * @param x
	 * @param y
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int build(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "itemsXML") @XmlMimeType("text/xml") DataHandler itemsXML, @WebParam(name = "x") double x, @WebParam(name = "y") double y, @WebParam(name = "options") String options) throws ServerException {
		// itemsXML is declared text/xml on the parameter itself. Once it is larger than 4096 bytes
		// it can arrive as an MTOM attachment rather than inline.
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param placeholderID
	 * @param recordID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean placeholderLoad(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "placeholderID") int[] placeholderID, @WebParam(name = "recordID") String recordID, @WebParam(name = "options") String options) throws ServerException {
		// placeholderID is an int[] here and in placeholderSync, bound as a repeated element,
		// while placeholderSetImage and placeholderSetValue take a single int under the same
		// element name. Sending an empty array puts no placeholderID elements in the request.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param placeholderID
	 * @param recordID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean placeholderSync(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "placeholderID") int[] placeholderID, @WebParam(name = "recordID") String recordID, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param placeholderID
	 * @param recordID
	 * @param imagepath
	 * @param execsavemethod
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean placeholderSetImage(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") String recordID, @WebParam(name = "imagepath") String imagepath, @WebParam(name = "execsavemethod") boolean execsavemethod, @WebParam(name = "options") String options) throws ServerException {
		// The image is passed as a path string under "imagepath", not as binary content.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param placeholderID
	 * @param recordID
	 * @param value
	 * @param execsavemethod
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean placeholderSetValue(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "placeholderID") int placeholderID, @WebParam(name = "recordID") String recordID, @WebParam(name = "value") String value, @WebParam(name = "execsavemethod") boolean execsavemethod, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean placeholderUpdate(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param initroot
	 * @param instanceID
	 * @param pathResolvePattern
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean setEnvironment(@WebParam(name = "initroot") String initroot, @WebParam(name = "instanceID") int instanceID, @WebParam(name = "pathResolvePattern") String pathResolvePattern) throws ServerException {
		// Unlike the document operations, this one has neither path nor options.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param notes
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean setNotes(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "notes")@XmlMimeType("text/xml") DataHandler notes,  @WebParam(name = "options") String options) throws ServerException {
		// notes is a text/xml DataHandler, the same binding that getNotes uses for its result.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param spreadIndex
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int[] spreadGetPages(@WebParam(name = "path") String path, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param service
	 * @param user
	 * @param password
	 * @param forcereconnect
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean use(@WebParam(name = "service") String service, @WebParam(name = "user") String user, @WebParam(name = "password") String password, @WebParam(name = "forcereconnect") boolean forcereconnect, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param elementID
	 * @param imagepath
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean elementSetImage(@WebParam(name = "path") String path, @WebParam(name = "elementID") int elementID, @WebParam(name = "imagepath") String imagepath, @WebParam(name = "options") String options) throws ServerException {
		return true;
	}

	/**
	 * 
	 * @param path
	 * @param elementID
	 * @param elementFragment
	 * @param value
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean elementSetValue(@WebParam(name = "path") String path, @WebParam(name = "elementID") int elementID, @WebParam(name = "elementFragment") String elementFragment, @WebParam(name = "value") String value, @WebParam(name = "options") String options) throws ServerException {
		// elementFragment and value are both Strings, so swapping them compiles but changes which
		// element each one binds to.
		return true;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param elementID
	 * @param x
	 * @param y
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean elementMove(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "elementID") int elementID, @WebParam(name = "x") double x, @WebParam(name = "y") double y, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param elementID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean elementDelete(@WebParam(name = "path") String path, @WebParam(name = "elementID") int elementID, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param elementID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean elementTransform(@WebParam(name = "path") String path, @WebParam(name = "elementID") int elementID, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param elementID
	 * @param elementFragment
	 * @param insertBefore
	 * @param value
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean elementInsertPara(@WebParam(name = "path") String path, @WebParam(name = "elementID") int elementID, @WebParam(name = "elementFragment") String elementFragment, @WebParam(name = "insertBefore") boolean insertBefore, @WebParam(name = "value") String value, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param elementID
	 * @param elementFragment
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean elementDeletePara(@WebParam(name = "path") String path, @WebParam(name = "elementID") int elementID, @WebParam(name = "elementFragment") String elementFragment, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param pageOrSpreadList
	 * @param pdfProfile
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler generatePDF(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "pageOrSpreadList") String pageOrSpreadList, @WebParam(name = "pdfProfile") String pdfProfile, @WebParam(name = "options") String options) throws ServerException {
		// The element name here is "pdfProfile" with a capital P, while documentGeneratePDF uses
		// "pdfprofile". pageOrSpreadList is sent as a single String, not as an array.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param itemsXML
	 * @param templatesXML
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int buildWithTemplate(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "itemsXML") @XmlMimeType("text/xml") DataHandler itemsXML, @WebParam(name = "templatesXML") @XmlMimeType("text/xml") DataHandler templatesXML, @WebParam(name = "options") String options) throws ServerException {
		// Both itemsXML and templatesXML are text/xml DataHandlers. Each one is judged on its own
		// against the MTOM threshold.
		return 0;
	}

	/**
	 * 
	 * @param virtualpath
	 * @param value
	 * @return
	 */
	@WebMethod
	public boolean uploadResource(@WebParam(name = "virtualpath") String virtualpath, @WebParam(name = "value")@XmlMimeType("application/octet-stream") DataHandler value) {
		// This is the only operation here without a throws ServerException clause.
		return true;
	}

	/**
	 * 
	 * @param path
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public String[] documentGetLayers(@WebParam(name = "path") String path, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param service
	 * @param config
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean reloadConfig(@WebParam(name = "service") String service, @WebParam(name = "config") String config, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param spreadIndex
	 * @param data
	 * @param absLeft
	 * @param absTop
	 * @param createCometGroup
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int placeDocument(@WebParam(name = "path") String path, @WebParam(name = "spreadIndex") int spreadIndex, @WebParam(name = "data")@XmlMimeType("application/octet-stream") DataHandler data, @WebParam(name = "absLeft") double absLeft, @WebParam(name = "absTop") double absTop, @WebParam(name = "createCometGroup") boolean createCometGroup, @WebParam(name = "options") String options) throws ServerException {
		// data is declared application/octet-stream, so document content larger than 4096 bytes is
		// sent as an MTOM attachment.
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param spreadIndex
	 * @param groupIDs
	 * @param resolution
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler spreadCometGroupsPreview(@WebParam(name = "path") String path, @WebParam(name = "spreadIndex") int spreadIndex,@WebParam(name = "groupIDs") int[] groupIDs, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws ServerException {
		// groupIDs is a repeated int element. An empty array sends none, exactly like a null
		// array.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param spreadIndex
	 * @param elementIDs
	 * @param resolution
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler spreadElementsPreview(@WebParam(name = "path") String path, @WebParam(name = "spreadIndex") int spreadIndex,@WebParam(name = "elementIDs") int[] elementIDs, @WebParam(name = "resolution") double resolution, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param spreadIndex
	 * @param groupIDs
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler spreadExportCometGroups(@WebParam(name = "path") String path, @WebParam(name = "spreadIndex") int spreadIndex,@WebParam(name = "groupIDs") int[] groupIDs, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param spreadIndex
	 * @param elementIDs
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("application/octet-stream")
	public DataHandler spreadExportElements(@WebParam(name = "path") String path, @WebParam(name = "spreadIndex") int spreadIndex,@WebParam(name = "elementIDs") int[] elementIDs, @WebParam(name = "options") String options) throws ServerException {
		// This mirrors spreadExportCometGroups, with elementIDs in place of groupIDs. Only the
		// element name and the operation name differ.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler getItems(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope,@WebParam(name = "parentID") int parentID, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param itemsXML
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean setItems(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope,@WebParam(name = "parentID") int parentID, @WebParam(name = "itemsXML") @XmlMimeType("text/xml") DataHandler itemsXML, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param count
	 * @param masterpageName
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean addSpreadOrPage(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope,@WebParam(name = "parentID") int parentID, @WebParam(name = "count") int count, @WebParam(name = "masterpageName") String masterpageName, @WebParam(name = "options") String options) throws ServerException {
		// Takes masterpageName, which deleteSpreadOrPage does not. count is the element both
		// operations share after parentID.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param count
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean deleteSpreadOrPage(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID,@WebParam(name = "count") int count, @WebParam(name = "options") String options) throws ServerException {
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param openoriginal
	 * @param cacheOptions
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean documentOpenCached(@WebParam(name = "path") String path, @WebParam(name = "openoriginal") boolean openoriginal, @WebParam(name = "cacheOptions") List<String> cacheOptions,@WebParam(name = "options") String options) throws ServerException {
		// cacheOptions is a List<String>, written as one repeated string element per entry.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param targets
	 * @param command
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean modifyGroup(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "targets") int[] targets,@WebParam(name = "command") String command, @WebParam(name = "options") String options) throws ServerException {
		// targets is a repeated int element and command is a free String. Neither is checked
		// against a schema beyond its basic type.
		return false;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param itemsXML
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler matchItems(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "itemsXML") @XmlMimeType("text/xml") DataHandler itemsXML,@WebParam(name = "options") String options) throws ServerException {
		// XML goes both in and out as text/xml DataHandlers.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param behind
	 * @param start
	 * @param count
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public boolean moveSpreadsOrPages(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "behind") int behind, @WebParam(name = "start") int start, @WebParam(name = "count") int count, @WebParam(name = "options") String options) throws ServerException {
		// behind, start and count are three ints in a row, so reordering them compiles but changes
		// the request element order.
		return false;
	}

	/**
	 * 
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public List<String> getPDFProfiles(@WebParam(name = "options") String options) throws ServerException {
		// The List<String> result is written as one repeated string element per entry.
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	@XmlMimeType("text/xml")
	public DataHandler getStyles(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "options") String options) throws ServerException {
		return null;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentID
	 * @param actionID
	 * @param selection
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public int runPanelAction(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentID") int parentID, @WebParam(name = "actionID") int actionID, @WebParam(name = "selection") @XmlMimeType("text/xml") DataHandler selection, @WebParam(name = "options") String options) throws ServerException {
		// selection is a text/xml DataHandler, while actionID is a plain int.
		return 0;
	}

	/**
	 * 
	 * @param path
	 * @param scope
	 * @param parentIDs
	 * @param options
	 * @return
	 * @throws ServerException
	 */
	@WebMethod
	public DataHandler getSWF(@WebParam(name = "path") String path, @WebParam(name = "scope") int scope, @WebParam(name = "parentIDs") String parentIDs, @WebParam(name = "options") String options) throws ServerException {
		// parentIDs is a String here, whereas every other operation takes an int named "parentID".
		// This result also declares no @XmlMimeType, unlike the other DataHandler results.
		return null;
	}

}
