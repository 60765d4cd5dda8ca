package com.velmedex.server.ejb.page;

import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Stateless;

/**
 * Bean of PageLocal.
 */
@Stateless
public class PageBean implements PageLocal {

	@Override
	public boolean addPages(String sessionID, String documentID, int behindPage, int numberOfPages, String masterpageName, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.addPages", -1);
	}

	@Override
	public boolean deletePages(String sessionID, String documentID, int firstPage, int numberOfPages, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.deletePages", -1);
	}

	@Override
	public boolean applyGrid(String sessionID, String documentID, int pageIndex, int gridID, ReorganizeLevel reorganize) throws ServerException {
		throw new NotYetImplementedException("PageBean.applyGrid", -1);
	}

	@Override
	public int build(String sessionID, String documentID, int pageIndex, String itemsXML, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.build", -1);
	}

	@Override
	public int buildAt(String sessionID, String documentID, int pageIndex, String itemsXML, double absLeft, double absTop, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.buildAt", -1);
	}

	@Override
	public DataHandler generatePDF(String sessionID, String documentID, String pageList, String pdfProfileName, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.generatePDF", -1);
	}

	@Override
	public String getCometGroups(String sessionID, String documentID, int pageIndex, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.getCometGroups", -1);
	}

	@Override
	public String getElements(String sessionID, String documentID, int pageIndex, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.getElements", -1);
	}

	@Override
	public String getNotes(String sessionID, String documentID, int pageIndex, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.getNotes", -1);
	}

	@Override
	public String getPlaceholders(String sessionID, String documentID, int pageIndex, boolean evaluateSyncState, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.getPlaceholders", -1);
	}

	@Override
	public DataHandler getPreview(String sessionID, String documentID, int pageIndex, double resolution, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.getPreview", -1);
	}

	@Override
	public DataHandler getPreviewOfClipping(String sessionID, String documentID, int pageIndex, double resolution, double absLeft, double absTop, double width, double height, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.getPreviewOfClipping", -1);
	}

	@Override
	public int getTemplateID(String sessionID, String documentID, int pageIndex) throws ServerException {
		throw new NotYetImplementedException("PageBean.getTemplateID", -1);
	}

	@Override
	public int importGroup(String sessionID, String documentID, String documentIDFrom, int pageIndex, int groupID, double absLeft, double absTop) throws ServerException {
		throw new NotYetImplementedException("PageBean.importGroup", -1);
	}

	@Override
	public void loadPlaceholders(String sessionID, String documentID, int pageIndex, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("PageBean.loadPlaceholders", -1);
	}

	@Override
	public boolean moveCometGroupTo(String sessionID, String documentID, int pageIndex, int groupID, double absLeft, double absTop, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.moveCometGroupTo", -1);
	}

	@Override
	public boolean moveElementTo(String sessionID, String documentID, int pageIndex, int elementID, double absLeft, double absTop) throws ServerException {
		throw new NotYetImplementedException("PageBean.moveElementTo", -1);
	}

	@Override
	public int placeTemplate(String sessionID, String documentID, int pageIndex, RecordID recordID, int templateID, double absLeft, double absTop, ReorganizeLevel reorganize, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.placeTemplate", -1);
	}

	@Override
	public boolean setNotes(String sessionID, String documentID, int pageIndex, String notes) throws ServerException {
		throw new NotYetImplementedException("PageBean.setNotes", -1);
	}

	@Override
	public void setPlaceholderImage(String sessionID, String documentID, int pageIndex, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("PageBean.setPlaceholderImage", -1);
	}

	@Override
	public void setPlaceholderImagePath(String sessionID, String documentID, int pageIndex, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("PageBean.setPlaceholderImagePath", -1);
	}

	@Override
	public void setPlaceholderValue(String sessionID, String documentID, int pageIndex, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("PageBean.setPlaceholderValue", -1);
	}

	@Override
	public boolean setTemplateID(String sessionID, String documentID, int pageIndex, int templateID, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.setTemplateID", -1);
	}

	@Override
	public void syncPlaceholders(String sessionID, String documentID, int pageIndex, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("PageBean.syncPlaceholders", -1);
	}

	@Override
	public boolean updatePlaceholders(String sessionID, String documentID, int pageIndex) throws ServerException {
		throw new NotYetImplementedException("PageBean.updatePlaceholders", -1);
	}

	@Override
	public boolean movePages(String sessionID, String documentID, int behindPage, int firstPage, int numPages, String options) throws ServerException {
		throw new NotYetImplementedException("PageBean.movePages", -1);
	}
}
