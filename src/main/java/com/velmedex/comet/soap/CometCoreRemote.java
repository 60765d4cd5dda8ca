/*
 * Declares the core SOAP contract of the Comet service and the serializable beans its messages
 * carry. A client calls login to get a LoginResult, passes its sessionId as the first parameter of
 * the other operations, and ends with logout. Each operation answers with a subclass of the nested
 * Result, so every answer carries an int code, 0 on success, and getMessage takes such a code back
 * in. The beans expose their state only through getter and setter pairs, the form by which JAXB
 * binds them to XML.
 */
package com.velmedex.comet.soap;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The Comet core SOAP interface: login, lists, binary files and calls. Every operation answers
 * with a result code.
 */
@WebService
public interface CometCoreRemote {

	/**
	 * The only operation without a sessionId parameter, so it is the one a client can call first.
	 */
	@WebMethod(operationName = "login")
	public LoginResult login(@WebParam(name = "user") String user, @WebParam(name = "password") String password,
			@WebParam(name = "client") String client, @WebParam(name = "language") String language) throws RemoteException;

	@WebMethod(operationName = "logout")
	public LogoutResult logout(@WebParam(name = "sessionId") String sessionId) throws RemoteException;

	@WebMethod(operationName = "setLanguage")
	public SetLanguageResult setLanguage(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "language") String language) throws RemoteException;

	/**
	 * call passes a method name and one string value, and the answer is reduced to CallResult,
	 * which holds only the result code.
	 */
	@WebMethod(operationName = "call")
	public CallResult call(@WebParam(name = "sessionId") String sessionId, @WebParam(name = "method") String method,
			@WebParam(name = "value") String value) throws RemoteException;

	/**
	 * The answer arrives as GetListResult rows, each a list of column strings; rows carry no
	 * column names, so a caller must know the column order of the table it named.
	 */
	@WebMethod(operationName = "getList")
	public GetListResult getList(@WebParam(name = "sessionId") String sessionId, @WebParam(name = "table") String table,
			@WebParam(name = "condition") String condition) throws RemoteException;

	@WebMethod(operationName = "getElementList")
	public GetElementListResult getElementList(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "what") String what, @WebParam(name = "list") String list) throws RemoteException;

	/**
	 * Both lists hold CometCondition values, each made of three strings, expr, op and value, so
	 * numbers in value travel as text, as with the "128" of the example below.
	 */
	@WebMethod(operationName = "getProductList")
	public GetProductListResult getProductList(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "conditions") ArrayList<CometCondition> conditions,
			@WebParam(name = "parentConditions") ArrayList<CometCondition> parentConditions) throws RemoteException;

	/**
	 * Takes a result code from an earlier answer, for example the resultCode of a failed call, and
	 * answers with a GetMessageResult whose message field holds the text.
	 */
	@WebMethod(operationName = "getMessage")
	public GetMessageResult getMessage(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "resultCode") int resultCode) throws RemoteException;

	@WebMethod(operationName = "getBinaryFile")
	public GetBinaryFileResult getBinaryFile(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "fileId") String fileId) throws RemoteException;

	/**
	 * fileId names the file in both getBinaryFile and putBinaryFile; putBinaryFile sends a
	 * CometBinary and receives a PutBinaryFileResult that holds only the code.
	 */
	@WebMethod(operationName = "putBinaryFile")
	public PutBinaryFileResult putBinaryFile(@WebParam(name = "sessionId") String sessionId,
			@WebParam(name = "fileId") String fileId, @WebParam(name = "file") CometBinary file) throws RemoteException;

	/**
	 * Result code of every Comet call: 0 for success, an error code otherwise.
	 */
	public static class Result implements Serializable {

		/**
		 * Kept at 1L in every bean here; Java serialization compares it when reading a stream, so
		 * it should change only when an older serialized form must stop being readable.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Starts at 0, the success code, so a Result whose code is never set reports success.
		 */
		private int resultCode;

		public int getResultCode() {
			return resultCode;
		}

		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

	}

	public static class CallResult extends Result {

		private static final long serialVersionUID = 1L;

	}

	/**
	 * A binary file with its name and mime type.
	 */
	public static class CometBinary implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * content holds the bytes as a DataHandler; size, mimetype and filename are set
		 * separately, and nothing here checks them against content.
		 */
		private DataHandler content;
		/**
		 * An int, so a size above Integer.MAX_VALUE bytes cannot be expressed.
		 */
		private int size;
		private String mimetype;
		private String filename;

		public DataHandler getContent() {
			return content;
		}

		public void setContent(DataHandler content) {
			this.content = content;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public String getMimetype() {
			return mimetype;
		}

		public void setMimetype(String mimetype) {
			this.mimetype = mimetype;
		}

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

	}

	public static class GetBinaryFileResult extends Result {

		private static final long serialVersionUID = 1L;

		/**
		 * Null in a result created without setFile, so a reader must allow for a missing file.
		 */
		private CometBinary file;

		public CometBinary getFile() {
			return file;
		}

		public void setFile(CometBinary file) {
			this.file = file;
		}

	}

	public static class PutBinaryFileResult extends Result {

		private static final long serialVersionUID = 1L;

	}

	/**
	 * Plain carrier of one element: unset int fields read 0 and unset strings read null, so an id
	 * of 0 cannot be told apart from one that was never set.
	 */
	public static class CometElement implements Serializable {

		private static final long serialVersionUID = 1L;

		private int id;
		private int id2;
		private int id3;
		private String stringId;
		private int pageitemId;
		private int classId;
		private String formatString;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getId2() {
			return id2;
		}

		public void setId2(int id2) {
			this.id2 = id2;
		}

		public int getId3() {
			return id3;
		}

		public void setId3(int id3) {
			this.id3 = id3;
		}

		public String getStringId() {
			return stringId;
		}

		public void setStringId(String stringId) {
			this.stringId = stringId;
		}

		public int getPageitemId() {
			return pageitemId;
		}

		public void setPageitemId(int pageitemId) {
			this.pageitemId = pageitemId;
		}

		public int getClassId() {
			return classId;
		}

		public void setClassId(int classId) {
			this.classId = classId;
		}

		public String getFormatString() {
			return formatString;
		}

		public void setFormatString(String formatString) {
			this.formatString = formatString;
		}

	}

	public static class GetElementListResult extends Result {

		private static final long serialVersionUID = 1L;

		/**
		 * getElementList returns the stored list itself, not a copy, so changes a caller makes to
		 * it show in the result.
		 */
		private ArrayList<CometElement> elementList;

		public ArrayList<CometElement> getElementList() {
			return elementList;
		}

		public void setElementList(ArrayList<CometElement> elementList) {
			this.elementList = elementList;
		}

	}

	/**
	 * One row of a list: its column values as strings.
	 */
	public static class Row implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * One string per column; the list is stored and returned as given, so its order is the
		 * only link from a value to its column.
		 */
		private ArrayList<String> item;

		public ArrayList<String> getItem() {
			return item;
		}

		public void setItem(ArrayList<String> item) {
			this.item = item;
		}

	}

	public static class GetListResult extends Result {

		private static final long serialVersionUID = 1L;

		/**
		 * The whole answer of getList, one Row per row of the table; null when never set.
		 */
		private ArrayList<Row> row;

		public ArrayList<Row> getRow() {
			return row;
		}

		public void setRow(ArrayList<Row> row) {
			this.row = row;
		}

	}

	public static class GetMessageResult extends Result {

		private static final long serialVersionUID = 1L;

		/**
		 * Text for the code that was passed to getMessage.
		 */
		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

	}

	/**
	 * A condition "expr op value", e.g. "id = 128".
	 */
	public static class CometCondition implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * With the example above, expr is "id", op is "=" and value is "128"; all three are
		 * strings, op included, so nothing here restricts which operators a caller sends.
		 */
		private String expr;
		private String op;
		private String value;

		public String getExpr() {
			return expr;
		}

		public void setExpr(String expr) {
			this.expr = expr;
		}

		public String getOp() {
			return op;
		}

		public void setOp(String op) {
			this.op = op;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

	/**
	 * Carries one product of a GetProductListResult; every field defaults to 0, false or null
	 * until set, and the names it shares with CometElement, such as id, id2, id3 and classId, are
	 * separate fields, not a common base.
	 */
	public static class CometProduct implements Serializable {

		private static final long serialVersionUID = 1L;

		private int id;
		private String num;
		private int id2;
		private int id3;
		private String name;
		private int classId;
		private int imageId;
		/**
		 * The only boolean here; JAXB binds it through isForceDelete and setForceDelete, the
		 * is-prefixed getter the JavaBeans rules allow for a boolean.
		 */
		private boolean forceDelete;
		private int panelStatementId;
		private int docId;
		private String masterpage;
		private String grid;
		private String gridelement;
		private int gridId;
		private int gridelementId;
		private int pageitemId;
		private String stringId;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public int getId2() {
			return id2;
		}

		public void setId2(int id2) {
			this.id2 = id2;
		}

		public int getId3() {
			return id3;
		}

		public void setId3(int id3) {
			this.id3 = id3;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getClassId() {
			return classId;
		}

		public void setClassId(int classId) {
			this.classId = classId;
		}

		public int getImageId() {
			return imageId;
		}

		public void setImageId(int imageId) {
			this.imageId = imageId;
		}

		public boolean isForceDelete() {
			return forceDelete;
		}

		public void setForceDelete(boolean forceDelete) {
			this.forceDelete = forceDelete;
		}

		public int getPanelStatementId() {
			return panelStatementId;
		}

		public void setPanelStatementId(int panelStatementId) {
			this.panelStatementId = panelStatementId;
		}

		public int getDocId() {
			return docId;
		}

		public void setDocId(int docId) {
			this.docId = docId;
		}

		public String getMasterpage() {
			return masterpage;
		}

		public void setMasterpage(String masterpage) {
			this.masterpage = masterpage;
		}

		public String getGrid() {
			return grid;
		}

		public void setGrid(String grid) {
			this.grid = grid;
		}

		public String getGridelement() {
			return gridelement;
		}

		public void setGridelement(String gridelement) {
			this.gridelement = gridelement;
		}

		public int getGridId() {
			return gridId;
		}

		public void setGridId(int gridId) {
			this.gridId = gridId;
		}

		public int getGridelementId() {
			return gridelementId;
		}

		public void setGridelementId(int gridelementId) {
			this.gridelementId = gridelementId;
		}

		public int getPageitemId() {
			return pageitemId;
		}

		public void setPageitemId(int pageitemId) {
			this.pageitemId = pageitemId;
		}

		public String getStringId() {
			return stringId;
		}

		public void setStringId(String stringId) {
			this.stringId = stringId;
		}

	}

	public static class GetProductListResult extends Result {

		private static final long serialVersionUID = 1L;

		/**
		 * The getter returns the stored list, not a copy.
		 */
		private ArrayList<CometProduct> productList;

		public ArrayList<CometProduct> getProductList() {
			return productList;
		}

		public void setProductList(ArrayList<CometProduct> productList) {
			this.productList = productList;
		}

	}

	public static class LoginResult extends Result {

		private static final long serialVersionUID = 1L;

		/**
		 * The session id to pass as sessionId to every other operation; message comes with it in
		 * the same answer.
		 */
		private String sessionId;
		private String message;

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

	}

	public static class LogoutResult extends Result {

		private static final long serialVersionUID = 1L;

	}

	public static class SetLanguageResult extends Result {

		private static final long serialVersionUID = 1L;

	}
}
