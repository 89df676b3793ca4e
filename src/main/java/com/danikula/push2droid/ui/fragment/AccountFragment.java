/*
 * Wizard step that signs the user into a Google account and registers the device for push
 * messages. onSignInResult handles the sign-in result: it stores the email and ID token in
 * Settings and starts GCM registration. The outcome arrives later as an UPDATE_UI_ACTION
 * broadcast, caught by ConnectBroadcastReceiver while the view exists. onRegistered then either
 * marks the account connected and advances the wizard, or shows an error.
 */
package com.danikula.push2droid.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.push2droid.DeviceRegistrar;
import com.danikula.push2droid.NonFatalError;
import com.danikula.push2droid.R;
import com.danikula.push2droid.app.App;
import com.danikula.push2droid.app.Settings;
import com.danikula.push2droid.ui.SetupActivity;
import com.danikula.push2droid.ui.SetupWizard;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Status;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_account)
public class AccountFragment extends Fragment {

	private final static int SIGN_IN_REQUEST_CODE = 118;

	private static final Logger LOG = LoggerFactory.getLogger("App");

	@ViewById
	TextView connectingTextView, selectTextView;

	@ViewById
	ProgressBar progressBar;

	@ViewById
	SignInButton signInButton;

	@InstanceState
	int accountSelectedPosition = 0;

	private final BroadcastReceiver connectReceiver = new ConnectBroadcastReceiver();

	private SetupWizard wizard;

	@AfterViews
	void onInjected() {
		// The cast fails unless the host activity implements SetupWizard.
		wizard = (SetupWizard) getActivity();
		// Next stays disabled, so this step advances only through onRegistered after a successful
		// registration.
		wizard.setupNavigationButton(R.string.back, R.string.next, true, false);
		signInButton.setSize(SignInButton.SIZE_WIDE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered together with the view and removed in onDestroyView, so a result broadcast
		// that arrives after the view is gone is not delivered here.
		getActivity().registerReceiver(connectReceiver, new IntentFilter(SetupActivity.UPDATE_UI_ACTION));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(connectReceiver);
	}

	@Click(R.id.signInButton)
	void onSignInClick() {
		// Uses the activity's auto-managed client, which was built to request the email and an ID
		// token.
		Intent intent = Auth.GoogleSignInApi.getSignInIntent(wizard.provideGoogleApi());
		startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
	}

	@OnActivityResult(SIGN_IN_REQUEST_CODE)
	void onSignInResult(int resultCode, Intent data) {
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		// On failure the status details are logged with a NonFatalError attached, and the user
		// sees only the generic connect error.
		if (result.isSuccess()) {
			register(result.getSignInAccount());
		} else {
			Status status = result.getStatus();
			String errorMessage = String.format("Error sign in to Google account. Status: %s, message: %s, code: %s, resolution: %s", status, status.getStatusMessage(), status.getStatusCode(), status.getResolution());
			LOG.error(errorMessage, new NonFatalError());
			Toast.makeText(getActivity(), R.string.connect_error_text, Toast.LENGTH_LONG).show();
		}
	}

	private void register(GoogleSignInAccount account) {
		// The progress views stay visible until onRegistered hides them.
		progressBar.setVisibility(View.VISIBLE);
		connectingTextView.setVisibility(View.VISIBLE);

		Settings settings = new Settings(getActivity());
		settings.setAccountName(account.getEmail());
		settings.setIdToken(account.getIdToken());
		// Registration finishes asynchronously; its result comes back through the UPDATE_UI_ACTION
		// broadcast, not as a return value.
		GCMRegistrar.register(getActivity(), DeviceRegistrar.SENDER_ID);
	}

	/**
	 * Moves to next step when registration succeeded, otherwise shows an error.
	 */
	private void onRegistered(int status) {
		progressBar.setVisibility(View.INVISIBLE);
		connectingTextView.setVisibility(View.INVISIBLE);
		if (status == DeviceRegistrar.REGISTERED_STATUS) {
			Settings settings = new Settings(getActivity());
			// Marks the account connected for the Settings.isConnected check in
			// SetupActivity.onInjected.
			settings.setConnected(true);
			App.get(getActivity()).getAnalytics().trackSignIn(settings.getAccountName());
			wizard.next();
		} else {
			// Auth errors get their own message. Any other status, including the ERROR_STATUS
			// default, gets the generic one. The buttons are reset to their initial state, so Next
			// stays disabled.
			int textId = status == DeviceRegistrar.AUTH_ERROR_STATUS ? R.string.auth_error_text : R.string.connect_error_text;
			Toast.makeText(getActivity(), textId, Toast.LENGTH_LONG).show();
			wizard.setupNavigationButton(R.string.back, R.string.next, true, false);
			LOG.error("Error registering. Status: " + status, new NonFatalError());
		}
	}

	private class ConnectBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the status extra counts as ERROR_STATUS.
			int status = intent.getIntExtra(DeviceRegistrar.STATUS_EXTRA, DeviceRegistrar.ERROR_STATUS);
			onRegistered(status);
		}

	}

}
