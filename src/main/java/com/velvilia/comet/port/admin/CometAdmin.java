/*
 * Declares the SOAP contract of the administration port as a JAX-WS service interface. The
 * annotations fix each operation's wire name and the names of its parameter elements, so renaming
 * a Java method or parameter leaves the contract alone, but changing an annotation changes what
 * clients must send. Almost every operation takes the caller's admin session as its first element.
 * connectionLogin opens a session from user, password and dataset, while connectionLogout and
 * getSessions take a plain sessionID. The nested classes are the serializable shapes the
 * operations return, and every operation reports failure through CometException.
 */
package com.velvilia.comet.port.admin;

import com.velvilia.comet.common.CometException;
import java.io.Serializable;
import java.util.List;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * Port of the administration service: users and their assignments, sessions and repositories.
 */
@WebService
public interface CometAdmin {

    /**
     * The name elements arrive as givename and surname, while updateUser declares its element as
     * givenname, so a client must send each operation the spelling declared here.
     */
    @WebMethod(operationName = "createUser")
    void createUser(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login, @WebParam(name = "password") String password, @WebParam(name = "givename") String givename, @WebParam(name = "surname") String surname) throws CometException;

    @WebMethod(operationName = "deleteIndesignServer")
    void deleteIndesignServer(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id) throws CometException;

    /**
     * The instance is named by its id and by a separate serverId element, and both must be sent.
     */
    @WebMethod(operationName = "deleteIndesignServerInstance")
    void deleteIndesignServerInstance(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id, @WebParam(name = "serverId") String serverId) throws CometException;

    /**
     * The property to delete is given by its id together with a propertyType element.
     */
    @WebMethod(operationName = "deleteProperty")
    void deleteProperty(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id, @WebParam(name = "propertyType") String propertyType) throws CometException;

    @WebMethod(operationName = "deletePropertyType")
    void deletePropertyType(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id) throws CometException;

    /**
     * Answers with a boolean instead of failing. AdminIT expects true when this port deletes a
     * repository it created, and false from the V2 admin API when an id that was already deleted
     * is deleted again.
     */
    @WebMethod(operationName = "deleteRepository")
    boolean deleteRepository(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "repositoryID") String repositoryID) throws CometException;

    @WebMethod(operationName = "deleteUser")
    void deleteUser(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login) throws CometException;

    /**
     * AdminIT expects true here for a valid admin session.
     */
    @WebMethod(operationName = "flushProperties")
    boolean flushProperties(@WebParam(name = "adminsessionID") String adminsessionID) throws CometException;

    /**
     * AdminIT calls this through the port with an unknown admin session and expects errorCode 2 in
     * the reply.
     */
    @WebMethod(operationName = "flushServerList")
    boolean flushServerList(@WebParam(name = "adminsessionID") String adminsessionID) throws CometException;

    @WebMethod(operationName = "getCustomers")
    List<Customer> getCustomers(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login) throws CometException;

    /**
     * AdminIT calls this through the port with adminsessionID and login, and expects a dataset
     * assigned through the V2 API to be listed with active true, so both services read the same
     * assignments.
     */
    @WebMethod(operationName = "getDatasets")
    List<Dataset> getDatasets(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login) throws CometException;

    /**
     * The wire names differ in case: getIndesignServerInstances has a lower-case d,
     * getInDesignServers an upper-case D, and clients must match each exactly.
     */
    @WebMethod(operationName = "getIndesignServerInstances")
    List<InDesignServerInstance> getIndesignServerInstances(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id, @WebParam(name = "serverID") String serverID) throws CometException;

    @WebMethod(operationName = "getInDesignServers")
    List<InDesignServer> getInDesignServers(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "serverID") String serverID, @WebParam(name = "serverProtocol") String serverProtocol) throws CometException;

    @WebMethod(operationName = "getProperty")
    List<Property> getProperty(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "propertyType") String propertyType) throws CometException;

    @WebMethod(operationName = "getPropertyType")
    List<PropertyType> getPropertyType(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "typeName") String typeName) throws CometException;

    /**
     * Takes no filter besides the admin session.
     */
    @WebMethod(operationName = "getRepositories")
    List<Repository> getRepositories(@WebParam(name = "adminsessionID") String adminsessionID) throws CometException;

    @WebMethod(operationName = "getRoles")
    List<Role> getRoles(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login) throws CometException;

    /**
     * The only listing whose session element is named sessionID rather than adminsessionID.
     * AdminIT passes an admin session in that element through the V2 and AdminService endpoints.
     */
    @WebMethod(operationName = "getSessions")
    List<SessionInfo> getSessions(@WebParam(name = "sessionID") String sessionID) throws CometException;

    @WebMethod(operationName = "getUsers")
    List<User> getUsers(@WebParam(name = "adminsessionID") String adminsessionID) throws CometException;

    @WebMethod(operationName = "getWorkspaces")
    List<Workspace> getWorkspaces(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login) throws CometException;

    @WebMethod(operationName = "insertUpdateIndesignServer")
    InDesignServer insertUpdateIndesignServer(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id, @WebParam(name = "serverName") String serverName, @WebParam(name = "serverProtocol") String serverProtocol) throws CometException;

    @WebMethod(operationName = "insertUpdateIndesignServerInstance")
    InDesignServerInstance insertUpdateIndesignServerInstance(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id, @WebParam(name = "serverId") String serverId, @WebParam(name = "instanceName") String instanceName, @WebParam(name = "endpoint") String endpoint) throws CometException;

    @WebMethod(operationName = "insertUpdateProperty")
    Property insertUpdateProperty(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id, @WebParam(name = "propertyKey") String propertyKey, @WebParam(name = "propertyValue") String propertyValue, @WebParam(name = "propertyTypeID") String propertyTypeID) throws CometException;

    @WebMethod(operationName = "insertUpdatePropertyType")
    PropertyType insertUpdatePropertyType(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "id") String id, @WebParam(name = "type") String type) throws CometException;

    /**
     * Its session element is adminSessionID with a capital S, unlike the other operations here,
     * and it answers with the repository id as a string. AdminIT sends an empty id through this
     * port and expects a non-empty id back. Through the V2 API, a second call with the same id
     * replaces the localpath instead of adding a row.
     */
    @WebMethod(operationName = "insertUpdateRepository")
    String insertUpdateRepository(@WebParam(name = "adminSessionID") String adminSessionID, @WebParam(name = "id") String id, @WebParam(name = "dataset") String dataset, @WebParam(name = "localpath") String localpath, @WebParam(name = "remotepathMac") String remotepathMac, @WebParam(name = "remotepathWin") String remotepathWin, @WebParam(name = "remotepathUnix") String remotepathUnix) throws CometException;

    /**
     * Takes two sessions: the admin's own, then the sessionID of the session to end.
     */
    @WebMethod(operationName = "killSession")
    void killSession(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "sessionID") String sessionID) throws CometException;

    /**
     * AdminIT shows, through the other admin services, that the new password is the one the next
     * login must use.
     */
    @WebMethod(operationName = "resetPassword")
    void resetPassword(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login, @WebParam(name = "newPassword") String newPassword) throws CometException;

    /**
     * defaultval and delete are strings, not booleans, so whatever spelling the client sends
     * arrives as is. AdminIT sends true, false, 1, 0 and FALSE to the V2 counterparts and expects
     * errorCode 1202 for yes. It expects a customer removed with delete true to be listed with
     * active false rather than dropped.
     */
    @WebMethod(operationName = "setUserCustomer")
    void setUserCustomer(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login, @WebParam(name = "customer") String customer, @WebParam(name = "defaultval") String defaultval, @WebParam(name = "delete") String delete) throws CometException;

    /**
     * Takes the same pair of string flags as setUserCustomer, and the element holding the name is
     * dataSet with a capital S.
     */
    @WebMethod(operationName = "setUserDataSet")
    void setUserDataSet(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login, @WebParam(name = "dataSet") String dataSet, @WebParam(name = "defaultval") String defaultval, @WebParam(name = "delete") String delete) throws CometException;

    /**
     * AdminIT expects errorCode 1203 from the V2 counterpart for a role name that does not exist
     * or a login that does not exist.
     */
    @WebMethod(operationName = "setUserRole")
    void setUserRole(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login, @WebParam(name = "role") String role, @WebParam(name = "defaultval") String defaultval, @WebParam(name = "delete") String delete) throws CometException;

    @WebMethod(operationName = "setUserWorkspace")
    void setUserWorkspace(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login, @WebParam(name = "workspace") String workspace, @WebParam(name = "defaultval") String defaultval, @WebParam(name = "delete") String delete) throws CometException;

    /**
     * active is a string as well. AdminIT sets it to false and expects the user's next login to
     * fail with errorCode 1201, then sets it to true to allow logins again.
     */
    @WebMethod(operationName = "updateUser")
    void updateUser(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "login") String login, @WebParam(name = "givenname") String givenname, @WebParam(name = "surname") String surname, @WebParam(name = "active") String active) throws CometException;

    /**
     * The only operation that needs no existing session. The returned SessionInfo carries the
     * sessionID that is then passed on as adminsessionID or sessionID.
     */
    @WebMethod(operationName = "connectionLogin")
    SessionInfo connectionLogin(@WebParam(name = "user") String user, @WebParam(name = "password") String password, @WebParam(name = "dataset") String dataset) throws CometException;

    @WebMethod(operationName = "connectionLogout")
    void connectionLogout(@WebParam(name = "sessionID") String sessionID) throws CometException;

    /**
     * discardChanges is a real boolean, unlike the string flags of the set operations.
     */
    @WebMethod(operationName = "unlockDocument")
    void unlockDocument(@WebParam(name = "adminsessionID") String adminsessionID, @WebParam(name = "documentID") String documentID, @WebParam(name = "discardChanges") boolean discardChanges) throws CometException;

    /**
     * Abstract, like Dataset, Role and Workspace: each exposes just a name and an active flag
     * through abstract accessors, so a concrete subclass has to supply the storage.
     */
    public static abstract class Customer implements Serializable {

        /**
         * Pinned to 1, so serialized instances stay readable across builds as long as the class
         * stays compatible.
         */
        private static final long serialVersionUID = 1L;

        public abstract String getName();

        public abstract boolean isActive();

        public abstract void setActive(boolean active);

        public abstract void setName(String name);

    }

    public static abstract class Dataset implements Serializable {

        private static final long serialVersionUID = 1L;

        public abstract String getName();

        public abstract boolean isActive();

        public abstract void setActive(boolean active);

        public abstract void setName(String name);

    }

    /**
     * Holds one local path and three remote paths, one each for Mac, Windows and Unix, plus a
     * dataset, an id and an int type. StartupBean creates the folder named in the localpath column
     * of each repository row at start-up.
     */
    public static abstract class Repository implements Serializable {

        private static final long serialVersionUID = 1L;

        public abstract String getDataset();

        public abstract String getId();

        public abstract String getLocalpath();

        public abstract String getRemotepathMac();

        public abstract String getRemotepathUnix();

        public abstract String getRemotepathWin();

        public abstract int getType();

        public abstract void setDataset(String dataset);

        public abstract void setId(String id);

        public abstract void setLocalpath(String localpath);

        public abstract void setRemotepathMac(String remotepathMac);

        public abstract void setRemotepathUnix(String remotepathUnix);

        public abstract void setRemotepathWin(String remotepathWin);

        public abstract void setType(int type);

    }

    public static abstract class Role implements Serializable {

        private static final long serialVersionUID = 1L;

        public abstract String getName();

        public abstract boolean isActive();

        public abstract void setActive(boolean active);

        public abstract void setName(String name);

    }

    /**
     * Describes an open session: the login, the chosen dataset, role, workspace and customer, and
     * the logon and last-use times held as longs.
     */
    public static abstract class SessionInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public abstract String getCustomer();

        public abstract String getDataset();

        public abstract long getLastUse();

        public abstract long getLoggedOn();

        public abstract String getLogin();

        public abstract String getRole();

        public abstract String getSessionID();

        public abstract String getWorkspace();

        public abstract void setCustomer(String customer);

        public abstract void setDataset(String dataset);

        public abstract void setLastUse(long lastUse);

        public abstract void setLoggedOn(long loggedOn);

        public abstract void setLogin(String login);

        public abstract void setRole(String role);

        public abstract void setSessionID(String sessionID);

        public abstract void setWorkspace(String workspace);

    }

    /**
     * Carries audit fields besides the names and the active flag: who created and last updated the
     * user and when, and the last login, with the times held as longs.
     */
    public static abstract class User implements Serializable {

        private static final long serialVersionUID = 1L;

        public abstract String getCreatedBy();

        public abstract long getCreatedOn();

        public abstract String getGivenName();

        public abstract long getLastLogin();

        public abstract String getLogin();

        public abstract String getSurname();

        public abstract String getUpdatedBy();

        public abstract long getUpdatedOn();

        public abstract boolean isActive();

        public abstract void setActive(boolean active);

        public abstract void setCreatedBy(String createdBy);

        public abstract void setCreatedOn(long createdOn);

        public abstract void setGivenName(String givenName);

        public abstract void setLastLogin(long lastLogin);

        public abstract void setLogin(String login);

        public abstract void setSurname(String surname);

        public abstract void setUpdatedBy(String updatedBy);

        public abstract void setUpdatedOn(long updatedOn);

    }

    public static abstract class Workspace implements Serializable {

        private static final long serialVersionUID = 1L;

        public abstract String getName();

        public abstract boolean isActive();

        public abstract void setActive(boolean active);

        public abstract void setName(String name);

    }

    /**
     * Returned by getInDesignServers and insertUpdateIndesignServer. Like InDesignServerInstance,
     * Property and PropertyType below it, this class is concrete, not abstract, and declares no
     * fields.
     */
    public static class InDesignServer implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public static class InDesignServerInstance implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public static class Property implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public static class PropertyType implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
