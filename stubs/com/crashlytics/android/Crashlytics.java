/*
 * Stand-in for Crashlytics (not served): writes what it gets to Logcat under the tag "Crashlytics"
 * instead of sending it; a non-fatal exception is written with its stack trace.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

	private static final String TAG = "Crashlytics";

	public static void log(String message) {
		Log.i(TAG, message);
	}

	public static void logException(Throwable throwable) {
		Log.w(TAG, "Non-fatal", throwable);
	}

	public static void setUserEmail(String email) {
		Log.i(TAG, "User email: " + email);
	}
}
