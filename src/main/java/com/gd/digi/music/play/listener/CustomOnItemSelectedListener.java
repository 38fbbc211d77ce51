/*
 * A selection listener for adapter views that ignores every event; both callbacks are empty, so it
 * fits wherever a listener is required.
 */
package com.gd.digi.music.play.listener;

import android.view.View;
import android.widget.AdapterView;

public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
	}

	public void onNothingSelected(final AdapterView<?> parent) {
		// Do nothing.
	}
}
