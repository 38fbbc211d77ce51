package com.gd.digi.music.playrevamp;

/**
 * This holds only constants, so code refers to it as Manifest.permission.C2D_MESSAGE.
 */
public final class Manifest {

    public static final class permission {

        /**
         * custom permission for getting push message without other apps from
         * same Google account
         */
        public static final String C2D_MESSAGE = "com.gd.digi.music.play.permission.C2D_MESSAGE";

    }
}
