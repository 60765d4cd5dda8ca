/*
 * Exposes user administration and session handling as SOAP operations, each of which forwards its
 * arguments to one of two container-injected session beans and reports the outcome in a new
 * Result. Every operation follows the same shape: create the Result, make the bean call, fill in
 * any returned data, and on a ServerException log it and copy its error code and localized message
 * into the Result, so the exception does not reach the SOAP client. Results of successful calls
 * keep whatever resultCode a fresh Result holds. The two listing operations turn bean arrays into
 * a small XML string plus a row count.
 */
package com.velmedex.server.soap.nodoc;

import com.velmedex.cas.server.Result;
import com.velmedex.server.ejb.admin.AdminLocal;
import com.velmedex.server.ejb.connection.ConnectionLocal;
import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.entities.results.ServerUserResult;
import com.velmedex.server.exception.ServerException;

import javax.ejb.EJB;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebService
public class Admin {

	private static final Logger LOGGER = LoggerFactory.getLogger(Admin.class);
	
    /**
     * Bean that carries out user and session administration; the container injects it.
     */
    @EJB
    private AdminLocal admin;
    
    /**
     * Bean for opening and closing sessions, used only by login and logoutSession.
     */
    @EJB
    private ConnectionLocal connection;

    @WebMethod(operationName = "createUser")
    public Result createUser(@WebParam(name = "adminSessionID")
    String adminSessionID, @WebParam(name = "login")
    String login, @WebParam(name = "password")
    String password, @WebParam(name = "givename")
    String givename, @WebParam(name = "surname")
    String surname) {
        Result result = new Result();
        try {
            // The last four arguments are fixed empty strings, so this operation cannot supply
            // them.
            admin.createUser(adminSessionID, login, password, givename, surname, "", "", "", "");
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }
        return result;
    }

    @WebMethod(operationName = "deleteUser")
    public Result deleteUser(@WebParam(name = "adminSessionID")
    String adminSessionID, @WebParam(name = "login")
    String login) {

        Result result = new Result();
        try {
            admin.deleteUser(adminSessionID, login);
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }
        return result;
    }

    @WebMethod(operationName = "getSessions")
    public Result getSessions(@WebParam(name = "sessionID")
    String sessionID) {
        Result result = new Result();
        try {
            SessionInfo[] sessions = admin.getSessions(sessionID);
            // The opening tag is written before the null check, so a null array still yields
            // "<sessions>\n</sessions>" with rows left unset.
            result.xmlresult = "<sessions>\n";
            if (sessions != null) {
                for (int i = 0; i < sessions.length; i++) {
                    // Each entry goes on its own tab-indented line; for two sessions whose toXML
                    // gives A and B the text becomes "<sessions>\n\tA\n\tB\n</sessions>" and rows
                    // is 2.
                    result.xmlresult += "\t" + sessions[i].toXML() + "\n";
                }
                result.rows = sessions.length;
            }
            result.xmlresult += "</sessions>";
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }
        return result;
    }

    @WebMethod(operationName = "killSession")
    public Result killSession(@WebParam(name = "adminSessionID")
    String adminSessionID, @WebParam(name = "sessionID")
    String sessionID) {
        Result result = new Result();
        try {
            admin.killSession(adminSessionID, sessionID);
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }
        return result;
    }

    @WebMethod(operationName = "login")
    public Result login(@WebParam(name = "user")
    String user, @WebParam(name = "password")
    String password, @WebParam(name = "customerID")
    String customerID, @WebParam(name = "role")
    String role, @WebParam(name = "dataSetName")
    String dataSetName, @WebParam(name = "workspaceName")
    String workspaceName) {
        Result result = new Result();
        try {
            // The remaining login parameters are fixed at "", 1, false and "", so SOAP callers can
            // set only the six values shown.
            SessionInfo si = connection.login(user, password, customerID, role, dataSetName, workspaceName, "", 1, false, "");
            // Only the session ID from the returned SessionInfo is sent back; on failure sessionID
            // stays unset.
            result.sessionID = si.getSessionid();
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }

        return result;
    }

    @WebMethod(operationName = "logoutSession")
    public Result logoutSession(@WebParam(name = "sessionID")
    String sessionID) {
        Result result = new Result();
        try {
            // The session is closed through the connection bean, not the admin bean; killSession
            // is the admin path, which takes both the acting and the target session.
            connection.logout(sessionID);
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }
        return result;
    }

    @WebMethod(operationName = "resetPassword")
    public Result resetPassword(@WebParam(name = "adminSessionID")
    String adminSessionID, @WebParam(name = "login")
    String login, @WebParam(name = "newPassword")
    String newPassword) {
        Result result = new Result();
        try {
            admin.resetPassword(adminSessionID, login, newPassword);
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }
        return result;
    }

    @WebMethod(operationName = "getUsers")
    public Result getUsers(@WebParam(name = "adminSessionID")
    String adminSessionID) {
        Result result = new Result();
        try {
            ServerUserResult[] users = admin.getUsers(adminSessionID);
            // Built the same way as getSessions: a null array gives just the empty wrapper and no
            // row count.
            result.xmlresult = "<users>\n";
            if (users != null) {
                for (int i = 0; i < users.length; i++) {
                    result.xmlresult += "\t" + users[i].toXML() + "\n";
                }
                result.rows = users.length;
            }
            result.xmlresult += "</users>";
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }
        return result;
    }

    @WebMethod(operationName = "initServer")
    public Result initServer() {
        Result result = new Result();
        try {
            // Takes no session ID, so the operation forwards no caller identity to the bean.
            admin.initServer();
        } catch (ServerException e) {LOGGER.error("ServerException caught", e);
            result.resultCode = e.getErrorCode();
            result.errorMessage = e.getLocalizedMessage();
        }
        return result;
    }
}
