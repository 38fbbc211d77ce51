package com.gd.digi.music.play.download;

/**
 * Callbacks raised by DownloadQueue; they are invoked on the downloading thread, not the UI
 * thread.
 */
public interface DownloadListener {

	/**
	 * Called when the download is stop 
	 * @param music The music being downloaded
	 */
	void onDownloadStop(Music music);

	/**
	 * Called when the download is cancel
	 * @param music The music being downloaded
	 */
	void onDownloadCancel(Music music);

	/**
	 * Called when the download is completed
	 * @param music The music being downloaded
	 */
	void onDownloadComplete(Music music);

	/**
	 * Called when an error occur during download
	 * @param music The music being downloaded
	 * @param e The exception occurred during download
	 */
	void onDownloadError(Music music, Exception e);

	/**
	 * Called when the download is connected
	 */
	void onDownloadConnect();

	/**
	 * Called on update during download
	 * @param percent The percentage downloaded
	 */
	void onDownloadUpdate(int percent);

}
