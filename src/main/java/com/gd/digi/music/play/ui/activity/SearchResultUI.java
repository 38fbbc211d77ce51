/*
 * Shows search results for a keyword read from SharedPreferenceUtil in a three-tab host (tracks,
 * artists, albums). Each tab fragment gets the keyword through one shared bundle. createPageLayout
 * builds the views and tab styling, then obtainContent restores the stored tab, so the host must
 * exist first. Unselected tabs are painted grey with white text and the selected one black with
 * tab_selected text, and this is redone on every tab change. Typing different non-empty text moves
 * to SearchPredictUI, clearing the box opens SearchUI, and submitting restarts this screen with
 * the new keyword.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.fragment.fragmentSearchAlbum;
import com.gd.digi.music.play.fragment.fragmentSearchArtist;
import com.gd.digi.music.play.fragment.fragmentSearchTrack;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.SharedPreferenceUtil;

public class SearchResultUI extends CustomActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	private SearchView searchView;
	private String keyword;
	FragmentTabHost mFragmentTabHost;
	TextView tvTotalMatched;
	private int artistId;
	private int currentTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView( R.layout.activity_layout_search_result);
		LinearLayout searchresultLayout = (LinearLayout) this.findViewById( R.id.searchResultLayout);
		
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		// Setting iconified to false shows the search box already expanded instead of as an icon.
		searchView.setIconified(false);

		keyword = SharedPreferenceUtil.getKeyword();
		// The false flag fills the box without submitting, so onQueryTextSubmit does not fire
		// here.
		searchView.setQuery(keyword, false);

		tvTotalMatched = (TextView) this.findViewById(R.id.totalMatched);

		//navigation bar
		addNavigationBarToLayout( searchresultLayout);

		// Back Button
		navBar.setNavigationLeftBtnOnClickListener( backListener);
		// Back Button Resources
		navBar.setNavigationLeftBtnBackgroundResources( R.drawable.header_menu);

		// One bundle is shared by all three tabs, so each fragment reads the same keyword under
		// the "keyword" key.
		Bundle bundle = new Bundle();
		bundle.putSerializable("keyword", keyword);
		setNavigationText( "Search");
		
		mFragmentTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		// setup must run before addTab; R.id.tabAlbum is the container the tab fragments are
		// placed in.
		mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.tabAlbum);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("Track").setIndicator("Tracks"),
				fragmentSearchTrack.class, bundle);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("Artist").setIndicator("Artists"),
				fragmentSearchArtist.class, bundle);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("Album").setIndicator("Albums"),
				fragmentSearchAlbum.class, bundle);
		
		// Paints every tab as unselected first, so the highlight applied next is the only one
		// shown.
		for (int i = 0; i < mFragmentTabHost.getTabWidget().getChildCount(); i++) {
			mFragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.solid_grey));
	
			TextView tv = (TextView) mFragmentTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			
			tv.setTextColor(getResources().getColor(R.color.White));
			tv.setTextSize(14);
		}
	
		// Highlights whichever tab is current right after the tabs are added, before the stored
		// tab is restored.
		mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.solid_black));

		TextView tv = (TextView) mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).findViewById(android.R.id.title);
	
		tv.setTextColor(getResources().getColor(R.color.tab_selected));
		
		// The listener repeats the startup styling on each switch and resets the match count text
		// to "0 result(s) matched".
		mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId) 
            {
                for (int i = 0; i < mFragmentTabHost.getTabWidget().getChildCount(); i++) 
        		{
        			mFragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.solid_grey)); //unselected
        			
        			TextView tv = (TextView) mFragmentTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);//Unselected Tabs
        			
        			tv.setTextColor(getResources().getColor(R.color.White));
        			tv.setTextSize(14);
        		}
        		
        		mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.solid_black)); // selected
        		
        		TextView tv = (TextView) mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).findViewById(android.R.id.title); //for Selected Tab
        		
        		tv.setTextColor(getResources().getColor(R.color.tab_selected));
        		
        		tvTotalMatched.setText( "0 result(s) matched");
            }   
        });  

	}
	
	/**
	 * Switching through here also stores the tab, so the next instance of this screen opens on it;
	 * if the tab actually changes, the change listener restyles the tabs.
	 */
	public void setCurrentTab( int tab )
	{
		mFragmentTabHost = (FragmentTabHost) findViewById( R.id.tabhost);
		mFragmentTabHost.setCurrentTab( tab);
		SharedPreferenceUtil.editCurrentTab( tab);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		DLog.e( TAG, "onResume");
	}

	@Override
	protected void obtainContent() {
		// Runs after createPageLayout, so the tab host and its change listener already exist when
		// the stored tab is applied.
		setCurrentTab( SharedPreferenceUtil.getCurrentTab());
	}

	@Override
	public boolean onQueryTextChange(String arg0) {
		DLog.i( TAG, "=====>onQueryTextChange");
		
		// Empty text opens SearchUI without finishing this screen, so this screen stays behind it.
		if ( arg0.length() > 0)
		{
			// The check skips the callback raised when setQuery fills the box on creation, so the
			// screen does not leave at once. Both texts are compared trimmed, as the untrimmed
			// text is stored.
			if( arg0.trim().equals( SharedPreferenceUtil.getKeyword().trim()) == false)
			{
				// The search total is reset to 0 for the new keyword before handing over to the
				// prediction screen.
				SharedPreferenceUtil.editKeyword( arg0);
				SharedPreferenceUtil.editSearchTotal( 0);
				startActivity( new Intent( this, SearchPredictUI.class));
				finish();
			}
		}
		else
		{
			startActivity( new Intent( this, SearchUI.class));
		}
		
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		DLog.i( TAG, "=====>onQueryTextSubmit, arg0[" +arg0 +"]");
		// A non-empty submit stores the keyword and starts a fresh instance of this screen, which
		// reads it in createPageLayout; this one is finished so only one copy stays.
		if ( arg0.length() > 0) {
			SharedPreferenceUtil.editKeyword( arg0);
			startActivity( new Intent( this, SearchResultUI.class));
			finish();
		}
		
		// Returning false leaves the SearchView to do its default submit handling.
		return false;
	}

	@Override
	public boolean onClose() {
		DLog.i( TAG, "=====>onClose");
		// Returning false lets the SearchView carry on with its default close behaviour.
		return false;
	}
	
    /**
     * The back button opens MainActivity with request code 11 rather than finishing this screen.
     */
    private final View.OnClickListener backListener = new View.OnClickListener() { 
    	@Override public void onClick(View v) { 
    		Intent intent = new Intent(SearchResultUI.this, MainActivity.class); 
    		SearchResultUI.this.startActivityForResult( intent, 11);
    	} 
    };
}
