package com.velmedex.server.ejb.document;

import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.indesignserver.CometDocument;
import com.velmedex.server.ejb.indesignserver.InDesignServer;
import com.velmedex.server.ejb.indesignserver.proxy.InDesignServerPoolLocal;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.exception.TargetInvocationException;
import com.velmedex.server.utils.CASUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

/**
 * Bean of DocumentLocal.
 */
@Stateless
public class DocumentBean implements DocumentLocal {

	@Override
	public void unlockDocument(String adminSessionID, String documentID, boolean discardChanges, boolean force) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.unlockDocument", -1);
	}

	@Override
	public String execTemplate(String sessionID, String masterdocName, RecordID recordID, int templateID, String options, DocumentRemote.Coordinates coordinates) throws ServerException {
		SessionInfo session = SessionInfo.requireNormalSession(sessionID, MODULE);
		Comet comet = pool.getServer(session.getPreferedRenderer()).getComet();
		String documentID = "tmp_" + UUID.randomUUID();
		String path = registerNew(session, documentID, documentID + ".indd", DocumentInfo.TYPE_TMP).getPath();
		if (masterdocName == null) {
			comet.documentCreate(path, options);
		} else {
			comet.documentDuplicate(doc(sessionID, masterdocName).path, path, options);
		}
		comet.documentOpen(path, false, "");
		setStatus(documentID, DocumentInfo.STATUS_OPENED_ON_SERVER, sessionID);
		int groupID = comet.placeTemplate(path, Comet.SCOPE_PAGE, 0, templateID, recordID, 0, 0, ReorganizeLevel.FULL, "");
		if (coordinates != null) {
			coordinates.id = groupID;
		}
		return documentID;
	}

	@Override
	public DataHandler generatePDF(String sessionID, String documentID, String pdfProfile, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.documentGeneratePDF(d.path, pdfProfile == null ? Comet.DEFAULT_PDF_PROFILE : pdfProfile, options);
	}

	@Override
	public boolean closeSynchronized(String sessionID, String documentID) throws ServerException {
		return close(sessionID, documentID);
	}

	@Override
	public boolean close(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		boolean result = d.comet.documentClose(d.path, "");
		setStatus(documentID, DocumentInfo.STATUS_CLOSED, sessionID);
		return result;
	}

	@Override
	public String create(String sessionID, String newDocumentID, String setupParams) throws ServerException {
		return createAs(sessionID, newDocumentID, null, setupParams);
	}

	@Override
	public String createAs(String sessionID, String newDocumentID, String filename, String setupParams) throws ServerException {
		SessionInfo session = SessionInfo.requireNormalSession(sessionID, MODULE);
		String documentID = newDocumentID == null || newDocumentID.isEmpty() ? UUID.randomUUID().toString() : newDocumentID;
		DocumentInfo info = registerNew(session, documentID, filename == null ? documentID + ".indd" : filename, DocumentInfo.TYPE_MANAGED);
		pool.getServer(session.getPreferedRenderer()).getComet().documentCreate(info.getPath(), setupParams);
		return documentID;
	}

	@Override
	public boolean deleteFile(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.deleteFile", -1);
	}

	@Override
	public DataHandler download(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.download", -1);
	}

	@Override
	public String duplicate(String sessionID, String documentID, String newDocumentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.duplicate", -1);
	}

	@Override
	public String execCScript(String sessionID, String documentID, int scriptID, String arguments, String DEFAULT_PDF_PROFILE) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.execCScript(d.path, scriptID, arguments, DEFAULT_PDF_PROFILE);
	}

	@Override
	public boolean documentExists(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.documentExists", -1);
	}

	@Override
	public String getCometGroups(String sessionID, String documentID, String options) throws ServerException {
		return doc(sessionID, documentID).xml("getCometGroups", Comet.SCOPE_DOCUMENT, 0, options);
	}

	@Override
	public String getElements(String sessionID, String documentID, String options) throws ServerException {
		return doc(sessionID, documentID).xml("getElements", Comet.SCOPE_DOCUMENT, 0, options);
	}

	@Override
	public DocumentInfo getInfo(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getInfo", -1);
	}

	@Override
	public DataHandler getItems(String sessionID, String documentID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.get("getItems", d.path, Comet.SCOPE_DOCUMENT, 0, options);
	}

	@Override
	public String[] getLayers(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.documentGetLayers(d.path, "");
	}

	@Override
	public String getNotes(String sessionID, String documentID, String options) throws ServerException {
		return doc(sessionID, documentID).xml("getNotes", Comet.SCOPE_DOCUMENT, 0, options);
	}

	@Override
	public int getPageCount(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.documentGetPageCount(d.path, "");
	}

	@Override
	public String getPlaceholders(String sessionID, String documentID, boolean evaluateSyncState, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return Comet.text(d.comet.getPlaceholders(d.path, Comet.SCOPE_DOCUMENT, 0, evaluateSyncState, options));
	}

	@Override
	public int getSpreadCount(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.documentGetSpreadCount(d.path, "");
	}

	@Override
	public String getSpreads(String sessionID, String documentID, String options) throws ServerException {
		return doc(sessionID, documentID).xml("getSpreads", Comet.SCOPE_DOCUMENT, 0, options);
	}

	@Override
	public String[] getVisibleLayers(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.documentGetLayers(d.path, "visible:true;");
	}

	@Override
	public boolean hideAllLayers(String sessionID, String documentID) throws ServerException {
		return setup(sessionID, documentID, "hideAllLayers:true;", false);
	}

	@Override
	public boolean hideLayers(String sessionID, String documentID, List<String> layers) throws ServerException {
		return setup(sessionID, documentID, "hideLayers:" + String.join(",", layers) + ";", false);
	}

	@Override
	public boolean documentIsRegistered(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.documentIsRegistered", -1);
	}

	@Override
	public void loadPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholders("placeholderLoad", d.path, Comet.SCOPE_DOCUMENT, 0, placeholderIDs, recordID, "");
	}

	@Override
	public String moveFile(String sessionID, String documentID, String newDocumentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.moveFile", -1);
	}

	@Override
	public String moveTmpFile(String sessionID, String tmpDocumentID, String newDocumentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.moveTmpFile", -1);
	}

	@Override
	public boolean open(String sessionID, String documentID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		boolean result = d.comet.documentOpen(d.path, false, options);
		setStatus(documentID, DocumentInfo.STATUS_OPENED_ON_SERVER, sessionID);
		return result;
	}

	@Override
	public String register(String sessionID, String newDocumentID, String path) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.register", -1);
	}

	@Override
	public boolean reorganize(String sessionID, String documentID, int pageIndex, ReorganizeLevel reorganize) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.documentReorganize(d.path, pageIndex, reorganize, "");
	}

	@Override
	public boolean save(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.documentSave(d.path, "");
	}

	@Override
	public boolean saveAndRegister(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.saveAndRegister", -1);
	}

	@Override
	public String saveAs(String sessionID, String documentID, String newDocumentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		DocumentInfo info = registerNew(d.session, newDocumentID, newDocumentID + new File(d.path).getName().replaceAll("^[^.]*", ""), DocumentInfo.TYPE_MANAGED);
		d.comet.documentSaveAs(d.path, info.getPath(), "");
		return newDocumentID;
	}

	@Override
	public boolean setActiveLayer(String sessionID, String documentID, String layerName) throws ServerException {
		return setup(sessionID, documentID, "activeLayer:" + layerName + ";", false);
	}

	@Override
	public void setNotes(String sessionID, String documentID, String notes) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.setNotes(d.path, Comet.SCOPE_DOCUMENT, 0, notes, "");
	}

	@Override
	public void setPlaceholderImage(String sessionID, String documentID, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholderSetImage(d.path, Comet.SCOPE_DOCUMENT, 0, placeholderID, recordID, d.store(data), executeSaveMethod, "");
	}

	@Override
	public void setPlaceholderImagePath(String sessionID, String documentID, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholderSetImage(d.path, Comet.SCOPE_DOCUMENT, 0, placeholderID, recordID, path, executeSaveMethod, "");
	}

	@Override
	public void setPlaceholderValue(String sessionID, String documentID, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholderSetValue(d.path, Comet.SCOPE_DOCUMENT, 0, placeholderID, recordID, value, executeSaveMethod, "");
	}

	@Override
	public boolean setup(String sessionID, String documentID, String setupParams, boolean applyAdaption) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.documentSetup(d.path, applyAdaption, setupParams);
	}

	@Override
	public boolean showAllLayers(String sessionID, String documentID) throws ServerException {
		return setup(sessionID, documentID, "showAllLayers:true;", false);
	}

	@Override
	public boolean useDefaultLayers(String sessionID, String documentID) throws ServerException {
		return setup(sessionID, documentID, "defaultLayers:true;", false);
	}

	@Override
	public boolean showLayers(String sessionID, String documentID, List<String> layers) throws ServerException {
		return setup(sessionID, documentID, "showLayers:" + String.join(",", layers) + ";", false);
	}

	@Override
	public void syncPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholders("placeholderSync", d.path, Comet.SCOPE_DOCUMENT, 0, placeholderIDs, recordID, "");
	}

	@Override
	public String tmpCopy(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.tmpCopy", -1);
	}

	@Override
	public boolean unregister(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.unregister", -1);
	}

	@Override
	public boolean updatePlaceholders(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.placeholderUpdate(d.path, Comet.SCOPE_DOCUMENT, 0, "");
	}

	@Override
	public boolean setItems(String sessionID, String documentID, Source itemsXML, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.setItems(d.path, Comet.SCOPE_DOCUMENT, 0, text(itemsXML), options);
	}

	@Override
	public DataHandler matchItems(String sessionID, String documentID, Source itemsXML, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.matchItems(d.path, Comet.SCOPE_DOCUMENT, 0, text(itemsXML), options);
	}

	@Override
	public String[] getPDFProfiles(String sessionID, String documentID) throws ServerException {
		return doc(sessionID, documentID).comet.getPDFProfiles("").toArray(new String[0]);
	}

	@Override
	public DataHandler createPDF(String sessionID, String masterdocName, DataHandler itemsXML, DocumentRemote.Renderer renderer, String pdfProfile, String options) throws ServerException {
		SessionInfo session = SessionInfo.requireNormalSession(sessionID, MODULE);
		InDesignServer.Renderer wanted = renderer == DocumentRemote.Renderer.INDESIGNSERVER ? InDesignServer.Renderer.INDESIGN_SERVER
				: renderer == DocumentRemote.Renderer.TEX ? InDesignServer.Renderer.PDF_RENDERER : session.getPreferedRenderer();
		Comet comet = pool.getServer(wanted).getComet();
		File file = null;
		try {
			file = File.createTempFile("createPDF", ".indd");
			String path = file.getAbsolutePath();
			if (masterdocName == null) {
				comet.documentCreate(path, options);
			} else {
				comet.documentDuplicate(doc(sessionID, masterdocName).path, path, options);
			}
			comet.documentOpen(path, false, "");
			try {
				comet.build(path, Comet.SCOPE_PAGE, 0, new String(CASUtils.getBytes(itemsXML), StandardCharsets.UTF_8), 0, 0, options);
				return comet.documentGeneratePDF(path, pdfProfile == null ? Comet.DEFAULT_PDF_PROFILE : pdfProfile, options);
			} finally {
				comet.documentClose(path, "");
			}
		} catch (IOException e) {
			throw new TargetInvocationException(MODULE, "Unable to create a temporary document", e);
		} finally {
			if (file != null) {
				file.delete();
			}
		}
	}

	@Override
	public String copyMasterdocument(String sessionID, String masterdocName, String newDocumentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.copyMasterdocument", -1);
	}

	@Override
	public DataHandler getDocumentPackage(String sessionID, String documentID, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getDocumentPackage", -1);
	}

	@Override
	public DataHandler getIDMLStyles(String sessionID, String documentID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.get("getStyles", d.path, Comet.SCOPE_DOCUMENT, 0, options);
	}

	@Override
	public boolean checkinDocument(String sessionID, DocumentRemote.ServerDocument document, String callback) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.checkinDocument", -1);
	}

	@Override
	public boolean revertDocument(String sessionID, String documentID, String callback) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.revertDocument", -1);
	}

	@Override
	public DocumentRemote.ServerDocument checkoutDocument(String sessionID, String documentID, String masterDocumentID, String callback, String options, boolean internal) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.checkoutDocument", -1);
	}

	@Override
	public boolean uploadMetaData(String sessionID, String documentID, DataHandler metaData, String callback) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.uploadMetaData", -1);
	}

	@Override
	public int getDocumentStatus(String sessionID, String documentID, String callback) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getDocumentStatus", -1);
	}

	@Override
	public DataHandler getDocumentMetadata(String sessionID, String documentID, boolean zipped, boolean createIfMissing) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getDocumentMetadata", -1);
	}

	@Override
	public String upload(String sessionID, String newDocumentID, byte[] data) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.upload", -1);
	}

	@Override
	public String uploadAs(String sessionID, String newDocumentID, byte[] data, String filename) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.uploadAs", -1);
	}

	private static final String MODULE = DocumentBean.class.getName();

	@EJB
	private InDesignServerPoolLocal pool;

	private CometDocument doc(String sessionID, String documentID) throws ServerException {
		return CometDocument.resolve(this, pool, sessionID, documentID, MODULE);
	}

	private static String text(Source source) throws ServerException {
		try {
			StringWriter out = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new TargetInvocationException(MODULE, "Unreadable XML", e);
		}
	}
}
