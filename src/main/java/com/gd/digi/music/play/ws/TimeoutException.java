/*
 * Checked exception that signals a timeout, with an optional message.
 */
package com.gd.digi.music.play.ws;

public class TimeoutException extends Exception {

    private static final long serialVersionUID = 9033003807904656557L;

    public TimeoutException() {
        super();
    }

    public TimeoutException(String msg) {
        super(msg);
    }

}
