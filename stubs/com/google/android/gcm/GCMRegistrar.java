/*
 * Stand-in for the Google Cloud Messaging client library (GCMRegistrar), which is not served and whose
 * push service can't be reached from here. register makes a registration id, keeps it on the device
 * and starts the app's GCMIntentService with it; unregister clears it and starts the service likewise.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String KEY_REGISTRATION_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static void register(Context context, String senderId) {
		// senderId is ignored; the library sends it to the GCM service, which returns the id.
		String registrationId = UUID.randomUUID().toString();
		preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
		startService(context, EXTRA_REGISTRATION_ID, registrationId);
	}

	public static void unregister(Context context) {
		String registrationId = getRegistrationId(context);
		// clear() also drops the on-server flag.
		preferences(context).edit().clear().apply();
		startService(context, EXTRA_UNREGISTERED, registrationId);
	}

	/**
	 * Returns "" when the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		// Unlike the library, this does not clear the id after an app update.
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void setRegisteredOnServer(Context context, boolean registered) {
		preferences(context).edit().putBoolean(KEY_ON_SERVER, registered).apply();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	private static void startService(Context context, String extra, String registrationId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.setClassName(context, context.getPackageName() + ".GCMIntentService")
				.putExtra(extra, registrationId);
		context.startService(intent);
	}
}
