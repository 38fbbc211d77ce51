/*
 * Feeds a list view with search suggestions; each row shows a name and, when present, the artist's
 * full name. replaceList builds the list from the first page it receives and appends later pages.
 * It reads the Pagination record on the first item of each page and stops appending once the list
 * holds the total record count. getView binds rows through a holder kept in the view's tag.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.ImageLoader;
import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.Pagination;
import com.gd.digi.music.play.ws.object.SearchPredictInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchPredictAdapter extends BaseAdapter implements AMPedListViewAdapter<SearchPredictInfo> {
	ItemInfo item, previewItem;
	protected Resources resources;
	protected GlobalWS globalWS = new GlobalWS();
	private LayoutInflater mInflater;
	private Context mContext;
	protected String artistName, trackName, albumName, likeCount;
	int itemId;
	protected boolean albumItem = false;
	private List<SearchPredictInfo> predictInfolist;
	private ImageLoader imageLoader;
	private AQuery aq;
	private String TAG = this.getClass().getName();
	protected Context context;

	protected List<SearchPredictInfo> checkedList;
	protected boolean editMode = false;
	protected boolean needToShowDownloadedStyle = true;

	public SearchPredictAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);

		this.checkedList = new ArrayList<SearchPredictInfo>();

		if (context != null) {
			this.resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}

	/**
	 * Keeps the caller's list itself; later replaceList calls append into that same list.
	 */
	public SearchPredictAdapter(Context context, List<SearchPredictInfo> artistInfoList) {
		this.context = context;
		this.predictInfolist = artistInfoList;
		mInflater = LayoutInflater.from(context);

		this.checkedList = new ArrayList<SearchPredictInfo>();

		if (context != null) {
			this.resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}

	/**
	 * Same as the plain constructor plus the albumItem flag; the list stays null until replaceList
	 * runs.
	 */
	public SearchPredictAdapter(Context context, boolean albumItem) {
		this.albumItem = albumItem;
		this.context = context;
		mInflater = LayoutInflater.from(context);

		this.checkedList = new ArrayList<SearchPredictInfo>();

		if (context != null) {
			this.resources = context.getResources();
		}
		imageLoader = new ImageLoader(context);
		aq = new AQuery(context);
	}

	@Override
	public void replaceList(Collection<SearchPredictInfo> collection) {
		// The first call only copies the collection, with no pagination check, so the first page
		// is taken whole; null gives an empty list.
		if (predictInfolist == null) {
			predictInfolist = (collection != null) ? new ArrayList<SearchPredictInfo>(collection) : new ArrayList<SearchPredictInfo>();
		} else {

			// A null or empty page leaves the list unchanged, but the view is still refreshed
			// below.
			if (collection != null && collection.size() != 0) {
				// The collection is cast to List, so callers must pass a List. Only the first
				// item's Pagination is read, and it is taken as valid for the whole page.
				Pagination info = ((List<SearchPredictInfo>) collection).get(0).getPagination();
				// Example: with totalRecord 30 and 20 rows held, a page of 10 is appended to reach
				// 30; the next page finds 30 equal to 30 and is dropped.
				DLog.i(TAG,
						"list size=" + collection.size() + ", totalRecord=" + info.getTotalRecord() + ", predictInfolist.size="
								+ predictInfolist.size() + ", length=" + info.getLength());
				// The page is appended unless the list already holds all totalRecord rows.
				if (info.getTotalRecord() != predictInfolist.size())
					predictInfolist.addAll(collection);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return predictInfolist.size();
	}

	@Override
	public Object getItem(int position) {
		return predictInfolist.get(position);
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
			convertView = mInflater.inflate(R.layout.activity_layout_predictitem, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.subName = (TextView) convertView.findViewById(R.id.subName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String old_name = predictInfolist.get(position).getName();
		String new_name = null;
		// Over 47 characters becomes the first 44 plus "...", so a shown name is at most 47 long.
		if (old_name.length() > 47) {
			new_name = old_name.substring(0, 44) + "...";
		} else {
			new_name = old_name;
		}
		holder.name.setText(new_name);
		// Starts empty so a recycled row clears the previous suggestion's artist text when this
		// item has none.
		String sub_name = "";
		if (predictInfolist.get(position).getArtistNameFullText() != null) {
			sub_name = predictInfolist.get(position).getArtistNameFullText();
			if (sub_name.length() > 47) {
				sub_name = sub_name.substring(0, 44) + "...";
			}
		}
		holder.subName.setText(sub_name);
		return convertView;
	}

	protected class ViewHolder {
		TextView name;
		TextView subName;
	}

	@Override
	public Collection<SearchPredictInfo> getList() {
		// Returns the adapter's own list, not a copy.
		return predictInfolist;
	}
}
