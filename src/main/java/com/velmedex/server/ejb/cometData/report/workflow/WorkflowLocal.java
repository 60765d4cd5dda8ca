/*
 * Records the workflow status of a publication or document row.
 */
package com.velmedex.server.ejb.cometData.report.workflow;

import com.velmedex.server.exception.ServerException;

import javax.ejb.Local;

/**
 * Workflow status of publications and documents.
 */
@Local
public interface WorkflowLocal {

	/**
	 * objectType picks the table and must be puc_publication or puc_document, else code 1; the
	 * status is updated where a row with the id exists, and a new row is inserted otherwise.
	 */
	public void insertUpdateWfmStatusOfObject(String sessionID, String objectID, String statusID, String objectType, String comment, boolean notify) throws ServerException;
}
