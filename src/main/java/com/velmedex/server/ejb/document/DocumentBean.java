/*
 * Keeps documents as rows of the document table, each with an id, dataset, file name, path, type,
 * status and holding session, and drives the Comet renderer on their files. The path is either
 * absolute or relative to the repository of the row's dataset. find resolves it to an absolute
 * path, and registerNew, copy, move and uploadAs create or relocate a row and its file together.
 * Operations on a document's content go through doc(), which returns the Comet and the path for a
 * session and document. The status column records whether a document is closed, opened on the
 * server, or checked out to one client session. closeOnServer saves and closes a document that is
 * open on the server before its file is moved or deleted.
 */
package com.velmedex.server.ejb.document;

import com.velmedex.comet.soap.CometCore;
import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.indesignserver.CometDocument;
import com.velmedex.server.ejb.indesignserver.InDesignServer;
import com.velmedex.server.ejb.indesignserver.proxy.DocumentMetadata;
import com.velmedex.server.ejb.indesignserver.proxy.InDesignServerPoolLocal;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.CometVelviliaException;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.exception.TargetInvocationException;
import com.velmedex.server.utils.CASUtils;
import com.velmedex.server.utils.ParamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.sql.DataSource;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean of DocumentLocal.
 */
@Stateless
public class DocumentBean implements DocumentLocal {

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentBean.class);

	private static final String MODULE = DocumentBean.class.getName();

	/**
	 * Each helper below takes its own connection from this pool and closes it before returning.
	 */
	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	/**
	 * Registers a new document of the session's dataset whose file is <repository>/<filename>.
	 *
	 * @param documentID the new id, null or "" for a generated one
	 * @param filename the file name, null or "" for the id
	 * @return the new document, its path absolute
	 * @throws ServerException with code 10 where another document of the dataset has the file name
	 */
	DocumentInfo registerNew(SessionInfo session, String documentID, String filename, int type) throws ServerException {
		// The id is the row key and, where no file name is given, also the file name.
		String id = DocumentInfo.newID(documentID);
		String name = filename == null || filename.isEmpty() ? id : filename;
		// Checked before the name, so a dataset without a repository fails here with code 9
		// instead of storing a relative path that find could not resolve.
		requireRepository(session.getDataSetLabel());
		// The clash check compares the path column, which rows made here fill with the plain file
		// name, so it catches an equal name within the same dataset.
		if (exists("SELECT 1 FROM document WHERE dataset = ? AND path = ?", session.getDataSetLabel(), name)) {
			throw new ServerException(10, MODULE, "File name \"" + name + "\" is used by another document");
		}
		// filename and path both get the name, so the path is relative and find places it under
		// the dataset's repository.
		update("INSERT INTO document (id, dataset, filename, path, type) VALUES (?, ?, ?, ?, ?)", id, session.getDataSetLabel(), name, name, type);
		// The row is read back so that the caller gets the resolved absolute path.
		return find(id);
	}

	/**
	 * Sets the status of a document and the session that holds it (null for none).
	 */
	void setStatus(String documentID, int status, String sessionID) throws ServerException {
		// No session or dataset check is made here; the callers shown pass null as the session
		// when they release a document.
		update("UPDATE document SET status = ?, sessionid = ? WHERE id = ?", status, sessionID, documentID);
	}

	/**
	 * Most public operations call this first so that an unknown session fails before any row or
	 * file is touched; where only the check matters, the result is dropped.
	 */
	private static SessionInfo session(String sessionID) throws ServerException {
		return SessionInfo.requireNormalSession(sessionID, MODULE);
	}

	/**
	 * @return the rows changed by the statement
	 */
	private int update(String sql, Object... values) throws ServerException {
		// The values bind in order to the ? placeholders through setObject; an SQLException
		// becomes a ServerException with code 10.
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
	 * @return whether the query finds a row
	 */
	private boolean exists(String sql, Object... values) throws ServerException {
		// Same binding as update; only whether a first row exists is read.
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		} catch (SQLException e) {
			throw new ServerException(10, MODULE, e.getMessage(), e);
		}
	}

	/**
	 * @throws ServerException with code 9 where the dataset has no repository with a local path
	 */
	private void requireRepository(String dataset) throws ServerException {
		if (!exists("SELECT 1 FROM repository WHERE dataset = ? AND localpath IS NOT NULL", dataset)) {
			throw new ServerException(9, MODULE, "Dataset \"" + dataset + "\" has no repository");
		}
	}

	/**
	 * A relative path lies in the repository of the document's dataset, the one with the lowest id
	 * where it has several.
	 *
	 * @return the registered document with its absolute path, or null
	 */
	private DocumentInfo find(String documentID) throws ServerException {
		// The LEFT JOIN keeps documents whose dataset has no repository with a local path, and
		// ORDER BY r.id puts the repository with the lowest id on the first row, which is the only
		// row read.
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement(
				"SELECT d.filename, d.path, d.type, d.status, d.sessionid, r.localpath, d.dataset FROM document d LEFT JOIN repository r ON r.dataset = d.dataset AND r.localpath IS NOT NULL WHERE d.id = ? ORDER BY r.id")) {
			ps.setString(1, documentID);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				// A stored absolute path, such as one that register keeps for an external file, is
				// used as it is.
				File file = new File(rs.getString(2));
				if (!file.isAbsolute()) {
					// Column 6 is null when the join found no repository; a relative path then has
					// no base, so this fails with code 9 rather than resolving against the working
					// folder.
					if (rs.getString(6) == null) {
						throw new ServerException(9, MODULE, "Dataset \"" + rs.getString(7) + "\" has no repository");
					}
					// The repository path is made absolute first, for example localpath "repo" and
					// path "sub/a.indd" give <working folder>/repo/sub/a.indd.
					file = new File(new File(rs.getString(6)).getAbsoluteFile(), rs.getString(2));
				}
				DocumentInfo info = new DocumentInfo();
				info.setDocumentID(documentID);
				info.setFilename(rs.getString(1));
				info.setPath(file.getPath());
				// This reflects the disk at lookup time; a row can exist while its file does not.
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
	 * @throws ServerException with code 3 where the id is unknown (a plain ServerException, so that V2 faults carry the code)
	 */
	private DocumentInfo known(String documentID) throws ServerException {
		DocumentInfo info = find(documentID);
		if (info == null) {
			throw new ServerException(CometDocument.UNKNOWN_DOCUMENT, MODULE, "Document \"" + documentID + "\" could not be found");
		}
		return info;
	}

	/**
	 * Writes a file from a byte[], a DataHandler or another File.
	 */
	private static void write(File file, Object content) throws ServerException {
		try {
			// Missing parent folders are created first, so a repository subfolder or a metadata
			// file's folder does not have to exist yet.
			Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
			// The content is taken as a File, then as a DataHandler, and anything else is cast to
			// byte[]; REPLACE_EXISTING overwrites a file already at the target.
			try (InputStream in = content instanceof File ? new FileInputStream((File) content)
					: content instanceof DataHandler ? ((DataHandler) content).getInputStream() : new ByteArrayInputStream((byte[]) content)) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new ServerException(6, MODULE, "Writing \"" + file + "\" failed", e);
		}
	}

	/**
	 * Copies a document's file to a new document of the session's dataset.
	 *
	 * @return the id of the copy
	 */
	private String copy(SessionInfo session, DocumentInfo source, String newDocumentID, int type) throws ServerException {
		// The id is fixed first because the new file name is derived from it and from the source's
		// file name.
		String id = DocumentInfo.newID(newDocumentID);
		// registerNew checks the repository and the name clash and inserts the row; only then is
		// the source file copied to the new row's resolved path.
		write(new File(registerNew(session, id, DocumentInfo.fileName(id, source.getFilename()), type).getPath()), new File(source.getPath()));
		return id;
	}

	/**
	 * Gives a document a new id; its file and metadata are renamed after it in the same folder.
	 *
	 * @param type the new type, 0 to keep it
	 * @return the new id
	 */
	private String move(String sessionID, String documentID, String newDocumentID, int type) throws ServerException {
		session(sessionID);
		DocumentInfo info = known(documentID);
		String id = DocumentInfo.newID(newDocumentID);
		// The new name comes from the new id and the old file name; the file stays in the folder
		// it is in now.
		String name = DocumentInfo.fileName(id, info.getFilename());
		File file = new File(info.getPath());
		File target = new File(file.getParentFile(), name);
		// The metadata path is taken while the document still has its old file.
		File metadata = new File(DocumentMetadata.getDocumentMetadata(info).getMetadataPath());
		// The id check and the file check both run before anything is closed or moved, so a clash
		// leaves the document as it was.
		if (exists("SELECT 1 FROM document WHERE id = ?", id)) {
			throw new ServerException(10, MODULE, "Document \"" + id + "\" exists already");
		}
		if (target.exists()) {
			throw new ServerException(6, MODULE, "File \"" + target + "\" exists already");
		}
		// A document open on the server is saved and closed first, so the renderer's changes are
		// in the file that is moved and the status is closed afterwards.
		closeOnServer(sessionID, info, true);
		try {
			Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			if (metadata.isFile()) {
				// The metadata, where present, is renamed to the new file's path plus SUFFIX, so
				// it stays paired with the moved file.
				Files.move(metadata.toPath(), new File(target.getPath() + DocumentMetadata.SUFFIX).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new ServerException(6, MODULE, "Moving \"" + file + "\" failed", e);
		}
		// The path keeps its folder prefix: the old filename's length is cut from its end and the
		// new name appended, for example "sub/a.indd" with filename "a.indd" and new name "b.indd"
		// gives "sub/b.indd". This holds where the path ends with the stored filename, as register
		// and registerNew store it.
		update("UPDATE document SET id = ?, filename = ?, path = LEFT(path, LENGTH(path) - LENGTH(filename)) || ?, type = ? WHERE id = ?", id, name, name,
				type > 0 ? type : info.getType(), documentID);
		return id;
	}

	private static DataHandler read(File file, String contentType) throws ServerException {
		try {
			// The whole file is read into memory; an IOException becomes code 7.
			return new DataHandler(new CometCore.ByteArrayDataSource(contentType, file.getName(), Files.readAllBytes(file.toPath())));
		} catch (IOException e) {
			throw new ServerException(7, MODULE, "Reading \"" + file + "\" failed", e);
		}
	}

	/**
	 * Closes a document that is opened on the server in the renderer, saved first unless its
	 * changes are discarded, and marks it closed. A renderer that no longer holds it (it was
	 * restarted) opens it from its file first.
	 */
	private void closeOnServer(String sessionID, DocumentInfo info, boolean save) throws ServerException {
		// Any other status, checked out to a client included, leaves the document and its status
		// untouched.
		if (info.getInternalStatus() == DocumentInfo.STATUS_OPENED_ON_SERVER) {
			CometDocument d = doc(sessionID, info.getDocumentID());
			// The result of the open is not checked; saving and closing follow either way.
			d.comet.documentOpen(d.path, false, "");
			if (save) {
				d.comet.documentSave(d.path, "");
			}
			d.comet.documentClose(d.path, "");
			// Clears the holding session together with the status.
			setStatus(info.getDocumentID(), DocumentInfo.STATUS_CLOSED, null);
		}
	}

	@Override
	public void unlockDocument(String adminSessionID, String documentID, boolean discardChanges, boolean force) throws ServerException {
		session(adminSessionID);
		// discardChanges skips the save; afterwards the status is set to closed whatever it was,
		// which also releases a checkout held by a client session.
		closeOnServer(adminSessionID, known(documentID), !discardChanges);
		setStatus(documentID, DocumentInfo.STATUS_CLOSED, null);
	}

	@Override
	public String execTemplate(String sessionID, String masterdocName, RecordID recordID, int templateID, String options, DocumentRemote.Coordinates coordinates) throws ServerException {
		SessionInfo session = session(sessionID);
		// The renderer is taken from the session's preferred renderer.
		Comet comet = pool.getServer(session.getPreferedRenderer()).getComet();
		// Only the master's resolved path is used, as the source of the duplicate; the master
		// itself is not written.
		String master = masterdocName == null ? null : doc(sessionID, masterdocName).path;
		// The tmp_ id and the file named after it with .indd are registered as TYPE_TMP, which
		// moveTmpFile can later turn into a managed document under a chosen id.
		String documentID = "tmp_" + UUID.randomUUID();
		String path = registerNew(session, documentID, documentID + ".indd", DocumentInfo.TYPE_TMP).getPath();
		if (master == null) {
			comet.documentCreate(path, options);
		} else {
			comet.documentDuplicate(master, path, options);
		}
		comet.documentOpen(path, false, "");
		// The status records that this session holds the new document open on the server, so
		// closeOnServer will save and close it before a move or delete.
		setStatus(documentID, DocumentInfo.STATUS_OPENED_ON_SERVER, sessionID);
		// The template is placed on page 0 at 0,0 with a full reorganize, and the group id it
		// returns is passed back through coordinates where the caller gave one.
		int groupID = comet.placeTemplate(path, Comet.SCOPE_PAGE, 0, templateID, recordID, 0, 0, ReorganizeLevel.FULL, "");
		if (coordinates != null) {
			coordinates.id = groupID;
		}
		return documentID;
	}

	@Override
	public DataHandler generatePDF(String sessionID, String documentID, String pdfProfile, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// Unlike AdapterBean.createPDF, this neither opens nor closes the document.
		return d.comet.documentGeneratePDF(d.path, ParamUtils.parseString(pdfProfile, true, Comet.DEFAULT_PDF_PROFILE), options);
	}

	@Override
	public boolean closeSynchronized(String sessionID, String documentID) throws ServerException {
		return close(sessionID, documentID);
	}

	@Override
	public boolean close(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		boolean result = d.comet.documentClose(d.path, "");
		// The status becomes closed even where documentClose returns false, and this session's id
		// stays in the row.
		setStatus(documentID, DocumentInfo.STATUS_CLOSED, sessionID);
		return result;
	}

	@Override
	public String create(String sessionID, String newDocumentID, String setupParams) throws ServerException {
		return createAs(sessionID, newDocumentID, null, setupParams);
	}

	@Override
	public String createAs(String sessionID, String newDocumentID, String filename, String setupParams) throws ServerException {
		SessionInfo session = session(sessionID);
		String documentID = DocumentInfo.newID(newDocumentID);
		// A null filename gives "<id>.indd"; an empty one reaches registerNew, which then uses the
		// bare id.
		DocumentInfo info = registerNew(session, documentID, filename == null ? documentID + ".indd" : filename, DocumentInfo.TYPE_MANAGED);
		try {
			// If the renderer fails to create the file, the row is deleted again, so the id and
			// the file name can be reused.
			pool.getServer(session.getPreferedRenderer()).getComet().documentCreate(info.getPath(), setupParams);
		} catch (ServerException e) {
			update("DELETE FROM document WHERE id = ?", documentID);
			throw e;
		}
		return documentID;
	}

	@Override
	public boolean deleteFile(String sessionID, String documentID) throws ServerException {
		session(sessionID);
		DocumentInfo info = find(documentID);
		// An unknown id returns false instead of failing with code 3.
		if (info == null) {
			return false;
		}
		// Changes are discarded here: a document open on the server is closed unsaved before its
		// file goes.
		closeOnServer(sessionID, info, false);
		new File(info.getPath()).delete();
		new File(DocumentMetadata.getDocumentMetadata(info).getMetadataPath()).delete();
		// The result reports only whether the row was removed; the file deletions above are not
		// checked.
		return update("DELETE FROM document WHERE id = ?", documentID) > 0;
	}

	@Override
	public DataHandler download(String sessionID, String documentID) throws ServerException {
		session(sessionID);
		return read(new File(known(documentID).getPath()), "application/octet-stream");
	}

	@Override
	public String duplicate(String sessionID, String documentID, String newDocumentID) throws ServerException {
		// The copy is registered in the session's dataset, which can differ from the source
		// document's.
		return copy(session(sessionID), known(documentID), newDocumentID, DocumentInfo.TYPE_MANAGED);
	}

	@Override
	public String execCScript(String sessionID, String documentID, int scriptID, String arguments, String DEFAULT_PDF_PROFILE) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.execCScript(d.path, scriptID, arguments, DEFAULT_PDF_PROFILE);
	}

	@Override
	public boolean documentExists(String sessionID, String documentID) throws ServerException {
		session(sessionID);
		DocumentInfo info = find(documentID);
		// False both for an unknown id and for a registered id whose file is missing.
		return info != null && info.getExists();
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
		session(sessionID);
		return find(documentID);
	}

	@Override
	public DataHandler getItems(String sessionID, String documentID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.get("getItems", d.path, Comet.SCOPE_DOCUMENT, 0, options);
	}

	@Override
	public String[] getLayers(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// An empty option string is passed, where getVisibleLayers passes "visible:true;".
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
		// The layer operations are setup calls with a single-key option string and no adaption.
		return setup(sessionID, documentID, "hideAllLayers:true;", false);
	}

	@Override
	public boolean hideLayers(String sessionID, String documentID, List<String> layers) throws ServerException {
		// The names are joined with commas into one option, for example ["A","B"] gives
		// "hideLayers:A,B;".
		return setup(sessionID, documentID, "hideLayers:" + String.join(",", layers) + ";", false);
	}

	@Override
	public boolean documentIsRegistered(String sessionID, String documentID) throws ServerException {
		session(sessionID);
		// Unlike documentExists, this is true even where the file is missing.
		return find(documentID) != null;
	}

	@Override
	public void loadPlaceholders(String sessionID, String documentID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		d.comet.placeholders("placeholderLoad", d.path, Comet.SCOPE_DOCUMENT, 0, placeholderIDs, recordID, "");
	}

	@Override
	public String moveFile(String sessionID, String documentID, String newDocumentID) throws ServerException {
		return move(sessionID, documentID, newDocumentID, 0);
	}

	@Override
	public String moveTmpFile(String sessionID, String tmpDocumentID, String newDocumentID) throws ServerException {
		// Moves the temporary document to the new id and sets its type to TYPE_MANAGED.
		return move(sessionID, tmpDocumentID, newDocumentID, DocumentInfo.TYPE_MANAGED);
	}

	@Override
	public boolean open(String sessionID, String documentID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		boolean result = d.comet.documentOpen(d.path, false, options);
		// The status becomes opened on the server whatever documentOpen returned.
		setStatus(documentID, DocumentInfo.STATUS_OPENED_ON_SERVER, sessionID);
		return result;
	}

	@Override
	public String register(String sessionID, String newDocumentID, String path) throws ServerException {
		SessionInfo session = session(sessionID);
		String id = DocumentInfo.newID(newDocumentID);
		// Only a relative path needs a repository; an absolute path is stored as TYPE_EXTERN and a
		// relative one as TYPE_MANAGED, and neither is checked for an existing file or a name
		// clash.
		if (!new File(path).isAbsolute()) {
			requireRepository(session.getDataSetLabel());
		}
		update("INSERT INTO document (id, dataset, filename, path, type) VALUES (?, ?, ?, ?, ?)", id, session.getDataSetLabel(), new File(path).getName(), path,
				new File(path).isAbsolute() ? DocumentInfo.TYPE_EXTERN : DocumentInfo.TYPE_MANAGED);
		return id;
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
		session(sessionID);
		DocumentInfo info = known(documentID);
		// A save happens only for a document open on the server; a failed save returns false and
		// leaves the type unchanged.
		if (info.getInternalStatus() == DocumentInfo.STATUS_OPENED_ON_SERVER && !save(sessionID, documentID)) {
			return false;
		}
		update("UPDATE document SET type = ? WHERE id = ?", DocumentInfo.TYPE_MANAGED, documentID);
		return true;
	}

	@Override
	public String saveAs(String sessionID, String documentID, String newDocumentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		String id = DocumentInfo.newID(newDocumentID);
		// The new file name is derived from the new id and the open document's file name, in the
		// dataset of the session that doc() resolved.
		DocumentInfo info = registerNew(d.session, id, DocumentInfo.fileName(id, new File(d.path).getName()), DocumentInfo.TYPE_MANAGED);
		try {
			// If the renderer's save fails, the new row is deleted again before the exception
			// passes on.
			d.comet.documentSaveAs(d.path, info.getPath(), "");
		} catch (ServerException e) {
			update("DELETE FROM document WHERE id = ?", id);
			throw e;
		}
		return id;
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
		// The value from d.store(data) goes where setPlaceholderImagePath passes the caller's
		// path.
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
		return copy(session(sessionID), known(documentID), null, DocumentInfo.TYPE_TMP);
	}

	@Override
	public boolean unregister(String sessionID, String documentID) throws ServerException {
		session(sessionID);
		return update("DELETE FROM document WHERE id = ?", documentID) > 0;
	}

	@Override
	public boolean updatePlaceholders(String sessionID, String documentID) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.placeholderUpdate(d.path, Comet.SCOPE_DOCUMENT, 0, "");
	}

	@Override
	public boolean setItems(String sessionID, String documentID, Source itemsXML, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// The XML Source is serialized to a string by text() before it goes to the renderer.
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
		SessionInfo session = session(sessionID);
		// INDESIGNSERVER and TEX each pick a fixed renderer; any other value, null included, falls
		// back to the session's preferred renderer.
		InDesignServer.Renderer wanted = renderer == DocumentRemote.Renderer.INDESIGNSERVER ? InDesignServer.Renderer.INDESIGN_SERVER
				: renderer == DocumentRemote.Renderer.TEX ? InDesignServer.Renderer.PDF_RENDERER : session.getPreferedRenderer();
		Comet comet = pool.getServer(wanted).getComet();
		File file = null;
		try {
			// The working document lives in a temporary file and is never registered; the outer
			// finally block deletes it.
			file = File.createTempFile("createPDF", ".indd");
			String path = file.getAbsolutePath();
			if (masterdocName == null) {
				comet.documentCreate(path, options);
			} else {
				// The master is resolved through doc(), and only its path is passed to the
				// renderer chosen above.
				comet.documentDuplicate(doc(sessionID, masterdocName).path, path, options);
			}
			comet.documentOpen(path, false, "");
			try {
				// The items XML is decoded as UTF-8 and built on page 0 at 0,0; the same options
				// go to create, build and PDF.
				comet.build(path, Comet.SCOPE_PAGE, 0, new String(CASUtils.getBytes(itemsXML), StandardCharsets.UTF_8), 0, 0, options);
				return comet.documentGeneratePDF(path, ParamUtils.parseString(pdfProfile, true, Comet.DEFAULT_PDF_PROFILE), options);
			} finally {
				// Closed whether build or PDF generation succeeds, before the temporary file is
				// deleted.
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
		return copy(session(sessionID), known(masterdocName), newDocumentID, DocumentInfo.TYPE_MANAGED);
	}

	@Override
	public DataHandler getDocumentPackage(String sessionID, String documentID, String options) throws ServerException {
		session(sessionID);
		DocumentInfo info = known(documentID);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// The document file and its metadata are zipped, each under its bare name; a missing
			// one is skipped, so the zip can be empty.
			for (File file : new File[] { new File(info.getPath()), new File(DocumentMetadata.getDocumentMetadata(info).getMetadataPath()) }) {
				if (file.isFile()) {
					zip.putNextEntry(new ZipEntry(file.getName()));
					Files.copy(file.toPath(), zip);
					zip.closeEntry();
				}
			}
		} catch (IOException e) {
			throw new ServerException(8, MODULE, "Packing \"" + documentID + "\" failed", e);
		}
		// The zip exists only in memory and is named after the file name plus ".zip".
		return new DataHandler(new CometCore.ByteArrayDataSource("application/zip", info.getFilename() + ".zip", bytes.toByteArray()));
	}

	@Override
	public DataHandler getIDMLStyles(String sessionID, String documentID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.get("getStyles", d.path, Comet.SCOPE_DOCUMENT, 0, options);
	}

	@Override
	public boolean checkinDocument(String sessionID, DocumentRemote.ServerDocument document, String callback) throws ServerException {
		session(sessionID);
		if (document == null || document.getDocumentID() == null) {
			throw new CometVelviliaException(MODULE, 11, "No document given");
		}
		DocumentInfo info = known(document.getDocumentID());
		// Only the session whose checkout is recorded may check the document in.
		if (info.getInternalStatus() != DocumentInfo.STATUS_OPENED_ON_CLIENT || !sessionID.equals(info.getSessionID())) {
			throw new CometVelviliaException(MODULE, 1252, "Document \"" + info.getDocumentID() + "\" is not checked out by this session");
		}
		File file = new File(info.getPath());
		// Content wins over a path, a path naming the document's own file is not copied onto
		// itself, and with neither only the checkout is released.
		if (document.getContent() != null) {
			write(file, document.getContent());
		} else if (document.getPath() != null && !new File(document.getPath()).getAbsoluteFile().equals(file)) {
			write(file, new File(document.getPath()));
		}
		setStatus(info.getDocumentID(), DocumentInfo.STATUS_CLOSED, null);
		return true;
	}

	@Override
	public boolean revertDocument(String sessionID, String documentID, String callback) throws ServerException {
		session(sessionID);
		DocumentInfo info = known(documentID);
		// Returns false instead of failing; the file is untouched and only the checkout is
		// released.
		if (info.getInternalStatus() != DocumentInfo.STATUS_OPENED_ON_CLIENT || !sessionID.equals(info.getSessionID())) {
			return false;
		}
		setStatus(documentID, DocumentInfo.STATUS_CLOSED, null);
		return true;
	}

	@Override
	public DocumentRemote.ServerDocument checkoutDocument(String sessionID, String documentID, String masterDocumentID, String callback, String options, boolean internal) throws ServerException {
		SessionInfo session = session(sessionID);
		DocumentInfo info = find(documentID);
		// A missing document with a master id is created as a managed copy of the master under
		// documentID and then read back.
		if (info == null && masterDocumentID != null && !masterDocumentID.isEmpty()) {
			info = find(copy(session, known(masterDocumentID), documentID, DocumentInfo.TYPE_MANAGED));
		}
		// known fails with code 3 for an id that is neither registered nor created from a master.
		if (info == null) {
			info = known(documentID);
		}
		// A single conditional update checks and claims the document. It succeeds where the
		// document is closed or already held by this session, in any status. Zero changed rows
		// mean another session holds it.
		if (update("UPDATE document SET status = ?, sessionid = ? WHERE id = ? AND (status = ? OR sessionid = ?)", DocumentInfo.STATUS_OPENED_ON_CLIENT, sessionID,
				info.getDocumentID(), DocumentInfo.STATUS_CLOSED, sessionID) == 0) {
			throw new CometVelviliaException(MODULE, 1254, "Document \"" + documentID + "\" is held by another session");
		}
		DocumentRemote.ServerDocument result = new DocumentRemote.ServerDocument();
		result.setDocumentID(info.getDocumentID());
		result.setFilename(info.getFilename());
		// String concatenation turns a null callback or options into "null", so the test still
		// runs; with "download:true;" the bytes are sent, otherwise only the server path.
		if ((callback + options).contains("download:true;")) {
			result.setContent(read(new File(info.getPath()), "application/octet-stream"));
		} else {
			result.setPath(info.getPath());
		}
		return result;
	}

	@Override
	public boolean uploadMetaData(String sessionID, String documentID, DataHandler metaData, String callback) throws ServerException {
		session(sessionID);
		DocumentInfo info = known(documentID);
		// Checked after known, so an unknown id fails with code 3 before a missing upload fails
		// with code 11.
		if (metaData == null) {
			throw new CometVelviliaException(MODULE, 11, "No metadata given");
		}
		// Overwrites any metadata file already there.
		write(new File(DocumentMetadata.getDocumentMetadata(info).getMetadataPath()), metaData);
		return true;
	}

	@Override
	public int getDocumentStatus(String sessionID, String documentID, String callback) throws ServerException {
		session(sessionID);
		return known(documentID).getInternalStatus();
	}

	@Override
	public DataHandler getDocumentMetadata(String sessionID, String documentID, boolean zipped, boolean createIfMissing) throws ServerException {
		session(sessionID);
		File file = new File(DocumentMetadata.getDocumentMetadata(known(documentID)).getMetadataPath());
		if (!file.isFile()) {
			// A missing file gives null unless createIfMissing is set; then closing the
			// ZipOutputStream writes an empty zip archive to the file.
			if (!createIfMissing) {
				return null;
			}
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
				LOGGER.info("Created empty metadata " + file);
			} catch (IOException e) {
				throw new ServerException(8, MODULE, "Writing \"" + file + "\" failed", e);
			}
		}
		return read(file, "application/zip");
	}

	@Override
	public String upload(String sessionID, String newDocumentID, byte[] data) throws ServerException {
		return uploadAs(sessionID, newDocumentID, data, null);
	}

	@Override
	public String uploadAs(String sessionID, String newDocumentID, byte[] data, String filename) throws ServerException {
		// A null filename makes registerNew use the id as the file name.
		DocumentInfo info = registerNew(session(sessionID), newDocumentID, filename, DocumentInfo.TYPE_MANAGED);
		write(new File(info.getPath()), data);
		return info.getDocumentID();
	}

	@EJB
	private InDesignServerPoolLocal pool;

	private CometDocument doc(String sessionID, String documentID) throws ServerException {
		// This bean itself is passed as the DocumentLocal that resolve works with.
		return CometDocument.resolve(this, pool, sessionID, documentID, MODULE);
	}

	private static String text(Source source) throws ServerException {
		try {
			StringWriter out = new StringWriter();
			// A transformer with no stylesheet copies the Source unchanged into the string; a
			// TransformerException becomes a TargetInvocationException.
			TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new TargetInvocationException(MODULE, "Unreadable XML", e);
		}
	}
}
