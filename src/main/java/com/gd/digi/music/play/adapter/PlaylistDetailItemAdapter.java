/*
 * Binds playlist item rows to a list view. Each row shows the title, the joined artist names, the
 * first artist's rating, a round album image loaded from a URL built from the album id, and a
 * download state read from the local database and the download queue. getView caches child views
 * in a ViewHolder kept in the row's tag. The download icon shares one lazily made click listener
 * and carries its row position as tag. A single Handler moves the progress bar of the row bound
 * last; both the download callbacks and fireThread's preview poller feed it.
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
import com.gd.digi.music.play.download.DownloadQueue;
import com.gd.digi.music.play.download.Music;
import com.gd.digi.music.play.listener.PlaylistAddToDownloadListener;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.List;

public class PlaylistDetailItemAdapter extends BaseAdapter implements DownloadListener {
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
	 * Every message, whatever its what code, sets mProgressBar's progress to arg1. Messages built
	 * without an arg1 carry 0, so a connect, complete or error callback puts the bar at 0.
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
	public PlaylistDetailItemAdapter(Context context,
			List<ItemInfo> itemList) {
	
		this.mContext = context;
		this.itemList = itemList;
		this.inflater = LayoutInflater.from(context);
		aq = new AQuery(context);
		ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);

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
		// last, not any one fixed row.
		itemId = itemList.get(position).getItemID();
		itemInfo = itemList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_layout_playlist_detail, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.artistName = (TextView) convertView.findViewById(R.id.tvArtist);
			holder.likeCount = (TextView) convertView.findViewById(R.id.tvLikeCount);
			holder.tvDownload = (TextView) convertView.findViewById(R.id.tvDownloaded);
			holder.imgDownloaded = (ImageView) convertView.findViewById(R.id.imgDownloaded);
	
			holder.downloadIcon = (ImageView) convertView.findViewById(R.id.imgDeletePlaylist);
			
			holder.dlProgressBar = (ProgressBar) convertView.findViewById(R.id.dlProgressBar);
			holder.albumIcon = (ImageView) convertView.findViewById(R.id.playlistImage);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows must point at the current position
		holder.downloadIcon.setTag(position);
		// Needs at least one data entry; the title is the first entry's name.
		holder.title.setText(itemInfo.getDataInfoCol().get(0).getName());
	
		List<ArtistInfo> lstArtistInfo = itemInfo.getArtistInfoCol();
		StringBuffer sbArtist = new StringBuffer();
		// Joins artist names with commas and a trailing space; for artists A and B the result is
		// "A,B ". An empty artist list gives an empty text.
		for (int i = 0; i < lstArtistInfo.size() - 1; i++) {
			sbArtist.append(lstArtistInfo.get(i).getName()+",");
		}
		if (!lstArtistInfo.isEmpty()) {
			sbArtist.append(lstArtistInfo.get(lstArtistInfo.size()-1).getName()+" ");
		}
		holder.artistName.setText(sbArtist.toString());
		// Shows the first artist's rating; an empty artist list or any other exception falls back
		// to "0".
		try{
			String likeCountStr = itemInfo
					.getArtistInfoCol().get(0).getRating();
			holder.likeCount.setText(likeCountStr);
		}catch (Exception e){
			holder.likeCount.setText("0");
		}
		// mProgressBar is overwritten on each bind, so the handler always drives the bar of the
		// row bound last, not the row whose download is reported.
		mProgressBar = holder.dlProgressBar;
		// One listener is built on the first bind, with that call's parent, and shared by every
		// row; the position tag set above is the only per-row data on the clicked view.
		if(mPlaylistAddToDownloadListener==null){
			mPlaylistAddToDownloadListener = new PlaylistAddToDownloadListener<ItemInfo>(itemList, this, parent);
		}

		holder.downloadIcon.setOnClickListener(mPlaylistAddToDownloadListener);
		holder.downloadIcon.setVisibility(View.VISIBLE);
		// Items already in the local database lose their download button.
		if (ldh.hasDownloaded(itemId)) {
			holder.downloadIcon.setVisibility(View.GONE);
		}

		// Both download markers are reset first so a recycled row does not keep the previous
		// item's state; the steps below switch them back on.
		holder.tvDownload.setVisibility(View.GONE);
		holder.imgDownloaded.setVisibility(View.GONE);
		// A queued item at 0 percent shows "Queueing"; getPercent also returns 0 for "Error", null
		// or unparseable text. Any other value shows a determinate bar at that percent.
		if (DownloadQueue.getDownloadingItem(itemId)) {
			int percent = getPercent(DownloadQueue
					.getDownloadingItemProgress(itemId));

			if (percent == 0) {
				holder.imgDownloaded.setVisibility(View.VISIBLE);
				holder.tvDownload.setVisibility(View.VISIBLE);
				holder.tvDownload.setText("Queueing");
			} else {
			
				holder.tvDownload.setVisibility(View.GONE);
				holder.dlProgressBar.setVisibility(View.VISIBLE);
				holder.dlProgressBar.setIndeterminate(false);
				holder.dlProgressBar.setProgress(percent);
				holder.imgDownloaded.setVisibility(View.VISIBLE);
			}
		}

		// Runs after the queue check, so a downloaded item always shows "Downloaded" and hides the
		// bar, even if the queue still lists it.
		if (ldh.hasDownloaded(itemId)) {
			holder.tvDownload.setVisibility(View.VISIBLE);
			holder.tvDownload.setText("Downloaded");
			holder.imgDownloaded.setVisibility(View.VISIBLE);
			holder.dlProgressBar.setVisibility(View.GONE);
		}

		// Any failure reading the first album or its image map, such as an empty album list, falls
		// to the default drawable below.
		try{
			albumId=itemInfo.getAlbumInfoCol().get(0).getAlbumID();
			List<ImagePathMap.Entry> imageEntries = itemInfo.getAlbumInfoCol()
					.get(0).getImagePathMap().getEntry();
			for (int i = 0; i < imageEntries.size(); i++) {
				// The key only gates the load; the entry's value is just logged and the URL comes
				// from the album id. For example, album id 42 gives the image base URL plus
				// "album/42-JPG-128X128-ALBUM.jpg". With no matching key the image view is left
				// unchanged.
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
						// Asks AQuery to draw the loaded bitmap with rounded corners of radius
						// 100.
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
	 * Turns a queue progress string into a percent. "Done" in any case gives 100, "Error" gives 0,
	 * and "45%" gives 45. Null, "45.5%" or other text Integer cannot parse hits the catch and
	 * gives 0. A number outside 0..100 is passed through unchanged.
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
	 * Holds the row's child views in the row's tag so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView title;
		TextView artistName;
		TextView likeCount;
		TextView tvDownload;
		ImageView albumIcon;
		ImageView downloadIcon;
		ImageView imgDownloaded;
		public ProgressBar dlProgressBar;
	}

	/**
	 * Starts a thread that polls the preview player every 500 ms while it plays and sends the play
	 * position as a percent to the handler; the duration is read once, before the loop.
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

					// For example, 30000 ms into a 120000 ms track gives 25. Within the last 500
					// ms the value is forced to 100 so the bar ends full.
					msg.arg1 = Math.round((currentTime / (totalTime * 1.0f))
							* 100);
			
					if ((totalTime - currentTime) < 500) {
						msg.arg1 = 100;
					}
					
					DLog.e(TAG, (totalTime+""));

					// dispatchMessage calls handleMessage directly on this worker thread rather
					// than queueing it for the handler's thread.
					handler.dispatchMessage(msg);
					// An interrupt is swallowed, so only the player stopping ends the loop.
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
	 * Bundles the failed Music and its exception so both travel as one message obj.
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
	 * Cancel and stop send no message, so the bar keeps its last value.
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
	
		// arg1 carries the progress value, the only field the handler reads.
		Message msg = handler.obtainMessage(FILE_DOWNLOAD_UPDATE, progress, 0);
		handler.sendMessage(msg);
		DLog.e(TAG, "onDownloadUpdate ======================>" + progress);
	}
}
