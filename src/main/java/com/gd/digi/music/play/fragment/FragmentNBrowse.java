/*
 * Builds the browse screen, which sets the host activity's title, wires shortcut pairs of text and
 * image to open other screens, and shows new-release albums in a horizontal list. A background
 * task fills the shared albumInfoList field, and the adapter reads that same field for counts,
 * items, ids and row contents. The adapter is attached only after the task finishes, so the list
 * is not queried before the field is set. Tapping a row passes the selected AlbumInfo in a Bundle
 * to AlbumDetailUI.
 */
package com.gd.digi.music.play.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.ui.activity.AlbumDetailUI;
import com.gd.digi.music.play.ui.activity.FAlbumUI;
import com.gd.digi.music.play.ui.activity.FArtistUI;
import com.gd.digi.music.play.ui.activity.FPlaylistUI;
import com.gd.digi.music.play.ui.activity.NAlbumUI;
import com.gd.digi.music.play.ui.activity.PickUI;
import com.gd.digi.music.play.util.HorizontalListView;
import com.gd.digi.music.play.ws.AlbumInfoWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;

import java.io.Serializable;
import java.util.List;

public class FragmentNBrowse extends Fragment {

	TextView mainTitle;

	TextView pickText;
	ImageView pick;

	TextView fplaylistText;
	ImageView fplaylist;

	TextView fartistText;
	ImageView fartist;

	TextView falbumText;
	ImageView falbum;

	TextView seeall;
	HorizontalListView listview;
	/**
	 * Assigned in doInBackground and read by every adapter method; it stays null until the task
	 * completes.
	 */
	List<AlbumInfo> albumInfoList;

	AlbumInfoWS albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.example/");

	/**
	 * Backed directly by albumInfoList, so positions map one to one onto the fetched albums and
	 * each item id is the album ID.
	 */
	private BaseAdapter lstViewAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return albumInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return albumInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return albumInfoList.get(position).getAlbumID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
			View vi = mInflater.inflate(R.layout.viewitem, null);
			ImageView image = (ImageView) vi.findViewById(R.id.image);
			Bitmap bmp = null;
			try {
				ImagePathMap imagePathMap = albumInfoList.get(position).getImagePathMap();
				// Scans every image path entry and matches the key case-insensitively; if several
				// entries match, the bitmap from the last one fetched is kept.
				for (int i = 0; i < imagePathMap.getEntry().size(); i++) {
					ImagePathMap.Entry entry = imagePathMap.getEntry().get(i);
					if (entry.getKey().equalsIgnoreCase("jpg128x128Album"))
						bmp = albumInfoWS.getAlbumImg(albumInfoList.get(position).getAlbumID(), 1, entry.getValue());

				}
				// A null bitmap means no entry matched or the fetch returned nothing, and both
				// cases show the default cover.
				if (bmp != null) {
					image.setImageBitmap(bmp);
				} else {
					image.setImageResource(R.drawable.browse_newalbum_default);
				}
			} catch (Exception e) {
				image.setImageResource(R.drawable.browse_newalbum_default);
			}
			// The same TextView variable is reused for the title (album name) and then the
			// subtitle (artist name).
			TextView text = (TextView) vi.findViewById(R.id.title);
			text.setText(albumInfoList.get(position).getName());
			text = (TextView) vi.findViewById(R.id.subtitle);
			text.setText(albumInfoList.get(position).getArtistName());
			return vi;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_layout_nbrowse, group, false);
		// The title view belongs to the host activity's layout, not this fragment's, so the
		// activity must already contain it.
		mainTitle = (TextView) getActivity().findViewById(R.id.activity_main_content_title);
		mainTitle.setText("Browse");

		seeall = (TextView) view.findViewById(R.id.seeall);
		seeall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), NAlbumUI.class);
				startActivity(i);
			}
		});
		// Each shortcut has a text and an image that both start the same activity, so either one
		// can be tapped.
		pickText = (TextView) view.findViewById(R.id.pictext);
		pickText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), PickUI.class);
				startActivity(i);
			}
		});
		pick = (ImageView) view.findViewById(R.id.pickgo);
		pick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), PickUI.class);
				startActivity(i);
			}
		});
		fplaylistText = (TextView) view.findViewById(R.id.fplaylisttext);
		fplaylistText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), FPlaylistUI.class);
				startActivity(i);
			}
		});
		fplaylist = (ImageView) view.findViewById(R.id.fplaylistgo);
		fplaylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), FPlaylistUI.class);
				startActivity(i);
			}
		});
		fartistText = (TextView) view.findViewById(R.id.fartisttext);
		fartistText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), FArtistUI.class);
				startActivity(i);
			}
		});
		fartist = (ImageView) view.findViewById(R.id.fartistgo);
		fartist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), FArtistUI.class);
				startActivity(i);
			}
		});
		falbumText = (TextView) view.findViewById(R.id.falbumtext);
		falbumText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), FAlbumUI.class);
				startActivity(i);
			}
		});
		falbum = (ImageView) view.findViewById(R.id.falbumgo);
		falbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), FAlbumUI.class);
				startActivity(i);
			}
		});
		// Starting the task before listview is looked up still works, because onPostExecute is
		// posted to the UI thread and runs only after onCreateView returns.
		prepareNewAlbumsAsync();
		listview = (HorizontalListView) view.findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bundle bundle = new Bundle();
				// arg2 is the row position and is resolved through the adapter to its AlbumInfo;
				// the cast throws ClassCastException on tap unless AlbumInfo is Serializable.
				bundle.putSerializable("album", (Serializable) lstViewAdapter.getItem(arg2));
				Intent intent = new Intent(getActivity(), AlbumDetailUI.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		return view;
	}

	private void prepareNewAlbumsAsync() {
		new AsyncTask<Void, Void, List<AlbumInfo>>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<AlbumInfo> doInBackground(Void... params) {
				// The arguments 0 and 20 are passed unchanged. The result is stored in the shared
				// field because the adapter reads the field, not the returned list.
				albumInfoList = albumInfoWS.getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(0, 20);
				return albumInfoList;
			}

			@Override
			protected void onPostExecute(List<AlbumInfo> result) {
				// Attaching the adapter here, on the UI thread after the fetch, is what keeps
				// getCount from running while albumInfoList is still null.
				listview.setAdapter(lstViewAdapter);
			}
		}.execute();
	}

}
