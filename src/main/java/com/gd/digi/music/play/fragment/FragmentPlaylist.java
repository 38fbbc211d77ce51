/*
 * Shows the user's playlists in a list that a background task loads from HomeWS. Non-shared
 * playlists come first; if any shared ones exist, a marker row with id -2 goes before them. The
 * fragment's arguments set a mode and an item id: in MISSION_ADD_TO_PLAYLIST mode a tap inserts
 * that item into the tapped playlist, and otherwise a tap opens the playlist's detail screen.
 * Creating a playlist from the dialog, or deleting one through the adapter callback, runs a web
 * call in the background and then reloads the list. All of these tasks share the listSource and pd
 * fields.
 */
package com.gd.digi.music.play.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.MusicPlayListAdapter;
import com.gd.digi.music.play.ui.activity.MainActivity;
import com.gd.digi.music.play.ui.activity.PlayListDetailUI;
import com.gd.digi.music.play.ui.activity.PlaylistEditUI;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.HomeWS;
import com.gd.digi.music.play.ws.PlayListWS;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.PlayList;
import com.gd.digi.music.play.ws.object.PlayListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentPlaylist extends Fragment {

	/**
	 * Rows the adapter shows, in display order. List positions index straight into it, so it must
	 * hold the same rows the adapter was given. Each load rebuilds it.
	 */
	private ArrayList<PlayList> listSource = new ArrayList<PlayList>();
	private String TAG = this.getClass().getName();
	protected Resources res;
	private ImageView imgAddNewPlaylist;
	private ImageView imgDeletePlaylist;
	private TextView tvEmptyPlaylistMessge;
	private TextView tvPlaylistTitle;
	private ListView lvPlaylist;
	PlayListWS mPlayListWS = new PlayListWS();
	private LinearLayout llEmptyPlaylist;
	private TextView mainTitle;
	private ImageView imgEmptyPlaylist;
	private ProgressDialog pd;

	/**
	 * Both stay -1 when the fragment has no arguments, so the mode matches none of the MISSION
	 * constants and taps open the detail screen.
	 */
	private int missionType = -1;
	private int itemId = -1;

	/**
	 * One object is reused for every create call, and each call overwrites its library id and
	 * name.
	 */
	final PlayList playlist = new PlayList();
	HomeWS mHomeWS = new HomeWS();
	private Context mContext;
	/**
	 * These values come from the "MISSIONTYPE" argument. Only MISSION_ADD_TO_PLAYLIST changes
	 * behaviour in this class.
	 */
	public static final int MISSION_ALL_PLAYLISTS = 0;
	public static final int MISSION_SHOW_EDIT_VIEW = 1;
	public static final int MISSION_ADD_TO_PLAYLIST = 2;

	/**
	 * The adapter calls this from a row's delete action, which deletes the playlist on the server
	 * and reloads the list once that succeeds.
	 */
	private final MusicPlayListAdapter.DeletePlaylistListener mDeletePlaylistListener = new MusicPlayListAdapter.DeletePlaylistListener() {

		@Override
		public void onDelete(int playlistId) {
			DLog.e(TAG, "playlistId " + playlistId);
			deletePlaylistAsync(playlistId);
		}

	};

	/**
	 * Position indexes listSource. Rows whose id is not positive, such as the -2 marker, do
	 * nothing in either mode, because the else branch checks the id again.
	 */
	private AdapterView.OnItemClickListener PlaylistItemOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			DLog.e(TAG, "id " + id);
			DLog.e(TAG, "position " + position);
			if (missionType == MISSION_ADD_TO_PLAYLIST && listSource.get(position).getPlayListID() > 0) {
				// In add mode a tap on a playlist, not on a divider row (negative id), sends its id
				// and rank to the insert call.
				int playListID = listSource.get(position).getPlayListID();
				int rank = listSource.get(position).getRank();

				insertItem2PlayListAsync(playListID, rank);
			} else {
				if (listSource.get(position).getPlayListID() > 0) {
					Intent intent = new Intent(mContext, PlayListDetailUI.class);
					Bundle bundle = new Bundle();
					bundle.putInt("plid", listSource.get(position).getPlayListID());
					bundle.putString("plname", listSource.get(position).getName());

					intent.putExtras(bundle);

					// The activity starts the screen, so the result arrives in the activity under
					// REQUEST_PLAYLIST_DETAIL, not in this fragment.
					getActivity().startActivityForResult(intent, MainActivity.REQUEST_PLAYLIST_DETAIL);
				}
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DLog.e(TAG, "FragmentPlaylist");
		mContext = getActivity();
		if (getArguments() == null) {
			DLog.e(TAG, "bundle is null");
		} else {
			Bundle bundle = getArguments();
			// Bundle.getInt returns 0 when a key is missing, so partial arguments give item id 0
			// or mode 0 (MISSION_ALL_PLAYLISTS).
			itemId = bundle.getInt("itemId");
			missionType = bundle.getInt("MISSIONTYPE");
			DLog.e(TAG, "FragmentPlaylist itemId " + itemId);
			DLog.e(TAG, "FragmentPlaylist missionType " + missionType);

		}

		// This view is in the host activity's layout, not in this fragment's, so the activity's
		// content must already be set.
		mainTitle = (TextView) getActivity().findViewById(R.id.activity_main_content_title);
		mainTitle.setText("My Playlist");

		View rootView = inflater.inflate(R.layout.fragment_playlist, null);

		res = getResources();
		tvEmptyPlaylistMessge = (TextView) rootView.findViewById(R.id.tvEmptyPlaylistMessge);
		lvPlaylist = (ListView) rootView.findViewById(R.id.lvPlaylist);
		llEmptyPlaylist = (LinearLayout) rootView.findViewById(R.id.llEmptyPlaylist);

		imgDeletePlaylist = (ImageView) rootView.findViewById(R.id.imgDeletePlaylist);
		imgDeletePlaylist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edit screen opens only when there is at least one row. It receives the whole
				// list, marker row included, as a Serializable.
				if (listSource != null && listSource.size() > 0) {
					Intent intent = new Intent(getActivity(), PlaylistEditUI.class);
					Bundle b = new Bundle();
					b.putSerializable("listSource", listSource);
					intent.putExtras(b);
					getActivity().startActivityForResult(intent, MainActivity.REQUEST_PLAYLIST_EDIT);
				}

			}
		});

		imgEmptyPlaylist = (ImageView) rootView.findViewById(R.id.imgEmptyPlaylist);

		imgAddNewPlaylist = (ImageView) rootView.findViewById(R.id.imgAddNewPlaylist);
		// Show image add new playlist only when logged in
		imgAddNewPlaylist.setVisibility(View.GONE);
		if (AMPedApp.isSuccessLogin) {
			imgAddNewPlaylist.setVisibility(View.VISIBLE);
		}
		imgAddNewPlaylist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				newPlaylistDialog().show();
			}
		});

		tvPlaylistTitle = (TextView) rootView.findViewById(R.id.tvPlaylist);
		tvPlaylistTitle.setTextColor(this.getResources().getColor(R.color.White));

		// The list stays hidden until the first load returns a non-null result.
		lvPlaylist.setVisibility(View.GONE);
		lvPlaylist.setOnItemClickListener(PlaylistItemOnClickListener);

		// Async my playlist
		preparePlaylistAsync();
		return rootView;
	}

	private AlertDialog newPlaylistDialog() {
		final EditText input = new EditText(mContext);
		// The keyboard request runs 50 ms later on the field's queue, so it comes after show() is
		// called on the returned dialog.
		input.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(input, 0);
			}
		}, 50);
		AlertDialog playlistDialog = new AlertDialog.Builder(mContext).setTitle("New Playlist").setMessage("Enter a name for this playlist").setView(input).setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// An empty name closes the dialog without any call. A name made only of spaces
				// still goes through.
				if (input.getText().length() > 0) {
					addNewPlaylistAsync(input.getText().toString());
				}

			}
		}).setNegativeButton(R.string.string_cancel, null).create();
		return playlistDialog;
	}

	private void addNewPlaylistAsync(final String playlistName) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				// The dialog covers the web call and is dismissed in onPostExecute, before the
				// reload starts its own dialog.
				pd = new ProgressDialog(mContext, R.style.MyTheme);
				pd.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				DLog.e(TAG, "addNewPlaylistAsync");
				playlist.setLibraryID(Config.libraryId);
				playlist.setName(playlistName);
				// The new id is only logged. The new row shows up through the reload in
				// onPostExecute.
				int playListID = mPlayListWS.createPlayList(playlist);

				DLog.e(TAG, "playListID " + playListID);
				return false;
			}

			protected void onPostExecute(Boolean result) {

				if (pd != null) {
					pd.dismiss();
				}
				// The list reloads whatever the create call returned.
				preparePlaylistAsync();
			};
		}.execute();
	}

	private Bundle bundle;

	/**
	 * Returns false when the bundle field holds no "itemInfo" or the item id is 0. Otherwise it
	 * sends one PlayListItem, dated now at the given rank, and returns the web call's result.
	 */
	private boolean insertItem2PlayList(int playListId, int rank) {
		if (bundle.getSerializable("itemInfo") == null) {
			return false;
		}
		ItemInfo itemInfo = ((ItemInfo) bundle.getSerializable("itemInfo"));
		int itemId = 0;
		if (itemInfo != null) {
			itemId = itemInfo.getItemID();
		} else {
			itemId = bundle.getInt("itemId");
		}
		if (itemId == 0) {
			return false;
		}

		List<PlayListItem> playListItems = new ArrayList<PlayListItem>();

		PlayListItem playListItem = new PlayListItem();
		playListItem.setCreateDate(new Date());
		playListItem.setPlayListID(playListId);
		playListItem.setRank(rank);
		playListItem.setItemID(itemId);
		playListItems.add(playListItem);

		boolean isSuccess = mHomeWS.insertPlayListItem(playListItems);
		DLog.i(TAG, isSuccess + "");
		return isSuccess;

	}

	/**
	 * Wraps the single id in a one-element list for the delete call.
	 */
	private void deletePlaylistAsync(final int playlistId) {

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {

				DLog.e(TAG, "doInBackground playlistId " + playlistId);

				List<Integer> ids = new ArrayList<Integer>();
				ids.add(playlistId);

				return mPlayListWS.deletePlayList(ids);
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				super.onPostExecute(isSuccess);
				// When the delete call returns false, the old rows stay on screen and nothing else
				// happens.
				if (isSuccess) {
					preparePlaylistAsync();
				}
			}

		}.execute();

	}

	private void preparePlaylistAsync() {
		new AsyncTask<Void, Void, List<PlayList>>() {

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

			protected void onPostExecute(List<PlayList> result) {
				if (pd != null) {
					pd.dismiss();
				}

				// A null result leaves the previous rows and the visibility of both views as they
				// were.
				if (result != null) {
					// The cast needs getPrivatelists to return an ArrayList. From here on, result
					// and listSource are the same object, which is emptied and refilled below.
					listSource = (ArrayList<PlayList>) result;

					ArrayList<PlayList> sharedList = new ArrayList<PlayList>();
					ArrayList<PlayList> privateList = new ArrayList<PlayList>();

					// Each group keeps the order the server returned.
					for (PlayList p : listSource) {

						if (p.isShared()) {
							sharedList.add(p);
						} else {
							privateList.add(p);
						}
					}

					// The rows were already copied into the two lists, so clearing listSource
					// loses nothing.
					listSource.clear();

					PlayList pDiv = new PlayList();
					if (privateList.size() > 0) {
						listSource.addAll(privateList);
					}

					// Example: two private playlists and one shared playlist give [p1, p2,
					// marker(-2), s1], four rows.
					if (sharedList.size() > 0) {
						PlayList div = new PlayList();
						div.setPlayListID(-2);
						listSource.add(div);
						listSource.addAll(sharedList);
					}

					lvPlaylist.setVisibility(View.VISIBLE);
					lvPlaylist.setAdapter(new MusicPlayListAdapter(getActivity(), listSource, mDeletePlaylistListener));
					// The empty view is shown first and hidden below when there are rows. Because
					// result is the same list as listSource, it counts the marker row too, and it
					// is zero only when there are no playlists.
					llEmptyPlaylist.setVisibility(View.VISIBLE);

					if (result.size() > 0) {
						llEmptyPlaylist.setVisibility(View.GONE);
					}
				}

				DLog.e(TAG, "preparePlaylistAsync result=" + result);
			};
		}.execute();
	}

	/**
	 * Does the same grouping as the async load, except that a -1 marker row also goes before the
	 * private rows. It makes its web call on the calling thread.
	 */
	private void prepareList() {

		HomeWS homeWS = new HomeWS();
		listSource = (ArrayList<PlayList>) homeWS.getPrivatelists();

		ArrayList<PlayList> sharedList = new ArrayList<PlayList>();
		ArrayList<PlayList> privateList = new ArrayList<PlayList>();

		for (PlayList p : listSource) {

			if (p.isShared()) {
				sharedList.add(p);
			} else {
				privateList.add(p);
			}
		}

		listSource.clear();

		PlayList pDiv = new PlayList();
		if (privateList.size() > 0) {
			pDiv.setPlayListID(-1);
			listSource.add(pDiv);
			listSource.addAll(privateList);
		}

		if (sharedList.size() > 0) {
			PlayList div = new PlayList();
			div.setPlayListID(-2);
			listSource.add(div);
			listSource.addAll(sharedList);
		}

	}

	/**
	 * The insert task uses this instance, which is separate from mHomeWS.
	 */
	HomeWS homeWS = new HomeWS();

	/**
	 * Adds the argument item to the tapped playlist at that playlist's rank. onPostExecute only
	 * dismisses the dialog; it does not reload the list or use the result.
	 */
	private void insertItem2PlayListAsync(final int playListID, final int rank) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(mContext, R.style.MyTheme);
				pd.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				DLog.e(TAG, "insertItem2PlayListAsync");

				List<PlayListItem> playListItems = new ArrayList<PlayListItem>();

				PlayListItem playListItem = new PlayListItem();
				playListItem.setCreateDate(new Date());
				playListItem.setPlayListID(playListID);
				playListItem.setRank(rank);
				// The item id comes from the arguments: 0 if the key was missing, -1 if there were
				// no arguments at all.
				playListItem.setItemID(itemId);
				playListItems.add(playListItem);

				return homeWS.insertPlayListItem(playListItems);
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				if (pd != null) {
					pd.dismiss();
				}
			}
		}.execute();

	}

}
