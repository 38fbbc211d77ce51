/*
 * Keeps a static, process-wide list of downloaded item IDs stored as decimal strings. prepareList
 * seeds it from the local track database, addItem and removeItem keep it current, and isDownloaded
 * checks membership.
 */
package com.gd.digi.music.play.db.util;

import android.content.Context;

import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.util.DLog;

import java.util.ArrayList;

public class DownloadedItemUtil {
	private static ArrayList<String> downloadedItemList = new ArrayList<String>();
	
	public static ArrayList<String> getDownloadedItemList(){
		return downloadedItemList;
	}
	
	/**
	 * Appends without clearing, so a second call duplicates every ID. It returns true whether or
	 * not any tracks were found.
	 */
	public static boolean prepareList(Context c, String databaseName){
		LocalDataHandler ldh = new LocalDataHandler(c, databaseName);
		ArrayList<Track> localTrackList = ldh.getAllLocalTracks();
		if(localTrackList!=null && !localTrackList.isEmpty()){
			for(Track t : localTrackList){
				DLog.e("prepareList add item", "ItemId " +t.getItemId() + "  FileName - " + t.getFilename());
				downloadedItemList.add(String.valueOf(t.getItemId()));
			}
		}
		return true;
	}
	
	public static boolean isDownloaded(int itemID){
		 if(downloadedItemList.contains("" + itemID))
			 return true;
		 return false;
	}
	
	public static boolean addItem(int itemID){
		return downloadedItemList.add(""+itemID);
	}
	
	public static boolean removeItem(int itemID){
		// The argument is a String, so this removes one matching entry, not the element at an
		// index.
		return downloadedItemList.remove(""+itemID);
	}
}
