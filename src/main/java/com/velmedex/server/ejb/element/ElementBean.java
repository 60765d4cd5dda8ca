package com.velmedex.server.ejb.element;

import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Stateless;

/**
 * Bean of ElementLocal.
 */
@Stateless
public class ElementBean implements ElementLocal {

	@Override
	public boolean deleteElement(String sessionID, String documentID, int elementID) throws ServerException {
		throw new NotYetImplementedException("ElementBean.deleteElement", -1);
	}

	@Override
	public String getPlaceholders(String sessionID, String documentID, int elementID, boolean evaluateSyncState, String options) throws ServerException {
		throw new NotYetImplementedException("ElementBean.getPlaceholders", -1);
	}

	@Override
	public DataHandler getPreview(String sessionID, String documentID, int elementID, double resolution, String options) throws ServerException {
		throw new NotYetImplementedException("ElementBean.getPreview", -1);
	}

	@Override
	public boolean insertParagraphAfter(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException {
		throw new NotYetImplementedException("ElementBean.insertParagraphAfter", -1);
	}

	@Override
	public boolean insertParagraphBefore(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException {
		throw new NotYetImplementedException("ElementBean.insertParagraphBefore", -1);
	}

	@Override
	public void loadPlaceholders(String sessionID, String documentID, int elementID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("ElementBean.loadPlaceholders", -1);
	}

	@Override
	public boolean moveBy(String sessionID, String documentID, int elementID, double offsetX, double offsetY) throws ServerException {
		throw new NotYetImplementedException("ElementBean.moveBy", -1);
	}

	@Override
	public boolean setCellValue(String sessionID, String documentID, int tableID, int column, int row, String value, String options) throws ServerException {
		throw new NotYetImplementedException("ElementBean.setCellValue", -1);
	}

	@Override
	public boolean setImage(String sessionID, String documentID, int elementID, DataHandler data) throws ServerException {
		throw new NotYetImplementedException("ElementBean.setImage", -1);
	}

	@Override
	public boolean setImagePath(String sessionID, String documentID, int elementID, String path) throws ServerException {
		throw new NotYetImplementedException("ElementBean.setImagePath", -1);
	}

	@Override
	public boolean setValue(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException {
		throw new NotYetImplementedException("ElementBean.setValue", -1);
	}

	@Override
	public void syncPlaceholders(String sessionID, String documentID, int elementID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("ElementBean.syncPlaceholders", -1);
	}

	@Override
	public boolean transform(String sessionID, String documentID, int elementID, String options) throws ServerException {
		throw new NotYetImplementedException("ElementBean.transform", -1);
	}

	@Override
	public boolean updatePlaceholders(String sessionID, String documentID, int elementID) throws ServerException {
		throw new NotYetImplementedException("ElementBean.updatePlaceholders", -1);
	}

	@Override
	public void setVisible(String sessionID, String documentID, int[] elementIDs, boolean visibleState, String options) throws ServerException {
		throw new NotYetImplementedException("ElementBean.setVisible", -1);
	}

	@Override
	public boolean deleteParagraph(String sessionID, String documentID, int elementID, int paragraph) throws ServerException {
		throw new NotYetImplementedException("ElementBean.deleteParagraph", -1);
	}
}
