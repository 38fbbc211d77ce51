/*
 * Shows the items of one featured playlist category as a paged, expandable list. The launching
 * intent supplies the category id and name; obtainContent reads them, sets the title, and then
 * hands a local ListViewFactory subclass the list and an AlbumDetailAdapter. Each page is fetched
 * from HomeWS using the stored catId. createPageLayout must run before obtainContent so that the
 * list view and navBar exist.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.AlbumDetailAdapter;
import com.gd.digi.music.play.listener.ItemOnGroupClickListener;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.HomeWS;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.List;

/**
 * Show playlist content controller
 */
public class FPlaylistDetailUI extends CustomActivity {

	private AlbumDetailAdapter playlistAdapter;
	private ItemExpandableListView itemListView;

	private int catId;
	private String catName;
	/**
	 * Created with the activity and reused for every page request.
	 */
	private HomeWS homeWS = new HomeWS();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_fplaylist_detail);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.pickLayout));

		navBar.setNavigationLeftBtnOnClickListener(backListener);
	}

	@Override
	protected void obtainContent() {
		DLog.e(TAG, "obtainContent ");

		playlistAdapter = new AlbumDetailAdapter(mContext, this);
		itemListView = (ItemExpandableListView) findViewById(R.id.pickList);
		itemListView.setOnGroupClickListener(new ItemOnGroupClickListener());

		// With no extras, catId stays 0 and catName stays null, so the title is set to null and
		// pages are requested for category 0. A missing "catId" key also reads as 0.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			catId = b.getInt("catId");
			catName = b.getString("catName");
			DLog.e("FPlaylistDetailUI", "catId=" + catId);
			DLog.e("FPlaylistDetailUI", "catName=" + catName);
		}
		setNavigationText(catName);

		class ListViewFac extends ListViewFactory<ItemInfo> {

			public ListViewFac(Context context) {
				super(context);
			}

			@Override
			public List<ItemInfo> obtainNewContent(int pageIndex) {
				// Reads the catId field at call time, so every page uses the value stored from the
				// intent.
				return homeWS.getPlaylistDetail(pageIndex, catId);
			}

			@Override
			protected void onFinishObtainNewContent() {
				super.onFinishObtainNewContent();
			}
		}

		ListViewFac listViewFac = new ListViewFac(mContext);
		listViewFac.setShowFooter(true);
		listViewFac.createListView(itemListView, playlistAdapter);
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}

	};
}
