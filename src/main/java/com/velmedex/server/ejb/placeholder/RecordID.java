package com.velmedex.server.ejb.placeholder;

import java.io.Serializable;

/**
 * The record a placeholder or template is filled from: up to three numeric ids and a string id.
 */
public class RecordID implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id1;
	private final long id2;
	private final long id3;
	private final String stringID;

	public RecordID(long id1, long id2, long id3, String stringID) {
		this.id1 = id1;
		this.id2 = id2;
		this.id3 = id3;
		this.stringID = stringID;
	}

	public long getId1() {
		return id1;
	}

	public long getId2() {
		return id2;
	}

	public long getId3() {
		return id3;
	}

	public String getStringID() {
		return stringID;
	}
}
