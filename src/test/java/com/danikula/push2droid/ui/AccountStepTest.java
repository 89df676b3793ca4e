/*
 * Puts SetupActivity_ on its Account step and answers the sign-in activity's result by hand. The
 * tests cover a sign-in with an id token, one that the BackendRule server refuses, a cancelled
 * one, and an auth-permission broadcast that hands off to another app.
 */
package com.danikula.push2droid.ui;

import static com.danikula.push2droid.TestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.danikula.push2droid.BackendRule;
import com.danikula.push2droid.R;
import com.danikula.push2droid.app.Settings;
import com.danikula.push2droid.ui.fragment.AccountFragment_;
import com.danikula.push2droid.ui.fragment.LaunchModeFragment_;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountStepTest {

	@Rule
	public final BackendRule server = new BackendRule();

	private ActivityController<SetupActivity_> controller;
	private SetupActivity_ activity;

	@Before
	public void openAccountStep() throws Exception {
		controller = Robolectric.buildActivity(SetupActivity_.class).setup();
		activity = controller.get();
		// Next on Intro moves to Account. The step change is awaited rather than assumed to happen
		// at once.
		activity.findViewById(R.id.nextButton).performClick();
		waitUntil(() -> step() instanceof AccountFragment_);
	}

	@Test
	public void signInRegistersWithTheBackendAndMovesOn() throws Exception {
		// The result carries the "email" and "idToken" extras; signIn sends it back as RESULT_OK.
		signIn(new Intent().putExtra("email", "user@example.com").putExtra("idToken", "token"));
		waitUntil(() -> step() instanceof LaunchModeFragment_);

		// The id stored by GCMRegistrar is the devregid key under which the backend saved the
		// device's form.
		String registrationId = GCMRegistrar.getRegistrationId(activity);
		assertEquals("android", server.backend.getDevices("token").get(registrationId).get("deviceType"));
		Settings settings = new Settings(activity);
		assertTrue(settings.isConnected());
		assertEquals("user@example.com", settings.getAccountName());
		// Scans every GoogleAnalytics line, because other hits may come before the signIn one.
		boolean signInTracked = false;
		for (LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
			signInTracked |= item.msg.contains("action=signIn");
		}
		assertTrue(signInTracked);
	}

	@Test
	public void withoutIdTokenTheBackendRefusesAndTheStepShowsAuthError() throws Exception {
		// The test expects the server's refusal (it answers 400 when no IdToken header arrives) to
		// show as the auth error toast, with the step staying on Account.
		signIn(new Intent().putExtra("email", "user@example.com"));
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.auth_error_text), ShadowToast.getTextOfLatestToast());
		assertTrue(step() instanceof AccountFragment_);
	}

	@Test
	public void failedSignInShowsConnectError() throws Exception {
		// A null result is sent as RESULT_CANCELED with no data. The toast is checked without
		// waitUntil, so the app shows it straight from the result callback.
		signIn(null);
		assertEquals(activity.getString(R.string.connect_error_text), ShadowToast.getTextOfLatestToast());
		assertTrue(step() instanceof AccountFragment_);
	}

	@Test
	public void authPermissionStartsTheOtherAppAndRegistersAgainOnResume() throws Exception {
		Intent authIntent = new Intent().setClassName("com.example.accounts", "com.example.accounts.Grant");
		// Registering the other app's component with the shadow package manager lets the started
		// intent resolve.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(authIntent.getComponent());
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent", authIntent);
		activity.sendBroadcast(new Intent(SetupActivity.AUTH_PERMISSION_ACTION).putExtra("AccountManagerBundle", bundle));
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(authIntent.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());

		// Pausing and resuming, as when the user returns from the other app, makes the activity
		// queue a GCM registration again. peek leaves that queued start in place.
		controller.pause().resume();
		Intent registration = shadowOf(activity.getApplication()).peekNextStartedService();
		assertNotNull(registration);
		assertEquals("com.danikula.push2droid.GCMIntentService", registration.getComponent().getClassName());
	}

	private void signIn(Intent result) {
		// Sign-in starts an activity for result; the helper takes that request and answers it, so
		// every call needs a fresh click.
		activity.findViewById(R.id.signInButton).performClick();
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(signIn.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
	}

	private Fragment step() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
	}
}
