/*
 * Passes timer and import requests from SOAP clients to an injected ServerTimerLocal bean,
 * checking first that the bean was injected.
 */
package com.velmedex.server.soap.nodoc;

import com.velmedex.cas.server.Result;
import com.velmedex.server.exception.ServerException;
import com.velmedex.server.timer.ServerTimerLocal;

import javax.ejb.EJB;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public class ServerTimer {

    @EJB
    private ServerTimerLocal serverTimer;

    @WebMethod(operationName = "startSessionTimeoutJob")
    public String startSessionTimeoutJob() {
        // Without the bean the client receives null, with no error detail.
        if (serverTimer != null) {
            return serverTimer.startSessionTimeoutJob();
        }
        return null;
    }

    @WebMethod(operationName = "startImport")
    public Result startImport(@WebParam(name = "sessionID")
    String sessionID, @WebParam(name = "importSetID")
    String importSetID) {
        Result res = new Result();
        try {
            if (serverTimer != null) {
                // On success the bean's own Result is returned unchanged, so res is used only for
                // failures.
                return serverTimer.startImport(sessionID, importSetID);
            } else {
                // -1 signals the missing bean; a ServerException instead supplies its own code and
                // getMessage text, and its stack trace goes to standard error rather than a
                // logger.
                res.resultCode = -1;
                res.errorMessage = "Cannot obtain an instance of ServerTimerLocal.";
            }
        } catch (ServerException se) {
            res.resultCode = se.getErrorCode();
            res.errorMessage = se.getMessage();
            se.printStackTrace();
        }

        return res;
    }
}
