/*
 * Reports this device's push registration ID to the backend and withdraws it again, each on its
 * own background thread, and tells the rest of the app the result by broadcast. Both flows go
 * through makeRequest, which builds the form body and posts it with AppEngineClient. The server's
 * reply becomes a status code stored under STATUS_EXTRA. updateC2DM starts a GCM registration only
 * while an older C2DM ID is still stored, and registerWithServer removes that ID once the server
 * has answered.
 */
package com.danikula.push2droid;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings.Secure;

import com.danikula.push2droid.app.App;
import com.danikula.push2droid.app.Settings;
import com.google.android.gcm.GCMRegistrar;
import com.jaredrummler.android.device.DeviceName;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceRegistrar {
	/**
	 * Status values sent under STATUS_EXTRA in the UI-update broadcast; they are distinct codes,
	 * not an ordered range.
	 */
	public static final int REGISTERED_STATUS = 1;
	public static final int AUTH_ERROR_STATUS = 2;
	public static final int ERROR_STATUS = 4;
	public static final int UNREGISTERED_STATUS = 3;
	public static final String STATUS_EXTRA = "Status";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static final String REGISTER_PATH = "/register";
	private static final String UNREGISTER_PATH = "/unregister";

    private static final Logger LOG = LoggerFactory.getLogger("DeviceRegistrar");
	
	public static void registerWithServer(final Context context, final String deviceRegistrationID) {
		// Runs off the main thread, since Android does not allow network calls there.
		new Thread(new Runnable() {

			public void run() {
				Intent updateUIIntent = new Intent("com.google.ctp.UPDATE_UI");
				try {
					HttpResponse res = makeRequest(context, deviceRegistrationID, REGISTER_PATH);
					// Only 200 marks the device registered with GCMRegistrar. A 400 is reported as
					// an auth error, and any other status, e.g. 500, is reported as a general
					// error with a logged NonFatalError.
					if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						GCMRegistrar.setRegisteredOnServer(context, true);
						updateUIIntent.putExtra(STATUS_EXTRA, REGISTERED_STATUS);
					} else if (res.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
						updateUIIntent.putExtra(STATUS_EXTRA, AUTH_ERROR_STATUS);
					} else {
						LOG.error("Registration error " + res.getStatusLine().getStatusCode(), new NonFatalError());
						updateUIIntent.putExtra(STATUS_EXTRA, ERROR_STATUS);
					}
					context.sendBroadcast(updateUIIntent);
					// Reached after any server reply, whatever its status, so a leftover C2DM ID
					// is cleared and later updateC2DM calls return false.
					Settings settings = new Settings(context);
					String c2dmRegId = settings.getDeviceRegistrationId();
					if (c2dmRegId != null) {
						LOG.info("Removing old C2DM registration id");
						settings.setDeviceRegistrationId(null);
					}
				} catch (AppEngineClient.PendingAuthException pae) {
					Intent intent = new Intent("com.google.ctp.AUTH_PERMISSION");
					intent.putExtra("AccountManagerBundle", pae.getAccountManagerBundle());
					context.sendBroadcast(intent);
				} catch (Exception e) {
					LOG.error("Registration error " + e.getMessage(), e);
					updateUIIntent.putExtra(STATUS_EXTRA, ERROR_STATUS);
					context.sendBroadcast(updateUIIntent);
				}
			}

		}).start();
	}
	
	public static void unregisterWithServer(final Context context, final String deviceRegistrationID) {
		new Thread(new Runnable() {

			public void run() {
				Intent updateUIIntent = new Intent("com.google.ctp.UPDATE_UI");
				try {
					HttpResponse res = makeRequest(context, deviceRegistrationID, UNREGISTER_PATH);
					// A failed reply leaves the GCMRegistrar server flag as it was.
					if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						LOG.error("Unregistration error " + res.getStatusLine().getStatusCode(), new NonFatalError());
					} else {
						GCMRegistrar.setRegisteredOnServer(context, false);
					}
				} catch (Exception e) {
					LOG.error("Unregistration error " + e.getMessage(), e);
				} finally {
					Settings settings = new Settings(context);
					settings.setAccountName(null);
					settings.setIdToken(null);
					updateUIIntent.putExtra(STATUS_EXTRA, UNREGISTERED_STATUS);
					App.get(context).getAnalytics().trackSignOut();
				}
				context.sendBroadcast(updateUIIntent);
			}

		}).start();
	}

	/**
	 * Posts the form fields devregid, deviceId (left out when ANDROID_ID is null), deviceName and
	 * deviceType=android to urlPath. Exceptions from AppEngineClient pass to the caller.
	 */
	private static HttpResponse makeRequest(Context context, String deviceRegistrationID, String urlPath) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("devregid", deviceRegistrationID));
		
		String deviceId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if (deviceId != null) {
			nameValuePairs.add(new BasicNameValuePair("deviceId", deviceId));
		}
		nameValuePairs.add(new BasicNameValuePair("deviceName", DeviceName.getDeviceName()));
		nameValuePairs.add(new BasicNameValuePair("deviceType", "android"));
		
		AppEngineClient appEngineClient = new AppEngineClient(context);
		return appEngineClient.makeRequest(urlPath, nameValuePairs);
	}

	/**
	 * Returns true only when a C2DM ID is stored and GCM registration was started. The stored ID
	 * is not removed here.
	 */
	static boolean updateC2DM(Context context) {
		boolean result = false;
		Settings settings = new Settings(context);
		String c2dmRegId = settings.getDeviceRegistrationId();
		if (c2dmRegId != null) {
			LOG.info("Updating from C2DM to GCM");
			GCMRegistrar.register(context, SENDER_ID);
			result = true;
		}
		return result;
	}
}
