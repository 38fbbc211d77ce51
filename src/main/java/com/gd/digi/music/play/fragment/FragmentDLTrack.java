/*
 * Builds the downloaded-tracks tab. prepareLists loads every local track through LocalDataHandler,
 * converts the tracks to LibraryRecord objects with LibraryUtil, and sorts them with
 * TrackComparator into mTrackList. That list backs both DownloadedItemAdapter and the group click
 * listener. prepareDownloadedData runs the same load and sort, then calls secSort when the first
 * title starts below 'A', and then calls groupByTracks to insert header records.
 */
package com.gd.digi.music.play.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.DownloadedItemAdapter;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.db.util.LibraryUtil;
import com.gd.digi.music.play.listener.ItemOnGroupClickListener;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.LibraryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentDLTrack extends Fragment {

	private Context mContext;
	private ItemExpandableListView dlTrackList;
	private DownloadedItemAdapter mDownloadedItemAdapter;

	Button button;
	Button button2;

	public static final int MISSION_ALLTRACKS = 0;
	public static final int MISSION_RECENTLYADDED = 2;
	public static final int MISSION_ALLPLAYTRACKS = 5;
	/**
	 * 当前任务类型
	 */
	private int missionType = -1;
	
	private ArrayList<LibraryRecord> mTrackList = new ArrayList<LibraryRecord>();
	private ArrayList<ItemInfo> itemInfoes;
	private ArrayList<LibraryItem> libraryItems;
	
    private String TAG = getClass().getName();

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		DLog.e(TAG, "FragmentDLTrack ==============>");
		View view = inflater.inflate(R.layout.fragment_dl_track, null);
		
		dlTrackList = (ItemExpandableListView) view.findViewById(R.id.dlTrackList);
		
		// The context must be set before prepareLists, which opens the database with it.
		mContext = getActivity();
		prepareLists();
		
		mDownloadedItemAdapter = new DownloadedItemAdapter(mContext, mTrackList);
		dlTrackList.setAdapter(mDownloadedItemAdapter);
		// The listener gets the same list object as the adapter, so both index one order of
		// records.
		dlTrackList.setOnGroupClickListener(new ItemOnGroupClickListener(mTrackList));
		dlTrackList.setFooterDividersEnabled(true);
		dlTrackList.addFooterView(new View(mContext), null, true);
		return view;
	}

	// load Download List
	private List<LibraryRecord> prepareDownloadedData() {
				
		LocalDataHandler handler = new LocalDataHandler(mContext, AMPedApp.DATABASE_NAME);
		List tracks = handler.getAllLocalTracks();
		
		DLog.e(TAG, "tracks ==============>"+tracks.size());

		LibraryUtil libraryUtil = new LibraryUtil(mContext, AMPedApp.DATABASE_NAME);
		List<LibraryRecord> library = libraryUtil.convert2LibraryRecord(tracks);
		
		// mTrackList is appended to, not replaced, so calling this after prepareLists without
		// clearing the list adds every track twice.
		mTrackList.addAll(library);

		// set an TrackComparator object on the sort() method.
		Collections.sort(mTrackList, new TrackComparator());

		if(mTrackList.size() >0){
			// Case-insensitive sorting puts digits and most symbols before letters, so a first
			// title such as "1999" ('1' is 49, below 65) triggers a reorder; ["1999", "Abba"]
			// becomes ["Abba", "1999"].
			if (mTrackList.get(0).getTrack().charAt(0) < 65 ) 
				secSort();
		}
			
		groupByTracks();
		
		return mTrackList;						
	}

	
	private void prepareLists() {

		LocalDataHandler handler = new LocalDataHandler(mContext, AMPedApp.DATABASE_NAME);
		mTrackList = new ArrayList<LibraryRecord>();
		List tracks = handler.getAllLocalTracks();
		
		DLog.e(TAG, "tracks ==============>"+tracks.size());

		LibraryUtil libraryUtil = new LibraryUtil(mContext, AMPedApp.DATABASE_NAME);
		List<LibraryRecord> library = libraryUtil.convert2LibraryRecord(tracks);
		
		mTrackList.addAll(library);

		// set an TrackComparator object on the sort() method.
		Collections.sort(mTrackList, new TrackComparator());
	}

	private void secSort(){
		
		// Each bucket keeps the sorted order it was filled in, so titles stay alphabetical inside
		// each bucket.
		ArrayList<LibraryRecord> sortWords = new ArrayList<LibraryRecord>();
		ArrayList<LibraryRecord> sortNumbers = new ArrayList<LibraryRecord>();
		ArrayList<LibraryRecord> sortOthers = new ArrayList<LibraryRecord>();
		
		// Letters first, then digits and symbols, then other characters.
		for (LibraryRecord track : mTrackList) {
			char c = track.getTrack().trim().charAt(0);
			// 기호
			if(c<65){
				sortNumbers.add(track);
				continue;
			}
			// 문자
			if((c>=65 && c<=90) || (c>=97 && c<=122)){
				sortWords.add(track);
				continue;
			}
			// 이외
			if(c>127){
				sortOthers.add(track);
				continue;
			}
		} 
		// The list is rebuilt in place, so it stays the same object, unlike in groupByTracks.
		mTrackList.clear();
		
		// 문자
		for(LibraryRecord track : sortWords){
			mTrackList.add(track);
		}
		
		// 기호
		for(LibraryRecord track : sortNumbers){
			mTrackList.add(track);
		}
		
		// 이외
		for(LibraryRecord track : sortOthers){
			mTrackList.add(track);
		}
	}
	
	
	/**
	 * Adds a header record before the track whenever the upper-cased first character changes, so
	 * ["apple", "Avocado", "banana"] becomes [A, apple, Avocado, B, banana]. Titles starting below
	 * 65 or above 127 share one "#" header, because symbolIndex lets only the first such group add
	 * it. mTrackList is then replaced, so objects built on the old list never see the headers.
	 */
	public void groupByTracks()
	{
		String lastGroupName = null;
		int symbolIndex = 0;
		
		ArrayList<LibraryRecord> groupedList = new ArrayList<LibraryRecord>();
		
		for(int i = 0; i < mTrackList.size(); i++){
			String trackItem = mTrackList.get(i).getTrack().trim();
			
			// 첫번째 Character를 그룹의 명칭으로 한다.
			String groupName = null;
			
			if(trackItem.length() > 0){
				groupName = trackItem.substring(0, 1).toUpperCase();
			}		
			
			// 그룹의 시작 명칭을 기록한다.
			// 만일 이전 그룹의 글자와 현재 그룹의 첫 글자가 다르다면, 새로운 그룹을 추가한다.
		
			if(lastGroupName == null || !lastGroupName.equals(groupName)){

				if(groupName.length() > 0 && (groupName.charAt(0) > 127 || groupName.charAt(0) < 65)){
					if(symbolIndex <= 0){
						// All symbols and non-ASCII names share a single "#" header.
						groupedList.add(new LibraryRecord("", "#", -1, "", -1, -1));
					}
					symbolIndex += 1;
					
				}else{
					// Header for a letter group.
					groupedList.add(new LibraryRecord("", groupName, -1, "", -1, -1));
				}
				
				// lastGroupName is updated for symbol groups too, so a later change to a letter
				// still opens a new header.
				lastGroupName = groupName;					
			}

			groupedList.add(mTrackList.get(i));
		}
		
		mTrackList = groupedList;						
	}
	
	// This class contains rules which will be used to sort list items alphabetically.
	private class TrackComparator implements Comparator<LibraryRecord> {

		@Override
		public int compare(LibraryRecord s, LibraryRecord t) {
			
			// The instanceof test passes for any non-null pair; titles are trimmed, compared
			// ignoring case, and the result is clamped to -1, 0 or 1.
			if (s instanceof LibraryRecord && t instanceof LibraryRecord) {
				int pos = s.getTrack().trim().compareToIgnoreCase(t.getTrack().trim()); 
				
				if (pos > 0) {
					return 1;
				} else if (pos == 0) {
					return 0;	
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}
	}
	
}
