/*
 * Starts playback when a group header of an expandable list is clicked. It collapses every group
 * of an ItemExpandableListView, resolves the group's object, and builds the list of positive track
 * ids from mTrackList with the index to start at. It opens PlayerUI with them in a Bundle under
 * "LIST", "ITEMID" (an index into that list) and "TYPE" = "ALBUM". An ItemInfo group first has its
 * track loaded from the local database and appended to mTrackList. A LibraryRecord group uses the
 * list given to the constructor. The player starts only for a locally downloaded item, and the
 * click is always consumed.
 */
package com.gd.digi.music.play.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.db.util.LibraryUtil;
import com.gd.digi.music.play.ui.activity.CustomActivity;
import com.gd.digi.music.play.ui.activity.PlayerUI;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemOnGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private FragmentManager fm;
	Context mContext;
	private boolean directToPlayer = true;
	LocalDataHandler ldh = null;

	LibraryRecord mLibraryRecord;
	int itemId;
	
	/**
	 * The constructor stores the caller's list itself, so appends made by prepareLists are visible
	 * to the caller.
	 */
	private ArrayList<LibraryRecord> mTrackList = new ArrayList<LibraryRecord>();

	public ItemOnGroupClickListener() {
	}
	
	public ItemOnGroupClickListener(ArrayList<LibraryRecord> trackList) {
		mTrackList = trackList;
	}

	public ItemOnGroupClickListener(boolean directToPlayer) {

		this.directToPlayer = directToPlayer;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {

		// The local database handler is created again on every group click. The view is null when
		// ItemExpandableListView reports its pinned group, so the context comes from the list.
		ldh = new LocalDataHandler(parent.getContext(), AMPedApp.DATABASE_NAME);

		mContext = parent.getContext();

		if (parent instanceof ItemExpandableListView) {
			((ItemExpandableListView) parent).collapseAllGroups();
		}

		// A group id below 0 starts nothing but is still reported as handled.
		if (id >= 0) {
			playItemByItemId(parent, view, groupPosition, id,
					parent.getItemAtPosition(groupPosition));
		}

		// Returning true tells ExpandableListView the click is handled, so it does not toggle the
		// group itself.
		return true;
	}
	
	/**
	 * Appends one LibraryRecord built from the locally stored track with this id; repeated clicks
	 * on the same ItemInfo group add duplicate entries.
	 */
	private void prepareLists(int itemId){
		ldh = new LocalDataHandler(mContext, AMPedApp.DATABASE_NAME);
		
		Track t = ldh.getTrackByItemId(itemId);
		ArrayList<Track> trackList = new ArrayList<Track>();
		trackList.add(t);
		LibraryUtil  libUtil = new LibraryUtil(mContext, AMPedApp.DATABASE_NAME);
		List<LibraryRecord> temp = libUtil.convert2LibraryRecord(trackList);
		
		mTrackList.addAll(temp);
	}

	/**
	 * Relies on mContext and ldh set by onGroupClick; mContext must be a CustomActivity for the
	 * player to start.
	 */
	public void playItemByItemId(ExpandableListView parent, View view,
			int groupPosition, long id, Object obj) {

		if (obj != null && obj instanceof ItemInfo) {
			ItemInfo itemInfo = (ItemInfo) obj;
			itemId = itemInfo.getItemID();
			prepareLists(itemId);
			Intent intentPlayer = new Intent(mContext, PlayerUI.class);
			Bundle bundle = new Bundle();

			ArrayList<Integer> itemIds = new ArrayList<Integer>();
			
			// Ids of 0 or below are left out, so indexes into itemIds can differ from indexes into
			// mTrackList.
			for (LibraryRecord r : mTrackList) {
				if(r.getItemId()>0)
					itemIds.add(r.getItemId());
			}

			// falls back to the first entry when no match is found
			int itemIndex = 0;
			// Uses the first occurrence of the id, and index 0 if the id was not found; e.g. ids
			// [0, 7, 9] become [7, 9], and id 9 gives index 1.
			for (int i = 0; i < itemIds.size(); i++) {
				if (itemIds.get(i) == itemId) {
					itemIndex = i;
					break;
				}
			}
			DLog.e("playItemByItemId ", "" + itemIndex);
			DLog.e("playItemByItemId ", "list size " + itemIds.size());
			bundle.putIntegerArrayList("LIST", itemIds);
			bundle.putInt("ITEMID", itemIndex);
			bundle.putString("TYPE", "ALBUM");
			intentPlayer.putExtras(bundle);

			// An item not downloaded locally leads to no player and no message.
			if (ldh.hasDownloaded(itemId)) {

				((CustomActivity) mContext).startNewActivity(intentPlayer);

			}
		}

		// Here the index is matched against the mTrackList entry at groupPosition, so
		// groupPosition must be within mTrackList.
		if (obj != null && obj instanceof LibraryRecord) {
			mLibraryRecord = (LibraryRecord) obj;
			itemId = mLibraryRecord.getItemId();
			DLog.e("ItemOnGroupClickListener", "itemId " + itemId);
			Intent intentPlayer = new Intent(mContext, PlayerUI.class);
			Bundle bundle = new Bundle();

			ArrayList<Integer> itemIds = new ArrayList<Integer>();
			for (LibraryRecord r : mTrackList) {
				if(r.getItemId()>0)
					itemIds.add(r.getItemId());
			}

			int itemIndex = 0;
			for (int i = 0; i < itemIds.size(); i++) {
				// E.g. mTrackList ids [0, 7, 9] with groupPosition 2: looking for 9 in [7, 9]
				// gives index 1.
				if (itemIds.get(i) == mTrackList.get(groupPosition).getItemId()) {
					itemIndex = i;
					break;
				}
			}
			DLog.e("playItemByItemId ", "" + itemIndex);
			DLog.e("playItemByItemId ", "list size " + itemIds.size());
			bundle.putIntegerArrayList("LIST", itemIds);
			bundle.putInt("ITEMID", itemIndex);
			bundle.putString("TYPE", "ALBUM");
			intentPlayer.putExtras(bundle);

			// The download check uses the clicked record's own id rather than the entry found by
			// position.
			if (ldh.hasDownloaded(itemId)) {

				((CustomActivity) mContext).startNewActivity(intentPlayer);

			}
		}
	}
}
