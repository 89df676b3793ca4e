/*
 * Wizard step that stores the chosen launch mode when Next is pressed. Because it implements
 * View.OnClickListener, SetupActivity passes Next clicks to it, so it saves the choice before
 * advancing.
 */
package com.danikula.push2droid.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.danikula.push2droid.R;
import com.danikula.push2droid.app.Settings;
import com.danikula.push2droid.ui.SetupWizard;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_launch_mode)
public class LaunchModeFragment extends Fragment implements View.OnClickListener {

	@ViewById
	RadioGroup launchModeRadioGroup;

	private SetupWizard wizard;

	@AfterViews
	void onInjected() {
		wizard = (SetupWizard) getActivity();
		wizard.setupNavigationButton(R.string.back, R.string.next, true, true);
	}

	@Override
	public void onClick(View v) {
		int radioButtonId = launchModeRadioGroup.getCheckedRadioButtonId();
		// Only the auto-launch button stores true; the manual button, or no selection (-1), stores
		// false.
		boolean autoLaunch = radioButtonId == R.id.autoLaunchRadioButton;
		new Settings(getActivity()).setAutoLaunch(autoLaunch);
		// Must be called here, because SetupActivity does not advance on its own for steps that
		// handle Next themselves.
		wizard.next();
	}

}
