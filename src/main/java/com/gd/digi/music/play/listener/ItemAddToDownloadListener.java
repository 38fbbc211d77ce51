/*
 * Queues the chosen item for download. onClick first lets the parent class handle the click. Then,
 * for a logged-in member, it picks the item at the view's group position, sends an analytics
 * event, starts a background member-info update and adds a Music entry to the shared download
 * queue unless that id is already downloading. The download callbacks post messages to a Handler
 * made on the constructing thread. Whatever message arrives, the handler only refreshes the
 * adapter, so the message codes and payloads are never read.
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

public class ItemAddToDownloadListener<T> extends ItemChildOnClickListener<T> implements DownloadListener {
	Context mContext;
	private EasyTracker easyTracker = null;
	private String TAG = "ItemAddToPlaylistListener";
	private MemberInfoService mis;
	private Handler refreshAdapterHandler;
	/**
	 * Consecutive message codes: error -1, connect 0, update 1, complete 2.
	 */
	private static final int FILE_DOWNLOAD_ERROR = -1;
	private static final int FILE_DOWNLOAD_CONNECT = FILE_DOWNLOAD_ERROR + 1;
	private static final int FILE_DOWNLOAD_UPDATE = FILE_DOWNLOAD_CONNECT + 1;
	private static final int FILE_DOWNLOAD_COMPLETE = FILE_DOWNLOAD_UPDATE + 1;
	private ItemInfo mItemInfo;
	private FragmentManager fm;
	private BaseAdapter mBaseAdapter;
	private BaseExpandableListAdapter mBaseExpandableListAdapter;

	public ItemAddToDownloadListener(final List<T> itemList, final BaseAdapter baseAdapter,
			final ViewGroup viewGroup) {
		super(itemList, baseAdapter, viewGroup);
		this.mis = new MemberInfoWS();
		mBaseAdapter = baseAdapter;
		// A Handler made with no arguments is bound to the constructing thread's looper, so
		// download callbacks from other threads have the adapter refreshed on that thread.
		refreshAdapterHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				adapterNotifyDataSetChanged();
			}
		};

	}

	public ItemAddToDownloadListener(final List<T> itemList, final BaseExpandableListAdapter baseAdapter,
			final ViewGroup viewGroup, final FragmentManager fm) {
		super(itemList, baseAdapter, viewGroup);
		this.mis = new MemberInfoWS();
		this.fm = fm;
		mBaseExpandableListAdapter = baseAdapter;
		refreshAdapterHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				adapterNotifyDataSetChanged();
			}
		};
	}

	public void onClick(final View view) {
		super.onClick(view);
		// Without a successful login or a member record only a prompt is shown and nothing is queued.
		if (AMPedApp.isSuccessLogin == false || AMPedApp.memberInfo == null) {
			Toast.makeText(view.getContext(), "Please login", Toast.LENGTH_SHORT).show();
		} else {
			int idx = getGroupPositionByViewTag(view);
			// A negative group position falls back to the first item.
			if (idx < 0) {
				idx = 0;
			}
			mContext = view.getContext();

			easyTracker = EasyTracker.getInstance(mContext);

			if (itemList != null && itemList.size() > 0) {
				// idx is not checked against the list size, so the view's group position must be a
				// valid index.
				final T obj = itemList.get(idx);
				if (obj != null && obj instanceof ItemInfo) {

					mItemInfo = (ItemInfo) obj;
					// Runs asynchronously, so the download is queued without waiting for the
					// member update to finish.
					updateImei();
					// The label joins the id with the first data-info name, so that collection
					// needs at least one entry. A null or empty MSISDN is reported as VISITOR.
					easyTracker.send(MapBuilder.createEvent("Download Track", mItemInfo.getItemID() + " - "
							+ mItemInfo.getDataInfoCol().get(0).getName(),
							SharedPreferenceUtil.getMSISDN() == null || SharedPreferenceUtil.getMSISDN().isEmpty() ? "VISITOR"
									: SharedPreferenceUtil.getMSISDN(), null).build());

					final Music music = new Music();
					music.setId(mItemInfo.getItemID());
					music.setItemInfo(mItemInfo);
					music.setName(mItemInfo.getDataInfoCol().get(0).getName());

					DLog.i(getClass().getName(), "Download Click");
					// An item already downloading under the same id is not queued again, though
					// the toast below still shows.
					if (DownloadQueue.getDownloadingItem(music.getId()) == false) {
						AMPedApp.downloadQueue.addItem(music);
					}
					DLog.e(TAG, mItemInfo.getItemID() + "");
					Toast.makeText(mContext, "Add to download queue", Toast.LENGTH_SHORT).show();

					// Refreshes at once so the list can show the queued item; the handler
					// refreshes again on each download callback.
					adapterNotifyDataSetChanged();
				}

			}

		}

	}

	/**
	 * Copies the stored IMEI into Config and stamps the shared member record with the handset
	 * code, model and release code. A stored IMEI of 123 gives the handset code android:123. It
	 * then sends the record through the member service off the UI thread and only logs the result.
	 */
	private void updateImei() {
		final AsyncTask<Void, Void, Boolean> myTask = new AsyncTask<Void, Void, Boolean>() {
			private ProgressDialog pd;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(final Void... params) {

				DLog.e(TAG, "download updateImei");

				Config.handsetIMEI = SharedPreferenceUtil.getHandsetIMEI();
				AMPedApp.memberInfo.setHandsetCode("android:" + Config.handsetIMEI);
				AMPedApp.memberInfo.setHandsetModel(AMPedApp.handsetCode);

				AMPedApp.memberInfo.setRemark(Config.RELEASE_CODE);

				DLog.e(TAG, "Config.RELEASE_CODE " + Config.RELEASE_CODE);

				DLog.e(TAG, "AMPedApp.handsetCode " + AMPedApp.handsetCode);

				DLog.e(TAG, " Config.handsetIMEI " + Config.handsetIMEI);

				return mis.updateMemberInfo(AMPedApp.memberInfo, null, 1024, null);
			}

			@Override
			protected void onPostExecute(final Boolean result) {

				DLog.e(TAG, "updateMemberInfo result=" + result);

			}

		};
		myTask.execute();

	}

	@Override
	public void onDownloadComplete(final Music music) {
		// The music rides along as msg.obj, but handleMessage ignores it.
		final Message msg = refreshAdapterHandler.obtainMessage(FILE_DOWNLOAD_COMPLETE, music);
		refreshAdapterHandler.sendMessage(msg);
	}

	@Override
	public void onDownloadConnect() {
		final Message msg = refreshAdapterHandler.obtainMessage(FILE_DOWNLOAD_CONNECT);
		refreshAdapterHandler.sendMessage(msg);
	}

	@Override
	public void onDownloadError(final Music music, final Exception e) {
		// Puts the exception and the track into one object, because a Message has a single obj
		// slot.
		final DownloadErrorData errorData = new DownloadErrorData();
		errorData.setException(e);
		errorData.setMusic(music);

		final Message msg = refreshAdapterHandler.obtainMessage(FILE_DOWNLOAD_ERROR, errorData);
		refreshAdapterHandler.sendMessage(msg);
	}

	@Override
	public void onDownloadUpdate(final int percent) {
		// The percentage travels in arg1, with arg2 unused.
		final Message msg = refreshAdapterHandler.obtainMessage(FILE_DOWNLOAD_UPDATE, percent, 0);
		refreshAdapterHandler.sendMessage(msg);
	}

	/**
	 * Pairs a download failure with its track so both can travel in the error message.
	 */
	private class DownloadErrorData {
		private Exception exception;
		private Music music;

		public void setException(final Exception exception) {
			this.exception = exception;
		}

		public Exception getException() {
			return exception;
		}

		public void setMusic(final Music music) {
			this.music = music;
		}

		public Music getMusic() {
			return music;
		}
	}
}
