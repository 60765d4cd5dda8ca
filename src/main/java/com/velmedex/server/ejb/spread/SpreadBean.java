package com.velmedex.server.ejb.spread;

import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Stateless;

/**
 * Bean of SpreadLocal.
 */
@Stateless
public class SpreadBean implements SpreadLocal {

	@Override
	public boolean addSpreads(String sessionID, String documentID, int behindSpread, int numberOfSpreads, String masterpageName, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.addSpreads", -1);
	}

	@Override
	public DataHandler getPreview(String sessionID, String documentID, int spreadIndex, double resolution, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getPreview", -1);
	}

	@Override
	public boolean deleteSpreads(String sessionID, String documentID, int firstSpread, int numberOfSpreads, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.deleteSpreads", -1);
	}

	@Override
	public boolean applyGrid(String sessionID, String documentID, int spreadIndex, int gridID, ReorganizeLevel reorganize) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.applyGrid", -1);
	}

	@Override
	public int build(String sessionID, String documentID, int spreadIndex, String itemsXML, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.build", -1);
	}

	@Override
	public int buildAt(String sessionID, String documentID, int spreadIndex, String itemsXML, double absLeft, double absTop, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.buildAt", -1);
	}

	@Override
	public DataHandler exportCometGroups(String sessionID, String documentID, int spreadIndex, int[] groupIDs, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.exportCometGroups", -1);
	}

	@Override
	public DataHandler exportElements(String sessionID, String documentID, int spreadIndex, int[] elementIDs, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.exportElements", -1);
	}

	@Override
	public DataHandler generatePDF(String sessionID, String documentID, String spreadList, String pdfProfileName, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.generatePDF", -1);
	}

	@Override
	public String getCometGroups(String sessionID, String documentID, int spreadIndex, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getCometGroups", -1);
	}

	@Override
	public DataHandler getCometGroupsPreview(String sessionID, String documentID, int spreadIndex, int[] groupIDs, double resolution, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getCometGroupsPreview", -1);
	}

	@Override
	public String getElements(String sessionID, String documentID, int spreadIndex, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getElements", -1);
	}

	@Override
	public DataHandler getElementsPreview(String sessionID, String documentID, int spreadIndex, int[] elementIDs, double resolution, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getElementsPreview", -1);
	}

	@Override
	public String getNotes(String sessionID, String documentID, int spreadIndex, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getNotes", -1);
	}

	@Override
	public int[] getPageUIDs(String sessionID, String documentID, int spreadIndex) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getPageUIDs", -1);
	}

	@Override
	public String getPlaceholders(String sessionID, String documentID, int spreadIndex, boolean evaluateSyncState, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getPlaceholders", -1);
	}

	@Override
	public DataHandler getPreviewOfClipping(String sessionID, String documentID, int spreadIndex, double resolution, double absLeft, double absTop, double width, double height, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getPreviewOfClipping", -1);
	}

	@Override
	public int getTemplateID(String sessionID, String documentID, int spreadIndex) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.getTemplateID", -1);
	}

	@Override
	public int importGroup(String sessionID, String documentID, String documentIDFrom, int spreadIndex, int groupID, double absLeft, double absTop) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.importGroup", -1);
	}

	@Override
	public void loadPlaceholders(String sessionID, String documentID, int spreadIndex, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.loadPlaceholders", -1);
	}

	@Override
	public boolean moveCometGroupTo(String sessionID, String documentID, int spreadIndex, int groupID, double absLeft, double absTop, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.moveCometGroupTo", -1);
	}

	@Override
	public boolean moveElementTo(String sessionID, String documentID, int spreadIndex, int elementID, double absLeft, double absTop) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.moveElementTo", -1);
	}

	@Override
	public int placeDocument(String sessionID, String documentID, int spreadIndex, DataHandler data, double absLeft, double absTop, boolean createCometGroup, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.placeDocument", -1);
	}

	@Override
	public int placeTemplate(String sessionID, String documentID, int spreadIndex, RecordID recordID, int templateID, double absLeft, double absTop, ReorganizeLevel reorganize, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.placeTemplate", -1);
	}

	@Override
	public boolean setNotes(String sessionID, String documentID, int spreadIndex, String notes) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.setNotes", -1);
	}

	@Override
	public void setPlaceholderImage(String sessionID, String documentID, int spreadIndex, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.setPlaceholderImage", -1);
	}

	@Override
	public void setPlaceholderImagePath(String sessionID, String documentID, int spreadIndex, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.setPlaceholderImagePath", -1);
	}

	@Override
	public void setPlaceholderValue(String sessionID, String documentID, int spreadIndex, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.setPlaceholderValue", -1);
	}

	@Override
	public boolean setTemplateID(String sessionID, String documentID, int spreadIndex, int templateID, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.setTemplateID", -1);
	}

	@Override
	public void syncPlaceholders(String sessionID, String documentID, int spreadIndex, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.syncPlaceholders", -1);
	}

	@Override
	public boolean updatePlaceholders(String sessionID, String documentID, int spreadIndex) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.updatePlaceholders", -1);
	}

	@Override
	public boolean moveSpreads(String sessionID, String documentID, int behindSpread, int firstSpread, int numSpreads, String options) throws ServerException {
		throw new NotYetImplementedException("SpreadBean.moveSpreads", -1);
	}
}
