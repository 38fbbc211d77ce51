/*
 * Handles a tap on a like control inside an expandable list row, for members who are logged in. It
 * turns the view tag into a row index, reads the item id and title from a LibraryRecord or an
 * ItemInfo, and starts a background rating call for that id. It then sends an analytics event.
 * When the call returns, the adapter is refreshed, and the id is recorded locally as a liked track
 * if the call succeeded.
 */
package com.gd.digi.music.play.listener;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class ItemLikedListener<T> extends ItemChildOnClickListener<T> {
	 
	/**
	 * Kept between clicks, so a row that is neither LibraryRecord nor ItemInfo reuses the id and
	 * name set by the previous click.
	 */
	int itemId;
	String itemName;
	Context mContext;
	private EasyTracker easyTracker = null;
	
    private String TAG="ItemLikedListener";
    
    private FragmentManager fm;
    /**
     * One web-service object per listener, used from the background thread of each rating task.
     */
    private AlbumWS albumWS = new AlbumWS();

    public ItemLikedListener(List<T> itemList, BaseExpandableListAdapter adapter, ViewGroup parent, FragmentManager fm) 
    {
        super(itemList, adapter, parent);
        this.fm = fm;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A negative position from the tag is treated as the first row.
        int groupPosition = getGroupPositionByViewTag(v);
        if (groupPosition < 0) {
            groupPosition = 0;
        }
        
        mContext=v.getContext();
        easyTracker = EasyTracker.getInstance(mContext);

 		// Visitors, and numbers with no member record, get a toast and nothing is sent.
 		if(!AMPedApp.isSuccessLogin || AMPedApp.memberInfo == null){
 			Toast.makeText(mContext, "Please login", Toast.LENGTH_SHORT).show();
 			return;
 		}

        // A null or empty list means no rating and no analytics event, even for a logged-in
        // member.
        if (itemList != null && itemList.size() > 0) {
            T dataItem = itemList.get(groupPosition);
            if (dataItem != null && dataItem instanceof LibraryRecord) {
        		LibraryRecord mLibraryRecord = (LibraryRecord) dataItem;
        		itemId=mLibraryRecord.getItemId();
        		itemName=mLibraryRecord.getTrack();
            } 
            if (dataItem != null && dataItem instanceof ItemInfo) {
            	ItemInfo itemInfo = (ItemInfo) dataItem;
            	itemId = itemInfo.getItemID();
            	// The title comes from the first entry of the item's data info collection.
            	itemName=itemInfo.getDataInfoCol().get(0).getName();
            }
            
            DLog.e(TAG,""+itemId);
            // The rating call and the analytics event are independent; the event is sent whatever
            // the call later returns.
            likeItemAsync(itemId);
            // The label joins id and title, e.g. id 42 and title "Song" give "42 - Song"; a null
            // or empty MSISDN is reported as "VISITOR".
            easyTracker.send(MapBuilder.createEvent("Like Track", itemId+" - "+ itemName, 
            		SharedPreferenceUtil.getMSISDN() != null && !"".equals(SharedPreferenceUtil.getMSISDN()) ? SharedPreferenceUtil.getMSISDN() : "VISITOR", null).build());            
        }
    }
    
	

 /**
  * Runs the rating call off the UI thread, for the item id given when the task was created.
  */
 private void likeItemAsync(final int itemId) {
		// doInBackground runs on a worker thread; onPostExecute runs back on the UI thread, where
		// the adapter may be touched.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// a rating of 5 marks the item as liked
		        return albumWS.rateItem("5", itemId, AMPedApp.memberInfo.getMemberID());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The list is refreshed whether the rating succeeded or not.
				adapterNotifyDataSetChanged();
				// Only a true result stores the id as liked, under the type "TRACK".
				if(result){
					FunctionUtil.addLiked(String.valueOf(itemId), "TRACK");
				}
			}

		}.execute();
	}


}
