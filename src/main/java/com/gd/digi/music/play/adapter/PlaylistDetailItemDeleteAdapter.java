/*
 * Binds playlist item rows as a selectable list: each row has a checkbox, title, joined artist
 * names, first artist's rating and a round album image, with no download state shown. Selected
 * items live in checkedList as ItemInfo objects. Each checkbox carries its row position as tag,
 * its click writes through setItemChecked, and getView reads back through isItemChecked, so the
 * check survives row recycling. Selection changes call notifyDataSetChanged to rebind every row. A
 * Handler fed by the download callbacks and by fireThread's preview poller sets mProgressBar from
 * each message's arg1.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.download.DownloadListener;
import com.gd.digi.music.play.download.Music;
import com.gd.digi.music.play.listener.PlaylistAddToDownloadListener;
import com.gd.digi.music.play.ui.component.CustomCheckBox;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDetailItemDeleteAdapter extends BaseAdapter implements DownloadListener {
	/**
	 * Selected items, matched by equals through contains. They are kept in the order they were
	 * selected, which is the order getCheckItem indexes.
	 */
	protected List<ItemInfo> checkedList;

	private ImageView imgDownloaded;
	private ItemInfo itemInfo;
	private String TAG = getClass().getName();
	private AQuery aq;
	int itemId ;
	private static final int FILE_DOWNLOAD_ERROR = -1;
	private static final int FILE_DOWNLOAD_CONNECT = 0;
	private static final int FILE_DOWNLOAD_UPDATE = 1;
	private static final int FILE_DOWNLOAD_COMPLETE = 2;
	private static final String DONE = "Done";
	private static final String ERROR = "Error";
	private Thread thread; // for preview
	ProgressBar mProgressBar;
	private LocalDataHandler ldh = null;
	private PlaylistAddToDownloadListener<ItemInfo> mPlaylistAddToDownloadListener;
	/**
	 * Each message sets mProgressBar's progress to arg1 and ignores its what code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressBar.setProgress(msg.arg1);
		};
	};
	private Context mContext;
	private List<ItemInfo> itemList;
	protected LayoutInflater inflater;
	int albumId;
	public PlaylistDetailItemDeleteAdapter(Context context,
			List<ItemInfo> itemList) {
	
		this.mContext = context;
		this.itemList = itemList;
		this.inflater = LayoutInflater.from(context);
		aq = new AQuery(context);
		ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
		checkedList = new ArrayList<ItemInfo>();

	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// itemId and itemInfo are fields reassigned on every bind, so they hold the row bound
		// last.
		itemId = itemList.get(position).getItemID();
		itemInfo = itemList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_layout_playlist_detail_delete, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.artistName = (TextView) convertView.findViewById(R.id.tvArtist);
			holder.likeCount = (TextView) convertView.findViewById(R.id.tvLikeCount);
			holder.tvDownload = (TextView) convertView.findViewById(R.id.tvDownloaded);
			holder.chkSelect = (CustomCheckBox) convertView.findViewById(R.id.imgDeletePlaylist);
	
			holder.albumIcon = (ImageView) convertView.findViewById(R.id.playlistImage);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows must point at the current position and show its item's state
		holder.chkSelect.setTag(position);
		// The check is rebuilt from checkedList on each bind, since a recycled view still shows
		// the previous row's check.
		holder.chkSelect.setChecked(isItemChecked(position));
				
		// A fresh listener per bind reads the position from the tag at click time, so it targets
		// the row the view now shows; the box's state after the click decides whether to add or
		// remove.
		holder.chkSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DLog.e("TAG", v.getTag()+"");
				if (((CustomCheckBox)v).isChecked()) {
					setItemChecked((Integer) v.getTag(), true);
				} else {
					setItemChecked((Integer) v.getTag(), false);
				}
			}
		});
		
		// Needs at least one data entry; the title is the first entry's name.
		holder.title.setText(itemInfo.getDataInfoCol().get(0).getName());
		List<ArtistInfo> lstArtistInfo = itemInfo.getArtistInfoCol();
		StringBuffer sbArtist = new StringBuffer();
		// Joins artist names with commas and a trailing space, as in "A,B ". An empty artist list
		// gives an empty text.
		for (int i = 0; i < lstArtistInfo.size() - 1; i++) {
			sbArtist.append(lstArtistInfo.get(i).getName()+",");
		}
		if (!lstArtistInfo.isEmpty()) {
			sbArtist.append(lstArtistInfo.get(lstArtistInfo.size()-1).getName()+" ");
		}
		holder.artistName.setText(sbArtist.toString());
		// The like count is the first artist's rating, or "0" when there is no artist or reading
		// it throws.
		try{
			String likeCountStr = itemInfo
					.getArtistInfoCol().get(0).getRating();
			holder.likeCount.setText(likeCountStr);
		}catch (Exception e){
			holder.likeCount.setText("0");
		}
		
		// A missing album, image map or entry list throws and lands on the default drawable below.
		try{
			albumId=itemInfo.getAlbumInfoCol().get(0).getAlbumID();
			List<ImagePathMap.Entry> imageEntries = itemInfo.getAlbumInfoCol()
					.get(0).getImagePathMap().getEntry();
			for (int i = 0; i < imageEntries.size(); i++) {
				// Only the key is tested; the URL is built from the album id, so album id 7 gives
				// the image base URL plus "album/7-JPG-128X128-ALBUM.jpg". The entry's value is
				// only logged.
				if (imageEntries.get(i).getKey()
						.equalsIgnoreCase("jpg128x128Album")) {
					DLog.e(TAG, imageEntries.get(i).getValue());
					imageEntries.get(i).getValue();
					String imageUrl = Config.getImageBaseURL() + "album/"
							+ String.valueOf(albumId)
							+ "-JPG-128X128-ALBUM.jpg";
					DLog.e(TAG, "url" + imageUrl);
					try {
						ImageOptions options = new ImageOptions();
						options.round = 100;
						aq.id(holder.albumIcon).image(imageUrl, options);
					} catch (Exception e) {
						holder.albumIcon.setImageResource(R.drawable.songlist_default_album);
					}
				}
			}
		}catch(Exception e){
			holder.albumIcon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.songlist_default_album));
		}
		return convertView;
	}

	/**
	 * False for a position at or past the end, or when either list is null; otherwise true when
	 * checkedList holds an item equal to the one at that position.
	 */
	public boolean isItemChecked(int position) {

		boolean result = false;

		if (itemList != null && checkedList != null) {

			if (position < itemList.size()) {
				ItemInfo item = itemList.get(position);
				result = checkedList.contains(item);
			}
		}

		return result;
	}

	/**
	 * position indexes checkedList, not itemList, so getCheckItem(0) is the first item selected; a
	 * position at or past getCheckedSize() throws.
	 */
	public Object getCheckItem(int position) {

		return checkedList.get(position);
	}

	public int getCheckedSize() {

		if (checkedList == null)
			return 0;
		return checkedList.size();
	}

	/**
	 * Appends the whole list without checking for items already selected, then rebinds the rows.
	 */
	public void setItemsChecked(List<ItemInfo> selectedList) {

		if (selectedList != null && checkedList != null)
			checkedList.addAll(selectedList);

		notifyDataSetChanged();
	}

	/**
	 * Checking adds the item only if absent, so repeated checks keep one copy; unchecking removes
	 * one equal item. Only the add path tests the bound, so unchecking a position past the end
	 * throws from itemList.get.
	 */
	public void setItemChecked(int position, boolean checked) {

		if (itemList != null && checkedList != null) {
			if (checked == true) {
				if (position < itemList.size()) {
					ItemInfo item = itemList.get(position);
					if (checkedList.contains(item) == false)
						checkedList.add(item);
				}
			} else {
				ItemInfo item = itemList.get(position);
				if (checkedList.contains(item) == true)
					checkedList.remove(item);
			}
		}

		// Runs on every path, so the list rebinds and each checkbox is reset from checkedList.
		notifyDataSetChanged();
	}

	/**
	 * Maps "Done" to 100 and "Error" to 0, and otherwise strips "%" and parses, so "80%" gives 80.
	 * Null or unparseable text such as "8.5%" gives 0.
	 */
	private int getPercent(String src) {

		if (DONE.equalsIgnoreCase(src)) {
			return 100;
		}

		else if (ERROR.equalsIgnoreCase(src)) {
			return 0;
		}

		else {
			try {
				return new Integer(src.replaceAll("%", ""));
			} catch (Exception e) {
				return 0;
			}
		}
	}

	/**
	 * Row child views kept in the row's tag; chkSelect sits where the other layout has its
	 * download icon.
	 */
	private class ViewHolder {
		TextView title;
		TextView artistName;
		TextView likeCount;
		TextView tvDownload;
		ImageView albumIcon;
		CustomCheckBox chkSelect;
	}

	/**
	 * Polls the preview player on a new thread every 500 ms while it plays, sending the position
	 * as a percent; the duration is read once before the loop.
	 */
	public void fireThread() { 
		Runnable r = new Runnable() {

			@Override
			public void run() {

				int totalTime = AMPedApp.prelistenPlayer.getDuration();

				while (AMPedApp.prelistenPlayer.isPlaying()) {

					int currentTime = AMPedApp.prelistenPlayer
							.getCurrentPosition();

					Message msg = new Message();

					// For example, 45000 ms into a 180000 ms track gives 25. Any point within the
					// last 500 ms is forced to 100.
					msg.arg1 = Math.round((currentTime / (totalTime * 1.0f))
							* 100);
		
					if ((totalTime - currentTime) < 500) {
						msg.arg1 = 100;
					}
					
					DLog.e(TAG, (totalTime+""));

					// dispatchMessage runs handleMessage immediately on this worker thread instead
					// of posting it.
					handler.dispatchMessage(msg);
					// A swallowed interrupt keeps polling; the loop ends only when the player
					// stops.
					try {
						Thread.sleep(500L, 0);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		thread = new Thread(r);
		thread.start();
	}

	/**
	 * Carries the failed Music and its exception together as a single message obj.
	 */
	private class DownloadErrorData {

		private Exception exception;
		private Music music;

		public void setException(Exception exception) {
			this.exception = exception;
		}

		public Exception getException() {
			return exception;
		}

		public void setMusic(Music music) {
			this.music = music;
		}

		public Music getMusic() {
			return music;
		}
	}

	/**
	 * Cancel and stop post nothing.
	 */
	@Override
	public void onDownloadCancel(Music music) {
	
	}

	@Override
	public void onDownloadComplete(Music music) {
		
		Message msg = handler.obtainMessage(FILE_DOWNLOAD_COMPLETE, music);
		handler.sendMessage(msg);
	}

	@Override
	public void onDownloadConnect() {
	
		Message msg = handler.obtainMessage(FILE_DOWNLOAD_CONNECT);
		handler.sendMessage(msg);
	}

	@Override
	public void onDownloadError(Music music, Exception exception) {
	
		DownloadErrorData data = new DownloadErrorData();
		data.setException(exception);
		data.setMusic(music);

		Message msg = handler.obtainMessage(FILE_DOWNLOAD_ERROR, data);
		handler.sendMessage(msg);
	}

	@Override
	public void onDownloadStop(Music music) {
	
	}

	@Override
	public void onDownloadUpdate(int progress) {
	
		// The progress goes in arg1, which is what the handler reads.
		Message msg = handler.obtainMessage(FILE_DOWNLOAD_UPDATE, progress, 0);
		handler.sendMessage(msg);
		DLog.e(TAG, "onDownloadUpdate ======================>" + progress);
	}
}
