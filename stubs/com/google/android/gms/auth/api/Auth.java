/*
 * Stand-in for Google sign-in in Google Play services (Auth), which needs the Play services app that no
 * machine here has. The sign-in intent names Play services' sign-in screen; the result that comes back
 * carries the account as the extras "email" and "idToken". No result or no email is a failed sign-in.
 * signOut answers success.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

	public static final Object GOOGLE_SIGN_IN_API = new Object();

	public static final SignInApi GoogleSignInApi = new SignInApi();

	private static final int SIGN_IN_FAILED = 12500;

	public static final class SignInApi {

		public Intent getSignInIntent(GoogleApiClient client) {
			// The client argument is ignored.
			return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
		}

		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			String email = data == null ? null : data.getStringExtra("email");
			if (email == null) {
				return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED, "No account was signed in"));
			}
			GoogleSignInAccount account = new GoogleSignInAccount(email, data.getStringExtra("idToken"));
			return new GoogleSignInResult(account, new Status(0, null));
		}

		public PendingResult<Status> signOut(GoogleApiClient client) {
			return new PendingResult<Status>(new Status(0, null));
		}
	}
}
