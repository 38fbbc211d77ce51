/*
 * Search entry screen: it shows a list of popular artists fetched five at a time from
 * ArtistInfoWS, with a search box above it. Any non-empty text typed stores the keyword, resets
 * the search total and tab to 0, and hands over to SearchPredictUI, finishing this screen. A
 * submit does the same resets but opens SearchResultUI and keeps this screen. The refresh link
 * rebuilds the list with a factory that steps through pages 1 to 4 using the pageNum field. An
 * analytics screen view named "Search" is sent on creation, and activity start and stop are
 * reported.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.PopularArtistAdapter;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.ArtistInfoWS;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchUI extends CustomActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	private SearchView searchView;
	private ListView mList;
	private PopularArtistAdapter lstViewAdapter;
	private EasyTracker easyTracker = null;
	/**
	 * Holds the page the refresh factory last fetched; it starts at 1 and persists across
	 * refreshes.
	 */
	private int pageNum = 1;
	private TextView searchRefresh;
	private String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG is set before createPageLayout and obtainContent, which both log with it.
		TAG = this.getClass().getName();
		createPageLayout();
		obtainContent();

		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Search");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void createPageLayout() {
		
		setContentView( R.layout.activity_layout_search_main);
		LinearLayout mainlistLayout = (LinearLayout) this.findViewById( R.id.searchLayout);
		//navigation bar
		addNavigationBarToLayout( mainlistLayout);
		setNavigationText( "SEARCH");
		mList = (ListView) this.findViewById(R.id.popularAList);
		searchRefresh = (TextView) this.findViewById(R.id.searchRefresh);
		// Each tap builds a new factory and list binding through initPopularMenu.
		searchRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopularMenu();
			}
    	});
		searchView = (SearchView) findViewById( R.id.searchView);
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		searchView.setQueryHint("Search Music");
		// Setting iconified to false shows the box expanded, ready for typing.
		searchView.setIconified(false);
	}

	@Override
	protected void obtainContent()
	{
		DLog.e(TAG, "obtainContent ");
		
		// navBar is used below, so this relies on addNavigationBarToLayout having run in
		// createPageLayout.
		initMenu();

		setNavigationText( "Search");
		navBar.setNavigationLeftBtnOnClickListener( backListener);
		// Back Button Resources
		navBar.setNavigationLeftBtnBackgroundResources( R.drawable.header_menu);
	}

	private void initMenu()
	{
		// The adapter is created only here and reused by initPopularMenu, so a refresh needs
		// initMenu to have run first.
		lstViewAdapter = new PopularArtistAdapter( mContext);
			
		ListViewFactory<ArtistInfo> lstViewFactory = new ListViewFactory<ArtistInfo>( mContext)
		{
			// Each factory creates its own ArtistInfoWS client with the mobile client connect
			// string.
			ArtistInfoWS artistsWS = new ArtistInfoWS( Config.getConnectString_MobileClient(), "http://ws.business.musicvendor.example/");
			
			@Override
			public List<ArtistInfo> obtainNewContent(int pageNumber)
			{
				// The factory passes the page number, five artists per page; a null reply becomes
				// an empty list, so the list stays empty rather than failing.
				CategoryInfo categoryInfo = artistsWS.getCategoryArtistPaged( pageNumber, 5);
				
				List<ArtistInfo> artists = new ArrayList<ArtistInfo>();
				if(categoryInfo != null)
					artists = categoryInfo.getArtistInfoCollection();
				
				return artists;
			}
			
			protected void onFinishObtainNewContent()
			{
				super.onFinishObtainNewContent();
			}
		};
		
		lstViewFactory.setShowFooter(false);
		lstViewFactory.createListView( mList, lstViewAdapter);

		mList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Bundle bundle = new Bundle();
				// The tapped artist is cast to Serializable and passed to ArtistDetailUI under the
				// "artist" key.
				bundle.putSerializable("artist", (Serializable)lstViewAdapter.getItem( position));
				Intent intent = new Intent(SearchUI.this, ArtistDetailUI.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private void initPopularMenu()
	{
		ListViewFactory<ArtistInfo> lstViewFactory = new ListViewFactory<ArtistInfo>( mContext)
		{
			ArtistInfoWS artistsWS = new ArtistInfoWS( Config.getConnectString_MobileClient(), "http://ws.business.musicvendor.example/");
			
			@Override
			public List<ArtistInfo> obtainNewContent(int pageNumber)
			{
				// cycle through pages 1 to 4 on each refresh
				if(pageNum == 4){
					// The factory's pageNumber is ignored. With pageNum at 1, successive refreshes
					// fetch pages 2, 3, 4, then 1, 2 again.
					pageNum = 1;
				} else {
					pageNum = pageNum +1;
				}
				CategoryInfo categoryInfo = artistsWS.getCategoryArtistPaged( pageNum, 5);
				List<ArtistInfo> artists = new ArrayList<ArtistInfo>();
				if(categoryInfo != null)
					artists = categoryInfo.getArtistInfoCollection();
				return artists;
			}
			
			protected void onFinishObtainNewContent()
			{
				super.onFinishObtainNewContent();
			}
		};
		
		lstViewFactory.setShowFooter(false);
		lstViewFactory.createListView( mList, lstViewAdapter, false);

		mList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("artist", (Serializable)lstViewAdapter.getItem( position));
				Intent intent = new Intent( SearchUI.this, ArtistDetailUI.class);
				intent.putExtras(bundle);
				startActivity( intent) ;
			}
		});
		// Notifies the shared adapter so the list redraws against the rebuilt factory.
		lstViewAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onQueryTextChange(String arg0)
	{
		DLog.i( TAG, "=====>onQueryTextChange, arg0[" +arg0 +"]");
		// Only non-empty text leaves the screen; clearing the box keeps it.
		if ( arg0.length() > 0)
		{
			SharedPreferenceUtil.editKeyword( arg0);
			SharedPreferenceUtil.editSearchTotal( 0);
			SharedPreferenceUtil.editCurrentTab( 0);
			startActivity( new Intent( this, SearchPredictUI.class));
			finish();
		}
		
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0)
	{
		DLog.i( TAG, "=====>onQueryTextSubmit, arg0[" +arg0 +"]");
		if ( arg0.length() > 0) {
			SharedPreferenceUtil.editKeyword( arg0);
			SharedPreferenceUtil.editSearchTotal( 0);
			SharedPreferenceUtil.editCurrentTab( 0);
			// This screen is not finished here, so back from the results returns to it.
			startActivity( new Intent( this, SearchResultUI.class));
		}
		
		return false;
	}

	@Override
	public boolean onClose()
	{
		DLog.i( TAG, "=====>onClose");
		return false;
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			Intent intent = new Intent(SearchUI.this, MainActivity.class);
			// The back button opens MainActivity with request code 11 instead of finishing.
			SearchUI.this.startActivityForResult( intent, 11);
		}
	};
}
