/*
 * Sends each tracked action to Google Analytics as an event in category "Action", and also reports
 * sign-in and received pushes to Crashlytics and Answers. The tracker is created once in the
 * constructor and reused by every call through trackEvent.
 */
package com.danikula.push2droid.tracking;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ProductionAnalytics implements Analytics {

	private final Tracker tracker;

	public ProductionAnalytics(Context context) {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.newTracker("UA-XXXXXXXX-X");
	}

	@Override
	public void trackSignIn(String email) {
		// Attaches the email to later crash reports; trackSignOut clears it again by passing null.
		Crashlytics.setUserEmail(email);
		Answers.getInstance().logLogin(new LoginEvent());
		trackEvent("signIn");
	}

	@Override
	public void trackSignOut() {
		Crashlytics.setUserEmail(null);
		trackEvent("signOut");
	}

	@Override
	public void trackPushReceived(String pushType, boolean fromSelection) {
		trackEvent("pushReceived");

		// Both attributes are strings, so the flag goes through Boolean.toString and becomes
		// "true" or "false".
		CustomEvent customEvent = new CustomEvent("pushReceived")
				.putCustomAttribute("HasSelection", Boolean.toString(fromSelection))
				.putCustomAttribute("DataType", pushType);
		Answers.getInstance().logCustom(customEvent);
	}

	private void trackEvent(String action) {
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction(action)
				.build());
	}

}
