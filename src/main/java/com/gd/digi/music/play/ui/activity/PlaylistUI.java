/*
 * Lists the user's playlists and lets them open, create and delete one, or, when started in add
 * mode, pick one to receive a single item. Every network call runs in an AsyncTask:
 * preparePlaylistAsync fetches the playlists through HomeWS, regroups them as private ones, then a
 * marker row with ID -2, then shared ones, and hands that list to MusicPlayListAdapter. The click
 * handler indexes the same listSource, so its positions match the adapter's rows. The delete,
 * create and insert tasks each end by reloading the list or by closing the activity, and all of
 * them share the pd progress dialog field.
 */
package com.gd.digi.music.play.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.MusicPlayListAdapter;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.HomeWS;
import com.gd.digi.music.play.ws.PlayListWS;
import com.gd.digi.music.play.ws.object.PlayList;
import com.gd.digi.music.play.ws.object.PlayListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaylistUI extends CustomActivity {

	Bundle bundle;
	private ImageView imgAddNewPlaylist, imgDeletePlaylist, imgEmptyPlaylist;
	/**
	 * Rows behind the list view, replaced whenever the playlists are reloaded; row positions from
	 * the adapter index straight into it.
	 */
	private ArrayList<PlayList> listSource = new ArrayList<PlayList>();

	private Context mContext;
	private TextView tvPlaylistTitle, tvEmptyPlaylistMessge;
	private ListView lvPlaylist;
	private ProgressDialog pd;
	protected Resources res;

	private String TAG = getClass().getName();

	PlayListWS mPlayListWS = new PlayListWS();

	/**
	 * Values read from the intent's MISSIONTYPE extra; only MISSION_ADD_TO_PLAYLIST changes what a
	 * row tap does.
	 */
	public static final int MISSION_ALL_PLAYLISTS = 0;
	public static final int MISSION_SHOW_EDIT_VIEW = 1;
	public static final int MISSION_ADD_TO_PLAYLIST = 2;
	/**
	 * Both stay -1 when the intent has no extras; when extras exist but lack a key, Bundle.getInt
	 * yields 0, which for missionType is MISSION_ALL_PLAYLISTS.
	 */
	private int missionType = -1;
	private int itemId = -1;

	/**
	 * Passed to each adapter built in preparePlaylistAsync, which calls it with the ID of the
	 * playlist to remove.
	 */
	private final MusicPlayListAdapter.DeletePlaylistListener mDeletePlaylistListener = new MusicPlayListAdapter.DeletePlaylistListener() {
		public void onDelete(int playlistId) {
			DLog.e(TAG, "playlistId " + playlistId);
			deletePlaylistAsync(playlistId);
		}
	};

	private AdapterView.OnItemClickListener PlaylistItemOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DLog.e(TAG, "id " + id);
			DLog.e(TAG, "position " + position);

			// In add mode a tap on a playlist inserts the item into it and the activity then
			// closes once that succeeded; otherwise it opens the playlist's detail screen.
			if (missionType == MISSION_ADD_TO_PLAYLIST && listSource.get(position).getPlayListID() > 0) {
				int playlistId = listSource.get(position).getPlayListID();
				int rank = listSource.get(position).getRank();
				insertItem2PlayListAsync(playlistId, rank);
			} else {

				// Marker rows carry an ID of -1 or -2, so this test, like the one above, makes
				// taps on them do nothing.
				if (listSource.get(position).getPlayListID() > 0) {
					Intent i = new Intent(mContext, PlayListDetailUI.class);
					Bundle b = new Bundle();
					b.putInt("plid", listSource.get(position).getPlayListID());
					b.putString("plname", listSource.get(position).getName());
					i.putExtras(b);
					mContext.startActivity(i);
				}
			}

		}
	};

	HomeWS homeWS = new HomeWS();
	/**
	 * Reused by every addNewPlaylistAsync call, which overwrites its library ID and name before
	 * sending it.
	 */
	final PlayList playlist = new PlayList();
	HomeWS mHomeWS = new HomeWS();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout step must come first: the loader started by obtainContent writes to the list
		// view and empty-state views found there.
		createPageLayout();
		obtainContent();

	}

	/**
	 * Create page layout.
	 */
	@Override
	protected void createPageLayout() {
		setContentView(R.layout.fragment_playlist);

		LinearLayout fragPlaylist = (LinearLayout) findViewById(R.id.fragPlaylist);
		addNavigationBarToLayout(fragPlaylist);
		navBar.setNavigationLeftBtnOnClickListener(backListener);
		navBar.setNavigationText("Add To Playlist");

		mContext = PlaylistUI.this;

		// missionType and itemId are set only from the extras here; in add mode itemId is the item
		// later inserted into the tapped playlist.
		if (getIntent().getExtras() == null) {
			DLog.e(TAG, "bundle is null");
		} else {
			Bundle bundle = getIntent().getExtras();
			itemId = bundle.getInt("itemId");
			missionType = bundle.getInt("MISSIONTYPE");
			DLog.e(TAG, "PlaylistUI itemId " + itemId);
			DLog.e(TAG, "PlaylistUI missionType " + missionType);
		}

		res = getResources();

		tvEmptyPlaylistMessge = (TextView) findViewById(R.id.tvEmptyPlaylistMessge);
		lvPlaylist = (ListView) findViewById(R.id.lvPlaylist);

		imgDeletePlaylist = (ImageView) findViewById(R.id.imgDeletePlaylist);
		imgDeletePlaylist.setVisibility(View.INVISIBLE);

		imgEmptyPlaylist = (ImageView) findViewById(R.id.imgEmptyPlaylist);

		imgAddNewPlaylist = (ImageView) findViewById(R.id.imgAddNewPlaylist);
		imgAddNewPlaylist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog dialog = newPlaylistDialog();
				dialog.show();
			}
		});

		tvPlaylistTitle = (TextView) findViewById(R.id.tvPlaylist);
		tvPlaylistTitle.setTextColor(getResources().getColor(R.color.White));

		// Stays hidden until a load succeeds; a failed load leaves it hidden.
		lvPlaylist.setVisibility(View.GONE);
		lvPlaylist.setOnItemClickListener(PlaylistItemOnClickListener);

	}

	/**
	 * 
	 * Obtain the content data.
	 */
	@Override
	protected void obtainContent() {

		preparePlaylistAsync();

	}

	/**
	 * Sends the one ID as a single-entry list; the playlists are reloaded only when the service
	 * reports true, so a failed delete leaves the shown list untouched.
	 */
	private void deletePlaylistAsync(final int playlistId) {

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				DLog.e(TAG, "doInBackground playlistId " + playlistId);

				List<Integer> listID = new ArrayList<Integer>();
				listID.add(playlistId);

				return mPlayListWS.deletePlayList(listID);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (result) {
					preparePlaylistAsync();
				}
			}

		}.execute();

	}

	/**
	 * Reloads and regroups the playlists; a null result from the service leaves listSource, the
	 * adapter and the empty-state views as they were.
	 */
	private void preparePlaylistAsync() {
		new AsyncTask<Void, Void, List<PlayList>>() {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(mContext, R.style.MyTheme);
				pd.show();
			}

			@Override
			protected List<PlayList> doInBackground(Void... params) {
				DLog.e(TAG, "preparePlaylistAsync");
				HomeWS homeWS = new HomeWS();
				return homeWS.getPrivatelists();
			}

			@Override
			protected void onPostExecute(List<PlayList> result) {

				if (pd != null) {
					pd.dismiss();
				}

				if (result != null) {

					// listSource and result now name the same list object, and this cast requires
					// the service to return an ArrayList.
					listSource = (ArrayList<PlayList>) result;

					ArrayList<PlayList> privateList = new ArrayList<PlayList>();
					ArrayList<PlayList> sharedList = new ArrayList<PlayList>();

					// Entries are copied out first because clearing listSource below also empties
					// result.
					for (PlayList playList : listSource) {
						if (playList.isShared()) {
							sharedList.add(playList);
						} else {
							privateList.add(playList);
						}
					}

					// The list is then rebuilt as private entries, then the marker and the shared
					// entries; for example two private and one shared playlist give four rows.
					listSource.clear();

					PlayList header = new PlayList();
					if (privateList.size() > 0) {
						listSource.addAll(privateList);
					}

					if (sharedList.size() > 0) {
						// Entry with ID -2 marks the start of the shared playlists
						header = new PlayList();
						header.setPlayListID(-2);

						listSource.add(header);
						listSource.addAll(sharedList);
					}

					lvPlaylist.setVisibility(View.VISIBLE);
					lvPlaylist.setAdapter(new MusicPlayListAdapter(mContext,
							listSource, mDeletePlaylistListener));
					// The empty-state image and message are shown first and hidden again when
					// there is any row.
					imgEmptyPlaylist.setVisibility(View.VISIBLE);
					tvEmptyPlaylistMessge.setVisibility(View.VISIBLE);

					// result is the rebuilt list here, so its size counts the marker row too; it
					// is zero only when the service returned no playlists.
					if (result.size() > 0) {
						imgEmptyPlaylist.setVisibility(View.INVISIBLE);
						tvEmptyPlaylistMessge.setVisibility(View.INVISIBLE);
					}
				}
				DLog.e(TAG, "preparePlaylistAsync result=" + result);
			}
		}.execute();
	}

	/**
	 * Does the same grouping as preparePlaylistAsync but on the calling thread, and also puts a
	 * marker row with ID -1 before the private playlists when there are any.
	 */
	private void prepareList() {

		HomeWS homeWS = new HomeWS();
		listSource = (ArrayList<PlayList>) homeWS.getPrivatelists();

		ArrayList<PlayList> privateList = new ArrayList<PlayList>();
		ArrayList<PlayList> sharedList = new ArrayList<PlayList>();

		for (PlayList playList : listSource) {
			if (playList.isShared()) {
				sharedList.add(playList);
			} else {
				privateList.add(playList);
			}
		}

		listSource.clear();

		PlayList header = new PlayList();
		if (privateList.size() > 0) {
			header.setPlayListID(-1);
			listSource.add(header);
			listSource.addAll(privateList);
		}

		if (sharedList.size() > 0) {
			header = new PlayList();
			header.setPlayListID(-2);

			listSource.add(header);
			listSource.addAll(sharedList);
		}

	}

	/**
	 * Builds one PlayListItem for the activity's itemId, with the tapped playlist's ID and rank
	 * and the current time, and sends it through the homeWS field.
	 */
	private void insertItem2PlayListAsync(final int playListID,
			final int rank) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(mContext, R.style.MyTheme);
				pd.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				DLog.e(TAG, "insertItem2PlayListAsync");
				Boolean result = false;

				List<PlayListItem> playListItems = new ArrayList<PlayListItem>();
				PlayListItem pli = new PlayListItem();
				pli.setCreateDate(new Date());
				pli.setPlayListID(playListID);
				pli.setRank(rank);
				pli.setItemID(itemId);
				playListItems.add(pli);

				result = homeWS.insertPlayListItem(playListItems);

				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (pd != null) {
					pd.dismiss();
				}

				// Success is shown and the activity finishes only when the item was inserted.
				if (result) {
					Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT)
					.show();
					missionType = MISSION_ALL_PLAYLISTS;
					PlaylistUI.this.finish();
				}
			}
		}.execute();
	}

	/**
	 * Back button on click listener.
	 */
	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlaylistUI.this.finish();
		}
	};

	/**
	 * Reloads the playlists when the activity started with request code 7 returns RESULT_OK; other
	 * results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7 && resultCode == RESULT_OK) {
			obtainContent();
		}
	}

	/**
	 * Builds, but does not show, a dialog asking for a new playlist name; Save with an empty field
	 * sends nothing.
	 */
	private AlertDialog newPlaylistDialog() {
		AlertDialog.Builder alert = null;
		final EditText input = new EditText(mContext);
		// The keyboard request is posted 50 ms later rather than made now, so it runs after the
		// caller has shown the dialog.
		input.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(input, 0);
			}
		}, 50);

		alert = new AlertDialog.Builder(mContext)
		.setTitle("New Playlist")
		.setMessage("Enter a name for this playlist").setView(input);
		alert.setPositiveButton(R.string.string_save,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (input.getText().length() > 0) {
							addNewPlaylistAsync(input.getText().toString());
						}
					}
				});

		alert.setNegativeButton(R.string.string_cancel, null);
		return alert.create();
	}

	/**
	 * Creates a playlist with the typed name under Config.libraryId; the returned ID is only
	 * logged, and the list is reloaded afterwards whatever the service returned.
	 */
	private void addNewPlaylistAsync(final String playlistName) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(mContext, R.style.MyTheme);
				pd.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				DLog.e(TAG, "addNewPlaylistAsync");
				Boolean result = false;

				playlist.setLibraryID(Config.libraryId);
				playlist.setName(playlistName);

				int playListID = mPlayListWS.createPlayList(playlist);
				DLog.e(TAG, "playListID " + playListID);

				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (pd != null) {
					pd.dismiss();
				}

				preparePlaylistAsync();
			}
		}.execute();
	}
}
