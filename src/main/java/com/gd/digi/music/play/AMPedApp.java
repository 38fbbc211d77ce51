/*
 * Runs once per process before any screen and does the start-up work in a fixed order. It
 * initialises preferences first, reads the display density, derives the local folder paths into
 * Config and creates them, and sets up the library database. It then reads the downloaded items,
 * builds the download queue with its adapter, and starts tracking connectivity. The static fields
 * are the state the screens share: players, the queue and its adapter, the login and subscription
 * flags, member info and the liked lists. Reordering matters because the later steps read what the
 * earlier ones set.
 */
package com.gd.digi.music.play;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gd.digi.music.play.db.DatabaseSetUp;
import com.gd.digi.music.play.db.util.DRMPlayerUtil;
import com.gd.digi.music.play.db.util.DownloadedItemUtil;
import com.gd.digi.music.play.download.DownloadAdapter;
import com.gd.digi.music.play.download.DownloadQueue;
import com.gd.digi.music.play.util.DownloadUtil;
import com.gd.digi.music.play.util.PlayerUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.object.MemberInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the state the screens share and does the start-up work (settings,
 * folders, the local library database, the download queue).
 */
public class AMPedApp extends Application {

	public static final String DATABASE_NAME = "mobileclient.db";

	public static PlayerUtil prelistenPlayer;
	public static DRMPlayerUtil trackPlayer;
	public static DownloadUtil prelistenDLManager;
	public static DownloadQueue downloadQueue;
	public static DownloadAdapter downloadAdapter;

	public static boolean isSuccessLogin;
	public static boolean isSubscriber;
	public static boolean noConnectivity;
	public static boolean isDiGiNetwork;
	public static String handsetCode;
	public static MemberInfo memberInfo;
	public static float density;

	public static List<String> TrackLikedList = new ArrayList<String>();
	public static List<String> ArtistLikedList = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferenceUtil.init(this);
		density = getResources().getDisplayMetrics().density;

		// This must come before the loop, because the Config cache-folder getters concatenate
		// LOCALROOT, and while it is unset they yield paths starting with "null".
		Config.LOCALROOT = getExternalFilesDir(null).getPath();
		Config.EXTERN_PATH = Config.LOCALROOT + "/music";
		for (String folder : new String[] { Config.EXTERN_PATH, Config.LOCALROOT + "/img",
				Config.getCacheFolderImageAlbum(), Config.getCacheFolderImageArtist(), Config.getCacheFolderPrelisten() }) {
			// mkdirs also creates any missing parents, and its false return when the folder
			// already exists is ignored, so repeated starts are harmless.
			new File(folder).mkdirs();
		}

		// the library's tables come from the bundled database, copied before anything opens it
		new DatabaseSetUp(this, DATABASE_NAME).openDatabase(R.raw.amped);
		// This reads from the database opened just above, so it has to follow openDatabase.
		DownloadedItemUtil.prepareList(this, DATABASE_NAME);

		downloadQueue = new DownloadQueue(this);
		downloadAdapter = new DownloadAdapter(this);
		// Wired once here, so the one shared adapter listens to the one shared queue for the life
		// of the process.
		downloadQueue.addListener(downloadAdapter);

		// The flag is read once now, because the receiver below only updates it when a
		// connectivity change is broadcast.
		noConnectivity = !isNetworkConnected(this);
		// The receiver is registered on the application and never unregistered, so it stays active
		// as long as the process.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				noConnectivity = !isNetworkConnected(context);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * True only when there is an active network and it is connected; with no active network the
	 * info is null, which gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
