/*
 * Shows the download queue by retitling the host activity and binding the list to the static
 * AMPedApp.downloadAdapter, so the rows come from whatever fills that shared adapter.
 */
package com.gd.digi.music.play.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;

public class FragmentDownloadQueue extends Fragment{
	
	private TextView mainTitle;	
	private ListView lvDownloadQueue;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		// The title view belongs to the host activity, so its layout must contain
		// activity_main_content_title.
		mainTitle = (TextView)getActivity().findViewById(R.id.activity_main_content_title);
		mainTitle.setText("Download Queue");
		View view = inflater.inflate(R.layout.fragment_download_queue, null);
		lvDownloadQueue = (ListView)view.findViewById(R.id.lvDownloadQueue);
		lvDownloadQueue.setAdapter(AMPedApp.downloadAdapter);
		return view;
	}

}
