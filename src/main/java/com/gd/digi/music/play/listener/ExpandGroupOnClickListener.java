/*
 * A click handler that toggles one group of an expandable item list and then asks the list to
 * collapse its other groups. It keeps the parent and group position given at construction, and a
 * click does nothing when the parent is not an ItemExpandableListView.
 */
package com.gd.digi.music.play.listener;

import android.view.View;
import android.view.ViewGroup;

import com.gd.digi.music.play.ui.component.ItemExpandableListView;

public class ExpandGroupOnClickListener implements View.OnClickListener {

	private ViewGroup viewGroup;
	private int position;

	public ExpandGroupOnClickListener(final ViewGroup parent, final int position) {
		viewGroup = parent;
		this.position = position;
	}

	public void onClick(final View view) {
		if (viewGroup != null && viewGroup instanceof ItemExpandableListView) {
			final ItemExpandableListView itemExpandableListView = (ItemExpandableListView) viewGroup;

			if (itemExpandableListView.isGroupExpanded(position)) {
				itemExpandableListView.collapseItemGroup(position);
			} else {
				itemExpandableListView.expandItemGroup(position);
			}

			itemExpandableListView.collapseOtherGroups();
		}
	}
}
