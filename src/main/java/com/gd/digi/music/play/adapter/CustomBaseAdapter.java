package com.gd.digi.music.play.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the row adapters that ListViewFactory marks busy while the user drags or flings the list.
 */
public abstract class CustomBaseAdapter extends BaseAdapter {

	/** True while the list scrolls under the user's finger or a fling. */
	protected boolean busy;

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	@Override
	public Object getItem(int position) {
		// Null for every row unless a subclass overrides it.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, so it changes when rows shift.
		return position;
	}

	/** Lets go of what the adapter holds; subclasses add their own clean-up. */
	public void cleanUpAdapter() {
		busy = false;
	}
}
