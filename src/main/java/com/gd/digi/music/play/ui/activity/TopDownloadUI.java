/*
 * Lists the most-downloaded items in a paged expandable list. onCreate sets the log tag, builds
 * the layout with a navigation bar whose left button finishes the activity, and then calls
 * obtainContent. obtainContent connects an AlbumDetailAdapter and a ListViewFactory, and the
 * factory fetches each page through StoreWS.getMostDownloadedList. After the content is set up, an
 * analytics screen view named "Top Downloads" is sent, and EasyTracker tracking follows onStart
 * and onStop.
 */
package com.gd.digi.music.play.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.AlbumDetailAdapter;
import com.gd.digi.music.play.listener.ItemOnGroupClickListener;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.StoreWS;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class TopDownloadUI extends CustomActivity {
	 private String TAG;
	    private LinearLayout layout;
	   	private EasyTracker easyTracker = null;
	   	/**
	   	 * Created along with the activity and reused by the list factory for every page query.
	   	 */
	   	private StoreWS storeWS = new StoreWS();
	   	
	   	private ItemExpandableListView itemListView;
	   	private AlbumDetailAdapter topDownloadAdapter;
	   	
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The tag must be assigned before obtainContent, because obtainContent logs with it.
	        TAG=this.getClass().getName();
	        DLog.e(TAG, "TopDownloadUI Start");
	    	createPageLayout();
	        
	        obtainContent();
		    easyTracker = EasyTracker.getInstance(this);
		    // The screen name is set on the tracker before the app view is sent, so the view is
		    // recorded under "Top Downloads".
		    easyTracker.set("&cd","Top Downloads");
		    easyTracker.send(MapBuilder.createAppView().build());
	    }
	    
		@Override
		public void onStart() {
			super.onStart();
			EasyTracker.getInstance(this).activityStart(this);
		}
		@Override
		public void onStop() {
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
		}
	    
	    @Override
	    protected void createPageLayout() {
	        setContentView(R.layout.activity_layout_pick_detail);
	        
	        layout = (LinearLayout) findViewById(R.id.pickLayout);
	        addNavigationBarToLayout(layout);
	        // The left navigation button is wired only after the navigation bar has been added to
	        // the layout.
	        navBar.setNavigationLeftBtnOnClickListener(backListener);
	    }
	    
	    @Override
	    protected void obtainContent() {
	    	
	    	DLog.e(TAG,"obtainContent ");
	    	
	    	
	    	setNavigationText("Top Downloads");
	        
	    	topDownloadAdapter = new AlbumDetailAdapter(mContext,this);
	    	
	    	itemListView = (ItemExpandableListView) findViewById(R.id.pickList);
	    	

	    	// Group clicks in the expandable list are handled by ItemOnGroupClickListener, not by
	    	// this activity.
	    	itemListView.setOnGroupClickListener(new ItemOnGroupClickListener());
	    	
	    	ListViewFactory<ItemInfo> listViewFactory = new ListViewFactory<ItemInfo>(
					mContext) {

				@Override
				public List<ItemInfo> obtainNewContent(int aPage) {
					return storeWS.getMostDownloadedList(aPage);
				}
				

				protected void onFinishObtainNewContent() {
					super.onFinishObtainNewContent();
				}
			};
			// The list footer is turned on before the list view is created with the adapter.
			listViewFactory.setShowFooter(true);
			listViewFactory.createListView(itemListView, topDownloadAdapter);


	    }
	    
	    
	   
		private final OnClickListener backListener = new OnClickListener() {

	        @Override
	        public void onClick(View v) {
	            finish();
	        }
	    };

	
}
