/*
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner, written for this project (see
 * Facebook).
 */
package com.facebook.android;

public class AsyncFacebookRunner {

	/**
	 * The Facebook argument is not kept here, unlike the SDK's runner, which keeps it.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
	}
}
