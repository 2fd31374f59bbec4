/*
 * Plain holder for one article read from JSON. gson fills the fields by name and fastjson goes
 * through the setters, so renaming either one breaks parsing. Times and picture links stay raw
 * strings.
 */
package com.velretor.hb_mlib.beans;

/**
 * One article of an Announcements list: read by gson, and by fastjson as NewsInformationBean.
 */
public class ElecBookBean {
	private String id;
	private String title;
	private String pubTime;
	private String piclinks;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getPiclinks() {
		return piclinks;
	}

	public void setPiclinks(String piclinks) {
		this.piclinks = piclinks;
	}
}
