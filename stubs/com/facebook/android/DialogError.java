/*
 * Stand-in for the old Facebook Android SDK's DialogError, written for this project (see Facebook).
 */
package com.facebook.android;

public class DialogError extends Throwable {

	/**
	 * Only a message is kept here; the SDK's DialogError also carries an error code and a failing
	 * URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
