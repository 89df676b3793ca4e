/*
 * Defines the tracked app events: sign-in, sign-out and received pushes.
 */
package com.danikula.push2droid.tracking;

/**
 * Tracks important actions in application.
 *
 */
public interface Analytics {

	void trackSignIn(String email);

	void trackSignOut();

	void trackPushReceived(String pushText, boolean fromSelection);

}
