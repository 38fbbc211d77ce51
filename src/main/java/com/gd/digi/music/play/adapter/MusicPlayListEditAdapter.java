/*
 * Lists playlists with a checkbox on each selectable row, so the user can pick several, and keeps
 * the picked PlayList objects in checkedList. Each bind tags the checkbox with its row position
 * and sets its state from checkedList. A click reads that tag and calls setItemChecked, which adds
 * or removes the playlist and refreshes the list. Rows with playlist ID -1 or -2 are disabled and
 * show no checkbox. Callers read the selection through getCheckedSize and getCheckItem, which
 * follow the order items were ticked, not row order.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.ui.component.CustomCheckBox;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.PlayList;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayListEditAdapter extends BaseAdapter {

	/**
	 * Selected playlists in the order they were ticked; membership uses List.contains, so it
	 * relies on PlayList.equals.
	 */
	protected List<PlayList> checkedList;
	private List<PlayList> mList;
	SparseBooleanArray mCheckStates;
	private LayoutInflater mInflater;
	private DeletePlaylistListener mDeletePlaylistListener;

	public MusicPlayListEditAdapter(Context context,
			List<PlayList> playLists) {
		mList = playLists;
		// A null list becomes empty, so counts return 0 and lookups report nothing checked.
		if (mList == null) {
			mList = new ArrayList<PlayList>();
		}
		this.mInflater = LayoutInflater.from(context);
		checkedList = new ArrayList<PlayList>();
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

		// IDs -1 and -2 mark rows that cannot be selected; getView also hides their checkbox.
		if (playListID== -1 || playListID == -2) {
			return false;
		}

		return super.isEnabled(position);
	}
	private class ViewHolder {
		TextView plName;
		CustomCheckBox chkSelect;
	}
	private class TextHolder
	{
		TextView text;
	}

	/**
	 * Make a view to hold each row.
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		DLog.e("getView",""+position);
		ViewHolder holder = null;
		View listItem=null;
		// Only a null convertView inflates a new row; recycled rows are cast back to this
		// adapter's ViewHolder.
		if(convertView ==null){
			//Create the new object and view
			holder = new ViewHolder();
			listItem = mInflater.inflate(R.layout.adapter_layout_playlist, null);
			//Get the view's references
			holder.plName = (TextView) listItem.findViewById(R.id.tvPlaylistTitle);
			holder.chkSelect=(CustomCheckBox) listItem.findViewById(R.id.imgDeletePlaylist);
			//Assign the holder to the listItem
			listItem.setTag(holder);
		}else{
			listItem=convertView;
			holder=(ViewHolder) listItem.getTag();

		}
		holder.plName.setText(mList.get(position).getName());
		// Divider rows (-1/-2) have no box to tick
		holder.chkSelect.setVisibility(isEnabled(position) ? View.VISIBLE : View.GONE);
		// Recycled rows must point at the current position and show its state
		holder.chkSelect.setTag(position);
		holder.chkSelect.setChecked(isItemChecked(position));
		// A new listener is attached on each bind; it acts on whatever position the tag holds when
		// clicked.
		holder.chkSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.e("TAG", "" + v.getTag());
				
				// The box's state after the click decides whether the playlist is added or
				// removed.
				if (((CustomCheckBox) v).isChecked()) { 
					setItemChecked((Integer) v.getTag(), true);
                    } else {
					setItemChecked((Integer) v.getTag(), false);
				}
			}
		});

		return listItem;
	}

	public void setItemChecked(int position, boolean isChecked) {
		if (mList != null && checkedList != null) {
			if (isChecked) {
				// A position at or past the list size adds nothing.
				if (position < mList.size()) {
					PlayList playList = mList.get(position);
					// The contains check keeps each playlist in checkedList at most once.
					if (!checkedList.contains(playList)) {
						checkedList.add(playList);
					}
				}
			} else {
				PlayList playList = mList.get(position);
				if (checkedList.contains(playList)) {
					checkedList.remove(playList);
				}
			}
		}
		// Refreshing rebinds the visible rows so their boxes match checkedList; it runs even when
		// nothing changed.
		notifyDataSetChanged();
	}

	public boolean isItemChecked(int pos) {
		// Example: with 3 playlists, pos 3 returns false without reading mList.
		if (mList != null && checkedList != null && pos < mList.size()) {
			PlayList playList = mList.get(pos);
			if (checkedList.contains(playList)) {
				return true;
			}
		}
		return false;
	}

	public Object getCheckItem(int position) {
		// position indexes checkedList, so 0 is the first playlist ticked, whatever row it sits
		// in.
		return checkedList.get(position);
	}

	public int getCheckedSize() {
		return (checkedList != null ? checkedList.size() : 0);
	}
	public interface DeletePlaylistListener{
		void onDelete(int position);
	}

}
