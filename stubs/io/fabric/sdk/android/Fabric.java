/*
 * Stand-in for Fabric (not served): with(...) writes the kits it is given to Logcat under the tag
 * "Fabric"; the kits (Crashlytics, Answers stand-ins) report to Logcat themselves.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

	public static void with(Context context, Kit... kits) {
		Log.i("Fabric", "Started with " + Arrays.toString(kits));
	}
}
