/*
 * Hosts the My Downloads screen as a FragmentTabHost with three tabs backed by FragmentDLTrack,
 * FragmentDLArtist and FragmentDLAlbum. The tab fragments belong to the child fragment manager and
 * appear in the tabAlbum container. Tab styling is applied once after the tabs are added and again
 * on every tab change. Each time, all tabs are reset to grey with white 14sp text, then the
 * current tab is painted black with the selected text colour.
 */
package com.gd.digi.music.play.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.gd.digi.music.play.R;

public class FragmentDownloadedSong extends Fragment{

	FragmentTabHost mFragmentTabHost;
	private TextView mainTitle;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_downloaded_song, null);
		
		mainTitle = (TextView) getActivity().findViewById(R.id.activity_main_content_title);
		mainTitle.setText("My Downloads");
		
		mFragmentTabHost = (FragmentTabHost) view.findViewById(R.id.tabhost);
		// setup must run before addTab; the child fragment manager ties the tab fragments to this
		// fragment's lifecycle.
		mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tabAlbum);
		
		// This one empty bundle is passed as the arguments of all three tabs.
		Bundle bundle = new Bundle();

		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("Track(s)").setIndicator("TRACKS"), FragmentDLTrack.class, bundle);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("Artist(s)").setIndicator("ARTISTS"), FragmentDLArtist.class, bundle);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("Album(s)").setIndicator("ALBUMS"), FragmentDLAlbum.class, bundle);


		// The styling loop comes after all addTab calls, since the tab widget only has children
		// for tabs already added.
		for (int i = 0; i < mFragmentTabHost.getTabWidget().getChildCount(); i++)
		{
			mFragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.solid_grey));

			TextView tabTextView = (TextView) mFragmentTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tabTextView.setTextColor(getResources().getColor(R.color.White));
			tabTextView.setTextSize(14.0f);
		}

		// The current tab is the first one added, the tracks tab, until the user switches.
		mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.solid_black)); // selected tab color
		TextView tabTextViewCheck = (TextView) mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).findViewById(android.R.id.title);
		tabTextViewCheck.setTextColor(getResources().getColor(R.color.tab_selected));

		mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				// Every tab is reset first, because the listener gets only the new tab's id and
				// not the one that was selected before.
				for (int i = 0; i < mFragmentTabHost.getTabWidget().getChildCount(); i++)
				{
					mFragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.solid_grey)); //unselected

					TextView tab = (TextView) mFragmentTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					tab.setTextColor(getResources().getColor(R.color.White));
					tab.setTextSize(14.0f);
				}

				mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.solid_black)); // selected tab color
				TextView tabChecked = (TextView) mFragmentTabHost.getTabWidget().getChildAt(mFragmentTabHost.getCurrentTab()).findViewById(android.R.id.title);
				tabChecked.setTextColor(getResources().getColor(R.color.tab_selected));
			}
		});

        return view;
    }
}
