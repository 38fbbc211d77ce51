/*
 * Keeps the application-wide list of songs queued for download and runs each download on a shared
 * pool of three threads. addItem appends a song and schedules a task that fetches its URL through
 * MusicURL.getURL, reads its play count and calls download. download connects DownloadUtil
 * callbacks so that the Music's percent string stays current and the song is written to the local
 * library database on completion. The song leaves the list on completion or error, and each event
 * is passed to every registered DownloadListener. The list, listeners and pool are static and
 * shared by all instances; cancel and music belong to each instance.
 */
package com.gd.digi.music.play.download;

import android.content.Context;
import android.util.Log;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.db.util.LibraryUtil;
import com.gd.digi.music.play.db.util.MusicURL;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.DownloadUtil;
import com.gd.digi.music.play.util.TrackPlayCountUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

	private static final String ERROR = "Error";
	private static final String PERCENT = "%";

	/**
	 * Membership checks and removals rely on Music.equals through contains and remove.
	 */
	private static List<Music> list = Collections.synchronizedList(new ArrayList<Music>());
	private static Set<DownloadListener> listeners = new CopyOnWriteArraySet<DownloadListener>();
	private boolean cancel = false;
	private Context context;
	private Music music;
	/**
	 * At most three downloads run at once; further tasks wait in the pool while their songs stay
	 * listed.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(3);

	public DownloadQueue(Context context) {
		this.context = context;
	}

	/**
	 * Add new song to queue for downloading
	 *
	 * @param music The Music object to be added to the queue
	 * @return true if download queue add item success, else fail
	 */
	public synchronized boolean addItem(final Music music) {

		// A song already in the list is rejected and false is returned, with no new task
		// scheduled.
		if (!list.contains(music)) {
			list.add(music);
                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            DLog.e("DownloadQueue", "msisdn:" + Config.msisdn + " ID:" + music.getId());
                            // Whatever getURL returns, including its "Error" string, is passed on
                            // as the download URL.
                            String libraryItemURL = MusicURL.getURL(Config.getConnectString_BackEnd(), "http://ws.musicclub.digi.gd.com/", music.getId(), Config.msisdn);
                            DLog.e("DownloadQueue", "msisdn:" + Config.msisdn + " ID:" + music.getId()  + " URL:" +  libraryItemURL);
                            // The play count is read before downloading and stored with the
                            // library record on completion.
                            int playCount = TrackPlayCountUtil.getLibraryItemPlayCount(Config.libraryId, music.getId());
                            download(music, libraryItemURL, playCount);

                        }
                    });
			return true;
		}
		return false;
	}

    /**
     * Acts only on the song this instance most recently passed to download. It marks that song
     * cancelled, resets its percent to "0" and its progress to 0, and removes it from the list.
     */
    public void doCancel() {
        this.cancel = true;
        if(music!=null) {
            music.setCancel(true);
            music.setPercent("0");
            music.setDownloadProgress(0);
            list.remove(music);
        }
    }

	/**
	 * Marks the given song cancelled and removes it, but only when the list is not empty.
	 */
	public void cancelDownload(Music music) {
		try {
			if ((list != null) && (list.size() > 0)) {
				music.setCancel(true);
				list.remove(music);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// returns the download percent of the queued item with the given ID
	public static String getDownloadingItemProgress(int itemID) {
		// Returns "" when no item matches; otherwise the first match's stored percent, such as
		// "42%" or "Error".
		String progress = "";
		if ((list != null) && (list.size() > 0)) {
			for (Music music : list) {
				if (music != null) {
					if (music.getId() == itemID) {
						progress = music.getPercent();
						if (progress.length() > 3) {
							DLog.e("", "@download getDownloadingItemProgress:"
									+ progress);
						}
						break;
					}
				}
			}
		}

		return progress;
	}

	/**
	 * Reports whether any non-null queued song has the ID.
	 */
	public static Boolean getDownloadingItem(int itemID) {
		Boolean isOK = false;

		if ((list != null) && (list.size() > 0)) {
			for (Music music : list) {
				if (music != null) {
					if (music.getId() == itemID) {
						isOK = true;
						break;
					}
				}
			}
		}
		return isOK;
	}

	/**
	 * Download the selected music
	 *
	 * @param music The music to be downloaded
	 * @param url The full URL for music downloading
	 */
	private void download(final Music music, String url, final int playCount) {

		// Overwritten by each download started through this instance, so doCancel targets the
		// latest one.
		this.music = music;
		DownloadUtil downloadUdil = new DownloadUtil();
		downloadUdil.setMusic(music);

		downloadUdil.setOnDownloadCompleteListener(new DownloadUtil.OnDownloadCompleteListener() {
			@Override
			public void onDownloadComplete() {

                // The database record is written before the song leaves the list and before
                // listeners hear of completion.
                LibraryUtil libraryUtil = new LibraryUtil(context, AMPedApp.DATABASE_NAME);
                libraryUtil.createNewItemIntoDB(Config.EXTERN_PATH, music.getItemInfo(), playCount);

				synchronized (this) {
					list.remove(music);
				}
				
				for (DownloadListener listener : listeners) {
					listener.onDownloadComplete(music);
				}
			}
		});

		downloadUdil.setOnDownloadUpdateListener(new DownloadUtil.OnDownloadUpdateListener() {
			@Override
			public void onDownloadUpdate(int percent) {
				// For example, 42 is stored as "42%", which DownloadAdapter.getPercent parses back
				// to 42.
				music.setPercent(String.valueOf(percent) + PERCENT);
				for (DownloadListener listener : listeners) {
					listener.onDownloadUpdate(percent);
				}
			}
		});

		downloadUdil.setOnDownloadConnectListener(new DownloadUtil.OnDownloadConnectListener() {
			@Override
			public void onDownloadConnect() {
				for (DownloadListener listener : listeners) {
					Log.d("OnDownloadConnectListener", "Calling " + listener);
					listener.onDownloadConnect();
				}
			}
		});

		downloadUdil.setOnDownloadErrorListener(new DownloadUtil.OnDownloadErrorListener() {
			@Override
			public void onDownloadError(Exception e) {
				// The "Error" marker makes DownloadAdapter show 0%, though the song is removed
				// right after.
				music.setPercent(ERROR);
				list.remove(music);
				for (DownloadListener listener : listeners)
				{
					Log.d("OnDownloadErrorListener", "Calling " + listener);
					listener.onDownloadError(music, e);
				}
			}
		});

		downloadUdil.setOnDownloadCancelListener(new DownloadUtil.OnDownloadCancelListener() {
			@Override
			public void onDownloadCancel(Music music) {
				for (DownloadListener listener : listeners) {
					listener.onDownloadCancel(music);
				}
			}
		});

		// Saves to EXTERN_PATH/<id>.amp; for example, id 123 becomes ".../123.amp".
		downloadUdil.download(url, Config.EXTERN_PATH + "/" + music.getId() + ".amp");
	}

	public void addListener(DownloadListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	public static List<Music> getList() {
		return list;
	}

	public static int getQueueSize() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	public static Boolean isDownloadQueueItem(int itemID) {
		Boolean isOK = false;

		if ((list != null) && (list.size() > 0)) {
			for (Music music : list) {
				if (music.getId() == itemID) {
					isOK = true;
					break;
				}
			}
		}
		return isOK;
	}

	/**
	 * Counts only songs whose percent is exactly "0", ignoring case, as doCancel sets it. A song
	 * showing "0%" from an update is not counted.
	 */
	public static int getPendingDownloadNum() {
		int pendingNum = 0;

		if (list != null) {
			for (Music music : list) {
				if (music.getPercent().equalsIgnoreCase("0")) {
					pendingNum++;
				}
			}
		}
		return pendingNum;
	}
}
