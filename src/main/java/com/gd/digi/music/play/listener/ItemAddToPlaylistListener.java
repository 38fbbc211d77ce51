/*
 * Handles a tap on a row's add-to-playlist control. Nothing happens unless the user is logged in.
 * The code finds the group row from the tapped view's tag and reads an item id from that row's
 * LibraryRecord or ItemInfo. If a CustomActivity hosts the list, it opens PlaylistUI in add mode.
 * Otherwise it hands the id back to the calling activity as a result and finishes that activity.
 */
package com.gd.digi.music.play.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.fragment.FragmentPlaylist;
import com.gd.digi.music.play.ui.activity.CustomActivity;
import com.gd.digi.music.play.ui.activity.MainActivity;
import com.gd.digi.music.play.ui.activity.PlaylistUI;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.List;

/**
 * The list and adapter go to the base class, which also registers this listener with the download
 * queue; fm is only stored.
 */
public class ItemAddToPlaylistListener<T> extends ItemChildOnClickListener<T> {

	private String TAG = "ItemAddToPlaylistListener";
	Context mContext;
	private FragmentManager fm;

	public ItemAddToPlaylistListener(List<T> itemList,
			BaseExpandableListAdapter adapter, ViewGroup viewGroup, FragmentManager fm) {
		super(itemList, adapter, viewGroup);
		
		this.fm = fm;
	}

	public void onClick(View view) {
		super.onClick(view);
		
		// The login check comes before any list access, so a logged-out tap only shows the toast.
		if(!AMPedApp.isSuccessLogin)
		{
			Toast.makeText(view.getContext(), "Please login", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The base helper returns -1 when the view or its tag is null, and that is clamped to the
		// first row. Example: a null tag gives -1, then 0, so itemList.get(0) is read.
		int groupPosition = getGroupPositionByViewTag(view);

		if (groupPosition < 0) {
			groupPosition = 0;
		}
		
		mContext = view.getContext();
		
		DLog.e(TAG, "ItemAddToPlaylistListener " + groupPosition);

		// A null or empty list ends the click silently.
		if (itemList != null && itemList.size() > 0) {
			Object dataItem = itemList.get(groupPosition);
			
			// itemId stays 0 when the row holds neither a LibraryRecord nor an ItemInfo; 0 is
			// still sent on.
			int itemId = 0;
			
			if (dataItem != null && dataItem instanceof LibraryRecord) {
				LibraryRecord record = (LibraryRecord) dataItem;
				itemId = (int)record.getItemId();
			}
			
			if (dataItem != null && dataItem instanceof ItemInfo) {
				ItemInfo itemInfo = (ItemInfo) dataItem;
				itemId = itemInfo.getItemID();
			}
			
			DLog.e(TAG, ""+itemId);
			
			// The same bundle, keyed "itemId", is used as the nested "itemObject" extra and as the
			// fragment arguments.
			Bundle bundle = new Bundle();
			bundle.putInt("itemId", itemId);
			
			// CustomActivity hosts start the playlist screen themselves, and the page name is
			// cleared before the new screen starts.
			if(mContext instanceof CustomActivity){
				Intent intent = new Intent(mContext, PlaylistUI.class);
				intent.putExtra("itemObject",bundle);
				intent.putExtra("itemId", itemId);
				intent.putExtra("MISSIONTYPE", PlaylistUI.MISSION_ADD_TO_PLAYLIST);
				((CustomActivity) mContext).setPageName("");
				((CustomActivity) mContext).startNewActivity(intent);
			}else{
				
				FragmentPlaylist fragmentPlaylist = new FragmentPlaylist();
				fragmentPlaylist.setArguments(bundle);
				// The result intent carries only the bundle. The cast below requires the view's
				// context to be an Activity, and finish() returns RESULT_ADD_TO_PLAYLIST to
				// whoever started it.
				Intent intent = new Intent();
				intent.putExtra("itemObject",bundle);
				
				((Activity) mContext).setResult(MainActivity.RESULT_ADD_TO_PLAYLIST, intent);
				((Activity) mContext).finish();
			}
						
		}
		
	}
	
	

}
