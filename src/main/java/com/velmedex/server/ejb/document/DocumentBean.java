package com.velmedex.server.ejb.document;

import com.velmedex.comet.soap.CometCore;
import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.CometVelviliaException;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;
import javax.xml.transform.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean of DocumentLocal.
 */
@Stateless
public class DocumentBean implements DocumentLocal {

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentBean.class);

	private static final String MODULE = DocumentBean.class.getName();

	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	/**
	 * Registers a new document of the session's dataset whose file is <repository>/<filename>.
	 *
	 * @param documentID the new id, null or "" for a generated one
	 * @param filename the file name, null or "" for the id
	 * @return the new document, its path absolute
	 */
	DocumentInfo registerNew(SessionInfo session, String documentID, String filename, int type) throws ServerException {
		String id = newID(documentID);
		String name = filename == null || filename.isEmpty() ? id : filename;
		update("INSERT INTO document (id, dataset, filename, path, type) VALUES (?, ?, ?, ?, ?)", id, session.getDataSetLabel(), name, name, type);
		return find(id);
	}

	/**
	 * Sets the status of a document and the session that holds it (null for none).
	 */
	void setStatus(String documentID, int status, String sessionID) throws ServerException {
		update("UPDATE document SET status = ?, sessionid = ? WHERE id = ?", status, sessionID, documentID);
	}

	private static String newID(String documentID) {
		return documentID == null || documentID.isEmpty() ? UUID.randomUUID().toString() : documentID;
	}

	private static SessionInfo session(String sessionID) throws ServerException {
		return SessionInfo.requireNormalSession(sessionID, MODULE);
	}

	/**
	 * @return the rows changed by the statement
	 */
	private int update(String sql, Object... values) throws ServerException {
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new ServerException(10, MODULE, e.getMessage(), e);
		}
	}

	/**
	 * @return the registered document with its absolute path, or null
	 */
	private DocumentInfo find(String documentID) throws ServerException {
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement(
				"SELECT d.filename, d.path, d.type, d.status, d.sessionid, r.localpath FROM document d LEFT JOIN repository r ON r.dataset = d.dataset WHERE d.id = ?")) {
			ps.setString(1, documentID);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				File file = new File(rs.getString(2));
				if (!file.isAbsolute()) {
					file = new File(new File(rs.getString(6)).getAbsoluteFile(), rs.getString(2));
				}
				DocumentInfo info = new DocumentInfo();
				info.setDocumentID(documentID);
				info.setFilename(rs.getString(1));
				info.setPath(file.getPath());
				info.setExists(file.isFile());
				info.setType(rs.getInt(3));
				info.setInternalStatus(rs.getInt(4));
				info.setSessionID(rs.getString(5));
				return info;
			}
		} catch (SQLException e) {
			throw new ServerException(10, MODULE, e.getMessage(), e);
		}
	}

	/**
	 * @return the registered document
	 * @throws CometVelviliaException with code 3 where the id is unknown
	 */
	private DocumentInfo known(String documentID) throws ServerException {
		DocumentInfo info = find(documentID);
		if (info == null) {
			throw new CometVelviliaException(MODULE, 3, "Document \"" + documentID + "\" could not be found");
		}
		return info;
	}

	/**
	 * Writes a file from a byte[], a DataHandler or another File.
	 */
	private static void write(File file, Object content) throws ServerException {
		try {
			Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
			try (InputStream in = content instanceof File ? new FileInputStream((File) content)
					: content instanceof DataHandler ? ((DataHandler) content).getInputStream() : new ByteArrayInputStream((byte[]) content)) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new ServerException(6, MODULE, "Writing \"" + file + "\" failed", e);
		}
	}

	private static DataHandler read(File file, String contentType) throws ServerException {
		try {
			return new DataHandler(new CometCore.ByteArrayDataSource(contentType, file.getName(), Files.readAllBytes(file.toPath())));
		} catch (IOException e) {
			throw new ServerException(7, MODULE, "Reading \"" + file + "\" failed", e);
		}
	}

	@Override
	public void unlockDocument(String adminSessionID, String documentID, boolean discardChanges, boolean force) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.unlockDocument", -1);
	}

	@Override
	public String execTemplate(String sessionID, String masterdocName, RecordID recordID, int templateID, String options, DocumentRemote.Coordinates coordinates) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.execTemplate", -1);
	}

	@Override
	public DataHandler generatePDF(String sessionID, String documentID, String pdfProfile, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.generatePDF", -1);
	}

	@Override
	public boolean closeSynchronized(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.closeSynchronized", -1);
	}

	@Override
	public boolean close(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.close", -1);
	}

	@Override
	public String create(String sessionID, String newDocumentID, String setupParams) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.create", -1);
	}

	@Override
	public String createAs(String sessionID, String newDocumentID, String filename, String setupParams) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.createAs", -1);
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
		throw new NotYetImplementedException("DocumentBean.execCScript", -1);
	}

	@Override
	public boolean documentExists(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.documentExists", -1);
	}

	@Override
	public String getCometGroups(String sessionID, String documentID, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getCometGroups", -1);
	}

	@Override
	public String getElements(String sessionID, String documentID, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getElements", -1);
	}

	@Override
	public DocumentInfo getInfo(String sessionID, String documentID) throws ServerException {
		session(sessionID);
		return find(documentID);
	}

	@Override
	public DataHandler getItems(String sessionID, String documentID, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getItems", -1);
	}

	@Override
	public String[] getLayers(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getLayers", -1);
	}

	@Override
	public String getNotes(String sessionID, String documentID, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getNotes", -1);
	}

	@Override
	public int getPageCount(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getPageCount", -1);
	}

	@Override
	public String getPlaceholders(String sessionID, String documentID, boolean evaluateSyncState, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getPlaceholders", -1);
	}

	@Override
	public int getSpreadCount(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getSpreadCount", -1);
	}

	@Override
	public String getSpreads(String sessionID, String documentID, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getSpreads", -1);
	}

	@Override
	public String[] getVisibleLayers(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getVisibleLayers", -1);
	}

	@Override
	public boolean hideAllLayers(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.hideAllLayers", -1);
	}

	@Override
	public boolean hideLayers(String sessionID, String documentID, List<String> layers) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.hideLayers", -1);
	}

	@Override
	public boolean documentIsRegistered(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.documentIsRegistered", -1);
	}

	@Override
	public void loadPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.loadPlaceholders", -1);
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
		throw new NotYetImplementedException("DocumentBean.open", -1);
	}

	@Override
	public String register(String sessionID, String newDocumentID, String path) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.register", -1);
	}

	@Override
	public boolean reorganize(String sessionID, String documentID, int pageIndex, ReorganizeLevel reorganize) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.reorganize", -1);
	}

	@Override
	public boolean save(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.save", -1);
	}

	@Override
	public boolean saveAndRegister(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.saveAndRegister", -1);
	}

	@Override
	public String saveAs(String sessionID, String documentID, String newDocumentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.saveAs", -1);
	}

	@Override
	public boolean setActiveLayer(String sessionID, String documentID, String layerName) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.setActiveLayer", -1);
	}

	@Override
	public void setNotes(String sessionID, String documentID, String notes) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.setNotes", -1);
	}

	@Override
	public void setPlaceholderImage(String sessionID, String documentID, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.setPlaceholderImage", -1);
	}

	@Override
	public void setPlaceholderImagePath(String sessionID, String documentID, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.setPlaceholderImagePath", -1);
	}

	@Override
	public void setPlaceholderValue(String sessionID, String documentID, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.setPlaceholderValue", -1);
	}

	@Override
	public boolean setup(String sessionID, String documentID, String setupParams, boolean applyAdaption) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.setup", -1);
	}

	@Override
	public boolean showAllLayers(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.showAllLayers", -1);
	}

	@Override
	public boolean useDefaultLayers(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.useDefaultLayers", -1);
	}

	@Override
	public boolean showLayers(String sessionID, String documentID, List<String> layers) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.showLayers", -1);
	}

	@Override
	public void syncPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.syncPlaceholders", -1);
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
		throw new NotYetImplementedException("DocumentBean.updatePlaceholders", -1);
	}

	@Override
	public boolean setItems(String sessionID, String documentID, Source itemsXML, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.setItems", -1);
	}

	@Override
	public DataHandler matchItems(String sessionID, String documentID, Source itemsXML, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.matchItems", -1);
	}

	@Override
	public String[] getPDFProfiles(String sessionID, String documentID) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.getPDFProfiles", -1);
	}

	@Override
	public DataHandler createPDF(String sessionID, String masterdocName, DataHandler itemsXML, DocumentRemote.Renderer renderer, String pdfProfile, String options) throws ServerException {
		throw new NotYetImplementedException("DocumentBean.createPDF", -1);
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
		throw new NotYetImplementedException("DocumentBean.getIDMLStyles", -1);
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
}
