/*
 * Carries out the group operations of an open document on its renderer. Each method first resolves
 * the session and document id through doc into a CometDocument, then forwards the document's path
 * and the group id to that document's Comet. Changes of membership all go through modifyGroup
 * under Comet.SCOPE_GROUP, with the command name chosen from the flags, while deletion, previews
 * and placing a template beside or in place of a group use their own Comet calls. The bean keeps
 * no state between calls.
 */
package com.velmedex.server.ejb.cometgroup;

import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.indesignserver.Comet.ReorganizeLevel;
import com.velmedex.server.ejb.indesignserver.CometDocument;
import com.velmedex.server.ejb.indesignserver.ScopeBean;
import com.velmedex.server.ejb.placeholder.RecordID;
import com.velmedex.server.exception.ServerException;

import java.util.Arrays;

import javax.activation.DataHandler;
import javax.ejb.Stateless;

/**
 * Bean of CometGroupLocal: the operations on the Comet group with the given id. The changes of a
 * group's members are the renderer's modifyGroup commands add, addAsSubGroup, remove, join,
 * joinAsSubGroups, resolve and resolveAll.
 */
@Stateless
public class CometGroupBean extends ScopeBean implements CometGroupLocal {

	/**
	 * Hands Comet.SCOPE_GROUP to ScopeBean, the same scope constant that every modifyGroup call
	 * here passes.
	 */
	public CometGroupBean() {
		super(Comet.SCOPE_GROUP);
	}

	@Override
	public boolean addToCometGroup(String sessionID, String documentID, int groupID, int[] elementIDs, boolean asSubGroup, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// The flag only picks the command: asSubGroup true sends "addAsSubGroup", so the elements
		// become a nested group, and false sends "add".
		return d.comet.modifyGroup(d.path, Comet.SCOPE_GROUP, groupID, elementIDs, asSubGroup ? "addAsSubGroup" : "add", options);
	}

	@Override
	public boolean removeFromCometGroup(String sessionID, String documentID, int groupID, int[] elementIDs, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// The elements leave the group through the same modifyGroup path as adding, with the
		// command "remove".
		return d.comet.modifyGroup(d.path, Comet.SCOPE_GROUP, groupID, elementIDs, "remove", options);
	}

	/**
	 * Joins the groups into the first one.
	 *
	 * @return the id of the first group
	 */
	@Override
	public int joinCometGroups(String sessionID, String documentID, int[] groupIDs, boolean asSubGroups, String options) throws ServerException {
		// groupIDs must hold at least one id: an empty array fails on groupIDs[0] with
		// ArrayIndexOutOfBoundsException.
		CometDocument d = doc(sessionID, documentID);
		// The first id is the target and the rest are its members; for [7, 3, 9] group 7 receives
		// [3, 9], and for [7] the member array is empty.
		d.comet.modifyGroup(d.path, Comet.SCOPE_GROUP, groupIDs[0], Arrays.copyOfRange(groupIDs, 1, groupIDs.length), asSubGroups ? "joinAsSubGroups" : "join", options);
		// The target id is returned whatever modifyGroup reports, because the joined groups end up
		// in the first one.
		return groupIDs[0];
	}

	@Override
	public boolean resolveCometGroup(String sessionID, String documentID, int groupID, boolean resolveSubGroups, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// Resolving needs no element list, so an empty array is sent; resolveSubGroups true sends
		// "resolveAll" and false sends "resolve".
		return d.comet.modifyGroup(d.path, Comet.SCOPE_GROUP, groupID, new int[0], resolveSubGroups ? "resolveAll" : "resolve", options);
	}

	@Override
	public void deleteGroup(String sessionID, String documentID, int groupID, ReorganizeLevel reorganize, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// Deletion does not go through modifyGroup; the reorganize level is passed on to the
		// renderer.
		d.comet.cometDeleteCometGroup(d.path, groupID, reorganize, options);
	}

	@Override
	public DataHandler[] getPreviews(String sessionID, String documentID, int groupID, double resolution, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// Returns the renderer's preview images of the group at the given resolution, one
		// DataHandler per array entry.
		return d.comet.cometGroupGetPreviews(d.path, groupID, resolution, options);
	}

	@Override
	public int insertAfter(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// cometGroupPlace takes templateID before recordID, the reverse of this method's
		// parameters; its int result is passed back unchanged.
		return d.comet.cometGroupPlace("cometGroupInsertAfter", d.path, groupID, templateID, recordID, reorganize, options);
	}

	@Override
	public int insertBefore(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// Same call as insertAfter with the command "cometGroupInsertBefore".
		return d.comet.cometGroupPlace("cometGroupInsertBefore", d.path, groupID, templateID, recordID, reorganize, options);
	}

	@Override
	public int replaceGroup(String sessionID, String documentID, int groupID, RecordID recordID, int templateID, ReorganizeLevel reorganize, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// Same call as insertAfter with the command "cometGroupReplaceGroup".
		return d.comet.cometGroupPlace("cometGroupReplaceGroup", d.path, groupID, templateID, recordID, reorganize, options);
	}
}
