/*
 * Final wizard step: shows the HTML completion text and enables Back and Finish. The fragment does
 * not handle clicks itself, so pressing Next on this step makes SetupActivity finish.
 */
package com.danikula.push2droid.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.danikula.push2droid.R;
import com.danikula.push2droid.ui.SetupWizard;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FromHtml;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_congrats)
public class CongratsFragment extends Fragment {

	@FromHtml(R.string.setup_complete_text)
	@ViewById
	TextView congratsTextView;

	@AfterViews
	void onInjected() {
		((SetupWizard) getActivity()).setupNavigationButton(R.string.back, R.string.finish, true, true);
	}

}
