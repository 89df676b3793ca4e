/*
 * Each round drains the service starts the app has queued, runs them, idles the main looper and
 * then checks the condition. Rounds repeat every 20 ms until the condition holds, or until about
 * ten seconds pass, which fails the test.
 */
package com.danikula.push2droid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the part of the phone that Robolectric leaves to the test: runs the services that the app
 * starts, and the main looper, until a condition holds.
 */
public final class TestHost {

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Intents started together go to one service, which handles them in turn, as on a phone.
			Map<String, ServiceController<? extends Service>> services = new HashMap<>();
			Intent intent;
			// getNextStartedService removes the intent from Robolectric's queue, so each start
			// runs once. Starts queued while a service runs are picked up by this same loop.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				String name = intent.getComponent().getClassName();
				if (!services.containsKey(name)) {
					// The map is rebuilt every round, so a service from an earlier round is
					// created again rather than reused.
					services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
				}
				services.get(name).withIntent(intent).startCommand(0, 1);
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("Timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
