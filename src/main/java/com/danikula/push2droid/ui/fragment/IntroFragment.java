/*
 * First wizard step: shows HTML intro text with tappable links and sets both navigation buttons
 * enabled, labeled Exit and Next.
 */
package com.danikula.push2droid.ui.fragment;

import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.danikula.push2droid.R;
import com.danikula.push2droid.ui.SetupWizard;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FromHtml;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_intro)
public class IntroFragment extends Fragment {

	@FromHtml(R.string.intro_text)
	@ViewById
	TextView introTextView;

	@AfterViews
	void onInjected() {
		// Without LinkMovementMethod the links in the HTML text would not respond to taps.
		// Previous is labeled Exit because going back from Intro finishes the activity.
		introTextView.setMovementMethod(LinkMovementMethod.getInstance());
		((SetupWizard) getActivity()).setupNavigationButton(R.string.exit, R.string.next, true, true);
	}

}
