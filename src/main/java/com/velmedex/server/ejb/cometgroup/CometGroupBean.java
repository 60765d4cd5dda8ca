package com.velmedex.server.ejb.cometgroup;

import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Stateless;

/**
 * Bean of CometGroupLocal.
 */
@Stateless
public class CometGroupBean implements CometGroupLocal {

	@Override
	public boolean addToCometGroup(String sessionID, String documentID, int groupID, int[] elementIDs, boolean asSubGroup, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.addToCometGroup", -1);
	}

	@Override
	public void deleteGroup(String sessionID, String documentID, int groupID, ReorganizeLevel reorganize, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.deleteGroup", -1);
	}

	@Override
	public String getElements(String sessionID, String documentID, int groupID, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.getElements", -1);
	}

	@Override
	public String getNotes(String sessionID, String documentID, int groupID, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.getNotes", -1);
	}

	@Override
	public String getPlaceholders(String sessionID, String documentID, int groupID, boolean evaluateSyncState, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.getPlaceholders", -1);
	}

	@Override
	public DataHandler[] getPreviews(String sessionID, String documentID, int groupID, double resolution, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.getPreviews", -1);
	}

	@Override
	public int insertAfter(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.insertAfter", -1);
	}

	@Override
	public int insertBefore(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.insertBefore", -1);
	}

	@Override
	public int joinCometGroups(String sessionID, String documentID, int[] groupIDs, boolean asSubGroups, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.joinCometGroups", -1);
	}

	@Override
	public boolean removeFromCometGroup(String sessionID, String documentID, int groupID, int[] elementIDs, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.removeFromCometGroup", -1);
	}

	@Override
	public boolean resolveCometGroup(String sessionID, String documentID, int groupID, boolean resolveSubGroups, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.resolveCometGroup", -1);
	}

	@Override
	public boolean setNotes(String sessionID, String documentID, int groupID, String notes) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.setNotes", -1);
	}

	@Override
	public boolean updatePlaceholders(String sessionID, String documentID, int groupID) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.updatePlaceholders", -1);
	}

	@Override
	public void loadPlaceholders(String sessionID, String documentID, int groupID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.loadPlaceholders", -1);
	}

	@Override
	public void setPlaceholderImage(String sessionID, String documentID, int groupID, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.setPlaceholderImage", -1);
	}

	@Override
	public void setPlaceholderImagePath(String sessionID, String documentID, int groupID, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.setPlaceholderImagePath", -1);
	}

	@Override
	public void setPlaceholderValue(String sessionID, String documentID, int groupID, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.setPlaceholderValue", -1);
	}

	@Override
	public void syncPlaceholders(String sessionID, String documentID, int groupID, int[] placeholderIDs, RecordID recordID) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.syncPlaceholders", -1);
	}

	@Override
	public int replaceGroup(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException {
		throw new NotYetImplementedException("CometGroupBean.replaceGroup", -1);
	}
}
