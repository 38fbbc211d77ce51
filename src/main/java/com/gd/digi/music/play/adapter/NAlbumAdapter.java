/*
 * Supplies a list view with one row per AlbumInfo, showing the album name, the artist name and the
 * album art. Rows are inflated from one layout and reused through a ViewHolder kept in the view's
 * tag, so findViewById runs only for newly inflated rows. The backing list comes from the
 * constructor or from replaceList, which appends to it and refreshes the view; getCount, getItem
 * and getView all read that same list. Art is fetched for each row through AlbumInfoWS, using the
 * 128x128 path found in the item's ImagePathMap, with a default drawable as the fallback.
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
import com.gd.digi.music.play.ws.AlbumInfoWS;
import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Album list adapter
 */
public class NAlbumAdapter extends BaseAdapter implements
		AMPedListViewAdapter<AlbumInfo> {

	protected GlobalWS globalWS = new GlobalWS();
	protected boolean albumItem = false;
	private Context mContext;
	ItemInfo item;
	ItemInfo previewItem;
	int itemId;

	private String TAG = this.getClass().getName();

	protected String albumName;
	protected String artistName;
	protected String likeCount;
	protected String trackName;
	protected boolean editMode = false;

	protected boolean needToShowDownloadedStyle = true;

	protected Context context;

	protected Resources resources;

	private LayoutInflater mInflater;

	protected List<AlbumInfo> checkedList;

	private ImageLoader imageLoader;
	
	/**
	 * Web-service client that every row uses to fetch album art; it is built once per adapter with
	 * the configured mobile-client connect string.
	 */
	private AlbumInfoWS aws = new AlbumInfoWS(
			Config.getConnectString_MobileClient(),
			"http://ws.business.example/");
	
	private AQuery aq;

	/**
	 * Leaves albumInfolist null, so replaceList must run before the list view calls getCount.
	 */
	public NAlbumAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		checkedList = new ArrayList<AlbumInfo>();
		// Resources are read only when a context is given; otherwise resources stays null.
		if (context != null) {
			resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}
	
	private List<AlbumInfo> albumInfolist;
	public NAlbumAdapter(Context context, List<AlbumInfo> albumInfolist) {
		this.context = context;
		// The list is kept by reference, so a later replaceList appends into the caller's own
		// list.
		this.albumInfolist = albumInfolist;
		mInflater = LayoutInflater.from(context);
		checkedList = new ArrayList<AlbumInfo>();
		if (context != null) {
			resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}

	public NAlbumAdapter(Context c, boolean albumItem) {
		this.albumItem = albumItem;
		this.context = c;
		mInflater = LayoutInflater.from(c);
		checkedList = new ArrayList<AlbumInfo>();
		if (context != null) {
			resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}

	/**
	 * Appends rather than swaps. With no list yet, it copies newList into a fresh ArrayList, or
	 * starts empty when newList is null. Otherwise a non-null newList is added after the existing
	 * items. In every case notifyDataSetChanged makes the view redraw.
	 */
	@Override
	public void replaceList(Collection<AlbumInfo> newList) {
		if(albumInfolist == null){
			albumInfolist = newList == null? new ArrayList<AlbumInfo>() : new ArrayList<AlbumInfo>(newList);
		} else if(albumInfolist.size() <= 0 && newList != null){
			albumInfolist.addAll(newList);
		} else if(newList != null){
			albumInfolist.addAll(newList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albumInfolist.size();
	}

	@Override
	public Object getItem(int position) {
		return albumInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the album.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. Otherwise the holder saved in its
		// tag is reused.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_layout_newalbum, null);

			holder.albumName = (TextView) convertView
					.findViewById(R.id.albumName);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.albumIcon);
			holder.artistName = (TextView) convertView
					.findViewById(R.id.artistName);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		String albumName = albumInfolist.get(position).getName();
		// Names longer than 47 characters are cut to their first 44 plus "...". A 60-character
		// name therefore shows as exactly 47 characters, and a name of 47 or fewer is shown whole.
		if(albumName.length() > 47){
			albumName = albumName.substring(0, 44)+"...";
		}
		holder.albumName.setText(albumName);

		String artistName = albumInfolist.get(position)
				.getArtistName();
		if(artistName.length() > 47){
			artistName = artistName.substring(0, 44)+"...";
		}
		holder.artistName.setText(artistName);
		
		// Every path sets the icon, either to the fetched bitmap or to the default drawable, so a
		// recycled row never keeps the previous item's art. Any exception, such as a null image
		// map, falls to the default.
		try {			
			ImagePathMap ipm = albumInfolist.get(position).getImagePathMap();
			
			// Stays empty when no key matches, and is passed to getAlbumImg unchanged.
			String imgUrl = "";
			
			// pick the 128x128 album art path, if the map has one
			for (int i = 0; i < ipm.getEntry().size(); i++) {
				ImagePathMap.Entry entry = ipm.getEntry().get(i);
				// The key match ignores case, and if several entries match, the last one wins.
				if(entry.getKey().equalsIgnoreCase("jpg128x128Album")){
					imgUrl = entry.getValue().toString();
				}
			}
			// Runs on every bind, recycled rows included, with the album ID and the path chosen
			// above.
			Bitmap albumArtBitmap = aws.getAlbumImg(albumInfolist.get(position).getAlbumID(), 1, imgUrl);
			if(albumArtBitmap != null){
				holder.icon.setImageBitmap(albumArtBitmap);
			}else{
				holder.icon.setImageResource(R.drawable.songlist_default_album);
			}
		} catch (Exception e) {
			holder.icon.setImageResource(R.drawable.songlist_default_album);
		}

		return convertView;
	}

	/**
	 * Album row view holder
	 */
	protected class ViewHolder {
		
		/**
		 * Child views of one row, looked up once when the row is inflated.
		 */
		TextView albumName;
		ImageView icon;
		TextView artistName;

	}

	@Override
	public Collection<AlbumInfo> getList() {
		return albumInfolist;
	}
}
