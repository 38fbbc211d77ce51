/*
 * Starts playback when a row of a plain adapter view is clicked. It collapses groups if the list
 * is an ItemExpandableListView, then builds the list of positive track ids from mTrackList and
 * finds the index to start at. It passes both to PlayerUI in a Bundle under "LIST", "ITEMID" (an
 * index into that list, not an id) and "TYPE" = "ALBUM". For an ItemInfo row, the track is first
 * loaded from the local database and appended to mTrackList. A LibraryRecord row relies on the
 * list given to the constructor. The player opens only when the clicked item has been downloaded
 * locally.
 */
package com.gd.digi.music.play.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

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

public class ItemOnClickListener implements AdapterView.OnItemClickListener {

	private FragmentManager fm;
	Context mContext;
	private boolean directToPlayer = true;
	/**
	 * Replaced on every click and again in prepareLists; playItemByItemId reads whichever handler
	 * was set last.
	 */
	LocalDataHandler ldh = null;

	LibraryRecord mLibraryRecord;
	int itemId;

	/**
	 * The constructor stores the caller's list itself, so items appended by prepareLists also
	 * appear in the caller's list.
	 */
	private ArrayList<LibraryRecord> mTrackList = new ArrayList<LibraryRecord>();

	public ItemOnClickListener() {
	}
	
	public ItemOnClickListener(ArrayList<LibraryRecord> trackList) {
		mTrackList = trackList;
	}

	public ItemOnClickListener(boolean directToPlayer) {

		this.directToPlayer = directToPlayer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The database handler is built from the row view's context, while mContext, used for
		// intents and the activity cast, comes from the list.
		ldh = new LocalDataHandler(view.getContext(), AMPedApp.DATABASE_NAME);

		mContext = parent.getContext();

		if (parent instanceof ItemExpandableListView) {
			((ItemExpandableListView) parent).collapseAllGroups();
		}

		// A row whose id is below 0 starts nothing.
		if (id >= 0) {
			playItemByItemId(parent, view, position, id,
					parent.getItemAtPosition(position));
		}
	}

	/**
	 * Looks up one track by item id, turns it into a LibraryRecord and appends it; each ItemInfo
	 * click adds another entry, even for an id already present.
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
	 * Expects mContext and ldh to be set already, as onItemClick does, and mContext must be a
	 * CustomActivity for the player to start.
	 */
	public void playItemByItemId(AdapterView<?> parent, View view,
			int position, long id, Object obj) {

		// ItemInfo rows take the start position from the clicked item's id, not from the clicked
		// position.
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
				if (r.getItemId() > 0)
					itemIds.add(r.getItemId());
			}

			// falls back to the first entry when no match is found
			int itemIndex = 0;
			// Takes the first matching id. E.g. mTrackList ids [0, 7, 9] give itemIds [7, 9];
			// clicking item 9 gives index 1.
			for (int i = 0; i < itemIds.size(); i++) {
				if (itemIds.get(i) == itemId) {
					itemIndex = i;
					break;
				}
			}
			DLog.e("playItemByItemId ", "" + itemIndex);
			DLog.e("playItemByItemId ", "list size " + itemIds.size());
			bundle.putIntegerArrayList("LIST", itemIds);
			// The player receives a position within LIST rather than the item id.
			bundle.putInt("ITEMID", itemIndex);
			bundle.putString("TYPE", "ALBUM");
			intentPlayer.putExtras(bundle);

			// If the item is not downloaded, nothing happens and no message is shown.
			if (ldh.hasDownloaded(itemId)) {

				((CustomActivity) mContext).startNewActivity(intentPlayer);

			}
		}

		// In this branch the start index is found from the mTrackList entry at the clicked
		// position, so position must be a valid index into mTrackList.
		if (obj != null && obj instanceof LibraryRecord) {
			mLibraryRecord = (LibraryRecord) obj;
			itemId = mLibraryRecord.getItemId();
			DLog.e("ItemOnGroupClickListener", "itemId " + itemId);
			Intent intentPlayer = new Intent(mContext, PlayerUI.class);
			Bundle bundle = new Bundle();

			ArrayList<Integer> itemIds = new ArrayList<Integer>();
			for (LibraryRecord r : mTrackList) {
				if (r.getItemId() > 0)
					itemIds.add(r.getItemId());
			}

			int itemIndex = 0;
			for (int i = 0; i < itemIds.size(); i++) {
				// E.g. mTrackList ids [0, 7, 9] and position 2: the id looked for is 9, itemIds is
				// [7, 9], so the index is 1.
				if (itemIds.get(i) == mTrackList.get(position).getItemId()) {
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

			// The download check uses the clicked record's own id, which may differ from the entry
			// found by position.
			if (ldh.hasDownloaded(itemId)) {

				((CustomActivity) mContext).startNewActivity(intentPlayer);

			}
		}
	}
	

}
