/*
 * Shows a fixed array of menu labels as a list of text rows, one row per entry; getItem returns
 * the row's position, not its label.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.digi.music.play.R;

public class SettingAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	String[] menuList;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * menuList must not be null, since getCount reads its length.
	 */
	public SettingAdapter(Context context, String[] menuList) {
		mInflater = LayoutInflater.from(context);
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		return menuList.length;
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so no row is reused.
		Holder holder = new Holder();
		View rowView = mInflater.inflate(R.layout.dialog_list_item, null);
		holder.tv = (TextView) rowView.findViewById(R.id.itemTitle);
		holder.tv.setText(menuList[position]);

		return rowView;
	}

	public class Holder {
		TextView tv;
	}
}
