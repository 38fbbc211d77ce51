/*
 * Pages records into a ListView: subclasses supply records through getNewRecords and a total
 * through getNumRecords. When neither this object nor the adapter holds data, createListView loads
 * the first page with AMPedListViewBackgroundRetriever, whose completion stores the page in the
 * adapter and in myList and reads the total. setupMoreButton then adds a "more" footer when more
 * records remain, and attaches the adapter. If the context is not a live Activity, no load runs
 * and the adapter is never set.
 */
package com.gd.digi.music.play.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;

import java.util.Collection;

public abstract class AMPedListView<T> {
	/**
	 * The int constructor overwrites this default; the deprecated constructor keeps 10.
	 */
	private int pageSize = 10;
	protected Collection<T> myList;
	private int numRecords;
	private MoreListener<T> moreListener;
	private View view;

	public AMPedListView(int pageSize) {
		super();
		this.pageSize = pageSize;
	}

	@Deprecated
	public AMPedListView(Collection<T> myList, int numRecords) {
		super();
		this.myList = myList;
		this.numRecords = numRecords;
	}

	public abstract Collection<T> getNewRecords(int count);

	public abstract int getNumRecords();

	public <S extends BaseAdapter & AMPedListViewAdapter<T>> void createListView(final ListView mListView,
																				 final Context context,
																				 final S listViewAdapter) {
		Log.d("AMPedListView", "createListView()");
		// An already filled list, or an adapter that already holds data, skips loading and goes
		// straight to wiring the footer and adapter.
		if (myList == null || myList.isEmpty()) {
			if (listViewAdapter instanceof AMPedListViewAdapter) {
				final AMPedListViewAdapter<T> tmpAdapter = listViewAdapter;
				Collection<T> list = tmpAdapter.getList();
				if (list == null || list.isEmpty()) {
					if (context instanceof Activity && !((Activity) context).isFinishing()) {
						// Load the first page in the background, then attach the adapter
						AMPedListViewBackgroundRetriever<T> task =
								new AMPedListViewBackgroundRetriever<T>(context, this) {
							private ProgressDialog pd;

							@Override
							protected void onPreExecute() {
								pd = ProgressDialog.show(context, null, null, true, false);
							}

							@Override
							protected void onPostExecute(Collection<T> myList) {
								super.onPostExecute(myList);
								tmpAdapter.replaceList(myList);
								AMPedListView.this.myList = myList;
								// The total is read on the UI thread after the page arrives, so
								// setupMoreButton sees both the current list and the current
								// count.
								AMPedListView.this.numRecords = getNumRecords();
								setupMoreButton(context, AMPedListView.this, mListView, listViewAdapter);
								pd.dismiss();
							}
						};
						// The argument 1 reaches getProcessedNew, and so getNewRecords, as
						// args[0].
						task.execute(1);
					}
				} else {
					setupMoreButton(context, this, mListView, listViewAdapter);
				}
			}
		} else {
			setupMoreButton(context, this, mListView, listViewAdapter);
		}
	}

	/**
	 * The background task calls this hook instead of getNewRecords directly, so subclasses can
	 * override it to post-process a page.
	 */
	protected Collection<T> getProcessedNew(int number) {
		return getNewRecords(number);
	}

	private <S extends BaseAdapter & AMPedListViewAdapter<T>> void setupMoreButton(Context context,
																				   AMPedListView<T> ampedListView,
																				   ListView listView,
																				   S listViewAdapter) {
		DLog.d(getClass().getSimpleName(), "numRecords=" + numRecords);
		// A footer appears only if records remain beyond one page: with pageSize 10, numRecords 25
		// and 10 loaded, it is added; with numRecords 8, or 25 already loaded, it is not.
		if (myList != null && (!myList.isEmpty()) && numRecords > pageSize && myList.size() < numRecords) {
			// The footer view and listener are built once and reused on later calls; only the
			// target list view is refreshed.
			if (moreListener == null) {
				view = View.inflate(context, R.layout.more_button, null);
				moreListener = new MoreListener<T>(context, ampedListView, myList, numRecords, view, listViewAdapter, pageSize);
				view.setOnClickListener(moreListener);
			}
			moreListener.setListView(listView);

			// This prevents a second footer when the method runs again on the same list.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(view);
			}
		}
		// The footer is added before setAdapter, the order that older ListView versions require
		// for footers to show.
		listView.setAdapter(listViewAdapter);
	}
}
