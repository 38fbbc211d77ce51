/*
 * Wraps one private preferences file in static setter and getter pairs. Each value sits under its
 * own string key, and each getter has a default for when the key is absent. The prefs field is set
 * only by init, so any other call made before init throws a NullPointerException. Every setter
 * writes with commit, which saves on the calling thread before it returns.
 */
package com.gd.digi.music.play.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.Language;

import java.util.Date;

/**
 * The user's stored settings and session values. Set up once with the application's context
 * (AMPedApp) before any other call.
 */
public class SharedPreferenceUtil {

	private static final String PREFS_NAME = "settings";
	private static final int DEFAULT_STORAGE = 100;

	/**
	 * Shared by all the static methods; null until init runs.
	 */
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Loads the stored language into Config at start-up, so the store queries use it before
		// any call to editLanguage.
		Config.language = getLanguage();
	}

	public static void editCurrentTab(int tab) {
		prefs.edit().putInt("currentTab", tab).commit();
	}

	public static int getCurrentTab() {
		return prefs.getInt("currentTab", 0);
	}

	public static void editKeyword(String keyword) {
		prefs.edit().putString("keyword", keyword).commit();
	}

	public static String getKeyword() {
		return prefs.getString("keyword", "");
	}

	public static void editSearchTotal(int total) {
		prefs.edit().putInt("searchTotal", total).commit();
	}

	public static int getSearchTotal() {
		return prefs.getInt("searchTotal", 0);
	}

	public static void editHandsetIMEI(String imei) {
		prefs.edit().putString("handsetIMEI", imei).commit();
	}

	public static String getHandsetIMEI() {
		// Returns null, not an empty string, when no IMEI has been stored; getMSISDN behaves the
		// same way.
		return prefs.getString("handsetIMEI", null);
	}

	/** The catalogue language; the store queries follow it through Config.language. */
	public static void editLanguage(Language language) {
		// Stores the enum's name, so ENGLISH is saved as ENGLISH. getLanguage turns it back with
		// valueOf, so renaming a constant makes an old stored name throw IllegalArgumentException.
		prefs.edit().putString("language", language.name()).commit();
		// Set here as well, so the running session follows the change without rereading the
		// preferences.
		Config.language = language;
	}

	public static Language getLanguage() {
		return Language.valueOf(prefs.getString("language", Language.ENGLISH.name()));
	}

	public static void editMSISDN(String msisdn) {
		prefs.edit().putString("msisdn", msisdn).commit();
	}

	public static String getMSISDN() {
		return prefs.getString("msisdn", null);
	}

	public static void editOfflineMode(boolean offline) {
		prefs.edit().putBoolean("offlineMode", offline).commit();
	}

	public static boolean getOfflineMode() {
		return prefs.getBoolean("offlineMode", false);
	}

	/** The most songs the user keeps downloaded. */
	public static void editStorage(int songs) {
		prefs.edit().putInt("storage", songs).commit();
	}

	public static int getStorage() {
		// 100 songs until the user picks a limit.
		return prefs.getInt("storage", DEFAULT_STORAGE);
	}

	public static void editPaymentEndDate(Date date) {
		// Kept as milliseconds since the epoch; a null date throws NullPointerException.
		prefs.edit().putLong("paymentEndDate", date.getTime()).commit();
	}

	public static void editReAutoLogin(boolean reAutoLogin) {
		prefs.edit().putBoolean("reAutoLogin", reAutoLogin).commit();
	}

	public static void editValidateOTP(boolean validated) {
		prefs.edit().putBoolean("validateOTP", validated).commit();
	}

	/** The page that went offline, where the offline screen's button leads back to. */
	public static void editOfflineTitle(String title) {
		prefs.edit().putString("offlineTitle", title).commit();
	}

	public static String getOfflineTitle() {
		// Browse when no page has been recorded.
		return prefs.getString("offlineTitle", "Browse");
	}

	public static int getMemberID() {
		return prefs.getInt("memberID", 0);
	}
}
