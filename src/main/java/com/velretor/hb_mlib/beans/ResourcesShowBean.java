/*
 * Holds one serial-list reply: the Serial rows that SerialAdapter shows by name, plus the metadata
 * left as an unparsed string.
 */
package com.velretor.hb_mlib.beans;

import java.util.List;

/**
 * The serial list of one 乐活 record and its metadata.
 */
public class ResourcesShowBean {
	/**
	 * Stays null when the reply has no such key; SerialAdapter treats null as an empty list.
	 */
	private List<Serial> serial;
	private String metadata;

	public List<Serial> getSerial() {
		return serial;
	}

	public void setSerial(List<Serial> serial) {
		this.serial = serial;
	}

	public String getMetadata() {
		return metadata;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	/**
	 * One item: its name, its media format code and its url, a JSON string whose "play" entry is
	 * the address to open.
	 */
	public static class Serial {
		/**
		 * The text that the row for this item shows in SerialAdapter.
		 */
		private String name;
		private String mediaformat;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMediaformat() {
			return mediaformat;
		}

		public void setMediaformat(String mediaformat) {
			this.mediaformat = mediaformat;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
