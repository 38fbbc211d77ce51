package com.gd.digi.music.play.ui.activity;

import android.app.Activity;

/**
 * Placeholder: a playlist's screen comes with step 5. PlaylistUI and FragmentPlaylist only name it
 * as the screen a playlist opens.
 */
public class PlayListDetailUI extends Activity {
}
