package com.gd.digi.music.play.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.DiGiListViewAdapter;

import java.util.Collection;

/**
 * <pre>
 * Comment:
 *   concrete sub-classes must implemented getNewRecords() and getNumRecords() 
 *   to provide the data to be displayed and the number of total records of data, 
 *   moreover, the mechanism of dynamic-loaded with paging design is also considered,
 *   please refer to the comment and sub-class implementation for the details usage.
 * </pre>
 **/
public abstract class DiGiListView<T> {

	/**
	 * the page size(by default it should be 10, but can be configured)
	 **/
	private int pageSize = 10;

	protected boolean cancel = false;
	protected boolean pause = false;

	/** to keep them to be compared with the new incoming from the server **/
	protected Collection<T> myList;

	/**
	 * to keep the total number of records for the specific request
	 **/
	private int numRecords;

	/**
	 * retriever is never assigned in this class, so setContext only has an effect if something else sets
	 * it.
	 */
	DiGiListViewBackgroundRetriever<T> retriever;

	/** onCanceListener of ProgressDialog **/
	protected DialogInterface.OnCancelListener mOnCancelListener;

	/**
	 * The more button, together with more listener, with fetch more record and
	 * insert to the end of the list
	 **/
	private View view;

	/**
	 * the more listener as the observer for the "More Button of the last
	 * (footer) of the list
	 **/
	private MoreListener<T> moreListener;

	/**
	 * the Constructor, subclass need to pass the page size with int
	 * 
	 * @param pageSize
	 *            page size for the paging mechanism of the application
	 */
	public DiGiListView(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Note:
	 * 		the constructor is no longer using
	 * @param myList
	 * @param numRecords
	 */
	@Deprecated
	public DiGiListView(Collection<T> myList, int numRecords) {
		this.myList = myList;
		this.numRecords = numRecords;
	}
	
	/**
	 * method for setting numRecords(the number of records for the response from
	 * the server)
	 * 
	 * @param numRecords
	 *            the number of records for the response from the server
	 */
	public void setNumRecords(int numRecords) {
		this.numRecords = numRecords;
	}

	/**
	 * the method to set myList, it is the List to keep previous record for the
	 * new incoming list
	 * 
	 * @param myList
	 *            the List to keep previous record for the new incoming list
	 */
	public void setMyList(Collection<T> myList) {
		this.myList = myList;
	}

	/**
	 * the method used to setup the list view at the first time it was loaded
	 * @param mListView the listView object
	 * @param context the context
	 * @param listViewAdapter the adapter of the listView object
	 */
	public <S extends BaseAdapter & DiGiListViewAdapter<T>> void createListView(final ListView mListView, final Context context, final S listViewAdapter) {
		Log.d("DiGiListView", "createListView()");

		// A fetch happens only when neither myList nor the adapter holds data. Otherwise the
		// existing rows are reused and only the footer and adapter are wired.
		if (myList == null || myList.isEmpty()) {
			if (!(listViewAdapter instanceof DiGiListViewAdapter<?>)) {
				return;
			}
			
			final DiGiListViewAdapter<T> tmpAdapter = listViewAdapter;
			Collection<T> list = tmpAdapter.getList();

			if (list == null || list.isEmpty()) {
				// A non-Activity context skips loading entirely, as does an Activity that is
				// finishing.
				if(context instanceof Activity) {
					Activity act = (Activity)context;
					if(act.isFinishing()) {
						return;
					}
				}
				else {
					return; 
				}
					
				final DiGiListView<T> me = this;
				new DiGiListViewBackgroundRetriever<T>(context, this) {
					ProgressDialog pd;

					@Override
					protected void onPreExecute() {
						cancel = false;
						Log.i(getClass().getSimpleName(), "onPreExecute");
						pd = ProgressDialog.show(context, null, context.getResources().getText(R.string.global_loading_msg), true,
								false);
						pd.setProgressStyle( android.R.style.Widget_ProgressBar_Small);
						// set the cancel listner to close the process dialog by
						// cancel
						if(DiGiListView.this.mOnCancelListener != null) {
							pd.setCancelable(true);
							pd.setOnCancelListener(DiGiListView.this.mOnCancelListener);
						}
					}

					@Override
					/**
					 * override the onPostExecute function, the method will
					 * be invoked when the task has been done, and here need
					 * to setup the listener of listView and request for the
					 * new more record 
					 */
					protected void onPostExecute(Collection<T> array) {
						// The base onPostExecute, which reports a failed or empty result, runs
						// here unless paused.
						if(!DiGiListView.this.pause) {
							super.onPostExecute(array);
						}
						if(!DiGiListView.this.cancel && array != null) {
							postCreateListView(array);
							tmpAdapter.replaceList(array);
							myList = array;
							
							numRecords = getNumRecords();
							setupMoreButton(context, me, mListView, listViewAdapter);
						}
						
						Log.i(getClass().getSimpleName(), "onPostExecute");
						
						// The dialog is dismissed last, after the list and the footer are in
						// place.
						pd.dismiss();
						
					}
				}.execute(1);

			}
		} else {
			setupMoreButton(context, this, mListView, listViewAdapter);
		}
	}

	public void setContext(Context c) {
		if (retriever != null) {
			retriever.setContext(c);
		}
	}

	/**
	 * provides the records of the given page, by default those returned by
	 * getNewRecords
	 * 
	 * @param page
	 *            page number of the requested for service
	 * @return Collection<T> the new incoming records to fetch from the server
	 */
	protected Collection<T> getProcessedNew(int page) {
		return getNewRecords(page);
	}

	/**
	 * subclass-implemented, to get the new record to be displayed by the ListView
	 * @param page	the page numebr of the response
	 * @return Collection<T>	the new records of the given page
	 */
	public abstract Collection<T> getNewRecords(int page);

	/**
	 * subclass-implemented, to get the number of the total records for the ListView
	 * @return int	the number of the total records for the ListView
	 */
	public abstract int getNumRecords();

	/**
	 * convenient method for subclass to add new function performed to the background execution
	 * @param array	the records downloaded from server
	 */
	protected void postCreateListView(Collection<T> array) {
	}

	/**
	 * the method to setup the observer of "More" button, the listener will
	 * then to display the list and automatically shown other more records
	 * when it was scrolled down to the last row
	 * 
	 * @param listView
	 *            the ListView to setup the observer of "More" button listener
	 */
	public <S extends BaseAdapter & DiGiListViewAdapter<T>> void setupMoreButton(Context context, final DiGiListView<T> owner, ListView listView,
			S adapter) {
		Log.d(getClass().getSimpleName(), "numRecords=" + numRecords);
		
		// The footer is added only while more records exist than are held and than fit on one
		// page. For example, 10 held of 35 with a page size of 10 gets a footer; 10 of 10 does
		// not.
		if(myList != null && !myList.isEmpty() && numRecords > pageSize && myList.size() < numRecords) {
			
			// n counts the full pages already loaded, for example 25 rows / 10 = 2. The listener's
			// page is set only when n is above 1.
			int n = myList.size() / pageSize;
			if(moreListener == null) {
				view = View.inflate(context, R.layout.more_button, null);
				this.moreListener = new MoreListener<T>(context, owner, myList, numRecords, view, adapter, pageSize);
				if(n > 1) {
					moreListener.setPage(n);
				}
				
				// set footer "More" button listener entity
				view.setOnClickListener(moreListener);
			}
			moreListener.setListView(listView);
			
			// The footer-count check keeps repeated setup calls from stacking more buttons.
			if(listView.getFooterViewsCount() == 0) {
				listView.addFooterView(view);
			}
		}
		// set the adapter for this listViewFactory
		listView.setAdapter(adapter);
	}

	/**
	 * provide to set the listener of ProgressDialog for closing
	 * the process while it was triggered by the specified action
	 * @param listener	the listener to be added to ProgressDialog object
	 */
	public void setProgressDialogCancelListener(DialogInterface.OnCancelListener listener) {
		this.mOnCancelListener = listener;
	}

	public boolean isCancel() {
		return cancel;
	}
	
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
	
	public void setPause(boolean pause) {
		this.pause = pause;
	}
}
