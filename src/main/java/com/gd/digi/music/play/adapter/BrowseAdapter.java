/*
 * Feeds a grid of six fixed browse entries. Two static lists hold the same entries at matching
 * positions, one with "off" drawables and one with "on" drawables. The first constructor call
 * fills both lists, and every instance and the static lookups share them. getView binds each
 * cell's icon and label from the off list.
 */
package com.gd.digi.music.play.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.digi.music.play.R;

import java.util.ArrayList;
import java.util.List;

public class BrowseAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Static, so it is filled once per process; the size checks in the constructor stop later
	 * instances from adding duplicates.
	 */
	private static List<Item> items = new ArrayList<Item>();
	private static List<Item> onitems = new ArrayList<Item>();

	public BrowseAdapter(Context context) {
		this.mContext = context;
		
		if (items.size() == 0)
		{
			items.add(new Item("Pick Of The Week",  R.drawable.browse_pick_off));
			items.add(new Item("Featured Playlists", R.drawable.browse_fplaylist_off));
			items.add(new Item("Featured Artists", R.drawable.browse_fartist_off));
			items.add(new Item("New Albums", R.drawable.browse_newalbum_off));
			items.add(new Item("Genres", R.drawable.browse_genre_off));
			items.add(new Item("Top Downloads", R.drawable.browse_topdl_off));
		}
		
		if (onitems.size() == 0)
		{
			onitems.add(new Item("Pick Of The Week",  R.drawable.browse_pick_on));
			onitems.add(new Item("Featured Playlists", R.drawable.browse_fplaylist_on));
			onitems.add(new Item("Featured Artists", R.drawable.browse_fartist_on));
			onitems.add(new Item("New Albums", R.drawable.browse_newalbum_on));
			onitems.add(new Item("Genres", R.drawable.browse_genre_on));
			onitems.add(new Item("Top Downloads", R.drawable.browse_topdl_on));
		}
	}
	
	/**
	 * Positions match those in getView; before any instance is constructed, both lists are empty
	 * and this throws IndexOutOfBoundsException.
	 */
	public static int getOnItemId(int pos)
	{
		return onitems.get(pos).drawableId;
	}
	
	public static int getOffItemId(int pos)
	{
		return items.get(pos).drawableId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Each entry has a different drawable, so the resource id serves as a distinct, stable
		// item id.
		return items.get(i).drawableId;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled cell is rebound in place; only a null view causes a new inflation.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.fragment_gridview_item, null);
		}

		Item item = (Item) getItem(i);

		((ImageView) view.findViewById(R.id.picture)).setImageResource(item.drawableId);
		((TextView) view.findViewById(R.id.text)).setText(item.name);
		return view;
	}

	public static class Item {
		final String name;
		final int drawableId;

		Item(String name, int drawableId) {
			this.name = name;
			this.drawableId = drawableId;
		}
	}
}
