package com.gd.digi.music.play.ui.activity;

import android.app.Activity;

/**
 * Placeholder: the player screen comes with the main screen (step 5). Until then only what the
 * browsing screens call, so they compile: nothing plays yet, so the player has never started.
 */
public class PlayerUI extends Activity {

	public static boolean isPlayerStarted() {
		return false;
	}
}
