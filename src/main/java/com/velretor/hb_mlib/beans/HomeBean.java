/*
 * Holds one home grid cell for HomeAdapter.
 */
package com.velretor.hb_mlib.beans;

/**
 * One cell of the home grid: the drawable id of its icon and its name.
 */
public class HomeBean {
	/**
	 * A drawable resource id, passed unchanged to setImageResource.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
