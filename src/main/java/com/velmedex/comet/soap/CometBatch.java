/*
 * Declares the batch endpoint of the comet SOAP service. It inherits shared behaviour from
 * CometCore and exposes, through local and remote interfaces, operations that fetch the next
 * hotfolder or job for a program and client, and that record a job's start, status and completion
 * by id.
 */
package com.velmedex.comet.soap;

import java.rmi.RemoteException;
import java.util.Calendar;

import javax.xml.ws.soap.MTOM;

/**
 * Binary payloads of at least 4096 bytes are sent as MTOM attachments, and smaller ones stay
 * inline as base64.
 */
@MTOM(threshold=4096)
@SuppressWarnings("serial")
public class CometBatch extends CometCore implements CometBatchLocal, CometBatchRemote {

        public AutocometGetNextHotfolderResult autocometGetNextHotfolder(
                        String sessionId, String program,
                        String client, int status, int id) throws RemoteException {
                return null;
        }

        public AutocometSetDoneResult autocometSetDone(String sessionId, int id, int status,
                        Calendar starttime, Calendar endtime, int exitValue) throws RemoteException {
                return null;
        }

        public AutocometSetStartResult autocometSetStart(String sessionId, int id,
                        Calendar starttime, int status, String client) throws RemoteException {
                return null;
        }

        public AutocometSetStatusResult autocometSetStatus(String sessionId, int id,
                        int status) throws RemoteException {
                return null;
        }

		@Override
		public AutocometGetNextJobResult autocometGetNextJob(String sessionId,
				String program, String client, int status) {
			return null;
		}

}
