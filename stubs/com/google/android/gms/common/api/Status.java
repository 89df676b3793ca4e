/*
 * Stand-in for Google Play services' Status: a status code (0 is success) and message.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status {

	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * The stand-in has nothing for the user to resolve.
	 */
	public PendingIntent getResolution() {
		return null;
	}
}
