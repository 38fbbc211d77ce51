/*
 * Feeds a fixed five-entry player menu. Each position pairs an icon from mThumbIds with a label
 * from mTexts. The Like entry at position 3 switches to the liked icon when the track ID stored at
 * construction is in the app-wide TrackLikedList.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;

public class PlayerMenuAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * getCount uses this array's length, and getView indexes mTexts by the same position. So both
	 * arrays must keep the same length and order.
	 */
	private Integer[] mThumbIds = { R.drawable.songlist_gotoartist,
			R.drawable.songlist_addtoplaylist, R.drawable.songlist_share,
			R.drawable.songlist_like, R.drawable.player_hint };

	private String[] mTexts = { "Go to Artist", "Add to Playlist", "Share",
			"Like", "Hints" };

	public void setContext(Context context) {
		mContext = context;
	}

	String[] menuItems;

	/**
	 * This constructor leaves trackId at 0, so the Like entry shows as liked only if "0" is in
	 * TrackLikedList.
	 */
	public PlayerMenuAdapter(Context c, String[] menuItems) {
		mInflater = LayoutInflater.from(c);

		this.menuItems = menuItems;

	}

	private int trackId;

	public PlayerMenuAdapter(Context c, int songId) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		trackId = songId;
	}

	@Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows reuse the MenuViewHolder kept in the view's tag.
		MenuViewHolder menuViewHolder = null;

		if (convertView == null) {
			menuViewHolder = new MenuViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_player_menu, null);
			menuViewHolder.playerMenuBtn = (ImageView) convertView
					.findViewById(R.id.playerMenuBtn);
			menuViewHolder.tvMenuText = (TextView) convertView
					.findViewById(R.id.tvMenuText);
			convertView.setTag(menuViewHolder);
		} else {
			menuViewHolder = (MenuViewHolder) convertView.getTag();

		}

		menuViewHolder.playerMenuBtn.setImageResource(mThumbIds[position]);
		menuViewHolder.tvMenuText.setText(mTexts[position]);

		// Position 3 is the Like entry. Its icon is reset first, so a recycled view never keeps a
		// stale liked state.
		if (position == 3) {
			menuViewHolder.playerMenuBtn
					.setImageResource(R.drawable.songlist_like);

			if (AMPedApp.TrackLikedList.contains(String.valueOf(trackId))) {
				menuViewHolder.playerMenuBtn
						.setImageResource(R.drawable.songlist_liked);
			}
		}

		return convertView;
	}

	public class MenuViewHolder {
		ImageView playerMenuBtn;
		TextView tvMenuText;

	}
}
