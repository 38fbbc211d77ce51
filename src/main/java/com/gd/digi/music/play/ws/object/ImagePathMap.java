package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Image paths of a record, keyed by image type (e.g. "jpg128x128Album"); each path is relative to
 * the media base address.
 */
public class ImagePathMap implements Serializable {
	private static final long serialVersionUID = 2279418795638215720L;

	protected List<Entry> entry;

	/**
	 * Created on first call, so never null. Keys are not checked for uniqueness, so a lookup by
	 * image type must choose among duplicates itself.
	 */
	public List<Entry> getEntry() {
		if (entry == null) {
			entry = new ArrayList<Entry>();
		}
		return entry;
	}

	public static class Entry implements Serializable {
		private static final long serialVersionUID = -5529722398441871365L;

		protected String key;

		protected String value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
