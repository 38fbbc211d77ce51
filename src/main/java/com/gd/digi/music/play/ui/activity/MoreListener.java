/*
 * Handles taps on a list footer's more button by loading the next page in the background and
 * appending it to the shared collection. onClick works out the page count from numRecords and
 * pageSize, marks the load with a progress bar at index 0 of the footer layout, and starts a
 * retriever for the next page. When the retriever finishes, it replaces the adapter's list and
 * posts messages to a Handler that removes the progress bar, adds or drops the footer and
 * refreshes the adapter. setListView must be called before any click, because the handler and the
 * completion code both use listView.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.DiGiListViewAdapter;

import java.util.Collection;

public class MoreListener<T> implements View.OnClickListener {

	private Context context;
	private LinearLayout layout;
	private DiGiListView<T> parent;
	private BaseAdapter adapter;
	private int page;
	private int pageSize;
	private int maxPage;
	private int numRecords;
	private Collection<T> myList;
	private View moreView;
	private Handler handler;
	/**
	 * Message codes for the handler: clear the progress bar, drop the footer, or add the footer
	 * back if the list has none.
	 */
	private static final int MSG_END_REPLACEMENT = 1;
	private static final int MSG_REMOVE_MORE = 2;
	private static final int MSG_ADD_MORE = 3;
	private ListView listView;

	public MoreListener(final Context context, DiGiListView<T> parent,
			Collection<T> myList, int numRecords, View moreView,
			final BaseAdapter adapter, int pageSize) {
		this.page = 1;
		this.pageSize = pageSize;
		this.context = context;
		this.parent = parent;
		this.myList = myList;
		this.numRecords = numRecords;
		this.moreView = moreView;
		this.adapter = adapter;
		this.layout = (LinearLayout) this.moreView
				.findViewById(R.id.moreButton_layout);

		// The Handler runs these view changes on the thread that created it, and every message
		// ends with notifyDataSetChanged.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_END_REPLACEMENT) {
					if (layout.getChildAt(0) instanceof ProgressBar) {
						layout.removeViewAt(0);
					}
				} else if (msg.what == MSG_REMOVE_MORE) {
					listView.removeFooterView(MoreListener.this.moreView);
				} else if (msg.what == MSG_ADD_MORE) {
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(MoreListener.this.moreView);
					}
				}
				adapter.notifyDataSetChanged();
			}
		};

	}
	
	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void onClick(View v) {

		// For example, 45 records with pageSize 20 give ceil(2.25) = 3 pages, so clicks load pages
		// 2 and 3 and then stop.
		maxPage = (int) Math.ceil(numRecords / ((float) pageSize));
		// a progress bar in the footer means a page is already loading
		if (!(layout.getChildAt(0) instanceof ProgressBar)) {
			if (maxPage > page) {
				page++;
				ProgressBar progress = new ProgressBar(context, null,
						android.R.attr.progressBarStyleSmall);
				layout.addView(progress, 0);
				adapter.notifyDataSetChanged();
				getMoreListItem();
			}
		}
	}

	public void setPage(int page) {
		this.page = page;
	}

	private void getMoreListItem() {
		new DiGiListViewBackgroundRetriever<T>(context, parent) {
			@Override
			protected void onPostExecute(Collection<T> result) {
				super.onPostExecute(result);
				// A null or empty result leaves the collection unchanged and steps the page back,
				// so the next tap asks for the same page again.
				if ((result != null) && (!result.isEmpty())) {
					myList.addAll(result);
					ListAdapter wrappedAdapter = ((HeaderViewListAdapter) listView
							.getAdapter()).getWrappedAdapter();
					if (wrappedAdapter instanceof DiGiListViewAdapter<?>) {
						Log.d(getClass().getSimpleName(), "Replacing");
						((DiGiListViewAdapter<T>) wrappedAdapter)
								.replaceList(myList);
					} else {
						Log.w(getClass().getSimpleName(), "Not AMPedListViewAdapter");
					}
					
					if (maxPage > page) {
						handler.sendEmptyMessage(MSG_ADD_MORE);
					}
					else {
						handler.sendEmptyMessage(MSG_REMOVE_MORE);
					}
					
					handler.sendEmptyMessage(MSG_END_REPLACEMENT);
				} else {
					handler.sendEmptyMessage(MSG_END_REPLACEMENT);
					if (page > 1) {
						page--;
					}
				}
			}
		}.execute(page);
	}
}
