/*
 * Loads a list's content page by page on a background thread and feeds it into an adapter that is
 * bound to a ListView or a CoverFlow. A createListView call stores the view and adapter, registers
 * this object as the ListView's scroll listener and fetches the current page. A renewListView call
 * resets to page 1, so the next result replaces the old items and the adapter is set again.
 * Subclasses supply obtainNewContent and may hook onPrepareObtainNewContent and
 * onFinishObtainNewContent around each load. When scrolling reaches the bottom, onScroll reads the
 * last item's Pagination and either removes the footer or requests the next page, while the shared
 * busy flag drops any request made during a running load.
 */
package com.gd.digi.music.play.ui.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.AMPedListViewAdapter;
import com.gd.digi.music.play.adapter.CustomBaseAdapter;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.Pagination;
import com.gd.digi.music.play.ws.object.SearchPredictInfo;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ListViewFactory<T> implements AbsListView.OnScrollListener {
	private final Context context;
	/**
	 * Page last requested; createListView loads its current value, renew resets it to 1, and
	 * onScroll recomputes it from the pagination data.
	 */
	private int page = 1;
	/**
	 * A result with at least this many items may be followed by more pages, which is the only case
	 * where the footer is added.
	 */
	protected int pageSize = 10;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; while true, both loaders return at once,
	 * so a request made during a load is dropped, not queued.
	 */
	private boolean busy = false;
	/**
	 * Set by renewListView and consumed by the next finished ListView load, which clears the old
	 * items and sets the adapter again before resetting it.
	 */
	private boolean renew = false;
	protected AMPedListViewAdapter<T> adapter;
	protected ListView listView;
	protected CoverFlow coverFlow;
	protected View footerView;
	protected Resources res;
	/**
	 * Defaults to false, so no footer is ever added unless a caller turns it on.
	 */
	private boolean showFooter;

	public boolean isShowFooter() {
		return showFooter;
	}
	
	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	/**
	 * Only the ListView loader honours this; the cover flow loader always shows its dialog.
	 */
	private boolean showProgress = true;

	public ListViewFactory(Context context) {
		this.context = context;
		// Inflated once; this same view is the one added, removed and hidden later.
		this.footerView = View.inflate(context, R.layout.view_layout_list_footer, null);
		res = context.getResources();
	}

	/**
	 * The adapter must be both a BaseAdapter and an AMPedListViewAdapter so it can be set on the
	 * ListView and also have its list replaced.
	 */
	public <S extends BaseAdapter & AMPedListViewAdapter<T>> void createListView(ListView listView, S adapter) {
		this.adapter = adapter;
		this.listView = listView;
		if (this.listView != null) {
			listView.setOnScrollListener(this);
		}
		// Loads the current page, which is 1 unless an earlier scroll has already moved it on.
		this.obtainContentByAsyncTask(page);
	}

	public <S extends BaseAdapter & AMPedListViewAdapter<T>> void createListView(ListView listView, S adapter, boolean showProgress) {
		this.adapter = adapter;
		this.listView = listView;
		this.showProgress = showProgress;
		if (this.listView != null) {
			listView.setOnScrollListener(this);
		}
		this.obtainContentByAsyncTask(page);
	}

	/**
	 * When the list view is an ExpandableListView, onPostExecute sets this adapter through the
	 * expandable setAdapter.
	 */
	public <S extends BaseExpandableListAdapter & AMPedListViewAdapter<T>> void createListView(ListView listView, S adapter) {
		this.adapter = adapter;
		this.listView = listView;
		if (this.listView != null) {
			listView.setOnScrollListener(this);
		}
		this.obtainContentByAsyncTask(page);
	}
	
	/**
	 * Results go into the adapter's list, but this class never sets the adapter on the cover flow
	 * and adds no footer.
	 */
	public <S extends BaseAdapter & AMPedListViewAdapter<T>> void createListView(CoverFlow coverFlow, S adapter) {
		this.adapter = adapter;
		this.coverFlow = coverFlow;
		if (listView != null) {
			listView.setOnScrollListener(this);
		}
		this.obtainContentByAsyncTaskForCoverFlow(page);
	}

	/**
	 * Unlike createListView, this sets no scroll listener. It relies on the one set earlier on the
	 * same ListView. The list is loaded again from its first page.
	 */
	public <S extends BaseAdapter & AMPedListViewAdapter<T>> void renewListView(ListView listView, S adapter) {
		renew = true;
		this.adapter = adapter;
		this.listView = listView;
		obtainContentByAsyncTask(page = 1);
	}

	public <S extends BaseAdapter & AMPedListViewAdapter<T>> void renewListView(ListView listView, S adapter, boolean showProgress) {
		this.renew = true;
		this.adapter = adapter;
		this.listView = listView;
		this.showProgress = showProgress;
		obtainContentByAsyncTask(page = 1);
	}

	public <S extends BaseExpandableListAdapter & AMPedListViewAdapter<T>> void renewListView(ListView listView, S adapter) {
		renew = true;
		this.adapter = adapter;
		this.listView = listView;
		obtainContentByAsyncTask(page = 1);
	}

	/**
	 * Loads one page of content; called on a background thread.
	 * 
	 * @param pageNumber
	 * @return the loaded items; null is treated as an empty result
	 */
	public abstract Collection<T> obtainNewContent(int pageNumber);

	/**
	 * Runs on the main thread before the progress dialog appears.
	 */
	protected void onPrepareObtainNewContent() {
	}

	/**
	 * Runs on the main thread after the list is updated and before busy is cleared, so a load
	 * started from here is dropped.
	 */
	protected void onFinishObtainNewContent() {
	}

	/**
	 * Holds the latest dialog created by either loader; it is dismissed at the end of each load.
	 */
	private ProgressDialog pd;

	private void obtainContentByAsyncTask(final int pageNumber) {
		if (busy) {
			return;
		}
		new AsyncTask<Void, Void, Collection<T>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				busy = true;
				onPrepareObtainNewContent();
				if (showProgress) {
					pd = new ProgressDialog(context, R.style.MyTheme);
					pd.show();
				}
			}

			@Override
			protected Collection<T> doInBackground(Void... params) {
				DLog.d(ListViewFactory.class.getSimpleName(), "To obtainNewContent, pageNumber[" + pageNumber + "]");
				return obtainNewContent(pageNumber);
			}

			@Override
			protected void onPostExecute(Collection<T> results) {
				super.onPostExecute(results);

				// If either is missing the results are discarded, but the finish hook, the busy
				// reset and the dismiss still run.
				if (adapter != null && listView != null) {
					if (results == null) {
						results = new ArrayList<T>();
					}
					// on renew the old items are dropped before the new ones are set
					if (renew && adapter.getList() != null) {
						adapter.getList().clear();
					}
					// The adapter gets a fresh copy, not the collection returned by the subclass.
					adapter.replaceList(new ArrayList<T>(results));
					DLog.i("ListView", "results-size=" + results.size());

					if (results != null && results.size() > 0) {
						// we judge whether collection count bigger than page
						// size, if so, means this is middle result and might
						// contain next page
						//
						if (results.size() >= pageSize) {
							// to judge whether we have already added this
							// footer, if existed, we don't have to execute
							// twice
							//

							DLog.e("TAG", "listView.getFooterViewsCount() " + listView.getFooterViewsCount());
							if (listView.getFooterViewsCount() <= 0) {
								if (showFooter) {
									DLog.e("ListView", "addFooterView");
									listView.addFooterView(footerView);
								}
							}
						}
					}
				
					// The adapter is set on the first load and on renew; later pages only replace
					// the adapter's list.
					if (listView.getAdapter() == null | renew) {
						if (listView instanceof ExpandableListView) {
							((ExpandableListView) listView).setAdapter((BaseExpandableListAdapter) adapter);
						} else if (renew) {
							listView.setAdapter((BaseAdapter) adapter);
						} else {
							listView.setAdapter((ListAdapter) adapter);
						}
						renew = false;
					}
				}
				onFinishObtainNewContent();
				busy = false;
				if (pd != null) {
					pd.dismiss();
				}
			}
		}.execute();
	}
	
	private void obtainContentByAsyncTaskForCoverFlow(final int pageNumber) {
		if (busy) {
			return;
		}
		new AsyncTask<Void, Void, Collection<T>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				busy = true;
				onPrepareObtainNewContent();

				pd = new ProgressDialog(context, R.style.MyTheme);
				pd.show();
				pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			}

			@Override
			protected Collection<T> doInBackground(Void... params) {
				Log.d(ListViewFactory.class.getSimpleName(), "To obtainNewContent pageNumber "+pageNumber);
				return obtainNewContent(pageNumber);
			}

			@Override
			protected void onPostExecute(Collection<T> results) {
				super.onPostExecute(results);
				if (adapter != null && coverFlow != null) {
					// A null result leaves the current list untouched, whereas the ListView loader
					// empties it.
					if (results != null) {
						adapter.replaceList(new ArrayList<T>(results));
					}
				}
				onFinishObtainNewContent();
				busy = false;
				if (pd != null) {
					pd.dismiss();
				}
			}
		}.execute();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 10 items and one footer, totalItemCount is 11, so the bottom check below matches
		// when position 10, the footer row, is the last visible.
		int lastVisiblePosition = view.getLastVisiblePosition();
		DLog.e("TAG", "visibleItemCount "+visibleItemCount);
		DLog.e("TAG", "totalItemCount "+totalItemCount);
		DLog.e("TAG", "firstVisibleItem "+firstVisibleItem);
		DLog.e("TAG", "lastVisiblePosition "+lastVisiblePosition);
		DLog.e("TAG", "totalItemCount "+totalItemCount);
		DLog.e("TAG", "totalItemCount2 "+ (totalItemCount - listView.getFooterViewsCount()));
		// we judge this condition to decide whether dragging bottom
		//
			if (lastVisiblePosition == totalItemCount - listView.getFooterViewsCount()) {
				// The paging data is read from the last item, which tells the last page loaded.
				Object item = view.getItemAtPosition((totalItemCount - listView.getFooterViewsCount()) -1);
				// All four blocks differ only in item type: equal length and total record means
				// everything is loaded and the footer goes; otherwise the page after the computed
				// offset is requested, so an offset of 2 requests page 3.
				if(item != null && item instanceof ItemInfo){
					Pagination p=((ItemInfo) item).getPagination();
					if(p!=null){
						if(p.getLength().intValue() == p.getTotalRecord().intValue()){
							if(listView.getFooterViewsCount()>0){
								// Failures while removing the footer are printed and ignored, so
								// scrolling carries on.
								try {
									listView.removeFooterView(footerView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else{
							// The page is updated even when busy drops the request; the next
							// bottom hit recomputes it from the pagination data.
							page = FunctionUtil.calcOffsetByPagination(p);
							obtainContentByAsyncTask(++page);
						}
					}
				}
				
				if(item != null && item instanceof AlbumInfo){
					Pagination p=((AlbumInfo) item).getPagination();
					if(p!=null){
						if(p.getLength().intValue() == p.getTotalRecord().intValue()){
							if(listView.getFooterViewsCount()>0){
								try {
									listView.removeFooterView(footerView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else{
							page = FunctionUtil.calcOffsetByPagination(p);
							obtainContentByAsyncTask(++page);
						}
					}
				}
				if(item != null && item instanceof ArtistInfo){
					Pagination p=((ArtistInfo) item).getPagination();
					if(p!=null){
						if(p.getLength().intValue() == p.getTotalRecord().intValue()){
							if(listView.getFooterViewsCount()>0){
								try {
									listView.removeFooterView(footerView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else{
							page = FunctionUtil.calcOffsetByPagination(p);
							obtainContentByAsyncTask(++page);
						}
					}
				}
				if(item != null && item instanceof SearchPredictInfo){
					Pagination p=((SearchPredictInfo) item).getPagination();
					if(p!=null){
						if(p.getLength().intValue() == p.getTotalRecord().intValue()){
							if(listView.getFooterViewsCount()>0){
								try {
									listView.removeFooterView(footerView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else{
							page = FunctionUtil.calcOffsetByPagination(p);
							obtainContentByAsyncTask(++page);
						}
					}
				}
				
					// Runs on every bottom hit, whichever branch was taken, so the footer is
					// hidden even while a next page is requested.
					footerView.setVisibility(View.GONE);
			}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Once the list comes to rest, the adapter's busy flag set during scrolling is cleared.
		case SCROLL_STATE_IDLE:
			if (adapter != null) {
				if (adapter instanceof CustomBaseAdapter) ((CustomBaseAdapter) adapter).setBusy(false);
			}
			break;

		// Touch scrolling and flinging mark a CustomBaseAdapter busy; other adapter types are left
		// alone in every state.
		case SCROLL_STATE_TOUCH_SCROLL:
			if (adapter != null && adapter instanceof CustomBaseAdapter) {
				((CustomBaseAdapter) adapter).setBusy(true);
			}
			
			break;
		case SCROLL_STATE_FLING:
			if (adapter != null && adapter instanceof CustomBaseAdapter) {
				((CustomBaseAdapter) adapter).setBusy(true);
			}
			
			break;
		}
	}
}
