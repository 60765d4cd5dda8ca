package com.velmedex.server.ejb.cometData.report.workflow;

import com.velmedex.server.exception.NotYetImplementedException;
import com.velmedex.server.exception.ServerException;

import javax.ejb.Stateless;

/**
 * Bean of WorkflowLocal.
 */
@Stateless
public class WorkflowBean implements WorkflowLocal {

	@Override
	public void insertUpdateWfmStatusOfObject(String sessionID, String objectID, String statusID, String objectType, String comment, boolean notify) throws ServerException {
		throw new NotYetImplementedException("WorkflowBean.insertUpdateWfmStatusOfObject", -1);
	}
}
