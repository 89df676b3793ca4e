/*
 * Stand-in for Google Play services' GoogleApiClient. There is no Play services app here to connect to:
 * the client only keeps what the app hands it, and the sign-in stand-in (Auth) needs no connection.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult connectionResult);
	}

	public void stopAutoManage(FragmentActivity activity) {
	}

	public static final class Builder {

		public Builder(Context context) {
		}

		/**
		 * The listener is never kept or called, while Play services calls it when connecting
		 * fails.
		 */
		public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
			return this;
		}

		public <O> Builder addApi(Object api, O options) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
