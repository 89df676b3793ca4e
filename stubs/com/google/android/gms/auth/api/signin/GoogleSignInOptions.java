/*
 * Stand-in for Google Play services' GoogleSignInOptions. The sign-in stand-in always gives the email
 * and, when it has one, the ID token, so the options hold nothing.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

	public static final class Builder {

		public Builder(GoogleSignInOptions options) {
		}

		public Builder requestEmail() {
			return this;
		}

		/**
		 * serverClientId is dropped, while Play services puts it into the token as its audience.
		 */
		public Builder requestIdToken(String serverClientId) {
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
