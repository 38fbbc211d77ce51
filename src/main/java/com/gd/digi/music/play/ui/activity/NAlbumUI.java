/*
 * Shows the new albums screen. onCreate builds the layout with a navigation bar, sets up a paged
 * list filled from an album web service, and records a screen view for analytics. The list factory
 * fetches each page from the service into an NAlbumAdapter and shows a footer for loading more.
 * Tapping a row sends that album as a serializable extra to AlbumDetailUI, and the left navigation
 * button closes the screen.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.NAlbumAdapter;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.AlbumInfoWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.Serializable;
import java.util.List;

public class NAlbumUI extends CustomActivity {
	private ListView mList;
	private NAlbumAdapter lstViewAdapter;
	private EasyTracker easyTracker = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  // createPageLayout has to run first, because obtainContent looks up the list view inside
		  // the layout it sets.
		  createPageLayout();
		  obtainContent();
		  
		  easyTracker = EasyTracker.getInstance(this);
		  
		  easyTracker.set(Fields.SCREEN_NAME, "New Albums");
		  easyTracker.send(MapBuilder.createAppView().build());
	}

	/* Main page layout */
	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_newalbum_main);
		addNavigationBarToLayout((LinearLayout)findViewById(R.id.newalbumLayout));
	}

	/* Retrieve main page content */
	@Override
	protected void obtainContent() {
		DLog.e(TAG, "obtainContent ");
		mList = (ListView) findViewById(R.id.NewAlbumMenuList);
		initMenu();
		setNavigationText("New Albums");
        navBar.setNavigationLeftBtnOnClickListener(backListener);
	}
	
	private final View.OnClickListener backListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	// Google Analytics (Start Session)
	@Override
	public void onStart() 
	{
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	}
	
	// Google Analytics (End Session)
	@Override
	public void onStop() 
	{
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	private void initMenu()
	{
		lstViewAdapter = new NAlbumAdapter(mContext);

		// The anonymous factory creates its web service helper once, when the factory is built,
		// and reuses it for every page passed to obtainNewContent.
		ListViewFactory<AlbumInfo> feedListViewFactory = new ListViewFactory<AlbumInfo>(
				mContext) {
			AlbumInfoWS albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.vendor.example/"); 
	
			@Override
			public List<AlbumInfo> obtainNewContent(int page) {
				return albumInfoWS.getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(page);
			}
	
			@Override
			protected void onFinishObtainNewContent() {
				super.onFinishObtainNewContent();
			}
		};
		 
		feedListViewFactory.setShowFooter(true);
		feedListViewFactory.createListView(mList, lstViewAdapter);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
		      public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				 
				 Bundle extras = new Bundle();
				 // The adapter item is cast to Serializable so the album can be carried in the
				 // intent bundle under the key album.
				 extras.putSerializable("album", (Serializable) lstViewAdapter.getItem(position));
				 Intent intent = new Intent(NAlbumUI.this, AlbumDetailUI.class);
				 intent.putExtras(extras);
				 startActivity(intent);
		        }
		 });
				 
	}
	
	
}
