/*
 * Stand-in for Google Play services' SignInButton: a plain button that says "Sign in".
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

	public static final int SIZE_WIDE = 1;

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Sign in");
	}

	/**
	 * The plain button has one size.
	 */
	public void setSize(int size) {
	}
}
