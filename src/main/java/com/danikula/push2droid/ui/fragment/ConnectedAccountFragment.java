/*
 * Screen shown instead of the wizard when an account is already connected: it names the account,
 * lets the user toggle auto-launch and disconnects on request. Disconnecting clears the connected
 * flag, signs out of Google through the wizard's client, then asks GCM to unregister. The result
 * arrives as an UPDATE_UI_ACTION broadcast handled by onUnRegistered, which either starts the
 * wizard or shows an error and re-enables the button.
 */
package com.danikula.push2droid.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.danikula.push2droid.DeviceRegistrar;
import com.danikula.push2droid.R;
import com.danikula.push2droid.app.Settings;
import com.danikula.push2droid.ui.SetupActivity;
import com.danikula.push2droid.ui.SetupWizard;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_connected_account)
public class ConnectedAccountFragment extends Fragment {

	@ViewById
	Button disconnectButton;

	@ViewById
	RadioButton autoLaunchRadioButton, manualLaunchRadioButton;

	@ViewById
	TextView connectedWithAccountTextView, disconnectingTextView;

	@ViewById
	ProgressBar progressBar;

	private SetupWizard wizard;

	private final BroadcastReceiver connectReceiver = new ConnectBroadcastReceiver();

	private Settings settings;

	@AfterViews
	void onInjected() {
		settings = new Settings(getActivity());
		wizard = (SetupWizard) getActivity();

		String account = settings.getAccountName();
		// An empty or missing account name is shown as the literal "error".
		if (TextUtils.isEmpty(account)) {
			account = "error";
		}

		String text = getString(R.string.connected_with_account_text) + " " + account;
		connectedWithAccountTextView.setText(text);

		boolean autoLaunch = settings.isAutoLaunch();
		// Exactly one of the two buttons is checked, matching the stored setting.
		autoLaunchRadioButton.setChecked(autoLaunch);
		manualLaunchRadioButton.setChecked(!autoLaunch);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The receiver lives only as long as the view; onDestroyView removes it.
		getActivity().registerReceiver(connectReceiver, new IntentFilter(SetupActivity.UPDATE_UI_ACTION));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(connectReceiver);
	}

	@CheckedChange(R.id.autoLaunchRadioButton)
	void autoLaunchChanged(CompoundButton autoLaunchRadioButton, boolean isChecked) {
		// Only the auto-launch button is watched, and its checked state alone decides the stored
		// setting.
		settings.setAutoLaunch(isChecked);
	}

	@Click(R.id.disconnectButton)
	void onDisconnectClick() {
		progressBar.setVisibility(View.VISIBLE);
		disconnectingTextView.setVisibility(View.VISIBLE);
		// The button stays disabled unless unregistration fails; on success this screen is
		// replaced.
		disconnectButton.setEnabled(false);
		settings.setConnected(false);
		signOut();
	}

	private void signOut() {
		Auth.GoogleSignInApi.signOut(wizard.provideGoogleApi()).setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(Status status) {
				// Runs whatever status the sign-out returns, so unregistration is attempted either
				// way; its result arrives through the broadcast handled below.
				GCMRegistrar.unregister(getActivity());
			}
		});
	}

	/**
	 * Moves to next step when unregistration succeeded, otherwise shows an error.
	 */
	private void onUnRegistered(int status) {
		if (status == DeviceRegistrar.UNREGISTERED_STATUS) {
			// step is still null here, so next() starts the wizard at Intro.
			wizard.next();
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			// The disconnecting text stays visible and shows the error message, while the progress
			// bar is hidden.
			disconnectingTextView.setText(R.string.disconnect_error_text);
			disconnectButton.setEnabled(true);
		}
	}

	private class ConnectBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra(DeviceRegistrar.STATUS_EXTRA, DeviceRegistrar.ERROR_STATUS);
			onUnRegistered(status);
		}

	}

}
