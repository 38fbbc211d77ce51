/*
 * Shows one artist, passed in through the intent's "artist" extra, as a screen with TRACKS and
 * ALBUMS tabs whose fragments both receive the artist under the "mArtistInfo" argument.
 * createPageLayout does all the work: it sets the layout and navigation bar, reads the extra,
 * builds the shared argument Bundle, adds the tabs and styles them, while obtainContent does
 * nothing. Tab colours are applied once at setup and again on each tab change, so only the current
 * tab is black with the selected text colour and the others are grey with white text.
 */
package com.gd.digi.music.play.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.fragment.fragmentAlbum;
import com.gd.digi.music.play.fragment.fragmentTrack;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class ArtistDetailUI extends CustomActivity {

	private EasyTracker easyTracker = null;

	private ArtistInfo artist;
	private int artistId;
	
	ArtistInfo mArtistInfo;
	FragmentTabHost mFragmentTabHost;
	
	/** the functional delegator **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Artist");
		easyTracker.send(MapBuilder
				.createAppView().build());
	}

	/** the interface function of implements CustomActivity **/
	@Override
	protected void createPageLayout() {

		setContentView(R.layout.activity_layout_artist_page);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.artistLayout));

		// Default for when the intent has no extras; the artist id then stays 0 and the title
		// comes from an empty ArtistInfo.
		mArtistInfo = new ArtistInfo();
		
		// init navigation bar
		navBar.setNavigationLeftBtnOnClickListener(backListener);

		 Bundle extras = getIntent().getExtras();
		 
		 if( extras != null ){
			 artist = (ArtistInfo) extras.getSerializable("artist");
			 artistId = artist.getArtistID();
			 mArtistInfo = artist;
		 }
		 // Writes artistId back so the fragments see the id read from the extra, or 0 when there
		 // are no extras.
		 mArtistInfo.setArtistID(artistId);
		 Bundle args = new Bundle();
		 // One Bundle is passed to both tabs, so both fragments get the same artist under the same
		 // key.
		 args.putSerializable("mArtistInfo", mArtistInfo);
		 
		 setNavigationText(mArtistInfo.getName());

		 mFragmentTabHost = (FragmentTabHost)findViewById(R.id.tabhost);
		 // Tab fragments are placed in the R.id.tabAlbum container of this activity's layout.
		 mFragmentTabHost.setup(this,getSupportFragmentManager(),R.id.tabAlbum);
		 
		 mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("Tracks").setIndicator("TRACKS"), fragmentTrack.class, args);
		 mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("Albums").setIndicator("ALBUMS"), fragmentAlbum.class, args);
		 
		 // Runs after addTab so the tab widget already holds both indicator views to style.
		 for(int i=0;i<mFragmentTabHost.getTabWidget().getChildCount();i++) 
		 {
			 mFragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.solid_grey)); //unselected
				TextView tv = (TextView) mFragmentTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
				tv.setTextColor(getResources().getColor(R.color.White));
				tv.setTextSize(14);
		 }
		 
		 // Gives the starting tab the selected look; without this, every tab would stay grey until
		 // the first change.
		 mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.solid_black));
		 ((TextView) mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.tab_selected));
		 
		 
		 mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
        // Resets every tab before highlighting the new current one, because the previously
        // selected tab is not tracked.
        for(int i=0;i<mFragmentTabHost.getTabWidget().getChildCount();i++) 
				 {
					mFragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.solid_grey)); //unselected
					TextView tv = (TextView) mFragmentTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					tv.setTextColor(getResources().getColor(R.color.White));
					tv.setTextSize(14);
				 }
				 
				 mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.solid_black));
				 ((TextView) mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.tab_selected));
			}		    	 
		 });		
				 
	}

	@Override
	protected void obtainContent() {
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	  public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    // Stop the analytics tracking
	    EasyTracker.getInstance(this).activityStop(this);
	  }

	  @Override
	  public void onResume() {
	    // CustomActivity.onResume shows the navigation bar's right button only while the player
	    // has started.
	    super.onResume();
	    DLog.e(TAG, "onResume");
	  }
}
