/*
 * Stand-in for Google Analytics (play-services-analytics, not served in a usable form): its trackers
 * write each hit to Logcat under the tag "GoogleAnalytics" instead of sending it.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
