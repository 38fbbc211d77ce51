/*
 * Pins one group open by listening to its own collapses. expandItemGroup records the group and a
 * one-shot flag, and onGroupCollapse reads both: the first collapse of the pinned group is undone
 * silently, and later collapses are undone and reported as clicks.
 */
package com.gd.digi.music.play.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.gd.digi.music.play.listener.ItemOnGroupClickListener;

/*
 * ExpandableListView that keeps the group set via expandItemGroup expanded: collapsing it
 * re-expands it and, unless it was just expanded programmatically, forwards the click
 * to an ItemOnGroupClickListener.
 */

public class ItemExpandableListView extends ExpandableListView implements ExpandableListView.OnGroupCollapseListener {
	/**
	 * Cleared only inside onGroupCollapse, after the first collapse of the pinned group.
	 */
	private boolean doExpandOnly = false;
	/**
	 * -1 means no group is pinned, so any collapse goes through.
	 */
	private int expandedPosition = -1;

	public ItemExpandableListView(Context context) {
		super(context);
		init();
	}

	public ItemExpandableListView(Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ItemExpandableListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnGroupCollapseListener(this);
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		if (expandedPosition == groupPosition) {
			expandGroup(groupPosition);
			if (!doExpandOnly) {
				final ItemOnGroupClickListener onGroupClickListener = new ItemOnGroupClickListener();
				// A new listener is created on each call and gets a null view, with the group id
				// taken from the adapter.
				onGroupClickListener.onGroupClick(this, null, groupPosition, getExpandableListAdapter().getGroupId(groupPosition));
			} else {
				doExpandOnly = false;
			}

		}
	}

	public void collapseOtherGroups() {
		// The pinned group is collapsed here as well, and onGroupCollapse expands it again.
		for (int i = 0; i < getCount(); i++) {
			collapseGroup(i);
		}
	}

	public boolean collapseItemGroup(int groupPosition) {
		// Dropping the pin before collapsing keeps onGroupCollapse from re-expanding this group.
		expandedPosition = -1;
		return collapseGroup(groupPosition);
	}

	public boolean expandItemGroup(int groupPos) {
		// Both fields are set before expandGroup.
		doExpandOnly = true;
		expandedPosition = groupPos;

		return expandGroup(groupPos);

	}

	public void collapseAllGroups() {
		// Unpinning first lets every group stay collapsed.
		expandedPosition = -1;
		for (int i = 0; i < getCount(); i++) {
			collapseGroup(i);
		}
	}

}
