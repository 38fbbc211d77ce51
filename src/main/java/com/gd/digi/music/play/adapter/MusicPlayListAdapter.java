package com.gd.digi.music.play.adapter;

import android.content.Context;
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

/**
 * Playlist adapter that hides the delete box; the listener is kept but is not called in this
 * class.
 */
public class MusicPlayListAdapter extends BaseAdapter {

	private List<PlayList> mList;
	private LayoutInflater mInflater;
	private DeletePlaylistListener mDeletePlaylistListener;

	public MusicPlayListAdapter(Context context,
			List<PlayList> playLists, DeletePlaylistListener mDeletePlaylistListener) {
		super();
		mList = playLists;
		if (mList == null) {
			mList = new ArrayList<PlayList>();
		}
		this.mInflater = LayoutInflater.from(context);
		this.mDeletePlaylistListener = mDeletePlaylistListener;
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
		
		// Ids -1 and -2 mark rows that cannot be selected.
		if (playListID== -1 || playListID == -2) {
			return false;
		}

		return super.isEnabled(position);
	}
	private class ViewHolder {
		TextView plName;
		CustomCheckBox imgDelete;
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
		// Only a null convertView is inflated; reused views are assumed to carry this adapter's
		// ViewHolder tag.
		if(convertView ==null){
			//Create the new object and view
			holder = new ViewHolder();
			listItem = mInflater.inflate(R.layout.adapter_layout_playlist, null);
			//Get the view's references
			holder.plName = (TextView) listItem.findViewById(R.id.tvPlaylistTitle);
			holder.imgDelete=(CustomCheckBox) listItem.findViewById(R.id.imgDeletePlaylist);
			//Assign the holder to the listItem
			listItem.setTag(holder);
		}else{
			listItem=convertView;
			holder=(ViewHolder) listItem.getTag();
			
		}
		holder.plName.setText(mList.get(position).getName());
		// Hidden on every bind, because a recycled row could otherwise keep its earlier
		// visibility.
		holder.imgDelete.setVisibility(View.GONE);
		
		return listItem;
	}

	public interface DeletePlaylistListener{
		void onDelete(int position);
	}
	
}
