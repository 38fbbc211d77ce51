/*
 * Shows a paged, expandable list of track items. A ListViewFactory subclass supplies each page by
 * asking HomeWS.getTopDownload for it, and PickAdapter renders the rows. createPageLayout must run
 * before obtainContent, because obtainContent looks up views from the layout set there.
 */
package com.gd.digi.music.play.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.PickAdapter;
import com.gd.digi.music.play.listener.ItemOnGroupClickListener;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.ws.HomeWS;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.List;

/**
 * "Pick Of The Week": the most popular category's tracks, page by page, each with its row of
 * actions, and a back button in the navigation bar.
 */
public class PickUI extends CustomActivity {

	/**
	 * One web-service client is kept for the screen's lifetime and reused for every page request.
	 */
	private final HomeWS homeWS = new HomeWS();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getName();
		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_pick_detail);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.pickLayout));
		navBar.setNavigationLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button only finishes the screen; no result is set.
				finish();
			}
		});
	}

	@Override
	protected void obtainContent() {
		setNavigationText(R.string.browse_pick);
		ItemExpandableListView itemListView = (ItemExpandableListView) findViewById(R.id.pickList);
		// Group taps go to ItemOnGroupClickListener, whose return value decides whether the list
		// still expands or collapses the group itself.
		itemListView.setOnGroupClickListener(new ItemOnGroupClickListener());
		ListViewFactory<ItemInfo> listViewFactory = new ListViewFactory<ItemInfo>(mContext) {
			@Override
			public List<ItemInfo> obtainNewContent(int aPage) {
				return homeWS.getTopDownload(aPage);
			}
		};
		listViewFactory.setShowFooter(true);
		listViewFactory.createListView(itemListView, new PickAdapter(mContext, this));
	}
}
