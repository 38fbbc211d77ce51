package com.gd.digi.music.play.ui.activity;

import android.app.Activity;

/**
 * Placeholder: the playlist editor comes with step 5. FragmentPlaylist only names it as the screen
 * its edit icon opens.
 */
public class PlaylistEditUI extends Activity {
}
