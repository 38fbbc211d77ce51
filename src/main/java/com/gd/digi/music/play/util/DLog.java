/*
 * Static wrappers over android.util.Log that pass a tag and message through at debug, warn, info
 * or error level only when Config.showLog is true.
 */
package com.gd.digi.music.play.util;

import android.util.Log;

import com.gd.digi.music.play.Config;

public class DLog {

    public static void d(String tag, String msg) {
        // When the flag is false, the message is dropped.
        if (Config.showLog) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Config.showLog) {
            Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Config.showLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Config.showLog) {
            Log.e(tag, msg);
        }
    }

}
