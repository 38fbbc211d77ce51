/*
 * Binds a list of PlayList objects to rows that show each playlist's name and its creation date,
 * formatted as a medium date in the UK locale. A null list given to the constructor is replaced
 * with an empty one, so the count and lookups still work. Rows whose playlist ID is -1 or -2
 * report themselves disabled, so the list view does not treat them as clickable. A recycled row
 * view is reused only when it carries a ViewHolder tag; otherwise a fresh row is inflated.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.ws.object.PlayList;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePrivatePlayListAdapter extends BaseAdapter {

	private List<PlayList> mList;
	private LayoutInflater mInflater;

	public HomePrivatePlayListAdapter(Context context,
			List<PlayList> playList) {
		super();
		mList = playList;
		// Replacing null with an empty list lets getCount return 0 instead of failing on a null
		// list.
		if (mList == null) {
			mList = new ArrayList<PlayList>();
		}
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * The number of items in the list is the number of playlists.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the playlist at the given position.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		return mList.get(position);
	}

	private class ViewHolder {
		TextView plName;
		TextView date;
	}
	private class TextHolder
	{
		TextView text;
	}
	/**
	 * Use the list index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}
	public boolean isEnabled(int position) {
		PlayList info = mList.get(position);
		int playListID=info.getPlayListID();
		
		// IDs -1 and -2 mark rows that cannot be selected; any other ID falls back to the base
		// adapter's answer.
		if (playListID== -1 || playListID == -2) {
			return false;
		}

		return super.isEnabled(position);
	}
	
	/**
	 * Make a view to hold each row.
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View listItem=null;
		// A recycled view tagged with a TextHolder cannot be cast to ViewHolder, so it is handled
		// like a missing view and a new row is inflated.
		if(convertView ==null || convertView.getTag() instanceof TextHolder){
			listItem = mInflater.inflate(R.layout.adapter_layout_playlist, null);
			holder = new ViewHolder();
			holder.plName = (TextView) listItem.findViewById(R.id.tvPlaylistTitle);
			holder.date = (TextView) listItem.findViewById(R.id.playlistCreateDate);
			listItem.setTag(holder);
		}else{
			listItem=convertView;
			holder=(ViewHolder) listItem.getTag();
			
		}
		
		holder.plName.setText(mList.get(position).getName());
		String date = "";
		// If formatting throws, the exception is printed and the row shows an empty date instead
		// of failing the whole bind.
		try {
			date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK)
					.format(mList.get(position).getCreateDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.date.setText(date);
		return listItem;
	}
	
}
