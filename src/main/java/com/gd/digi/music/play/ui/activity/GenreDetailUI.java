/*
 * Shows the products for one genre as a paged, expandable list. The launching intent supplies the
 * genre key and the display title; obtainContent reads them, sets the title, and gives a local
 * ListViewFactory subclass the list and an AlbumDetailAdapter. Each page is fetched from StoreWS
 * by genre key and page index. The StoreWS client is created in the constructor, so it exists
 * before onCreate runs.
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
import com.gd.digi.music.play.ws.StoreWS;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Genre menu controller
 */
public class GenreDetailUI extends CustomActivity {

	private AlbumDetailAdapter genreDetailAdapter;
	private ItemExpandableListView itemListView;
	private String genreKey;
	private String genreName;
	private StoreWS storeWS; 

	private ArrayList<ItemInfo> itemInfolist;
	private List<ProductInfo> productList;

	/**
	 * Building the client here means it is ready before any page request from the list factory.
	 */
	public GenreDetailUI() {
		storeWS = new StoreWS();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_pick_detail);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.pickLayout));

		navBar.setNavigationLeftBtnOnClickListener(backListener);
	}

	@Override
	protected void obtainContent() {
		DLog.e(TAG, "obtainContent ");

		genreDetailAdapter = new AlbumDetailAdapter(mContext, this);
		itemListView = (ItemExpandableListView) findViewById(R.id.pickList);
		itemListView.setOnGroupClickListener(new ItemOnGroupClickListener());

		// The title is read from "genreTitle", the key GenreUI puts in its extras. With no extras,
		// genreKey and genreName stay null, and the title and page requests use null.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			genreKey = b.getString("genreKey");
			genreName = b.getString("genreTitle");
		}
		setNavigationText(genreName);

		class ListViewFac extends ListViewFactory<ItemInfo> {

			public ListViewFac(Context context) {
				super(context);
			}

			@Override
			public List<ItemInfo> obtainNewContent(int pageIndex) {
				// Reads genreKey at call time and passes this activity to the service call along
				// with the key and page index.
				return storeWS.getProductByGenreSubItemType(genreKey, pageIndex, GenreDetailUI.this);
			}

			@Override
			protected void onFinishObtainNewContent() {
				super.onFinishObtainNewContent();
			}
		}

		ListViewFac listViewFac = new ListViewFac(mContext);
		// Turns on the list footer before createListView binds the list to the adapter.
		listViewFac.setShowFooter(true);
		listViewFac.createListView(itemListView, genreDetailAdapter);
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}

	};
}
