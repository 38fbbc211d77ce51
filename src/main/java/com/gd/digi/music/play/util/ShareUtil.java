package com.gd.digi.music.play.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The share dialog of the album, artist and track screens: post to Facebook, or hand the text to
 * another app on the phone.
 */
public class ShareUtil {

	private static final String[] CHOICES = { "Facebook", "Other apps" };

	/**
	 * @param type "album" or "artist", what id names
	 */
	public void shareDialog(final Context context, final Activity activity, final String text,
			final String imageUrl, String type, String id) {
		// type and id go only to the log.
		DLog.i("ShareUtil", "share " + type + " " + id);
		new AlertDialog.Builder(activity).setTitle("Share")
				.setItems(CHOICES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into CHOICES: 0 posts to Facebook, and anything else
						// opens the chooser.
						if (which == 0) {
							new FacebookUtil().postToWall(activity, text, imageUrl);
						} else {
							Intent send = new Intent(Intent.ACTION_SEND);
							send.setType("text/plain");
							// The image link is added after a space only when it is not empty;
							// imageUrl must not be null.
							send.putExtra(Intent.EXTRA_TEXT, imageUrl.length() > 0 ? text + " " + imageUrl : text);
							context.startActivity(Intent.createChooser(send, "Share"));
						}
					}
				}).show();
	}
}
