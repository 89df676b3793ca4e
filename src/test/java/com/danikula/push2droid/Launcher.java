/*
 * Takes the launcher activity from the package manager at run time, so changing the start screen
 * in the manifest needs no edit here.
 */
package com.danikula.push2droid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): Robolectric creates the application from the manifest, then this
 * opens the manifest's launcher activity and prints the texts that its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException when the launcher class is not an Activity.
		Class<? extends Activity> activityClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
		// Idling runs the work posted during start-up, such as fragment commits, before the view
		// tree is printed.
		ShadowLooper.idleMainLooper();
		System.out.println(app.getClass().getSimpleName() + " started " + activityClass.getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the views depth-first and skips any view that is not VISIBLE, together with its whole
	 * subtree. Buttons print too, because they are TextViews.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("[" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
