/*
 * Plain serializable holder of one repository row. RepositoryBean fills it from the columns of the
 * repository table and reads it back when writing them.
 */
package com.velmedex.server.entities;

import java.io.Serializable;

/**
 * A repository: the folder where the documents of a dataset are stored, locally and as the clients reach it.
 */
public class Repository implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * May be null or empty before an insert. RepositoryBean then assigns a random UUID and stores
	 * it, without writing it back into this field.
	 */
	private String id;
	private String dataset;
	private String localpath;
	/**
	 * Each remote path maps to the column with the same platform suffix, for example remotepathWin
	 * to remotepath_win.
	 */
	private String remotepathMac;
	private String remotepathWin;
	private String remotepathUnix;
	/**
	 * Read with getInt, so a SQL NULL comes back as 0, and a new object also starts at 0.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataset() {
		return dataset;
	}

	public void setDataset(String dataset) {
		this.dataset = dataset;
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public String getRemotepathMac() {
		return remotepathMac;
	}

	public void setRemotepathMac(String remotepathMac) {
		this.remotepathMac = remotepathMac;
	}

	public String getRemotepathWin() {
		return remotepathWin;
	}

	public void setRemotepathWin(String remotepathWin) {
		this.remotepathWin = remotepathWin;
	}

	public String getRemotepathUnix() {
		return remotepathUnix;
	}

	public void setRemotepathUnix(String remotepathUnix) {
		this.remotepathUnix = remotepathUnix;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
