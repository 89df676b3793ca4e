/*
 * Lets step fragments set the wizard's navigation buttons, advance it and borrow its Google API
 * client.
 */
package com.danikula.push2droid.ui;

import com.google.android.gms.common.api.GoogleApiClient;

public interface SetupWizard {

	void setupNavigationButton(int previousButtonTextId, int nextButtonTextId, boolean previousButtonEnabled, boolean nextButtonEnabled);

	void next();

	GoogleApiClient provideGoogleApi();

}
