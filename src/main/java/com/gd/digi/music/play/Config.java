package com.gd.digi.music.play;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * App-wide settings and session values. Every server address comes from one base address, the
 * system property "music.server" (default: the backend stand-in on this machine's loopback).
 */
public class Config {

	public static final String SERVER_PROPERTY = "music.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8089/";

	public static boolean showLog = false;
	public static boolean isDebug = false;
	public static boolean isForceAutoLogin = false;
	public static boolean isPlayFreemiumSubs = false;

	public static final String RELEASE_CODE = "1.0";
	/** Bytes of free storage kept per song waiting in the download queue. */
	public static final long MEMORY_THRESHOLD = 10L * 1024 * 1024;

	/** Local folders, set by AMPedApp at start-up under the external storage folder. */
	public static String LOCALROOT;
	public static String EXTERN_PATH;

	public static String msisdn;
	public static String handsetIMEI;
	public static int libraryId;
	/**
	 * Empty until something fills it, so a loop over the ids does nothing.
	 */
	public static int[] subscriptionPlanIDs = new int[0];
	public static Integer downloadLimit = 0;
	public static Language language = Language.ENGLISH;
	public static Telco telco;
	public static String userAgent;

	/** The base address, always ending with "/". */
	public static String getServer() {
		String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		return server.endsWith("/") ? server : server + "/";
	}

	public static String getConnectString_MobileClient() {
		return getServer() + "MobileClient/";
	}

	public static String getConnectString_MusicLibrary() {
		return getServer() + "MusicLibrary/";
	}

	public static String getConnectString_Membership() {
		return getServer() + "Membership/";
	}

	public static String getConnectString_BackEnd() {
		return getServer() + "BackEnd/";
	}

	/** Images, previews and track files; paths from the services are relative to it. */
	public static String getImageBaseURL() {
		return getServer() + "media/";
	}

	/** Answers the handset's MSISDN as a properties body when the phone is on the telco's network. */
	public static String getUserInfoLink() {
		return getServer() + "userinfo";
	}

	public static String getLanguageType() {
		return "EN_US";
	}

	public static int getFeaturedAlbumsCategoryID() {
		return 1;
	}

	public static int getFeaturedArtistsCategoryID() {
		return 2;
	}

	public static int getMostPopularCategoryID() {
		return 3;
	}

	/** Category ids of the featured playlists, separated by "|". */
	public static String getFeaturedPlaylists() {
		// Callers split this on "|", which gives three ids here.
		return "11|12|13";
	}

	/**
	 * These three read LOCALROOT when called. Before AMPedApp.onCreate sets it, they start with
	 * "null".
	 */
	public static String getCacheFolderImageAlbum() {
		return LOCALROOT + "/img/album/";
	}

	public static String getCacheFolderImageArtist() {
		return LOCALROOT + "/img/artist/";
	}

	public static String getCacheFolderPrelisten() {
		return LOCALROOT + "/prelisten/";
	}

	/**
	 * Null until setUserAgent has run.
	 */
	public static String getUserAgent() {
		return userAgent;
	}

	public static void setUserAgent(Context context) {
		userAgent = WebSettings.getDefaultUserAgent(context);
	}
}
