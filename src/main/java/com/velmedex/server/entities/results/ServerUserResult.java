/*
 * Carries one user as the server lists it, with every value held as a String, including the active
 * flag and the times. Only toXML goes beyond the getters and setters: it writes five of the nine
 * fields as attributes of a single user element. It leaves out the creator, creation time, updater
 * and update time.
 */
package com.velmedex.server.entities.results;

import com.velmedex.server.utils.CASUtils;

import java.io.Serializable;

/**
 * A user as the server lists it. Times are milliseconds since 1970, as text.
 */
public class ServerUserResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String login;
	private String givenname;
	private String surname;
	private String active;
	private String lastlogin;
	/**
	 * Only the getters expose this field and the three below it, because toXML writes none of
	 * them.
	 */
	private String createdbyid;
	private String createdon;
	private String updatedbyid;
	private String updatedon;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getGivenname() {
		return givenname;
	}

	public void setGivenname(String givenname) {
		this.givenname = givenname;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getLastlogin() {
		return lastlogin;
	}

	public void setLastlogin(String lastlogin) {
		this.lastlogin = lastlogin;
	}

	public String getCreatedbyid() {
		return createdbyid;
	}

	public void setCreatedbyid(String createdbyid) {
		this.createdbyid = createdbyid;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getUpdatedbyid() {
		return updatedbyid;
	}

	public void setUpdatedbyid(String updatedbyid) {
		this.updatedbyid = updatedbyid;
	}

	public String getUpdatedon() {
		return updatedon;
	}

	public void setUpdatedon(String updatedon) {
		this.updatedon = updatedon;
	}

	/**
	 * The user as one XML element, its values escaped.
	 */
	public String toXML() {
		// Each value goes through CASUtils.escapeXml, so a null field yields an empty attribute,
		// and a login of a<b comes out as login="a&lt;b". The attribute order is fixed.
		return "<user login=\"" + CASUtils.escapeXml(login) + "\" givenname=\"" + CASUtils.escapeXml(givenname) + "\" surname=\"" + CASUtils.escapeXml(surname)
				+ "\" active=\"" + CASUtils.escapeXml(active) + "\" lastlogin=\"" + CASUtils.escapeXml(lastlogin) + "\"/>";
	}
}
