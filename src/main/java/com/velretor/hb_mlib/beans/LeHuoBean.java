/*
 * Plain JSON holder whose field names are the keys the parser matches. The nested Url object
 * groups the two addresses a record carries, and GlobalConfig keeps one of these records for the
 * detail screen.
 */
package com.velretor.hb_mlib.beans;

/**
 * One 乐活 record: its name, date, groups, poster and the address of its serial list.
 */
public class LeHuoBean {
	private String name;
	private String date;
	private String groups;
	private Url url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public Url getUrl() {
		return url;
	}

	public void setUrl(Url url) {
		this.url = url;
	}

	/**
	 * Static, so the parser can create it without an enclosing LeHuoBean instance.
	 */
	public static class Url {
		private String photo;
		private String show;

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getShow() {
			return show;
		}

		public void setShow(String show) {
			this.show = show;
		}
	}
}
