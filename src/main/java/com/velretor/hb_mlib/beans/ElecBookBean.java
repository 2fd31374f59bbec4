package com.velretor.hb_mlib.beans;

/**
 * One article of an Announcements list, read by gson.
 */
public class ElecBookBean {
	private String id;
	private String title;
	private String pubTime;
	private String piclinks;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPubTime() {
		return pubTime;
	}

	public String getPiclinks() {
		return piclinks;
	}
}
