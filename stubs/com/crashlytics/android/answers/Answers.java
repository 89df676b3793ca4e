/*
 * Stand-in for Crashlytics' Answers (not served): writes each event to Logcat under the tag "Answers"
 * instead of sending it.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

	private static final Answers INSTANCE = new Answers();

	public static Answers getInstance() {
		return INSTANCE;
	}

	public void logLogin(LoginEvent event) {
		// The event is ignored and only "Login" is logged, while Answers records the event's
		// method and success.
		Log.i("Answers", "Login");
	}

	public void logCustom(CustomEvent event) {
		Log.i("Answers", event.toString());
	}
}
