/*
 * Loads the featured playlist categories whose ids are configured as one '|'-separated string and
 * lists them; tapping a row opens that playlist's detail screen. obtainContent starts an AsyncTask
 * that shows a progress dialog, fetches each category by id on a background thread, and on
 * completion stores the results in categoryInfos and sets a new adapter. The click listener
 * indexes into categoryInfos, the same list the adapter was built from, so positions match. mList
 * is looked up after the task is started; this still works because onPostExecute runs on the main
 * thread after onCreate has returned.
 */
package com.gd.digi.music.play.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.FPlaylistAdapter;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.CategoryInfoWS;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;

/**
*
*	Featured Playlist
*/
public class FPlaylistUI extends CustomActivity {
	/**
	 * Set only in onPostExecute; it is the same list the adapter was built from, so a row position
	 * indexes it directly.
	 */
	private List<CategoryInfo> categoryInfos;

	private String TAG;
	private FPlaylistAdapter	fPlaylistAdapter;
	private ListView mList;
	private ProgressDialog pd;

	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Featured Playlist");
		easyTracker.send(MapBuilder
				.createAppView()
				.build()
				);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void getFeaturedPlaylistsAsync() {
		new AsyncTask<Void, Void, List<CategoryInfo>>() {
			// These field initialisers run when the task object is created, on the calling thread,
			// so the configured ids are read and split before execute.
			List<CategoryInfo> cates = new ArrayList<CategoryInfo>();
			String featurePlaylistId = Config.getFeaturedPlaylists();
			// The pipe is escaped because split takes a regular expression, where a bare '|' is
			// alternation; for example "12|34" gives ["12", "34"] and so two service calls.
			final String[] separated = featurePlaylistId.split("\\|");

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// onPreExecute runs on the calling thread inside execute, so the dialog shows
				// before any network work begins; the pd field keeps it so that onPostExecute can
				// dismiss it.
				pd = new ProgressDialog(mContext, R.style.MyTheme);
				pd.show();
			}

			@Override
			protected List<CategoryInfo> doInBackground(Void... t) {
				
				cates = new ArrayList<CategoryInfo>();
				DLog.e(TAG, "getFeaturedPlaylists " + featurePlaylistId);

				for (int i = 0; i < separated.length; i++) {
					DLog.e(TAG, "separated " + separated[i]);
					CategoryInfo cate = new CategoryInfo();
					// get category info by category id
					CategoryInfoWS ws = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.example/");
					// A piece that is not an integer makes parseInt throw NumberFormatException
					// inside the background work. A null reply for one id is skipped, so the list
					// can hold fewer entries than there are ids.
					cate = ws.getCategoryByCatId(Integer.parseInt(separated[i]));
					if (cate != null) {
						cates.add(cate);
					}
				}
				return cates;
			};

			@Override
			protected void onPostExecute(List<CategoryInfo> result) {
				super.onPostExecute(result);
				// doInBackground always returns a list, so this branch runs even when every lookup
				// failed; an empty result gives an empty adapter.
				if (result != null) {
					DLog.e(TAG, "cnt " + result.size());
					categoryInfos = result;
					fPlaylistAdapter = new FPlaylistAdapter(FPlaylistUI.this, result);
					mList.setAdapter(fPlaylistAdapter);
					fPlaylistAdapter.notifyDataSetChanged();
				}

				// Dismissed whether or not the result was used.
				if (pd != null)
					pd.dismiss();
			}
		}.execute();
	}

	private void setData(List<CategoryInfo> categoryInfos) {
		fPlaylistAdapter = new FPlaylistAdapter(this, categoryInfos);
		mList.setAdapter(fPlaylistAdapter);
		fPlaylistAdapter.notifyDataSetChanged();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_fplaylist_main);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.StoreFeaturedPlaylistLayout));

		navBar.setNavigationLeftBtnOnClickListener(backListener);
	}

	@Override
	protected void obtainContent() {
		getFeaturedPlaylistsAsync();
		
		setNavigationText("Featured Playlists");
		mList = (ListView) findViewById(R.id.StoreFeaturedPlayList);
		mList.setOnItemClickListener(new FeaturedPlaylistOnItemClickListener());
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private class FeaturedPlaylistOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			// categoryInfos is read before the try block, so an IndexOutOfBoundsException from
			// this get is not caught by it.
			CategoryInfo item = categoryInfos.get(position);
			try {
				int catId = item.getCategoryID();
				Intent intent = new Intent(FPlaylistUI.this,
						FPlaylistDetailUI.class);
				Bundle b = new Bundle();

				// These keys, "catId" and "catName", are the ones FPlaylistDetailUI reads from its
				// extras.
				b.putInt("catId", catId);
				b.putString("catName", item.getName());

				intent.putExtras(b);

				startActivity(intent);

			} catch (Exception e) {
				// Any failure in building or starting the intent is only logged; the tap then does
				// nothing.
				DLog.e(TAG, e.getMessage());
			}

		}
	}
}
