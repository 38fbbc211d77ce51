/*
 * Opens the player screen for a track. Each path gathers LibraryRecords into mTrackList, copies
 * their positive item ids into an integer list, finds the chosen track's index in that list and
 * puts the list, the index and the type "ALBUM" into the intent extras. The activity starts only
 * when the local database reports the item as downloaded, and the context is cast to
 * CustomActivity to start it. mTrackList lives as long as the instance, so repeated calls keep
 * appending to it.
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
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class GotoPlayerOnClickListener implements View.OnClickListener {

	private boolean directToPlayer = true;
	private FragmentManager fm;
	LocalDataHandler ldh = null;
	Context mContext;
	/**
	 * Filled by the list constructor, by prepareLists and by the LibraryRecord branch; nothing
	 * here clears it.
	 */
	private ArrayList<LibraryRecord> mTrackList = new ArrayList<LibraryRecord>();
	int itemId;
	private ItemInfo itemInfo;
	LibraryRecord mLibraryRecord;

	public GotoPlayerOnClickListener() {

	}

	/**
	 * onClick needs this constructor, because it reads the id from itemInfo.
	 */
	public GotoPlayerOnClickListener(final ItemInfo itemInfo) {
		this.itemInfo = itemInfo;
	}

	public GotoPlayerOnClickListener(final ArrayList<LibraryRecord> trackList) {
		mTrackList = trackList;
	}

	public GotoPlayerOnClickListener(final boolean directToPlayer) {
		this.directToPlayer = directToPlayer;
	}

	public void onClick(final View view) {
		ldh = new LocalDataHandler(view.getContext(), AMPedApp.DATABASE_NAME);
		mContext = view.getContext();
		// mContext is set before this call because prepareLists builds its LocalDataHandler and
		// LibraryUtil from it.
		prepareLists(itemInfo.getItemID());

		Intent intent = new Intent(mContext, PlayerUI.class);

		final Bundle bundle = new Bundle();

		final ArrayList<Integer> itemIds = new ArrayList<Integer>();

		// Ids of zero or below are skipped, so the index found below refers to positions in itemIds,
		// not mTrackList.
		for (final LibraryRecord record : mTrackList) {
			if (record.getItemId() > 0) {
				itemIds.add(record.getItemId());
			}
		}
		// position of the first track within the id list
		int idx = 0;
		for (int i = 0; i < itemIds.size(); i++) {
			// This compares against the first record's id, not the looked-up one, and any earlier
			// records from the constructor come first. With record ids 0, 5, 9 the id list is [5,
			// 9], id 0 is never found, and idx stays 0.
			if (itemIds.get(i) == mTrackList.get(0).getItemId()) {
				idx = i;
				break;
			}
		}
		DLog.e("playItemByItemId ", "" + idx);
		DLog.e("playItemByItemId ", "list size " + itemIds.size());
		bundle.putIntegerArrayList("LIST", itemIds);
		bundle.putInt("ITEMID", idx);
		bundle.putString("TYPE", "ALBUM");
		intent.putExtras(bundle);

		// The intent is always built, but the player opens only for a downloaded item; otherwise
		// the click has no visible effect.
		if (ldh.hasDownloaded(itemInfo.getItemID()) == true) {
			((CustomActivity) mContext).startNewActivity(intent);
		}
	}

	/**
	 * Loads the single Track for the id, converts it with LibraryUtil and appends the resulting
	 * records to mTrackList; it also replaces ldh with a fresh handler.
	 */
	private void prepareLists(final int itemId) {
		ldh = new LocalDataHandler(mContext, AMPedApp.DATABASE_NAME);

		Track track = ldh.getTrackByItemId(itemId);

		ArrayList<Track> tracks = new ArrayList<Track>();
		tracks.add(track);
		LibraryUtil libraryUtil = new LibraryUtil(mContext, AMPedApp.DATABASE_NAME);
		List<LibraryRecord> list = libraryUtil.convert2LibraryRecord(tracks);
		mTrackList.addAll(list);

	}

	/**
	 * Entry point for adapter item clicks: an ItemInfo is loaded from the database like onClick,
	 * while a LibraryRecord is used as given; null or any other type does nothing.
	 */
	public void playItemByItemId(final AdapterView<?> parent, final View view, final int position, final long id,
			final Object obj) {
		mContext = parent.getContext();
		ldh = new LocalDataHandler(mContext, AMPedApp.DATABASE_NAME);
		if (obj != null && obj instanceof ItemInfo) {
			itemId = ((ItemInfo) obj).getItemID();

			prepareLists(itemId);
			Intent intent = new Intent(mContext, PlayerUI.class);
			final Bundle bundle = new Bundle();

			final ArrayList<Integer> itemIds = new ArrayList<Integer>();

			for (final LibraryRecord record : mTrackList) {
				if (record.getItemId() > 0) {
					itemIds.add(record.getItemId());
				}
			}
			// position of the clicked track within the id list
			int idx = 0;
			for (int i = 0; i < itemIds.size(); i++) {
				// The Integer from the list is unboxed and compared as a value; if the id is
				// absent, idx stays 0 and the player starts at the head of the list.
				if (itemIds.get(i) == itemId) {
					idx = i;
					break;
				}
			}
			DLog.e("playItemByItemId ", "" + idx);
			DLog.e("playItemByItemId ", "list size " + itemIds.size());
			bundle.putIntegerArrayList("LIST", itemIds);
			bundle.putInt("ITEMID", idx);
			bundle.putString("TYPE", "ALBUM");
			intent.putExtras(bundle);

			if (ldh.hasDownloaded(itemId) == true) {
				((CustomActivity) mContext).startNewActivity(intent);

			}
		}

		// Unlike the ItemInfo branch, this one does not call prepareLists: it uses whatever
		// mTrackList already holds, adding the clicked record when it is not there.
		if (obj != null && obj instanceof LibraryRecord) {
			mLibraryRecord = (LibraryRecord) obj;
			// The clicked record is added only when the list does not already contain it, so its
			// id reaches itemIds and the index search can find it; it stays in the list for later
			// calls.
			if (!mTrackList.contains(mLibraryRecord)) {
				mTrackList.add(mLibraryRecord);
			}

			itemId = mLibraryRecord.getItemId();
			DLog.e("ItemOnGroupClickListener", "itemId " + itemId);
			Intent intent = new Intent(mContext, PlayerUI.class);

			final Bundle bundle = new Bundle();

			final ArrayList<Integer> itemIds = new ArrayList<Integer>();

			for (final LibraryRecord record : mTrackList) {
				if (record.getItemId() > 0) {
					itemIds.add(record.getItemId());
				}
			}
			// position of the clicked track within the id list
			int idx = 0;
			for (int i = 0; i < itemIds.size(); i++) {
				if (itemIds.get(i) == itemId) {
					idx = i;
					break;
				}
			}
			DLog.e("playItemByItemId ", "" + idx);
			DLog.e("playItemByItemId ", "list size " + itemIds.size());
			bundle.putIntegerArrayList("LIST", itemIds);
			bundle.putInt("ITEMID", idx);
			bundle.putString("TYPE", "ALBUM");
			intent.putExtras(bundle);

			if (ldh.hasDownloaded(itemId) == true) {
				((CustomActivity) mContext).startNewActivity(intent);

			}
		}

	}

}
