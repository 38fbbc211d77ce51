/*
 * Shows the offline-mode screen under the stored offline title, with a button that leaves offline
 * mode. When the device is connected, a tap clears the offline flag and then uses that title to
 * return to the matching section. For some titles this starts an activity, and for others it swaps
 * a fragment into the host's content container.
 */
package com.gd.digi.music.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.ui.activity.MainActivity;
import com.gd.digi.music.play.ui.activity.SearchUI;
import com.gd.digi.music.play.ui.activity.SubGenreUI;
import com.gd.digi.music.play.ui.activity.TopDownloadUI;
import com.gd.digi.music.play.util.SharedPreferenceUtil;

public class FragmentOfflineCategory extends Fragment {

	TextView mainTitle;
	Button btnSkip2Login;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_offline_mode, group, false);
		mainTitle = (TextView) getActivity().findViewById(R.id.activity_main_content_title);
		// The stored title sets the heading shown here and also chooses the destination when the
		// button is tapped.
		mainTitle.setText(SharedPreferenceUtil.getOfflineTitle());

		btnSkip2Login = (Button) v.findViewById(R.id.btnSkip2Login);
		btnSkip2Login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection the tap does nothing and offline mode stays on.
				if (!AMPedApp.isNetworkConnected(getActivity()))
					return;

				// The flag is cleared before the title is checked, so a title that matches no
				// branch still turns offline mode off and leaves this screen showing.
				SharedPreferenceUtil.editOfflineMode(false);
				// Titles are compared case-insensitively against fixed labels, and the first match
				// wins.
				if (SharedPreferenceUtil.getOfflineTitle().equalsIgnoreCase("Browse")) {
					Intent i = new Intent(getActivity(), MainActivity.class);
					startActivity(i);
				} else if (SharedPreferenceUtil.getOfflineTitle().equalsIgnoreCase("Top Downloads")) {
					Intent i = new Intent(getActivity(), TopDownloadUI.class);
					startActivity(i);
				} else if (SharedPreferenceUtil.getOfflineTitle().equalsIgnoreCase("Search")) {
					Intent i = new Intent(getActivity(), SearchUI.class);
					startActivity(i);
				} else if (SharedPreferenceUtil.getOfflineTitle().equalsIgnoreCase("Genres")) {
					Intent i = new Intent(getActivity(), SubGenreUI.class);
					startActivity(i);
				} else if (SharedPreferenceUtil.getOfflineTitle().equalsIgnoreCase("My Playlists")) {
					// The last two branches replace the fragment in the host's
					// activity_main_content_fragment container instead of starting an activity, so
					// the host must contain that container.
					FragmentManager fm = getActivity().getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Fragment frag = new FragmentPlaylist();
					ft.replace(R.id.activity_main_content_fragment, frag);
					ft.commit();
				} else if (SharedPreferenceUtil.getOfflineTitle().equalsIgnoreCase("Download Queue")) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Fragment frag = new FragmentDownloadQueue();
					ft.replace(R.id.activity_main_content_fragment, frag);
					ft.commit();
				}
			}
		});

		return v;
	}

}
