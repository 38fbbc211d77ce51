/*
 * Stand-in for the old Facebook Android SDK's FacebookError, written for this project (see
 * Facebook).
 */
package com.facebook.android;

/**
 * Carries no message, type or code here, unlike the SDK's FacebookError.
 */
public class FacebookError extends RuntimeException {
}
