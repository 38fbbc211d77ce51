/*
 * Holds a member's interests as a list of strings and music preferences as key-to-list entries,
 * each value being a StringArray. Both lists are created on the first read, so adding to the
 * returned list is how they are filled.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A member's interests and music preferences (each preference key holds a list of values).
 */
public class MemberPerferenceInfo implements Serializable {
	private static final long serialVersionUID = -1873390283650264553L;

	/**
	 * Null until getInterests first runs; that getter is the only way to fill it.
	 */
	protected List<String> interests;

	/**
	 * Null until set; unlike the lists, it is not created on demand.
	 */
	protected MusicPreferences musicPreferences;

	public List<String> getInterests() {
		if (interests == null) {
			interests = new ArrayList<String>();
		}
		return interests;
	}

	public void setMusicPreferences(MusicPreferences musicPreferences) {
		this.musicPreferences = musicPreferences;
	}

	public static class MusicPreferences implements Serializable {
		private static final long serialVersionUID = 3412897046572040117L;

		protected List<Entry> entry;

		/**
		 * Same lazy pattern: the first call creates an empty list and each later call returns it.
		 * Entries with the same key are not merged.
		 */
		public List<Entry> getEntry() {
			if (entry == null) {
				entry = new ArrayList<Entry>();
			}
			return entry;
		}

		public static class Entry implements Serializable {
			private static final long serialVersionUID = -407931151233805693L;

			protected String key;

			/**
			 * One entry holds several strings under one key, as the items of this StringArray.
			 */
			protected StringArray value;

			public String getKey() {
				return key;
			}

			public void setKey(String key) {
				this.key = key;
			}

			public StringArray getValue() {
				return value;
			}

			public void setValue(StringArray value) {
				this.value = value;
			}
		}
	}
}
