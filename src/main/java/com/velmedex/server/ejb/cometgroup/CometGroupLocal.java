/*
 * Declares the group operations on an open document that the server offers, each addressed by
 * session id, document id and group id. Membership changes, deletion, template placement and
 * previews are forwarded to the renderer of the document, and the options strings are passed
 * through unchanged.
 */
package com.velmedex.server.ejb.cometgroup;

import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Local;

/**
 * Comet groups of an open document.
 */
@Local
public interface CometGroupLocal {

	/**
	 * asSubGroup decides whether the elements are added directly or as a sub group; the result is
	 * the renderer's answer to the change.
	 */
	public boolean addToCometGroup(String sessionID, String documentID, int groupID, int[] elementIDs, boolean asSubGroup, String options) throws ServerException;

	/**
	 * reorganize is the level the renderer applies to the layout after the group is removed.
	 */
	public void deleteGroup(String sessionID, String documentID, int groupID, ReorganizeLevel reorganize, String options) throws ServerException;

	public String getElements(String sessionID, String documentID, int groupID, String options) throws ServerException;

	public String getNotes(String sessionID, String documentID, int groupID, String options) throws ServerException;

	public String getPlaceholders(String sessionID, String documentID, int groupID, boolean evaluateSyncState, String options) throws ServerException;

	/**
	 * resolution is passed to the renderer as a double.
	 */
	public DataHandler[] getPreviews(String sessionID, String documentID, int groupID, double resolution, String options) throws ServerException;

	/**
	 * Places the template filled from recordID after the group and returns the int that the
	 * renderer reports.
	 */
	public int insertAfter(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException;

	/**
	 * Like insertAfter, with the template placed before the group.
	 */
	public int insertBefore(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException;

	/**
	 * The first id in groupIDs receives the others and is the id returned; the array must not be
	 * empty.
	 */
	public int joinCometGroups(String sessionID, String documentID, int[] groupIDs, boolean asSubGroups, String options) throws ServerException;

	/**
	 * Takes the listed elements out of the group.
	 */
	public boolean removeFromCometGroup(String sessionID, String documentID, int groupID, int[] elementIDs, String options) throws ServerException;

	/**
	 * resolveSubGroups also dissolves the nested groups.
	 */
	public boolean resolveCometGroup(String sessionID, String documentID, int groupID, boolean resolveSubGroups, String options) throws ServerException;

	public boolean setNotes(String sessionID, String documentID, int groupID, String notes) throws ServerException;

	public boolean updatePlaceholders(String sessionID, String documentID, int groupID) throws ServerException;

	public void loadPlaceholders(String sessionID, String documentID, int groupID, int[] placeholderIDs, RecordID recordID) throws ServerException;

	public void setPlaceholderImage(String sessionID, String documentID, int groupID, int placeholderID, RecordID recordID, DataHandler data, boolean executeSaveMethod) throws ServerException;

	public void setPlaceholderImagePath(String sessionID, String documentID, int groupID, int placeholderID, RecordID recordID, String path, boolean executeSaveMethod) throws ServerException;

	public void setPlaceholderValue(String sessionID, String documentID, int groupID, int placeholderID, RecordID recordID, String value, boolean executeSaveMethod) throws ServerException;

	public void syncPlaceholders(String sessionID, String documentID, int groupID, int[] placeholderIDs, RecordID recordID) throws ServerException;

	/**
	 * Like insertAfter, with the template put in the group's place.
	 */
	public int replaceGroup(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException;
}
