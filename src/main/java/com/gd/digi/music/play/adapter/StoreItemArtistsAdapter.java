/*
 * Lists albums, each row showing the album name and a rounded image that AQuery loads from a URL
 * built from the album id. Both constructors go through setup, which starts the list empty via
 * replaceList(null); later replaceList calls append to it. A row whose image map has no album key
 * keeps the layout's icon. A failure reading the map falls back to the default album drawable.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StoreItemArtistsAdapter extends BaseAdapter implements AMPedListViewAdapter<AlbumInfo> {
	private Context context;
	private LayoutInflater mInflater;
	private List<AlbumInfo> albumInfolist;
	private AQuery aq;
	private String TAG = this.getClass().getName();
	private int albumId;
	private Handler notificationHandler;
	private AlbumWS aws = new AlbumWS();
	private String artistName;

	@Deprecated
	public StoreItemArtistsAdapter(Context context, List<AlbumInfo> arrayList, String artistName) {
		setup(context, artistName, arrayList);
	}

	public StoreItemArtistsAdapter(Context context, String artistName) {
		setup(context, artistName, null);
	}

	/**
	 * The list always starts empty, created by replaceList(null) while albumInfolist is still
	 * null.
	 */
	private void setup(Context context, String artistName, List<AlbumInfo> arrayList) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.artistName = artistName;
		aq = new AQuery(context);
		// Created on the thread running setup, so any message posted to it refreshes the view on
		// that thread's looper.
		notificationHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				notifyDataSetChanged();
			}
		};
		replaceList(null);
	}

	@Override
	public int getCount() {
		return albumInfolist.size();
	}

	@Override
	public Object getItem(final int position) {
		return albumInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call, so no image from an earlier row carries over.
		ViewHolder holder = new ViewHolder();
		View rowView = mInflater.inflate(R.layout.store_item_search, null);
		holder.albumIcon = (ImageView) rowView.findViewById(R.id.albumIcon);
		holder.albumName = (TextView) rowView.findViewById(R.id.albumName);
		rowView.setTag(holder);
		holder.albumName.setText(albumInfolist.get(position).getName());

		try {
			// A single field shared by all rows; it holds the id of the row bound most recently.
			albumId = albumInfolist.get(position).getAlbumID();
			List<ImagePathMap.Entry> entries = albumInfolist.get(position).getImagePathMap().getEntry();
			for (int i = 0; i < entries.size(); i++) {

				// Every entry whose key matches, ignoring case, starts a load; for example, id 7
				// gives the base URL plus "album/7-JPG-128X128-ALBUM.jpg".
				if (entries.get(i).getKey().equalsIgnoreCase("jpg128x128Album")) {
					DLog.e(TAG, entries.get(i).getValue());

					entries.get(i).getValue();
					// The image URL is built from the album id rather than taken from the map entry
					String url =  Config.getImageBaseURL() + "album/" + albumId + "-JPG-128X128-ALBUM.jpg";
					DLog.e(TAG, "url" + url);
					try {
						ImageOptions options = new ImageOptions();
						// Sets AQuery's corner rounding for the loaded bitmap to 100.
						options.round = 100;
						aq.id(holder.albumIcon).image(url, options);
					} catch (Exception e) {
						holder.albumIcon.setImageResource(R.drawable.songlist_default_album);
					}

				}
			}
		} catch (Exception e) {
			// Reached when the image map or its entries are missing or any lookup throws; the
			// default album drawable is decoded from resources.
			holder.albumIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.songlist_default_album));
		}
		return rowView;
	}

	private class ViewHolder {
		TextView albumName;
		ImageView albumIcon;
	}

	@Override
	public void replaceList(Collection<AlbumInfo> collection) {
		if (albumInfolist == null) {
			// First call: copies the collection, or makes an empty list for null.
			albumInfolist = (collection != null) ? new ArrayList<AlbumInfo>(collection) : new ArrayList<AlbumInfo>();
		} else {
			// Both branches append, so each later non-null collection goes after the existing
			// rows, and null changes nothing before the refresh.
			if (albumInfolist.size() <= 0 && collection != null) {
				albumInfolist.addAll(collection);
			} else {
				if (collection!= null)
				albumInfolist.addAll(collection);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public Collection<AlbumInfo> getList() {
		// Returns the adapter's own list, not a copy.
		return albumInfolist;
	}
}
