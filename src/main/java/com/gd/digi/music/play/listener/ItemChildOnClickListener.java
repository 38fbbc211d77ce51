/*
 * Base click handler for child controls in list rows, subclassed by the add, delete and
 * go-to-artist listeners. It is also a download-queue listener that refreshes its adapter when a
 * download completes. One constructor takes an expandable adapter and the other a plain
 * BaseAdapter, so only one of the two adapter fields is set. Subclasses override onClick and use
 * getGroupPositionByViewTag to turn a tapped view's packed-position tag into an index in itemList.
 * Queue registration follows the list view's window attach state.
 */
package com.gd.digi.music.play.listener;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.download.DownloadListener;
import com.gd.digi.music.play.download.Music;

import java.util.List;

public class ItemChildOnClickListener<T> implements View.OnClickListener,
		DownloadListener {
	/**
	 * The backing data that subclasses index by group position; replaceable through setItemList.
	 */
	protected List<T> itemList;
	protected BaseExpandableListAdapter adapter;
	protected BaseAdapter mBaseAdapter;
	protected ViewGroup viewGroup;

	private Handler refreshAdapterHandler;

	public ItemChildOnClickListener(List<T> itemList,
			BaseExpandableListAdapter adapter, ViewGroup viewGroup) {
		this.itemList = itemList;
		this.adapter = adapter;
		this.viewGroup = viewGroup;

		// Registers with the shared download queue while the list is attached to a window, so the
		// queue lets go of the listener and its adapter once the screen is gone.
		AMPedApp.downloadQueue.addListener(this);
		followAttachState(viewGroup);
		// Handler() binds to the looper of the constructing thread, so construction must run on a
		// thread with a Looper. Download callbacks then reach notifyDataSetChanged on that thread.
		// The null check matters because a null adapter may be passed in.
		refreshAdapterHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (ItemChildOnClickListener.this.adapter != null)
					ItemChildOnClickListener.this.adapter.notifyDataSetChanged();
			}
		};
	}
	
	/**
	 * Mirrors the expandable constructor; here adapter stays null and refreshes go to
	 * mBaseAdapter.
	 */
	public ItemChildOnClickListener(List<T> itemList,
			BaseAdapter mBaseAdapter, ViewGroup viewGroup) {
		this.itemList = itemList;
		this.mBaseAdapter = mBaseAdapter;
		this.viewGroup = viewGroup;

		AMPedApp.downloadQueue.addListener(this);
		followAttachState(viewGroup);
		refreshAdapterHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (ItemChildOnClickListener.this.mBaseAdapter != null)
					ItemChildOnClickListener.this.mBaseAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Each attach calls addListener again and each detach removes the listener. With a null
	 * viewGroup, the registration made in the constructor is never removed automatically.
	 */
	private void followAttachState(ViewGroup viewGroup) {
		if (viewGroup != null) {
			viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				public void onViewAttachedToWindow(View v) {
					AMPedApp.downloadQueue.addListener(ItemChildOnClickListener.this);
				}

				public void onViewDetachedFromWindow(View v) {
					AMPedApp.downloadQueue.removeListener(ItemChildOnClickListener.this);
				}
			});
		}
	}

	/**
	 * Empty default, so the super.onClick calls in subclasses do nothing.
	 */
	public void onClick(View view) {
	}

	/**
	 * The tag must be a Long packed position from ExpandableListView; any other tag type makes the
	 * cast throw ClassCastException. A null view or null tag returns -1.
	 */
	protected int getGroupPositionByViewTag(View view) {
		int position = -1;

		if (null == view) {
			return position;
		}
		
		Object object = view.getTag();
		
		if(object==null)
			return position;

		long longPosition = (Long) view.getTag();

		// Keeps only the group half of the packed position, so a child row maps to its group's
		// index.
		position = ExpandableListView.getPackedPositionGroup(longPosition);

		return position;
	}

	/**
	 * Safe to call from any thread, because the refresh itself runs on the handler's looper.
	 */
	protected void adapterNotifyDataSetChanged() {
		Message msg = refreshAdapterHandler.obtainMessage();
		refreshAdapterHandler.sendMessage(msg);
	}

	/**
	 * @return the itemList
	 */
	public List<T> getItemList() {
		return itemList;
	}

	/**
	 * @param itemList
	 *            the itemList to set
	 */
	public void setItemList(List<T> itemList) {
		this.itemList = itemList;
	}

	/**
	 * Only completion triggers a refresh; progress, connect, error, stop and cancel are ignored
	 * here.
	 */
	@Override
	public void onDownloadComplete(Music music) {
		this.adapterNotifyDataSetChanged();
	}

	@Override
	public void onDownloadUpdate(int currentProgress) {
	}

	@Override
	public void onDownloadConnect() {
	}

	@Override
	public void onDownloadError(Music d, Exception e) {

	}

	@Override
	public void onDownloadStop(Music d) {

	}

	public void onDownloadCancel(Music d) {

	}
}
