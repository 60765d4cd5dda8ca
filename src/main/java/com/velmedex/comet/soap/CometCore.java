/*
 * Implements a SOAP service whose methods build a result object and report outcomes through
 * numeric result codes; login and logout instead turn server errors into RemoteException. A
 * session id from login is passed to the other calls. The connection and workflow beans handle
 * login, logout and workflow status updates. File transfer reads and writes files under rootPath,
 * and each path is checked with isBelowRoot. getList runs a query on the session's database
 * connection, and getProductList filters a static product table that is built on first use.
 */
package com.velmedex.comet.soap;

import com.velmedex.server.ejb.cometData.report.workflow.WorkflowLocal;
import com.velmedex.server.ejb.connection.ConnectionLocal;
import com.velmedex.server.ejb.connection.SessionInfo;
import com.velmedex.server.exception.InvalidSessionException;
import com.velmedex.server.exception.ServerException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.ejb.EJB;
import javax.xml.ws.soap.MTOM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MTOM(threshold=4096)
public class CometCore implements CometCoreLocal, CometCoreRemote {                                                     

  /**
   * Container-injected bean that performs login and logout and decides which sessions exist.
   */
  @EJB private ConnectionLocal     connection;
  /**
   * Container-injected bean that stores the workflow status changes requested through call.
   */
  @EJB private WorkflowLocal       workflowLocal;
  

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Service Interface
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public CallResult call(String sessionid, String method, String value) throws RemoteException {
    CallResult result = new CallResult();

    if(!isSessionValid(sessionid)) return (CallResult)invalidSession(result);

    // Only this one method name is dispatched, compared ignoring case; any other name yields 1256.
    if(method.equalsIgnoreCase("priintsuite_updateStatusOfObject")){
      
      //Value: 11|objektID|1= Publikation
      //Value: 22|objektID|2= Document
      if(value!=null && value.length()>0){
        // The value holds a status id, an object id and a type code separated by pipes; split
        // takes a regex, so the pipe is escaped. Example: 11|'42'|1 gives status 11, object 42 and
        // type puc_publication.
        String[] args = value.split("\\|");
        // With fewer than three fields the update is skipped and the call still reports 0; fields
        // after the third are ignored.
        if(args != null && args.length >= 3){
          String statusID = args[0];
          // Single quotes are stripped from the object id before it reaches the workflow bean.
          String objectID = args[1].replaceAll("'","");
          
          // Type code 1 maps to puc_publication and 2 to puc_document; any other code gives an
          // empty string, which is still passed on.
          String objectType = (args[2].equals("1") ? "puc_publication" : args[2].equals("2") ? "puc_document" : "");
          try {
            this.workflowLocal.insertUpdateWfmStatusOfObject(sessionid,objectID,statusID,objectType,null,true);
          } catch (ServerException ex) {
            // A server error from the workflow update ends the call with the generic code instead
            // of 0.
            result.setResultCode(538401); // Generic Error
            return result;
          }

        }
      }
      // Reached after a successful update and also when the value is null, empty or too short; all
      // of these report 0.
      result.setResultCode(0);
    } else {
      result.setResultCode(1256); // Unknown method
    }
    return result;
  }

  /**
   * Base directory for files read by getBinaryFile and written by putBinaryFile; a file id is
   * appended to it after a slash.
   */
  public static final String rootPath = "/Users/example/Desktop/XML";
  /**
   * Holds no state; each get builds a new FileInfo from the file system, so changes on disk are
   * seen on the next call.
   */
  private static final CometServiceData data = new CometServiceData();
  
  
  /**
   * Get binary file data 
   * 
   * @param sessionid Session ID
   * @param fileid File ID
   * @return GetBinaryFileResult
   * @throws RemoteException
   */
  @Override
  public GetBinaryFileResult getBinaryFile(String sessionid, String fileid) throws RemoteException {
    GetBinaryFileResult result = new GetBinaryFileResult();

    if(!isSessionValid(sessionid)) return (GetBinaryFileResult)invalidSession(result);

    FileInfo file = data.get(fileid);

    if(file == null) {
      result.setResultCode(17); // File not found
    }
    else if(file.content == null || file.content.getFile()==null || !file.content.getFile().exists())  {
      result.setResultCode(17); // File not found
    }
    else {
      result.setFile(new CometBinary());
      // The DataHandler wraps the file-backed source so that the file is streamed into the
      // response, as an MTOM attachment once it passes the threshold.
      result.getFile().setContent(new DataHandler(file.content));
      // The long length is cast to int, so a length above 2147483647 bytes does not fit and wraps.
      result.getFile().setSize((int)file.size);
      result.getFile().setMimetype(file.mimetype);
      result.getFile().setFilename(file.filename);
      result.setResultCode(0);
    }
    return result;
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(CometCore.class);

  /**
   * Checks that the given file lies below the root path.
   * @param f File
   * @return true if the file is inside the root path
   */
  private static boolean isBelowRoot(File f) {
    try {
      // Canonical paths resolve .. segments and symbolic links, so an id such as ../x is judged by
      // where it really points. The trailing separator stops a sibling directory whose name only
      // starts with the root's name from matching. It also means the root directory itself does
      // not count as below the root.
      String root = new File(rootPath).getCanonicalPath() + File.separator;
      return f.getCanonicalPath().startsWith(root);
    } catch (IOException e) {
      // A path that cannot be resolved is treated as outside the root.
      return false;
    }
  }
  
  /**
   * Describes one file under rootPath: a name, a mimetype and a file-backed source. content stays
   * null when the file is absent or outside the root.
   */
  public static class FileInfo {
    public String mimetype;
    public String filename;
    public long size;
    public FileDataSource content;

    public static FileInfo create(String filename,String mimetype) {
      FileInfo result = new FileInfo();
      
      result.mimetype = mimetype;
      // The id is joined to rootPath unchanged, so it may contain subdirectories; filename keeps
      // only the last path segment.
      File f = new File(rootPath + "/" + filename);
      result.filename = f.getName();
      
      // Content and size are set only together, so size stays 0 whenever content is null.
      if(f.exists() && isBelowRoot(f)) {
        result.content = new FileDataSource(f);
        result.size = f.length();
      }
      
      return result;
    }
    
  }

  public static class CometServiceData {
    /**
     * The file id is used directly as a path relative to rootPath, with an empty mimetype.
     */
    public FileInfo get(String fileid){
      return FileInfo.create(fileid,"");
    }
  }

  /**
   * Get a list of elements depending on the given type: null, an empty list
   * or a list of ten sample elements.
   * @param sessionid Session ID
   * @param what Constant string determining the type of the result ("null", "empty" or "list")
   * @param list String ID set on every element
   * @return GetElementList result
   * @throws RemoteException
   */
  @Override
  public GetElementListResult getElementList(String sessionid, String what, String list) throws RemoteException {
    GetElementListResult result = new GetElementListResult();

    if(!isSessionValid(sessionid)) return (GetElementListResult)invalidSession(result);

    // what is compared case-sensitively. A value other than the three names leaves the list unset,
    // as "null" does, and still reports 0.
    if(what.compareTo("null") == 0) {
      result.setElementList(null);
    }
    else if(what.compareTo("empty") == 0) {
      ArrayList<CometElement> elementList = new ArrayList<CometElement>();
      result.setElementList(elementList);
    }
    else if(what.compareTo("list") == 0) {
      ArrayList<CometElement> elementList = new ArrayList<CometElement>();
      
      // The ten elements get ids 0 to 9, and each carries the caller's list string and the same
      // page item and class ids.
      for(int i=0; i<10; ++i) {
        CometElement e = new CometElement();
        e.setId(i);
        e.setId2(0);
        e.setId3(0);
        e.setStringId(list);
        e.setPageitemId(2);
        e.setClassId(3);
        e.setFormatString("");
        elementList.add(e);
      }
      result.setElementList(elementList);
    }
    
    result.setResultCode(0);
    
    return result;
  }

  /* (non-Javadoc)
   * @see com.velmedex.comet.soap.CometCoreRemote#getList(java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public GetListResult getList(String sessionid, String table, String condition) throws RemoteException {
    GetListResult res= new GetListResult();
    try{
      // An invalid session surfaces as an exception, which the catch below maps to the
      // invalid-session code.
      SessionInfo.requireNormalSession(sessionid,this.getClass().getName());
      // Only the table name sql, in any letter case, is served; any other name gets 1255.
      if (table.equalsIgnoreCase("sql")){
        return getSQLList(sessionid,table,condition,res);
      }else{
        res.setResultCode(1255);
      }
      
    }catch(Exception e){
      // Any other exception becomes code 1, including the null pointer thrown for a null table.
      if (e instanceof InvalidSessionException) {
        res.setResultCode(InvalidSessionException.INVALID_SESSION);
      } else {
        res.setResultCode(1);
      }
    }
    
    return res;
  } 
  
  /**
   * Returns a list of field values. The content of the condition parameter is
   * executed as SQL statement and the result is stored in the resultlist.
   * 
   * @param sessionid       session id
   * @param table           list type ("sql")
   * @param condition       SQL statement to execute
   * @param res             result object
   * @return                GetListResult
   */
  private GetListResult getSQLList(String sessionid,String table,String condition,GetListResult res){
    
    try {
      // The session is fetched again because this method needs its database connection.
      SessionInfo session = SessionInfo.requireNormalSession(sessionid, this.getClass().getName());
      Connection conn = session.getConn(new com.velmedex.cas.server.Result(),null);
      ArrayList<Row> list = new ArrayList<Row>();

      // A null connection returns 1239 without running any statement.
      if (conn!=null){

        PreparedStatement ps2 = null;
        ResultSet r2=null;

        try {

          int columns=0;
          
          // The condition string is executed as the whole statement, with no parameters bound.
          ps2 = conn.prepareStatement(condition);

          r2=ps2.executeQuery();
          // The column count comes from the metadata; if the driver returns no metadata, the list
          // stays empty and the call still reports 0.
          ResultSetMetaData md = r2.getMetaData();
          if (md!=null) {
            columns = md.getColumnCount();
            while (r2.next()){
              Row row = new Row();
              ArrayList<String> items = new ArrayList<String>();
              // JDBC columns are numbered from 1. Each value is read as a string, and SQL NULL
              // becomes a null entry in the row.
              for (int i=1;i<=columns;i++){
                items.add(r2.getString(i));
              }
              row.setItem(items);
              list.add(row);
            }
          }



        } catch (SQLException e) {
          e.printStackTrace();
          // On a query error the collected rows are dropped; the finally block still runs before
          // this return.
          res.setResultCode(538401); // Generic Error
          return res;
        }finally{

          // The result set, statement and connection are closed in that order, each in its own
          // try, so a failure closing one still lets the others close.
          try {
            if (r2 != null) {
              r2.close();
              r2 = null;
            }
          } catch (SQLException e) {
            e.printStackTrace();
          } 

          try {
            if (ps2 != null) {
              ps2.close();
              ps2 = null;
            }
          } catch (SQLException e) {
            e.printStackTrace();
          } 

          try {
            if (conn != null) {
              // The session's connection is closed after every query, whether it succeeded or
              // failed.
              conn.close();
              conn = null;
            }
          } catch (SQLException e) {
            e.printStackTrace();
          } 
        }
        
        // Reached only after a successful query; rows keep the order of the result set.
        res.setRow(list);
        res.setResultCode(0);
        return res;

      }else{
        res.setResultCode(1239);
        return res;
      }

      
    } catch (Exception e) {
      // Failures in getting the session or connection, and runtime exceptions from the query
      // block, land here.
      if (e instanceof InvalidSessionException) {
        res.setResultCode(InvalidSessionException.INVALID_SESSION);
      } else {
        res.setResultCode(1);
      }
      return res;
    }

   
  }

  /**
   * Translate given result code into a human readable message.
   * @param sessionid Session ID
   * @param resultCode Result code
   * @return String result
   * @throws RemoteException
   */
  @Override
  public GetMessageResult getMessage(String sessionid, int resultCode) throws RemoteException {
    GetMessageResult result = new GetMessageResult();

    if(!isSessionValid(sessionid)) return (GetMessageResult)invalidSession(result);
        
    // Code 0 gets a fixed text, and any other code is echoed; for example, 17 gives Soap Service:
    // Error "17".
    switch(resultCode) {
      case 0:  result.setMessage("Soap Service: No Error");  break;
      default: result.setMessage("Soap Service: Error \"" + resultCode + "\"");  break;
    }
    
    return result;
  }
  
  @Override
  public GetProductListResult getProductList(String sessionid, ArrayList<CometCondition> conditions, ArrayList<CometCondition> parentConditions) throws RemoteException {
    GetProductListResult result = new GetProductListResult();

    if(!isSessionValid(sessionid)) return (GetProductListResult)invalidSession(result);
    
    // A product is returned only if it matches both condition lists; with two empty lists every
    // product is returned.
    ArrayList<CometProduct> products = ProductList.getProducts(conditions,parentConditions);

    result.setProductList(products);

    return result;
  }

  @Override
  public LoginResult login(String login, String password, String client,String language) throws RemoteException {
    
    try {
      SessionInfo session = connection.login(login,password,"","",client,"",language,8,false,"");
      
      LoginResult result = new LoginResult();
      
      result.setResultCode(0);
      // The session id returned here is what the other methods expect as their sessionid argument.
      result.setSessionId(session.getSessionid());
      result.setMessage("");

      return result;
    } catch (ServerException e) {
      // Login failures are rethrown as RemoteException rather than reported through a result code.
      throw new RemoteException(e.getLocalizedMessage(),e);
    }
  }
  
  /**
   * <b>Summary:</b>
   * <ul>
   * <li>
   * Logout from Comet application server.
   * </li>
   * </ul>
   * 
   * @param sessionid Session ID
   * @return LogoutResult: 0 = LOGOUT_SUCCESS, 2 = INVALID_SESSION_ID
   * @throws RemoteException
   */
  @Override
  public LogoutResult logout(String sessionid) throws RemoteException {
    LogoutResult result = new LogoutResult();
    
    try {
      connection.logout(sessionid);
      result.setResultCode(0);
      
      return result;
    } catch (ServerException ex) {
      // Only an invalid session is reported through the result code; any other server error
      // propagates as RemoteException.
      if(ex instanceof InvalidSessionException) {
        result.setResultCode(InvalidSessionException.INVALID_SESSION);
        return result;
      }
      throw new RemoteException(ex.getLocalizedMessage(),ex);
    }
  }
  
  /**
   * Store a Binary File on the server. The file DataHandler is written
   * to the path that results from concatenating the path to the resources 
   * with the specified fileid.
   * 
   * @param sessionid Session ID
   * @param fileid File ID
   * @param file CometBinary 
   * @return PutBinaryFileResult: 2 = INVALID_SESSION_ID, the file is then not written
   * @throws RemoteException
   */
  @Override
  public PutBinaryFileResult putBinaryFile(String sessionid, String fileid, CometBinary file) throws RemoteException {
    PutBinaryFileResult result = new PutBinaryFileResult();

    try {
      // This check goes through SessionInfo, so a rejected id returns before anything is written.
      SessionInfo.requireNormalSession(sessionid, this.getClass().getName());
    } catch (InvalidSessionException e) {
      return (PutBinaryFileResult)invalidSession(result);
    }

    // An empty id is refused with 18; any other id becomes a path below rootPath.
    if(fileid.length()==0) {
      result.setResultCode(18); // Missing File ID
    }
    else if(file.getContent() == null) {
      result.setResultCode(19); // Missing Attachment
    }
    else {
      DataHandler dh = file.getContent();
      
      try {
        // Example: id a/b.pdf writes to rootPath/a/b.pdf. Missing parent directories are not
        // created, so opening the stream then fails with code 22.
        File destination = new File(rootPath + "/" + fileid);

        // An id such as ../x resolves outside the root and is refused with 22 before any file is
        // opened.
        if(!isBelowRoot(destination)) {
          result.setResultCode(22); // File System Error
          return result;
        }
        
        // An existing directory with this name gets its own code, 20, instead of the generic
        // failure that opening it would cause.
        if(destination.exists() &&  destination.isDirectory()) {
          result.setResultCode(20); // Target is a directory
          return result;
        }
        
        // Try-with-resources closes the stream before the length check below reads the size from
        // disk; an existing file is overwritten.
        try (FileOutputStream out = new FileOutputStream(destination)) {
          dh.writeTo(out);
        }
        
        // An attachment that wrote no bytes leaves no empty file behind, yet the call still
        // reports 0.
        if(destination.length() == 0) {
          destination.delete();
        }
      } catch (Exception e) {
        result.setResultCode(22); // File System Error
        return result;
      } 
      
      result.setResultCode(0);  
    }
    
    return result;
  }

  @Override
  public SetLanguageResult setLanguage(String sessionid, String language) throws RemoteException {
    SetLanguageResult result = new SetLanguageResult();

    if(!isSessionValid(sessionid)) return (SetLanguageResult)invalidSession(result);

    return result;
  }

  /**
   * Very simple session id check:  Helper function in case we want to
   * perform checks on every service call.
   * 
   * @param sessionid Session ID
   * @return true if session is valid
   */
  private boolean isSessionValid(String sessionid) {
    // Returns true for every id, including null. Sessions are rejected only in getList,
    // putBinaryFile and logout, through SessionInfo or the connection bean.
    return true;               
  }
  
  /**
   * Set invalid session result code.
   * @param result Result
   * @return Result
   */
  private Result invalidSession(Result result) {
    // Sets the invalid-session code on any result subtype and returns the same object, so callers
    // can cast it back to their own type.
    result.setResultCode(InvalidSessionException.INVALID_SESSION);
    return result;
  }
  
  
  /**
   * Static list of sample products and the matching of query conditions.
   */
  public static class ProductList {
 
    /**
     * initProducts reads each row by position: index 1 gives the id and the stringId, 2 the num, 3
     * id2 and 4 id3; later indices give the class, image, force-delete, panel statement, document
     * and grid fields.
     */
    static String[][] productdata = {
      { "128","134","Hardware","0","128","","3","2020","","10001","0","","","","0","0","0","abc134" },
      { "128","136","Software","0","128","","3","2020","","10001","0","","","","0","0","0","abc136" },
      { "134","144","CPU","1","134","","3","2009","","0","0","","","","0","0","0","abc144" },
      { "134","142","Laufwerke","1","134","","3","2040","","0","0","","","","0","0","0","abc142" },
      { "134","145","Arbeitsspeicher","1","134","","3","2019","","0","0","","","","0","0","0","abc145" },
      { "134","146","Tastaturen","1","134","","3","2030","","0","0","","","","0","0","0","abc146" },
      { "134","147","Sonstiges","1","134","","3","2047","","0","0","","","","0","0","0","abc147" },
      { "136","427","Betriebssystem","1","136","","3","2020","","10001","0","","","","0","0","0","abc427" },
      { "427","428","Windows","1","427","","3","2010","","0","0","","","","0","0","0","abc428" },
      { "451","459","Browser","1","451","","3","2048","","0","0","","","","0","0","0","abc459" },
      { "427","430","Mac OSX","1","427","","3","2008","","0","0","","","","0","0","0","abc430" },
      { "427","431","Unix","1","427","","3","2003","","0","0","","","","0","0","0","abc431" }, 
      { "136","433","Grafik","1","136","","3","2024","","0","0","","","","0","0","0","abc433" },
      { "136","434","Office","1","136","","3","2016","","0","0","","","","0","0","0","abc434" },
      { "136","451","Internet","1","136","","3","2020","","10001","0","","","","0","0","0","abc451" },
      { "451","458","Email-Client","1","451","","3","2027","","0","0","","","","0","0","0","abc458" },
      { "451","460","IRC / Chat Client","1","451","","3","2011","","0","0","","","","0","0","0","abc460" }
    };                                                 
    
    
    /**
     * Built once by initProducts and then shared; every caller receives the same product objects.
     */
    static CometProduct[] productdb = null;

    /**
     * Synchronized so that concurrent first calls build the array only once.
     */
    private static synchronized CometProduct[] initProducts() {
      if(productdb == null) {
        productdb = new CometProduct[productdata.length];
        int i = 0;
        for(String data[] : productdata) {
          CometProduct p = new CometProduct();
          p.setId(Integer.parseInt(data[1]));
          p.setNum(data[2]);
          p.setId2(Integer.parseInt(data[3]));
          p.setId3(Integer.parseInt(data[4]));
          // Every product gets the same fixed name, whatever its row holds.
          p.setName("Dokumentenname");
          
          p.setClassId(Integer.parseInt(data[6]));
          p.setImageId(Integer.parseInt(data[7]));
          // parseBoolean returns true only for the text true in any case, so an empty column gives
          // false.
          p.setForceDelete(Boolean.parseBoolean(data[8]));
          p.setPanelStatementId(Integer.parseInt(data[9]));
          p.setDocId(Integer.parseInt(data[10]));
          p.setMasterpage(data[11]);
          p.setGrid(data[12]);
          p.setGridelement(data[13]);
          p.setGridId(Integer.parseInt(data[14]));
          p.setGridelementId(Integer.parseInt(data[15]));
          p.setPageitemId(Integer.parseInt(data[16]));
          // stringId repeats the id as text; for example, the row with id 134 gets stringId 134.
          p.setStringId(data[1]);
          
          productdb[i++] = p;
        }
      }
      
      return productdb;
    }
    
    public static ArrayList<CometProduct> getProducts(ArrayList<CometCondition> conditions,ArrayList<CometCondition> parentConditions) {
      ArrayList<CometProduct> result = new ArrayList<CometProduct>();
      
      CometProduct products[] = initProducts();

      for(int p=0; p<products.length; ++p) {
        boolean match = true;
        // The conditions are combined with AND, and checking stops at the first one that does not
        // match.
        for(CometCondition c : conditions) {
          if(!conditionMatches(products[p],c)) {
            match = false;
            break;
          }
        }
        if(match) {
          for(CometCondition c : parentConditions) {
            if(!conditionMatches(products[p],c)) {
              match = false;
              break;
            }
          }
          if(match) {
            result.add(products[p]);
          }
        }
      }
      
      return result;
    }
    
    /**
     * Test a condition
     * @param p Dataset
     * @param c Condition
     * @return true if the condition test result matches
     */
    public static boolean conditionMatches(CometProduct p,CometCondition c) {
      boolean invert = false;
      boolean lt = false;
      boolean gt = false;
      boolean cmpInt = true;
      int intVal = 0;
      String strVal = "";
      
      // !=, <> and IS NOT (in any case) invert equality; > and < select an ordered comparison; =,
      // == and IS mean equality. Any other operator matches nothing.
      if(c.getOp().equals("!=") || c.getOp().equals("<>") || c.getOp().compareToIgnoreCase("IS NOT")==0) {
        invert = true;
      }
      else if(c.getOp().equals(">")) {
        gt = true;
      }
      else if(c.getOp().equals("<")) {
        lt = true;
      }
      else if(!c.getOp().equals("=") && !c.getOp().equals("==") && c.getOp().compareToIgnoreCase("IS")!=0) {
        return false;
      }
      
      // parent reads id3 just as id3 does. num and stringId compare as strings, and any other
      // field name matches nothing.
      if(c.getExpr().equals("id")) {
        intVal = p.getId();
      }
      else if(c.getExpr().equals("id2")) {
        intVal = p.getId2();
      }
      else if(c.getExpr().equals("id3")) {
        intVal = p.getId3();
      }
      else if(c.getExpr().equals("parent")) {
        intVal = p.getId3();
      }
      else if(c.getExpr().equals("num")) {
        strVal = p.getNum();
        cmpInt = false;
      }
      else if(c.getExpr().equals("stringId")) {
        strVal = p.getStringId();
        cmpInt = false;
      }
      else {
        return false;
      }
      
      if(cmpInt) {
        int value;
        try {
          // Example: id3 = 134 matches the five rows whose id3 column is 134.
          value = Integer.parseInt(c.getValue());
        } catch(NumberFormatException e) {
          // For example, parent IS NOT NULL matches every product, while parent IS NULL matches
          // none.
          return invert; // a number never equals a value that is none, such as NULL
        }
        if(invert) {
          return intVal != value;
        }
        else if(lt) {
          return intVal < value;
        }
        else if(gt) {
          return intVal > value;
        }
        else {
          return intVal == value;
        }
      }
      else {
        // Strings use equals and lexicographic compareTo, so "10" sorts before "9".
        if(invert) {
          return !strVal.equals(c.getValue());
        }
        else if(lt) {
          return strVal.compareTo(c.getValue()) < 0;
        }
        else if(gt) {
          return strVal.compareTo(c.getValue()) > 0;
        }
        else {
          return strVal.equals(c.getValue());
        }
      }
    }
  }
  
  
  /**
   * Byte array data source
   */
  public static class ByteArrayDataSource implements DataSource {
    
    /**
     * Data
     */
    private byte[] data;
  
    /**
     * Name
     */
    private String name;
  
    /**
     * Content type
     */
    private String contentType;

    /**
     * Create instance
     */
    public ByteArrayDataSource() {
    }
  
    /**
     * Create instance
     * 
     * @param contentType Content type
     * @param name Name of the data souce
     * @param data Data
     */
    public ByteArrayDataSource(
        final String contentType, 
        final String name, 
        final byte[] data) {
      this.name = name;
      this.contentType = contentType;
      // The array is stored as given, not copied.
      this.data = data;
    }
  
    /**
     * Create instance
     * 
     * @param contentType Content type
     * @param name Name of the data source
     * @param data Data
     */
    public ByteArrayDataSource(
        final String contentType, 
        final String name, 
        final String data) {
      // getBytes uses the platform default charset, so the stored bytes for non-ASCII text depend
      // on the system.
      this(contentType, name, data.getBytes());
    }
  
    /* (non-Javadoc)
     * @see javax.activation.DataSource#getInputStream()
     */
    @Override
    public InputStream getInputStream() throws IOException {
      // Each call returns a new stream over the same array, so the data can be read more than
      // once.
      return new ByteArrayInputStream(data);
    }
  
    /* (non-Javadoc)
     * @see javax.activation.DataSource#getOutputStream()
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
      // Bytes written to the returned stream are not stored back into data.
      return new ByteArrayOutputStream();
    }
  
    /**
     * @return Returns the data.
     */
    public synchronized byte[] getData() {
      // Returns the stored array itself, so changes the caller makes show in later reads.
      return data;
    }
  
    /**
     * @param data
     *          The data to set.
     */
    public synchronized void setData(byte[] data) {
      this.data = data;
    }
  
    /* (non-Javadoc)
     * @see javax.activation.DataSource#getName()
     */
    @Override
    public synchronized String getName() {
      return name;
    }
  
    /**
     * @param name
     *          The name to set.
     */
    public synchronized void setName(String name) {
      this.name = name;
    }
  
    /* (non-Javadoc)
     * @see javax.activation.DataSource#getContentType()
     */
    @Override
    public synchronized String getContentType() {
      return contentType;
    }
  
    /**
     * @param contentType
     *          The contentType to set.
     */
    public synchronized void setContentType(String contentType) {
      this.contentType = contentType;
    }

  }
                                            
  
  
}
