package com.gd.digi.music.play.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gd.digi.music.play.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoader {

	/**
	 * Starts at songlist_default_album in the constructor and can be replaced through
	 * setDefaultImageResId.
	 */
	private int defaultImageResId = 0;

	public ImageLoader(Context context) {
		defaultImageResId = R.drawable.songlist_default_album;
	}

	public final void setDefaultImageResId(int imageResId) {
		defaultImageResId = imageResId;
	}

	public void displayImage(String url, ImageView view, int targetSize) {
		if (view != null) {
			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("http://")) {
					DLog.e("ImageLoader", "getAlbumArtAsync load URL");
					DLog.e("ImageLoader", "URL : " + url);
					if(targetSize>0) {
						Picasso.with(view.getContext()).load(url).placeholder(defaultImageResId).error(defaultImageResId).resize(targetSize,	targetSize).centerCrop().into(view);	
					} else {
						Picasso.with(view.getContext()).load(url).placeholder(defaultImageResId).error(defaultImageResId).into(view);
					}
				} else {
					DLog.e("ImageLoader", "getAlbumArtAsync load File:"
							+ new File(url).exists());
					
					if(targetSize>0) {
						Picasso.with(view.getContext()).load(new File(url)).placeholder(defaultImageResId).error(defaultImageResId).resize(targetSize, targetSize).centerCrop().into(view);
					} else {
						Picasso.with(view.getContext()).load(new File(url)).placeholder(defaultImageResId).error(defaultImageResId).into(view);
					}
				}
			} else {
				Picasso.with(view.getContext()).load(defaultImageResId)
				.placeholder(defaultImageResId)
				.error(defaultImageResId)
				.into(view);
			}
		}
	}

	public void recycleBitmaps() {

	}
}
