package com.gd.digi.music.play.listener;

import android.graphics.Bitmap;

/**
 * Callback interface for listen to event & result of get Image thread
 * 
 */
public interface ImageListener {

	/**
	 * Inform if Bitmap got from image thread
	 * 
	 * @param bmp
	 *            is a successful image download
	 */
	void onGetImageSucess(Bitmap bmp);

	/**
	 * Inform if image thread unable to get image{@link Bitmap}
	 */
	void onGetImageFail();
}
