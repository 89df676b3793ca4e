/*
 * Holds the name of the app's own push message permission as a constant.
 */
package com.danikula.push2droid;

public final class Manifest {
    public static final class permission {
		public static final String C2D_MESSAGE="com.danikula.push2droid.permission.C2D_MESSAGE";
    }
}
