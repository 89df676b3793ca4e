/*
 * Pushes reach GCMIntentService as queued service starts. TestHost.waitUntil runs those starts and
 * the main looper until the app's visible effect appears. The BackendRule server is there for the
 * update test.
 */
package com.danikula.push2droid;

import static com.danikula.push2droid.TestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.danikula.push2droid.app.Settings;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Rule
	public final BackendRule server = new BackendRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void withAutoLaunchALinkOpensAtOnce() throws Exception {
		push(new Intent().putExtra("url", "https://example.com/page"));
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/page", view.getDataString());
		assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The first analytics record is logged under the "Answers" tag in this format. This test
		// never sets the launch mode, so auto launch must be on by default.
		assertEquals("pushReceived {DataType=link, HasSelection=false}", ShadowLog.getLogsForTag("Answers").get(0).msg);
	}

	@Test
	public void withoutAutoLaunchEachLinkWaitsAsItsOwnNotification() throws Exception {
		new Settings(app).setAutoLaunch(false);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		push(new Intent().putExtra("url", "https://maps.google.com/?q=Paris").putExtra("sel", "Paris"));
		push(new Intent().putExtra("url", "https://example.com/page"));
		push(new Intent().putExtra("text", "no link"));
		// Two notifications and two analytics records show that the third message, which has no
		// "url", did nothing.
		waitUntil(() -> notifications.size() == 2 && ShadowLog.getLogsForTag("Answers").size() == 2);

		// The two notifications took ids 0 and 1 and left the stored counter at 2.
		assertEquals(2, new Settings(app).getNotificationId());
		assertNull(shadowOf(app).peekNextStartedActivity());
		List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("Answers");
		assertEquals("pushReceived {DataType=maps, HasSelection=true}", answers.get(0).msg);
	}

	@Test
	public void updateMovesAnOldC2dmDeviceToGcm() throws Exception {
		Settings settings = new Settings(app);
		settings.setIdToken("token");
		// A saved account token plus a leftover registration id make up the old device that the
		// update broadcast has to move.
		settings.setDeviceRegistrationId("old C2DM id");
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
		// The cleared id is the sign that the move has run; after that the backend must hold one
		// device under the same token.
		waitUntil(() -> settings.getDeviceRegistrationId() == null);
		assertEquals(1, server.backend.getDevices("token").size());
	}

	/** Delivers a message as the GCM stand-in does. */
	private void push(Intent message) {
		// setClass makes the start explicit, so TestHost can build the service from its class
		// name. RECEIVE is the action that GCMBaseIntentService passes to onMessage.
		app.startService(message.setAction("com.google.android.c2dm.intent.RECEIVE").setClass(app, GCMIntentService.class));
	}
}
