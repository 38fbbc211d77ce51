/*
 * Drives a "load more" footer for a paged list: each click on the footer requests the next page in
 * the background and appends the results. onClick works out the page count from numRecords and
 * pageSize, and puts a small ProgressBar into the footer layout as a busy marker. It then runs an
 * AMPedListViewBackgroundRetriever for the new page number. When results arrive, they are added to
 * the shared collection and handed to the wrapped AMPedListViewAdapter, and a Handler adds or
 * removes the footer and clears the spinner. setListView must be called before results or footer
 * messages arrive, because both the callback and the handler use listView.
 */
package com.gd.digi.music.play.adapter;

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

import java.util.Collection;

public class MoreListener<T> implements View.OnClickListener{	

    /**
     * Handler message codes: clear the spinner, remove the footer, or add it back.
     */
    private static final int MSG_END_REPLACEMENT = 1;
    private static final int MSG_ADD_MORE = 3;
    private static final int MSG_REMOVE_MORE = 2;
    /**
     * Last page requested; it starts at 1, so the first click asks for page 2.
     */
    private int page=1;
    private Handler handler;
    private Context context;
    private AMPedListView<T> parent;
    private ListView listView;
    private Collection<T> myList;
    private int maxPage;
	private int pageSize;
    private int numRecords;
    private BaseAdapter adapter;
    private LinearLayout layout;
    private View moreView;

    public MoreListener(Context context, AMPedListView<T> parent, Collection<T> myList, int numRecords, View moreView, BaseAdapter adapter, int pageSize){
    	this.pageSize=pageSize;
        this.context = context;
        this.parent = parent;
        this.myList = myList;
        
        this.numRecords = numRecords;
        this.moreView = moreView;
        this.adapter = adapter;

        layout = (LinearLayout) this.moreView.findViewById(R.id.moreButton_layout);
        
        // The no-argument Handler is bound to the Looper of the thread that constructs this
        // listener; every message ends by refreshing the adapter.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == MSG_END_REPLACEMENT){
                	// The spinner is always inserted at index 0, so only a ProgressBar in that
                	// slot is removed.
                	if(layout.getChildAt(0) instanceof ProgressBar){
                		layout.removeViewAt(0);
                	}
                }else if(msg.what==MSG_REMOVE_MORE){
                	listView.removeFooterView(moreView);
                }
                else if(msg.what==MSG_ADD_MORE){                  	
                	// The footer is added only when the list has none, so repeated messages do not
                	// stack footers.
                	if(listView.getFooterViewsCount()==0)
                		listView.addFooterView(moreView);                	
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

	@Override
	public void onClick(View v) {
		// Example: numRecords 45 and pageSize 20 give ceil(2.25) = 3 pages; numRecords 0 gives 0
		// pages, so clicks load nothing.
		maxPage=(int) Math.ceil((float)numRecords/(float)pageSize);
		// A spinner at index 0 means a request is still running, so further clicks are ignored.
		if(layout.getChildAt(0) instanceof ProgressBar){
			return;
		}
		
		if(maxPage>page){
			// The page is advanced before the request and rolled back in the callback if nothing
			// comes back.
			page++;
			ProgressBar spinner = new ProgressBar(context,null,android.R.attr.progressBarStyleSmall);
			layout.addView(spinner,0);
			adapter.notifyDataSetChanged();
			getMoreListItem();	
		}	
	}

	private void getMoreListItem() {
		new AMPedListViewBackgroundRetriever<T>(context, parent){

			@Override
			protected void onPostExecute(Collection<T> result) {
				super.onPostExecute(result);
				// On a null or empty result the page is asked for again on the next click.
				if(result!=null && !result.isEmpty()){
					myList.addAll(result);
					// The cast expects the ListView's adapter to be a HeaderViewListAdapter, as it
					// is once a footer is attached; the real adapter is unwrapped from it.
					ListAdapter la = ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
	                 if (la instanceof AMPedListViewAdapter) {
	                         Log.d(this.getClass().getSimpleName(), "Replacing");
	                         ((AMPedListViewAdapter) la).replaceList(result);
	                 } else {
	                         Log.w(this.getClass().getSimpleName(), "Not AMPedListViewAdapter");
	                 }
	                // With 3 pages, the footer stays after page 2 loads and is removed after page
	                // 3.
	                if(maxPage>page){
	                	handler.sendEmptyMessage(MSG_ADD_MORE);

	                }else{
	                	handler.sendEmptyMessage(MSG_REMOVE_MORE);
	                }
	                handler.sendEmptyMessage(MSG_END_REPLACEMENT);	                 
                } else {
                	page--;
                	// The spinner is still cleared, so the footer accepts the next click.
                	handler.sendEmptyMessage(MSG_END_REPLACEMENT);
                }	              
            }
        }.execute(page);
    }
}//end of MoreListener
