/*
 * Lists the locally stored tracks for one artist or one album chosen by the launching intent.
 * createPageLayout reads the intent extras, sets the title, and binds an expandable list to an
 * adapter and group-click listener that both hold the same mTrackList instance. obtainContent then
 * picks the artist or album query from mType, converts the database tracks into LibraryRecord rows
 * and appends them to that shared list. createPageLayout must run first, because obtainContent
 * depends on mType, which only it sets.
 */
package com.gd.digi.music.play.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.DownloadedItemAdapter;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.db.util.LibraryUtil;
import com.gd.digi.music.play.listener.ItemOnGroupClickListener;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class DownloadedItemUI extends CustomActivity{

	private DownloadedItemAdapter mDownloadedItemAdapter;
	/**
	 * One list instance shared by the adapter and the group-click listener; it is filled in place
	 * and never replaced, so both keep seeing the same rows.
	 */
	private ArrayList<LibraryRecord> mTrackList = new ArrayList<LibraryRecord>();

	private ItemExpandableListView dlTrackList;
	private ListView dlItem;
	private String mType;	// type of item: artist or album
	private int mId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
	}
	
	@Override
	protected void createPageLayout() {
		// The intent must carry extras: getExtras returning null would make the following
		// getString call throw.
		Bundle b = getIntent().getExtras();
		setContentView(R.layout.activity_layout_dl_item);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.dlItemLL));
		
		mType = b.getString("mTYPE");
		mId = b.getInt("mID");
		navBar.setNavigationText(b.getString("mNAME"));
		navBar.setNavigationLeftBtnOnClickListener(backListener);
		
		dlTrackList = (ItemExpandableListView) findViewById(R.id.dlTrackList);
		// The adapter receives mTrackList while it is still empty; the rows are added later by
		// prepareArtistLists or prepareAlbumLists.
		mDownloadedItemAdapter = new DownloadedItemAdapter(mContext, mTrackList);
		dlTrackList.setAdapter(mDownloadedItemAdapter);
		dlTrackList.setOnGroupClickListener(new ItemOnGroupClickListener(mTrackList));

	}

	/**
	 * Reads the album's tracks by mId from the local database, maps them to LibraryRecord with
	 * LibraryUtil, and appends them to mTrackList.
	 */
	private void prepareAlbumLists() {
		LocalDataHandler db = new LocalDataHandler(this, AMPedApp.DATABASE_NAME);
		ArrayList<Track> tracks = db.getTracksByAlbumId(mId);
		LibraryUtil util = new LibraryUtil(this, AMPedApp.DATABASE_NAME);
		List<LibraryRecord> libs = util.convert2LibraryRecord(tracks);
		mTrackList.addAll(libs);
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	
	
	@Override
	protected void obtainContent() {
		// The match ignores case, so "artist" and "Artist" both take the artist branch; any other
		// value, including "ALBUM", loads by album id. A null mType throws here.
		if (mType.equalsIgnoreCase("ARTIST"))
			prepareArtistLists();
		else prepareAlbumLists();
		
	}

	/**
	 * Same steps as prepareAlbumLists, but the database query is by artist id.
	 */
	private void prepareArtistLists() {
		LocalDataHandler db = new LocalDataHandler(this, AMPedApp.DATABASE_NAME);
		ArrayList<Track> tracks = db.getTracksByArtistId(mId);
		LibraryUtil util = new LibraryUtil(this, AMPedApp.DATABASE_NAME);
		List<LibraryRecord> libs = util.convert2LibraryRecord(tracks);
		mTrackList.addAll(libs);
	}

}
