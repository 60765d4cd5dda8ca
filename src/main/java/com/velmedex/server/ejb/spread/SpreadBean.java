/*
 * Spread variant of ScopeBean. The constructor fixes the spread scope, add, delete and move are
 * renamed for spreads, and the remaining methods exist only for spreads. Those spread-only calls
 * pass the spread index to the renderer with no scope argument. The export and preview calls also
 * pass a command name and the name under which the id array is sent.
 */
package com.velmedex.server.ejb.spread;

import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.indesignserver.CometDocument;
import com.velmedex.server.ejb.indesignserver.ScopeBean;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Stateless;

/**
 * Bean of SpreadLocal: the operations on the spread with the given index, most of them shared
 * with pages.
 */
@Stateless
public class SpreadBean extends ScopeBean implements SpreadLocal {

	/**
	 * The only place the spread scope is set; the inherited methods forward it to every renderer
	 * call.
	 */
	public SpreadBean() {
		super(Comet.SCOPE_SPREAD);
	}

	@Override
	public boolean addSpreads(String sessionID, String documentID, int behindSpread, int numberOfSpreads, String masterpageName, String options) throws ServerException {
		return add(sessionID, documentID, behindSpread, numberOfSpreads, masterpageName, options);
	}

	@Override
	public boolean deleteSpreads(String sessionID, String documentID, int firstSpread, int numberOfSpreads, String options) throws ServerException {
		return delete(sessionID, documentID, firstSpread, numberOfSpreads, options);
	}

	@Override
	public boolean moveSpreads(String sessionID, String documentID, int behindSpread, int firstSpread, int numSpreads, String options) throws ServerException {
		return move(sessionID, documentID, behindSpread, firstSpread, numSpreads, options);
	}

	/**
	 * Groups and elements share spreadExport; only the command name and the array's parameter name
	 * differ, for example groupIDs versus elementIDs.
	 */
	@Override
	public DataHandler exportCometGroups(String sessionID, String documentID, int spreadIndex, int[] groupIDs, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.spreadExport("spreadExportCometGroups", "groupIDs", d.path, spreadIndex, groupIDs, options);
	}

	@Override
	public DataHandler exportElements(String sessionID, String documentID, int spreadIndex, int[] elementIDs, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.spreadExport("spreadExportElements", "elementIDs", d.path, spreadIndex, elementIDs, options);
	}

	/**
	 * Follows the same pattern as the exports, through spreadPreview, with the resolution added.
	 */
	@Override
	public DataHandler getCometGroupsPreview(String sessionID, String documentID, int spreadIndex, int[] groupIDs, double resolution, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.spreadPreview("spreadCometGroupsPreview", "groupIDs", d.path, spreadIndex, groupIDs, resolution, options);
	}

	@Override
	public DataHandler getElementsPreview(String sessionID, String documentID, int spreadIndex, int[] elementIDs, double resolution, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.spreadPreview("spreadElementsPreview", "elementIDs", d.path, spreadIndex, elementIDs, resolution, options);
	}

	/**
	 * Options are fixed to an empty string, and the ids are returned as the renderer gives them.
	 */
	@Override
	public int[] getPageUIDs(String sessionID, String documentID, int spreadIndex) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.spreadGetPages(d.path, spreadIndex, "");
	}

	/**
	 * The DataHandler goes to the renderer as it is, unlike setPlaceholderImage, which first runs
	 * the data through store.
	 */
	@Override
	public int placeDocument(String sessionID, String documentID, int spreadIndex, DataHandler data, double absLeft, double absTop, boolean createCometGroup, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.placeDocument(d.path, spreadIndex, data, absLeft, absTop, createCometGroup, options);
	}
}
