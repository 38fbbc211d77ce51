/*
 * Shows a paged list of featured albums fetched from a web service and opens an album's detail
 * screen on tap. onCreate sets the layout and navigation bar, then obtainContent finds the list,
 * builds it through initMenu, and sets the title and back button. initMenu defines a local
 * ListViewFactory subclass whose obtainNewContent requests one page of albums filtered by item
 * type and subscription plans, and hands the factory the list view and adapter. The click handler
 * reads the tapped album back from the same adapter.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Context;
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
import com.gd.digi.music.play.ws.CategoryInfoWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.gd.digi.music.play.ws.object.FilterInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * New Album menu controller
 */
public class FAlbumUI extends CustomActivity {

	/**
	 * The list view comes from the layout set in createPageLayout, so it can only be looked up
	 * after that method has run.
	 */
	private ListView 			mList;
	private NAlbumAdapter 		lstViewAdapter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set main layout view

		createPageLayout();
		obtainContent();
	}
    
    @Override
    protected void createPageLayout() {
    	setContentView(R.layout.activity_layout_newalbum_main);
    	addNavigationBarToLayout((LinearLayout) findViewById(R.id.newalbumLayout));
    }

    @Override
    protected void obtainContent() {
		DLog.e(TAG, "obtainContent ");

		// obtainContent relies on createPageLayout having run first; otherwise findViewById finds
		// no list and navBar is not yet added.
		mList = (ListView) findViewById(R.id.NewAlbumMenuList);
		initMenu();

		setNavigationText("Recommendations");
		navBar.setNavigationLeftBtnOnClickListener(backListener);
    }

    private void initMenu() {

		lstViewAdapter 	= new NAlbumAdapter(mContext);

		// A local subclass that supplies page content to ListViewFactory; it keeps one web-service
		// client and reuses it for every page request.
		class ListViewFac extends ListViewFactory<AlbumInfo> {

			CategoryInfo categoryInfo;
			CategoryInfoWS categoryInfoWS;

			public ListViewFac (Context context) {
				super(context);
				categoryInfo = new CategoryInfo();
				categoryInfoWS = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.example/");
			}

			@Override
			public List<AlbumInfo> obtainNewContent(int pageIndex) {
				List<String> itemTypeList = new ArrayList<String>();
				itemTypeList.add("FTD");
				FilterInfo filterInfo = new FilterInfo();
				filterInfo.setItemTypeList(itemTypeList);

				filterInfo.setSubscriptionPlanIDs(Config.subscriptionPlanIDs);

				// The page size is fixed at 10 items; a null response gives no items for that page.
				CategoryInfo category = categoryInfoWS.getCategoryAlbumFilteredPaged(Config.getLanguageType(), Config.getFeaturedAlbumsCategoryID(), pageIndex,  10, filterInfo);
				return category != null ? category.getAlbumInfoCollection() : null;
			}

			@Override
			protected void onFinishObtainNewContent() {
				super.onFinishObtainNewContent();
			}
		}

		ListViewFac listViewFac =  new ListViewFac(mContext);
		// Turns on the list footer before createListView binds the list to the adapter.
		listViewFac.setShowFooter(true);
		listViewFac.createListView(mList, lstViewAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				Bundle b = new Bundle();
				// The tapped adapter item is cast to Serializable and passed under the key
				// "album"; the cast throws if the item type does not implement Serializable.
				b.putSerializable("album", (Serializable) lstViewAdapter.getItem(position));
				Intent intent = new Intent(FAlbumUI.this, AlbumDetailUI.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

    }

    /**
     * Back button handler: closing the activity returns to the previous screen.
     */
    private final View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
