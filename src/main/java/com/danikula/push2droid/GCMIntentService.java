/*
 * Opens each pushed link at once or posts it as its own notification, and reports every link to
 * analytics as "maps" or "link". The registration callbacks only hand the id to DeviceRegistrar.
 * Settings supplies the auto-launch switch and a stored counter that numbers the notifications.
 */
package com.danikula.push2droid;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.danikula.push2droid.app.App;
import com.danikula.push2droid.app.Settings;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives GCM registration, unregistration and messages. The GCM client starts it by this name: the
 * app's package + ".GCMIntentService".
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * A maps link: a maps.* host, or a Google host with a path under /maps.
	 */
	private static final String MAPS_URL = "https?://(maps\\.[^/]+|[^/]*google\\.[^/]+/maps)([/?#].*)?";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		DeviceRegistrar.registerWithServer(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		DeviceRegistrar.unregisterWithServer(context, registrationId);
	}

	/**
	 * The message carries the link as "url", and "sel" when it was sent from selected text. The link
	 * opens at once when auto launch is on, otherwise it waits as a notification.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		String url = intent.getStringExtra("url");
		// A message with no "url" extra is dropped before analytics and display; PushTest checks
		// that a text-only message produces neither.
		if (url == null) {
			return;
		}
		// matches() must cover the whole link. A host starting with "maps." gives "maps" when
		// nothing follows it, or when the rest starts with /, ? or #. A host such as example.com
		// gives "link".
		App.get(context).getAnalytics().trackPushReceived(url.matches(MAPS_URL) ? "maps" : "link", intent.hasExtra("sel"));

		// A service context has no task of its own, so the view intent needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity.
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Settings settings = new Settings(context);
		if (settings.isAutoLaunch()) {
			context.startActivity(viewIntent);
		} else {
			int notificationId = settings.getNotificationId();
			// The counter is saved before use, so the next message gets a new id. Two pushes use
			// ids 0 and 1 and leave 2 stored; reusing an id would replace the earlier
			// notification.
			settings.setNotificationId(notificationId + 1);
			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(android.R.drawable.stat_notify_more)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(url)
					.setContentIntent(PendingIntent.getActivity(context, notificationId, viewIntent, 0))
					.setAutoCancel(true)
					.build();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(notificationId, notification);
		}
	}

}
