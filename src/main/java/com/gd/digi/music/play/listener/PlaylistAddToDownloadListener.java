/*
 * Handles a download tap on a row that holds an ItemInfo. It starts a background member update
 * with handset details and sends an analytics event. It then wraps the item in a Music object and
 * adds it to the shared download queue unless it is already downloading, and shows a toast and
 * refreshes the list. As a DownloadListener, each download callback posts a Message to
 * refreshAdapterHandler. The handler refreshes the adapter on the thread that built the listener,
 * whatever the message code. Two constructors support plain and expandable adapters.
 */
package com.gd.digi.music.play.listener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.download.DownloadListener;
import com.gd.digi.music.play.download.DownloadQueue;
import com.gd.digi.music.play.download.Music;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.MemberInfoWS;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.service.MemberInfoService;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class PlaylistAddToDownloadListener<T> extends ItemChildOnClickListener<T> implements DownloadListener
{

    /**
     * Message codes for the download callbacks; handleMessage ignores msg.what, so every code
     * leads to the same refresh.
     */
    private static final int FILE_DOWNLOAD_CONNECT = 0;
    private static final int FILE_DOWNLOAD_UPDATE = 1;
    private static final int FILE_DOWNLOAD_COMPLETE = 2;
    private static final int FILE_DOWNLOAD_ERROR = -1;	
	Context mContext;
	private EasyTracker easyTracker = null;
    private String TAG="ItemAddToPlaylistListener";
    
    private FragmentManager fm;
    /**
     * A Handler made with no arguments binds to the Looper of the constructing thread, so
     * callbacks from a download thread reach the adapter on that thread.
     */
    private Handler refreshAdapterHandler;
    
    private ItemInfo mItemInfo;
    private MemberInfoService mis = new MemberInfoWS();
    
    /**
     * Only the adapter matching the constructor used is set; the other stays null.
     */
    private BaseAdapter mBaseAdapter;
    private BaseExpandableListAdapter mBaseExpandableListAdapter; 
	
    
    public PlaylistAddToDownloadListener(List<T> itemList, BaseAdapter adapter, ViewGroup parent) 
    {
        super(itemList, adapter, parent);
        this.mBaseAdapter = adapter;
        
        refreshAdapterHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                adapterNotifyDataSetChanged();
            }
        };
    }
    
    public PlaylistAddToDownloadListener(List<T> itemList, BaseExpandableListAdapter adapter, ViewGroup parent, FragmentManager fm) 
    {
        super(itemList, adapter, parent);
        this.fm = fm;
        this.mBaseExpandableListAdapter = adapter;
        
        refreshAdapterHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                adapterNotifyDataSetChanged();
            }
        };
    }
    

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The view's tag must hold an Integer row index; a negative value falls back to the first
        // row.
        int groupPosition = (Integer) v.getTag();
        if (groupPosition < 0) {
            groupPosition = 0;
        }
        mContext=v.getContext();
        easyTracker = EasyTracker.getInstance(mContext);
        // A null or empty list, or a row that is not an ItemInfo, leads to no download, toast or
        // event.
        if (itemList != null && itemList.size() > 0) {
            T dataItem = itemList.get(groupPosition);
			if (dataItem != null && dataItem instanceof ItemInfo) {
				mItemInfo = (ItemInfo) dataItem;
				// The member update is started but not awaited, so queueing below goes ahead
				// whatever its result.
				updateImei();
				easyTracker.send(MapBuilder.createEvent("Download Track", 
					       mItemInfo.getItemID()+" - "+mItemInfo.getDataInfoCol().get(0).getName(), 
					       SharedPreferenceUtil.getMSISDN() != null && !"".equals(SharedPreferenceUtil.getMSISDN()) ? SharedPreferenceUtil.getMSISDN() : "VISITOR", null).build());
				
				Music mMusic = new Music();
				mMusic.setId(mItemInfo.getItemID());
				mMusic.setItemInfo(mItemInfo);
				// The download name is the first entry of the item's data info collection.
				mMusic.setName(mItemInfo.getDataInfoCol().get(0).getName());
				DLog.i(getClass().getName(), "Download Click");
				// queue only items that are not already being downloaded
				if (!DownloadQueue.getDownloadingItem(mMusic.getId())) {
					AMPedApp.downloadQueue.addItem(mMusic);
				}
			
				DLog.e(TAG,""+mItemInfo.getItemID());

				// The toast shows even when the item was already downloading and was not queued
				// again.
				Toast.makeText(mContext, "Add to download queue", Toast.LENGTH_SHORT).show();
				// Refreshes the list right away, before any download callback arrives.
				adapterNotifyDataSetChanged();
			}
        }
    }
    
    
	/**
	 * Writes handset fields onto the shared AMPedApp.memberInfo from a worker thread and sends it
	 * with updateMemberInfo; memberInfo must be non-null, and this listener does not check login
	 * first.
	 */
	private void updateImei() {
		new AsyncTask<Void, Void, Boolean>() {
			private ProgressDialog pd;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				DLog.e(TAG, "download updateImei");
				Config.handsetIMEI = SharedPreferenceUtil.getHandsetIMEI();
				// The handset code is the stored IMEI prefixed with "android:", e.g. "123" becomes
				// "android:123".
				AMPedApp.memberInfo.setHandsetCode("android:" + Config.handsetIMEI);
				AMPedApp.memberInfo.setHandsetModel(AMPedApp.handsetCode);
				AMPedApp.memberInfo.setRemark(Config.RELEASE_CODE);
				
				DLog.e(TAG, "Config.RELEASE_CODE " + Config.RELEASE_CODE);
				DLog.e(TAG, "AMPedApp.handsetCode " + AMPedApp.handsetCode);
				DLog.e(TAG, " Config.handsetIMEI " +  Config.handsetIMEI);
				return mis.updateMemberInfo(AMPedApp.memberInfo, null,
						1024, null);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The update's result is only logged; failure changes nothing else.
				DLog.e(TAG, "updateMemberInfo" + " result=" + result);
			}

		}.execute();
	}    
	
	@Override
	public void onDownloadComplete(Music mMusic) {
		// The finished Music travels as msg.obj.
		Message msg = refreshAdapterHandler.obtainMessage(FILE_DOWNLOAD_COMPLETE, mMusic);
        refreshAdapterHandler.sendMessage(msg);		
	}
	@Override
	public void onDownloadConnect() {
		// Connect carries no payload, only its code.
		Message msg = refreshAdapterHandler.obtainMessage(FILE_DOWNLOAD_CONNECT);
        refreshAdapterHandler.sendMessage(msg);	
	}
	@Override
	public void onDownloadError(Music mMusic ,Exception exception) {
		// A Message has one obj slot, so the failed Music and its exception are packed together.
		DownloadErrorData downloadErrorData = new DownloadErrorData();
		downloadErrorData.setException(exception);
		downloadErrorData.setMusic(mMusic);
		Message msg = refreshAdapterHandler.obtainMessage(FILE_DOWNLOAD_ERROR, downloadErrorData);
        refreshAdapterHandler.sendMessage(msg);		
	}
	@Override
	public void onDownloadUpdate(int percentage) {
		// The percentage travels in arg1; arg2 is unused and set to 0.
		Message msg = refreshAdapterHandler.obtainMessage(FILE_DOWNLOAD_UPDATE, percentage, 0);
        refreshAdapterHandler.sendMessage(msg);
	}
	
	
	/**
	 * Pairs a failed Music with the exception that ended it, so both fit in a single Message.
	 */
	private class DownloadErrorData {
		private Music mMusic =  null;
		private Exception exception =  null;
		public void setException(Exception exception) {
			this.exception = exception;
		}
		public Exception getException() {
			return exception;
		}
		public void setMusic(Music mMusic) {
			this.mMusic = mMusic;
		}
		public Music getMusic() {
			return mMusic;
		}
	}

}
