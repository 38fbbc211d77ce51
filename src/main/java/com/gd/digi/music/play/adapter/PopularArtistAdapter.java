/*
 * Feeds a list view with one row per artist, showing the artist's name and an image. getView
 * builds each row from a layout whose holder is cached in the view's tag, so recycled rows skip
 * the view lookups. The row's image is fetched through the shared ArtistInfoWS client while the
 * row is bound. replaceList swaps in a copy of a new collection and refreshes the view.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.ImageLoader;
import com.gd.digi.music.play.ws.ArtistInfoWS;
import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PopularArtistAdapter extends BaseAdapter implements AMPedListViewAdapter<ArtistInfo> {
	ItemInfo item, previewItem;
	protected Resources resources;
	protected GlobalWS globalWS = new GlobalWS();
	private LayoutInflater mInflater;
	private Context mContext;
	protected String artistName, trackName, albumName, likeCount;
	int itemId;
	protected boolean artistItem = false;
	private List<ArtistInfo> artistInfolist;
	private ImageLoader imageLoader;
	private AQuery aq;
	private String TAG = this.getClass().getName();
	protected Context context;

	protected List<ArtistInfo> checkedList;
	protected boolean editMode = false;
	protected boolean needToShowDownloadedStyle = true;
	/**
	 * Single web-service client shared by every row; getView asks it for each artist's bitmap.
	 */
	private ArtistInfoWS aws = new ArtistInfoWS(
			Config.getConnectString_MobileClient(),
			"http://soap.api.example/");
	/**
	 * Leaves artistInfolist null, so replaceList must run before the list view calls getCount or
	 * getView.
	 */
	public PopularArtistAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);

		this.checkedList = new ArrayList<ArtistInfo>();

		if (context != null) {
			this.resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}

	/**
	 * Keeps the caller's list itself, so the caller's later changes to it appear after the next
	 * refresh.
	 */
	public PopularArtistAdapter(Context context, List<ArtistInfo> artistInfoList) {
		this.context = context;
		this.artistInfolist = artistInfoList;
		mInflater = LayoutInflater.from(context);

		this.checkedList = new ArrayList<ArtistInfo>();

		if (context != null) {
			this.resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}

	/**
	 * Same setup as the plain constructor plus the artistItem flag; the list still starts null.
	 */
	public PopularArtistAdapter(Context context, boolean artistItem) {
		this.artistItem = artistItem;
		this.context = context;
		mInflater = LayoutInflater.from(context);

		this.checkedList = new ArrayList<ArtistInfo>();

		if (context != null) {
			this.resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}

	@Override
	public int getCount() {
		return artistInfolist.size();
	}

	@Override
	public Object getItem(int position) {
		return artistInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_layout_fartist,
					null);
			holder.artistName = (TextView) convertView
					.findViewById(R.id.artistName);
			holder.icon = (ImageView) convertView.findViewById(R.id.artistIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String old_name = artistInfolist.get(position).getName();
		String new_name = null;
		// Example: a 50-character name becomes its first 44 characters plus "...", 47 in all;
		// names of 47 or fewer pass unchanged.
		if (old_name.length() > 47) {
			new_name = old_name.substring(0, 44) + "...";
		} else {
			new_name = old_name;
		}

		holder.artistName.setText(new_name);

		// The icon is always set here, to the fetched bitmap or to the default drawable, so a
		// recycled row never keeps the previous artist's image.
		try {
		Bitmap artistBitmap = aws.getArtistImg(artistInfolist.get(position));
		if(artistBitmap!=null){
			holder.icon.setImageBitmap(artistBitmap);
		}else{
			holder.icon.setImageResource(R.drawable.songlist_default_artist);
		}
		} catch (Exception e) {
			holder.icon.setImageResource(R.drawable.songlist_default_artist);
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView artistName;
		ImageView icon;

	}

	@Override
	public void replaceList(Collection<ArtistInfo> collection) {
		// Copies the collection so later changes to it leave the rows alone; null gives an empty
		// list and a count of zero.
		artistInfolist = (collection != null) ? new ArrayList<ArtistInfo>(
				collection) : new ArrayList<ArtistInfo>();
		notifyDataSetChanged();

	}

	@Override
	public Collection<ArtistInfo> getList() {
		// Returns the adapter's own list, so edits made through it show only after
		// notifyDataSetChanged.
		return artistInfolist;
	}
}
