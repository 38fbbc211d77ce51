/*
 * Shows a paged "Artist of the Month" list from a web service and opens an artist's detail screen
 * on tap, while reporting screen views to Google Analytics. onCreate builds the layout and list
 * first, then sets the analytics screen name and sends one app-view hit. onStart and onStop tell
 * EasyTracker when the activity becomes visible and when it stops. initMenu wires a local
 * ListViewFactory subclass that fetches artist pages, and the click handler reads the tapped
 * artist back from the same adapter.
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
import com.gd.digi.music.play.adapter.FArtistAdapter;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.ArtistInfoWS;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
*
* Artist of The Month menu controller
*/
public class FArtistUI extends CustomActivity {
	/**
	 * Set in onCreate after the list is built; onStart and onStop fetch the tracker again with
	 * getInstance rather than using this field.
	 */
	private EasyTracker easyTracker = null;
	private String TAG;
	private ListView mList;
	private FArtistAdapter lstViewAdapter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		createPageLayout();
		obtainContent();
		
		
		// The "&cd" field sets the screen name on the tracker, so the app-view hit sent next, and
		// any later hits from this tracker, carry "Artist of the Month".
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Artist of the Month");
		easyTracker.send(MapBuilder
				.createAppView()
				.build()
				);
	}
	
    @Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics sees when the activity starts and when
		// it stops.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
    
    @Override
    protected void createPageLayout() {
    	setContentView(R.layout.activity_layout_fartist_main);
    	addNavigationBarToLayout((LinearLayout) findViewById(R.id.fartistLayout));
    }

    @Override
    protected void obtainContent() {
		DLog.e(TAG, "obtainContent ");

		mList = (ListView) findViewById(R.id.FArtistMenuList);
		initMenu();

		setNavigationText("Artist of the Month");
		navBar.setNavigationLeftBtnOnClickListener(backListener);
    }

    private void initMenu() {

		lstViewAdapter 	= new FArtistAdapter(mContext);

		// Paging source for ListViewFactory, holding one ArtistInfoWS client for all page
		// requests.
		class ListViewFac extends ListViewFactory<ArtistInfo> {
			ArtistInfoWS artistsWS;

			public ListViewFac (Context context) {
				super(context);
				artistsWS = new ArtistInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.example/");
			}

			@Override
			public List<ArtistInfo> obtainNewContent(int pageIndex) {
				// When the service returns null, an empty list is returned instead; otherwise the
				// category's artist collection is returned as it comes.
				CategoryInfo categoryInfo = artistsWS.getCategoryArtistPaged(pageIndex);
				List<ArtistInfo> artists = new ArrayList<ArtistInfo>();
				if (categoryInfo != null)
					artists = categoryInfo.getArtistInfoCollection();
				return artists;
			}

			@Override
			protected void onFinishObtainNewContent() {
				super.onFinishObtainNewContent();
			}
		}

		ListViewFac listViewFac =  new ListViewFac(mContext);
		listViewFac.setShowFooter(true);
		listViewFac.createListView(mList, lstViewAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				Bundle b = new Bundle();
				// The tapped artist is passed to ArtistDetailUI under the key "artist"; the
				// Serializable cast throws if the item does not implement it.
				b.putSerializable("artist", (Serializable) lstViewAdapter.getItem(position));
				Intent intent = new Intent(FArtistUI.this, ArtistDetailUI.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
    }

    private final View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
