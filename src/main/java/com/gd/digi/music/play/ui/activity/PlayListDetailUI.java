/*
 * Loads a playlist's tracks in two network steps off the main thread: first the playlist's item
 * ids, then the details of those items, which are kept in itemList. showList rebuilds the one
 * ListView with either a play/download adapter or a tick-box adapter. itemList is the shared
 * state: both adapters and the click listener are given the same list, and removals edit it in
 * place before the list is rebuilt. Removal reads the ticks from deleteAdapter, which exists only
 * after showList(true). Each async step shows pd when it starts and dismisses it when it ends.
 */
package com.gd.digi.music.play.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.PlaylistDetailItemAdapter;
import com.gd.digi.music.play.adapter.PlaylistDetailItemDeleteAdapter;
import com.gd.digi.music.play.listener.PlaylistDetailItemOnClickListener;
import com.gd.digi.music.play.ws.ItemInfoWS;
import com.gd.digi.music.play.ws.PlaylistItemWS;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.PlayListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One playlist of the member's library, opened with the extras "plid" (its id) and "plname". Lists
 * its tracks; each row downloads its track, and a tap on a downloaded one plays the playlist's
 * downloaded tracks from there. Edit ticks tracks, and Done removes them from the playlist; the
 * screen then answers RESULT_OK, so the playlists shown before it reload.
 */
public class PlayListDetailUI extends CustomActivity {

	private int plid;
	private final ArrayList<ItemInfo> itemList = new ArrayList<ItemInfo>();
	private ListView lvPlaylistDetail;
	private View llPlaylistTitle, llEditTitle;
	private PlaylistDetailItemDeleteAdapter deleteAdapter;
	private ProgressDialog pd;
	private final PlaylistItemWS playlistItemWS = new PlaylistItemWS();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_playlist_detail);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.playlistDetailLayout));
		navBar.setNavigationLeftBtnOnClickListener(backListener);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// getInt gives 0 when "plid" is absent, and the loads below then ask for playlist 0.
			plid = b.getInt("plid");
			setNavigationText(b.getString("plname"));
		}

		lvPlaylistDetail = (ListView) findViewById(R.id.lvPlaylistDetail);
		llPlaylistTitle = findViewById(R.id.llPlaylistTitle);
		llEditTitle = findViewById(R.id.llEditTitle);
		((TextView) findViewById(R.id.tvHeaderTitle)).setText(R.string.playlist_tick_to_remove);

		findViewById(R.id.playlistEdit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList(true);
			}
		});
		findViewById(R.id.tvCancelEdit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList(false);
			}
		});
		findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeCheckedAsync();
			}
		});
	}

	/** Loads the playlist's item ids, then those items. */
	@Override
	protected void obtainContent() {
		new AsyncTask<Void, Void, List<ItemInfo>>() {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(mContext, R.style.MyTheme);
				pd.show();
			}

			@Override
			protected List<ItemInfo> doInBackground(Void... params) {
				ArrayList<Integer> ids = new ArrayList<Integer>();
				for (PlayListItem item : playlistItemWS.getPlayListItemByPlayListID(
						Collections.singletonList(plid), 0, 0)) {
					ids.add(item.getItemID());
				}
				// All the collected ids are fetched in one call; a null result is treated in
				// onPostExecute as a failed load.
				return new ItemInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/")
						.getItemInfoList(Config.getLanguageType(), ids);
			}

			@Override
			protected void onPostExecute(List<ItemInfo> result) {
				pd.dismiss();
				// On failure the list stays empty, so the empty message shows beneath the toast.
				if (result == null) {
					Toast.makeText(mContext, R.string.msg_prompt_high_traffic, Toast.LENGTH_SHORT).show();
				} else {
					itemList.addAll(result);
				}
				// The empty view is attached only after the load, so the empty message does not
				// flash while the tracks are still loading.
				lvPlaylistDetail.setEmptyView(findViewById(R.id.tvEmptyPlaylistMessge));
				showList(false);
			}
		}.execute();
	}

	/** The tracks to download and play, or in edit mode the same tracks with boxes to tick. */
	private void showList(boolean edit) {
		llPlaylistTitle.setVisibility(edit ? View.GONE : View.VISIBLE);
		llEditTitle.setVisibility(edit ? View.VISIBLE : View.GONE);
		// A new delete adapter is built each time Edit is pressed, so ticks from an earlier edit
		// are not kept; outside edit mode the field is null.
		deleteAdapter = edit ? new PlaylistDetailItemDeleteAdapter(mContext, itemList) : null;
		lvPlaylistDetail.setAdapter(edit ? deleteAdapter : new PlaylistDetailItemAdapter(mContext, itemList));
		lvPlaylistDetail.setOnItemClickListener(edit ? null : new PlaylistDetailItemOnClickListener(itemList));
	}

	private void removeCheckedAsync() {
		final List<ItemInfo> checked = new ArrayList<ItemInfo>();
		final List<PlayListItem> items = new ArrayList<PlayListItem>();
		// Each ticked track becomes a PlayListItem pairing this playlist's id with its item id,
		// which is the shape deletePlayListItem takes; the ItemInfo is kept too for the local
		// removal.
		for (int i = 0; i < deleteAdapter.getCheckedSize(); i++) {
			ItemInfo info = (ItemInfo) deleteAdapter.getCheckItem(i);
			PlayListItem item = new PlayListItem();
			item.setPlayListID(plid);
			item.setItemID(info.getItemID());
			checked.add(info);
			items.add(item);
		}
		// With nothing ticked, edit mode closes without a network call.
		if (items.isEmpty()) {
			showList(false);
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(mContext, R.style.MyTheme);
				pd.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return playlistItemWS.deletePlayListItem(items);
			}

			@Override
			protected void onPostExecute(Boolean removed) {
				pd.dismiss();
				if (removed) {
					// Local rows are dropped only after the server confirms; on failure the ticks
					// stay and edit mode remains open.
					itemList.removeAll(checked);
					// The result is set only after a confirmed removal; leaving without removing
					// anything keeps the activity's default result, RESULT_CANCELED.
					setResult(RESULT_OK);
					showList(false);
				} else {
					Toast.makeText(mContext, R.string.msg_prompt_high_traffic, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishing hands the caller whatever result was last set.
			finish();
		}
	};
}
