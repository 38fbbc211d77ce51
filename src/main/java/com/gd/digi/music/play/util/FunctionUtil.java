package com.gd.digi.music.play.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.ws.object.Pagination;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Small helpers shared across the app.
 */
public class FunctionUtil {

	/**
	 * True only for a non-null string holding something other than whitespace; "  " counts as not
	 * set.
	 */
	public static boolean isSet(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** Whether the cached image <folder><id>.jpg exists. */
	public static boolean isExist(String folder, int id) {
		return new File(folder + id + ".jpg").exists();
	}

	/** Fetches url into destPath and waits for it; false when it fails. */
	public static boolean simpleDownload(String url, String destPath) {
		File dest = new File(destPath);
		// The parent folders are made first so that FileOutputStream can open the file.
		dest.getParentFile().mkdirs();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			// A failure during the transfer deletes the partly written file at destPath.
			dest.delete();
			return false;
		}
	}

	/** Switches an item between liked and not liked by this user; type is "TRACK" or "ARTIST". */
	public static void addLiked(String id, String type) {
		List<String> liked = "ARTIST".equals(type) ? AMPedApp.ArtistLikedList : AMPedApp.TrackLikedList;
		// remove answers false when the id was absent, so a second call undoes the first.
		if (!liked.remove(id)) {
			liked.add(id);
		}
	}

	/** The page the given pagination was served for. */
	public static int calcOffsetByPagination(Pagination p) {
		return p.getOffset();
	}

	public static long getFreeExternalMemorySpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	/** The handset's IMEI, else its Android id; never null. */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// not allowed to read it on newer Android
		}
		// A blank IMEI also falls back to the Android id.
		if (!isSet(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// When neither is available the answer is "" rather than null.
		return id == null ? "" : id;
	}
}
