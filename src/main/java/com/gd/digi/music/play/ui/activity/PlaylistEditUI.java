/*
 * Fills the list from the launching intent and, on Done, deletes the ticked playlists on a
 * background thread behind a progress dialog. The adapter field is shared by the list and
 * deleteCheckedAsync. Leaving with nothing ticked, or through either back control, sets no result.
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

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.MusicPlayListEditAdapter;
import com.gd.digi.music.play.ws.PlayListWS;
import com.gd.digi.music.play.ws.object.PlayList;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes playlists: opened by My Playlist's edit icon with the extra "listSource", the rows it
 * shows (divider rows with id -1/-2 included). The user ticks playlists, and Done deletes them and
 * answers RESULT_OK, so My Playlist reloads; Cancel and Back leave them all.
 */
public class PlaylistEditUI extends CustomActivity {

	private MusicPlayListEditAdapter adapter;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters here: obtainContent looks up lvPlaylist, which exists only after
		// setContentView in createPageLayout has run.
		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_edit_playlist);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.editPlaylistLL));
		navBar.setNavigationLeftBtnOnClickListener(backListener);
		setNavigationText(R.string.playlist_edit_title);

		((TextView) findViewById(R.id.tvHeaderTitle)).setText(R.string.playlist_tick_to_delete);
		// backListener is a field set when the object is built, so it is already assigned by the
		// time onCreate gets here.
		findViewById(R.id.tvCancelEdit).setOnClickListener(backListener);
		findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCheckedAsync();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void obtainContent() {
		adapter = new MusicPlayListEditAdapter(mContext,
				(ArrayList<PlayList>) getIntent().getSerializableExtra("listSource"));
		((ListView) findViewById(R.id.lvPlaylist)).setAdapter(adapter);
	}

	private void deleteCheckedAsync() {
		final List<Integer> ids = new ArrayList<Integer>();
		// Reads the ticked rows back from the adapter by index, from 0 up to getCheckedSize, and
		// collects each playlist id for a single delete request.
		for (int i = 0; i < adapter.getCheckedSize(); i++) {
			ids.add(((PlayList) adapter.getCheckItem(i)).getPlayListID());
		}
		// With nothing ticked there is no request and no setResult, so the caller gets the default
		// cancelled result.
		if (ids.isEmpty()) {
			finish();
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
				// Runs off the main thread; ids is final so the task can read it, and the
				// service's Boolean goes to onPostExecute.
				return new PlayListWS().deletePlayList(ids);
			}

			@Override
			protected void onPostExecute(Boolean deleted) {
				pd.dismiss();
				if (deleted) {
					setResult(RESULT_OK);
					finish();
				} else {
					// On failure the screen stays open with its ticks kept, so Done can be pressed
					// again.
					Toast.makeText(mContext, R.string.msg_prompt_high_traffic, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
