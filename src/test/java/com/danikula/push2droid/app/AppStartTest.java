/*
 * Checks a cold start. The Application that Robolectric builds from the manifest must be App with
 * production analytics, and the wizard must open on its Intro step.
 */
package com.danikula.push2droid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Button;

import com.danikula.push2droid.R;
import com.danikula.push2droid.tracking.ProductionAnalytics;
import com.danikula.push2droid.ui.SetupActivity_;
import com.danikula.push2droid.ui.fragment.IntroFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsTheWizardOnIntro() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertTrue(app.getAnalytics() instanceof ProductionAnalytics);

		// setupActivity takes the activity through create, start and resume. Idling then runs
		// posted work, such as the first step's fragment commit, before the container is read.
		SetupActivity_ activity = Robolectric.setupActivity(SetupActivity_.class);
		ShadowLooper.idleMainLooper();
		Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
		assertTrue(step instanceof IntroFragment_);
		assertEquals("Exit", ((Button) activity.findViewById(R.id.previousButton)).getText().toString());
		assertEquals("Next", ((Button) activity.findViewById(R.id.nextButton)).getText().toString());
	}
}
