/*
 * Carries out edits on single elements of an open document by turning each request into one call
 * of the renderer's Comet client. Each method first gets a CometDocument from doc, then passes the
 * document's path with the element id and, for text, a fragment address built from the paragraph
 * or cell numbers. The renderer's answer is returned as is, and a failed call comes back as the
 * exception Comet throws.
 */
package com.velmedex.server.ejb.element;

import com.velmedex.server.ejb.indesignserver.Comet;
import com.velmedex.server.ejb.indesignserver.CometDocument;
import com.velmedex.server.ejb.indesignserver.ScopeBean;
import com.velmedex.server.exception.ServerException;

import javax.activation.DataHandler;
import javax.ejb.Stateless;

/**
 * Bean of ElementLocal: the operations on the element with the given id. A paragraph of a text is
 * the fragment "paragraph:N", a cell of a table "cell:COLUMN,ROW".
 */
@Stateless
public class ElementBean extends ScopeBean implements ElementLocal {

	public ElementBean() {
		// Hands the element scope, 3, to ScopeBean.
		super(Comet.SCOPE_ELEMENT);
	}

	@Override
	public boolean deleteElement(String sessionID, String documentID, int elementID) throws ServerException {
		// Only the renderer client and the document's file path are taken from the resolved
		// document.
		CometDocument d = doc(sessionID, documentID);
		return d.comet.elementDelete(d.path, elementID, "");
	}

	@Override
	public boolean insertParagraphAfter(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// For paragraph 2 the fragment is "paragraph:2"; false for insertBefore puts the new
		// paragraph after it.
		return d.comet.elementInsertPara(d.path, elementID, "paragraph:" + paragraph, false, value, options);
	}

	@Override
	public boolean insertParagraphBefore(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// Same as insertParagraphAfter but with insertBefore true.
		return d.comet.elementInsertPara(d.path, elementID, "paragraph:" + paragraph, true, value, options);
	}

	@Override
	public boolean deleteParagraph(String sessionID, String documentID, int elementID, int paragraph) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.elementDeletePara(d.path, elementID, "paragraph:" + paragraph, "");
	}

	/**
	 * Moves the element by the offsets: its own scope makes the position relative to it.
	 */
	@Override
	public boolean moveBy(String sessionID, String documentID, int elementID, double offsetX, double offsetY) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.elementMove(d.path, Comet.SCOPE_ELEMENT, elementID, elementID, offsetX, offsetY, "");
	}

	@Override
	public boolean setCellValue(String sessionID, String documentID, int tableID, int column, int row, String value, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// The table is addressed as an element by tableID; column 3, row 5 gives the fragment
		// "cell:3,5".
		return d.comet.elementSetValue(d.path, tableID, "cell:" + column + "," + row, value, options);
	}

	@Override
	public boolean setValue(String sessionID, String documentID, int elementID, int paragraph, String value, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.elementSetValue(d.path, elementID, "paragraph:" + paragraph, value, options);
	}

	@Override
	public boolean setImage(String sessionID, String documentID, int elementID, DataHandler data) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// store writes the content into the folder <path>.links under a fresh random name, so each
		// call adds a file, and the renderer gets that file's absolute path.
		return d.comet.elementSetImage(d.path, elementID, d.store(data), "");
	}

	@Override
	public boolean setImagePath(String sessionID, String documentID, int elementID, String path) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// The path goes to the renderer unchanged, so it must be one the renderer can read.
		return d.comet.elementSetImage(d.path, elementID, path, "");
	}

	@Override
	public boolean transform(String sessionID, String documentID, int elementID, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		return d.comet.elementTransform(d.path, elementID, options);
	}

	@Override
	public void setVisible(String sessionID, String documentID, int[] elementIDs, boolean visibleState, String options) throws ServerException {
		CometDocument d = doc(sessionID, documentID);
		// All ids go in one modifyGroup call at document scope with parent 0; true sends the
		// command "show", false "hide".
		d.comet.modifyGroup(d.path, Comet.SCOPE_DOCUMENT, 0, elementIDs, visibleState ? "show" : "hide", options);
	}
}
