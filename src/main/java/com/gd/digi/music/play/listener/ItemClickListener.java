/*
 * Row-click support for plain list adapters, with two actions: preview playback ("prelisten") and
 * queued download. preListen works on a background thread. It pauses the main track, asks the web
 * service for a preview URL, downloads the preview into the cache, and plays it with a new
 * PlayerUtil. When the preview ends, it resumes the main track only if the preview paused it.
 * download checks free space, the storage limit and earlier downloads, then asks for confirmation
 * before adding a Music item to the shared download queue. Two Handlers send adapter refreshes and
 * toasts back to the constructing thread. Download-queue complete, connect and error events also
 * refresh the adapter.
 */
package com.gd.digi.music.play.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.download.DownloadListener;
import com.gd.digi.music.play.download.DownloadQueue;
import com.gd.digi.music.play.download.Music;
import com.gd.digi.music.play.util.DownloadUtil;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.PlayerUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.io.File;
import java.io.FileInputStream;

public class ItemClickListener extends BaseListenser implements
		DownloadListener {
	protected BaseAdapter adapter;
	private Handler refreshAdapterHandler;
	private Handler showToastHandler;
	private Context context;
	/**
	 * Opened on the app database at construction; used for the download count and the
	 * already-downloaded check.
	 */
	private LocalDataHandler ldh = null;

	public ItemClickListener(Context context, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.adapter = adapter;
		
		ldh = new LocalDataHandler(this.context, AMPedApp.DATABASE_NAME);
		
		AMPedApp.downloadQueue.addListener(this);
		// The adapter is captured once, so it must be non-null. A later change to the adapter
		// field does not affect refreshes.
		final BaseAdapter myAdapter = this.adapter;
		refreshAdapterHandler = new Handler() {
			public void handleMessage(Message msg) {
				myAdapter.notifyDataSetChanged();
			}
		};

		// Toast text travels in msg.obj, which lets background threads show toasts on the
		// constructing thread.
		showToastHandler = new Handler() {
			public void handleMessage(Message msg) {
				Toast.makeText(ItemClickListener.this.context, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
			}
		};
	}

	private void preListen(final ItemInfo itemInfo) {
		// Everything runs off the calling thread because the URL lookup and download setup are
		// network work.
		Thread preListenThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// pause the current track that is playing
				if(AMPedApp.trackPlayer != null) {
					try {
						if(AMPedApp.trackPlayer.isPlaying()) {
							AMPedApp.trackPlayer.pause();
							// The flag marks that this preview did the pausing. Completion and
							// error resume the track only when it is set.
							AMPedApp.trackPlayer.setPauseByPrelisten(true);
						}
					} catch(Exception e) { 
						e.printStackTrace();
					}
				}
				
				String newFileURL = globalWS.getPreListen(itemInfo.getItemID());
				// A null or empty URL only shows a toast and returns; no download starts.
				if (newFileURL == null || newFileURL.equals("")) {
					Message msg = showToastHandler.obtainMessage(0,
							"Failed getting data from Server, please try again later");
					showToastHandler.sendMessage(msg);
					return;
				}

				Log.d(getClass().getSimpleName(), "id:" + itemInfo.getItemID()
						+ ", Prelisten path: " + newFileURL);

				// Requires at least one entry in the item's data list; the first name is used in
				// the error toast.
				final String track = itemInfo.getDataInfoCol()
						.get(0).getName();
				final String itemId = itemInfo.getItemID() + "";
				// Each preview replaces the shared download manager. The item id is set before the
				// refresh so the adapter sees the active download, and it is reset to -1 on
				// completion or error.
				AMPedApp.prelistenDLManager = new DownloadUtil();

				AMPedApp.prelistenDLManager.setDownloadItemId(itemInfo
						.getItemID());
				refreshAdapterHandler.sendEmptyMessage(0);
				AMPedApp.prelistenDLManager
						.setOnDownloadCompleteListener(new DownloadUtil.OnDownloadCompleteListener() {
							@Override
							public void onDownloadComplete() {
								AMPedApp.prelistenDLManager
										.setDownloadItemId(-1);
								refreshAdapterHandler.sendEmptyMessage(0);
								// Stop the previous prelisten, if any.
								if (AMPedApp.prelistenPlayer != null
										&& AMPedApp.prelistenPlayer.isPlaying()) {
									AMPedApp.prelistenPlayer.stop();
									AMPedApp.prelistenPlayer = null;
								}
								
								
								AMPedApp.prelistenPlayer = new PlayerUtil();
								// This path must match the destination passed to downloadThreaded
								// below. Example: item 42 maps to the prelisten cache folder plus
								// "42.mp3".
								File oFile = new File(Config
										.getCacheFolderPrelisten() + itemId
										+ ".mp3");
								FileInputStream fInput;
								try {
									// The file's descriptor feeds the player, and prepare() runs
									// synchronously before start.
									fInput = new FileInputStream(oFile);
									AMPedApp.prelistenPlayer
											.setDataSource(fInput.getFD());
									AMPedApp.prelistenPlayer.prepare();
									AMPedApp.prelistenPlayer
											.setPlayedItemID(itemInfo
													.getItemID());
									AMPedApp.prelistenPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												@Override
												public void onCompletion(MediaPlayer mp) {
													// When the preview finishes, the main track restarts
													// only if this prelisten had paused it, and the flag
													// is cleared first.
													mp.stop();
													if(AMPedApp.trackPlayer != null) {
														if(AMPedApp.trackPlayer.isPauseByPrelisten()) {
															AMPedApp.trackPlayer.setPauseByPrelisten(false);
															AMPedApp.trackPlayer.start();
														}
													}
													refreshAdapterHandler
															.sendEmptyMessage(0);
												}
											});
									// The refresh is sent before playback starts; any failure
									// while opening or preparing the file is only printed.
									refreshAdapterHandler.sendEmptyMessage(0);
									AMPedApp.prelistenPlayer.start();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
				AMPedApp.prelistenDLManager
						.setOnDownloadErrorListener(new DownloadUtil.OnDownloadErrorListener() {
							@Override
							public void onDownloadError(Exception e) {
								AMPedApp.prelistenDLManager
										.setDownloadItemId(-1);
								refreshAdapterHandler.sendEmptyMessage(0);
								// Builds "Fail <track> " from the first data name captured above.
								String msgStr = "Fail";
								msgStr += " " + track + " ";
								Message msg = showToastHandler.obtainMessage(0,
										msgStr);
								if(AMPedApp.trackPlayer != null) {
									if(AMPedApp.trackPlayer.isPauseByPrelisten()) {
										AMPedApp.trackPlayer.setPauseByPrelisten(false);
										AMPedApp.trackPlayer.start();
									}
								}
								showToastHandler.sendMessage(msg);
							}
						});
				// The download runs on DownloadUtil's own thread, and the listeners above fire
				// from there.
				AMPedApp.prelistenDLManager.downloadThreaded(newFileURL, Config
						.getCacheFolderPrelisten() + itemId + ".mp3");

			}
		});

		preListenThread.start();
	}

	/**
	 * The checks run in order: free memory, then the storage limit, then a duplicate check. Only
	 * when all pass is a confirmation dialog shown.
	 */
	private void download(final ItemInfo itemInfo) {
		int totalDownloadSong = ldh.getDownloadSum();
		int downloadLimit = SharedPreferenceUtil.getStorage();
		int numbersOfSongInQueue = DownloadQueue.getQueueSize();
				
		// Check amount of free external memory, for the queue and this song
		if (FunctionUtil.getFreeExternalMemorySpace() 
			<= (numbersOfSongInQueue + 1) * Config.MEMORY_THRESHOLD) {
			new AlertDialog.Builder(context).setMessage(
					context.getResources().getText(
									R.string.limit_memory_insufficient)).setNeutralButton(
					context.getResources().getText(R.string.string_ok),
					null).show();
		} else if (downloadLimit <= totalDownloadSong
					+ numbersOfSongInQueue) {
			new AlertDialog.Builder(context).setMessage(
					context.getResources().getText(
									R.string.limit_storage_exceed)).setNeutralButton(
					context.getResources().getText(R.string.string_ok),
					null).show();
		} else {
			String songName = itemInfo.getDataInfoCol().get(0).getName();

			// Checked after the limits, so a full device reports the limit message even for a song
			// that already exists.
			if (ldh.hasDownloaded(itemInfo.getItemID())) {
				Toast.makeText(context, R.string.global_exist_song,
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			String strMsgConfirmDownload = context.getResources().getText(R.string.download_confirm_msg01)+ " \"";
			strMsgConfirmDownload += songName +"\" ?\n";
			strMsgConfirmDownload += context.getResources().getText(R.string.download_confirm_msg02);
			new AlertDialog.Builder(context).setMessage(
					strMsgConfirmDownload)
					.setPositiveButton(
							context.getResources().getText(
									R.string.download_confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The Music entry is built only on confirmation, from the item
									// id, the item itself and its first data name, then queued.
									Music music = new Music();
									music.setId(itemInfo.getItemID());
									music.setItemInfo(itemInfo);
									music.setName(itemInfo
											.getDataInfoCol().get(0).getName());
									Log.i(this.getClass().getName(),
											"Download Click");
									AMPedApp.downloadQueue
											.addItem(music);
									refreshAdapterHandler
											.sendEmptyMessage(0);
								}
							}).setNegativeButton(
							context.getResources().getText(
									R.string.download_abort),
							null).show();
		}

	}

	/**
	 * Complete, connect and error each post a refresh; update, stop and cancel do nothing.
	 */
	@Override
	public void onDownloadComplete(Music d) {
		Message msg = refreshAdapterHandler.obtainMessage();
		refreshAdapterHandler.sendMessage(msg);
	}

	@Override
	public void onDownloadUpdate(int currentProgress) {

	}

	@Override
	public void onDownloadConnect() {
		Message msg = refreshAdapterHandler.obtainMessage();
		refreshAdapterHandler.sendMessage(msg);
	}

	@Override
	public void onDownloadError(Music d, Exception e) {
		Message msg = refreshAdapterHandler.obtainMessage();
		refreshAdapterHandler.sendMessage(msg);
	}

	@Override
	public void onDownloadStop(Music d) {
		
	}

	@Override
	public void onDownloadCancel(Music d) {
		
	}

}
