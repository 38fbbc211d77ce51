/*
 * Wraps a list of strings that getItem creates empty on the first call and returns on every later
 * call, so items are added to that list.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings.
 */
public class StringArray implements Serializable {
	private static final long serialVersionUID = 8637363087939554789L;

	protected List<String> item;

	public List<String> getItem() {
		if (item == null) {
			item = new ArrayList<String>();
		}
		return item;
	}
}
