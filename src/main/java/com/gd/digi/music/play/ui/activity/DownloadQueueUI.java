/*
 * Inflates the download-queue layout and finds its list view during onCreate, then calls
 * obtainContent; no adapter is attached here, so the list shows no rows.
 */
package com.gd.digi.music.play.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.gd.digi.music.play.R;

public class DownloadQueueUI extends CustomActivity {

	private ListView lvDownloadQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.fragment_download_queue);
		lvDownloadQueue = (ListView) findViewById(R.id.lvDownloadQueue);
	}

	@Override
	protected void obtainContent() {
	}
	
}
