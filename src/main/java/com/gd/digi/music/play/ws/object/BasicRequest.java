/*
 * Carries a user ID and a list of key/value string pairs as parameters; ContentRequest extends it
 * with an item ID and item type.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A request made on behalf of a user, with free key/value parameters.
 */
public class BasicRequest implements Serializable {
	private static final long serialVersionUID = 4511502745093371297L;

	protected String userID;

	/**
	 * Null until set; unlike the entry list inside it, it is not created on demand.
	 */
	protected Parameters parameters;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}

	public static class Parameters implements Serializable {
		private static final long serialVersionUID = -2154032818416585311L;

		protected List<Entry> entry;

		/**
		 * Creates the list on the first call and returns that same live list afterward, so callers
		 * add parameters by adding to it, since there is no setter. Duplicate keys are kept, as
		 * nothing checks them.
		 */
		public List<Entry> getEntry() {
			if (entry == null) {
				entry = new ArrayList<Entry>();
			}
			return entry;
		}

		public static class Entry implements Serializable {
			private static final long serialVersionUID = 6969472046125212367L;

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
}
