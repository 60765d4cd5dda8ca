package com.velmedex.server.entities.results;

import java.io.Serializable;

/**
 * A customer and whether it is assigned to a user (userActive > 0).
 */
public class CustomerResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int userActive;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUserActive() {
		return userActive;
	}

	public void setUserActive(int userActive) {
		this.userActive = userActive;
	}

}
