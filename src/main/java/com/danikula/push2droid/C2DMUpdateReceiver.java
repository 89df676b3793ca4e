/*
 * Forwards every broadcast it receives to DeviceRegistrar.updateC2DM and ignores the intent
 * itself; PushTest triggers it with a package-replaced broadcast.
 */
package com.danikula.push2droid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the app is updated, moves a device that still holds an old C2DM registration id to GCM.
 */
public class C2DMUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DeviceRegistrar.updateC2DM(context);
	}

}
