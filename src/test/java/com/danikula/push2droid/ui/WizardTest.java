/*
 * Drives SetupActivity_'s steps (Intro, Account, LaunchMode, Congrats) by clicks, direct next()
 * calls and back presses, idling the main looper after each so that fragment changes land.
 * assertStep checks the step, both button labels and whether Next is enabled. Other tests cover
 * the connected screen shown when Settings says connected, its disconnect against the BackendRule
 * server, the help menu and a Play services failure.
 */
package com.danikula.push2droid.ui;

import static com.danikula.push2droid.TestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.danikula.push2droid.BackendRule;
import com.danikula.push2droid.DeviceRegistrar;
import com.danikula.push2droid.R;
import com.danikula.push2droid.app.Settings;
import com.danikula.push2droid.ui.fragment.AccountFragment_;
import com.danikula.push2droid.ui.fragment.CongratsFragment_;
import com.danikula.push2droid.ui.fragment.IntroFragment_;
import com.danikula.push2droid.ui.fragment.LaunchModeFragment_;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

	@Rule
	public final BackendRule server = new BackendRule();

	/**
	 * Set by open(); each test opens its own activity.
	 */
	private SetupActivity_ activity;

	@Test
	public void nextAndBackWalkThroughTheSteps() {
		open();
		assertStep(IntroFragment_.class, "Exit", "Next", true);
		TextView intro = activity.findViewById(R.id.introTextView);
		// The intro text holds exactly one URLSpan and uses a LinkMovementMethod, so its link can
		// be tapped.
		assertTrue(intro.getMovementMethod() instanceof LinkMovementMethod);
		assertEquals(1, ((Spanned) intro.getText()).getSpans(0, intro.length(), URLSpan.class).length);

		click(R.id.nextButton);
		// Account starts with Next disabled, so the walk cannot click past it.
		assertStep(AccountFragment_.class, "Back", "Next", false);
		activity.next(); // what the Account step does once connected
		// The step change is only visible after the looper is idled.
		idle();
		assertStep(LaunchModeFragment_.class, "Back", "Next", true);
		click(R.id.nextButton);
		assertStep(CongratsFragment_.class, "Back", "Finish", true);
		assertTrue(((TextView) activity.findViewById(R.id.congratsTextView)).getText().toString().startsWith("All set!"));

		// Back on Congrats returns to LaunchMode, and from there a system back press steps back
		// the same way.
		click(R.id.previousButton);
		assertStep(LaunchModeFragment_.class, "Back", "Next", true);
		activity.onBackPressed();
		idle();
		assertStep(AccountFragment_.class, "Back", "Next", false);
		click(R.id.previousButton);
		assertStep(IntroFragment_.class, "Exit", "Next", true);
		// On Intro the Back button reads Exit, and pressing it finishes the activity.
		click(R.id.previousButton);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishOnCongratsClosesAndBackWhileDisabledStays() {
		open();
		// With these arguments, a back press on Intro leaves the activity open, although it
		// finishes the activity in the first test.
		activity.setupNavigationButton(R.string.exit, R.string.next, false, true);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		// Three next() calls jump from Intro to Congrats without signing in; a single idle then
		// applies all of them.
		activity.next();
		activity.next();
		activity.next();
		idle();
		assertStep(CongratsFragment_.class, "Back", "Finish", true);
		click(R.id.nextButton);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launchModeChoiceIsSavedOnNext() {
		open();
		activity.next();
		activity.next();
		idle();
		((RadioButton) activity.findViewById(R.id.manualLaunchRadioButton)).setChecked(true);
		// Next saves the manual choice as auto launch off.
		click(R.id.nextButton);
		assertFalse(new Settings(activity).isAutoLaunch());
		assertStep(CongratsFragment_.class, "Back", "Finish", true);
	}

	@Test
	public void connectedScreenSavesLaunchModeAndDisconnects() throws Exception {
		// Builds the connected state: account, token and manual mode are saved, and the device is
		// registered with GCM and awaited on the server under the token, so the disconnect has a
		// device to remove.
		Settings settings = new Settings(app());
		settings.setAccountName("user@example.com");
		settings.setIdToken("token");
		settings.setAutoLaunch(false);
		GCMRegistrar.register(app(), DeviceRegistrar.SENDER_ID);
		waitUntil(() -> server.backend.getDevices("token").size() == 1);
		settings.setConnected(true);

		open();
		assertEquals("Connected with the account user@example.com", text(R.id.connectedWithAccountTextView));
		// The radio buttons show the saved manual mode, and checking auto saves it at once, with
		// no Next needed.
		assertTrue(((RadioButton) activity.findViewById(R.id.manualLaunchRadioButton)).isChecked());
		((RadioButton) activity.findViewById(R.id.autoLaunchRadioButton)).setChecked(true);
		assertTrue(settings.isAutoLaunch());

		click(R.id.disconnectButton);
		// The progress bar shows right after the click, before waitUntil runs any queued work.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
		// Disconnect ends on Intro, with the device gone from the server and the account, token
		// and connected flag all cleared.
		waitUntil(() -> step() instanceof IntroFragment_);
		assertTrue(server.backend.getDevices("token").isEmpty());
		assertNull(settings.getAccountName());
		assertNull(settings.getIdToken());
		assertFalse(settings.isConnected());
		// Sign-out is the first analytics hit logged in this test.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg.contains("action=signOut"));
	}

	@Test
	public void failedDisconnectShowsErrorAndEnablesDisconnect() {
		new Settings(app()).setConnected(true);
		open();
		// Disabling the button first lets the test prove that the error broadcast enables it
		// again.
		activity.findViewById(R.id.disconnectButton).setEnabled(false);
		// The test sends the error status directly instead of making a real disconnect fail.
		activity.sendBroadcast(new Intent(SetupActivity.UPDATE_UI_ACTION).putExtra(DeviceRegistrar.STATUS_EXTRA, DeviceRegistrar.ERROR_STATUS));
		idle();
		assertEquals(activity.getString(R.string.disconnect_error_text), text(R.id.disconnectingTextView));
		assertTrue(activity.findViewById(R.id.disconnectButton).isEnabled());
	}

	@Test
	public void helpItemOpensHelp() {
		open();
		// The Help item starts HelpActivity_ by explicit component, and the activity is then built
		// from that same intent.
		shadowOf(activity).clickMenuItem(R.id.help);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity_.class.getName(), help.getComponent().getClassName());
		HelpActivity_ helpActivity = Robolectric.buildActivity(HelpActivity_.class, help).setup().get();
		// The first child of the content frame is the inflated layout, whose first child holds the
		// help text.
		ViewGroup layout = (ViewGroup) ((ViewGroup) helpActivity.findViewById(android.R.id.content)).getChildAt(0);
		TextView text = (TextView) layout.getChildAt(0);
		assertTrue(text.getText().toString().startsWith("Push a link"));
	}

	@Test
	public void playServicesConnectionFailureShowsConnectError() {
		open();
		// A Play services failure shows the same connect error toast as a cancelled sign-in, with
		// no idle needed.
		activity.onConnectionFailed(new ConnectionResult(1, "Play services missing"));
		assertEquals(activity.getString(R.string.connect_error_text), ShadowToast.getTextOfLatestToast());
	}

	private Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private void open() {
		activity = Robolectric.setupActivity(SetupActivity_.class);
		idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Fragment step() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
	}

	/**
	 * Back is expected to be enabled on every step; only Next varies.
	 */
	private void assertStep(Class<? extends Fragment> fragment, String back, String next, boolean nextEnabled) {
		assertEquals(fragment, step().getClass());
		assertEquals(back, text(R.id.previousButton));
		assertEquals(next, text(R.id.nextButton));
		assertTrue(((Button) activity.findViewById(R.id.previousButton)).isEnabled());
		assertEquals(nextEnabled, activity.findViewById(R.id.nextButton).isEnabled());
	}
}
