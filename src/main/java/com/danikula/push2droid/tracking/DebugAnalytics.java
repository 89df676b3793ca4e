/*
 * Implements Analytics with empty methods, so every tracking call returns at once and records
 * nothing.
 */
package com.danikula.push2droid.tracking;

public class DebugAnalytics implements Analytics {

	@Override
	public void trackSignIn(String email) {
		//do nothing
	}

	@Override
	public void trackSignOut() {
		//do nothing
	}

	@Override
	public void trackPushReceived(String pushText, boolean fromSelection) {
		//do nothing
	}

}
