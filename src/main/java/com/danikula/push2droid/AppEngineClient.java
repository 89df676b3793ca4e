package com.danikula.push2droid;

import android.content.Context;
import android.os.Bundle;

import com.danikula.push2droid.app.Settings;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps form POSTs to the backend at BASE_URL.
 */
public class AppEngineClient {

	private static final Logger LOG = LoggerFactory.getLogger("AppEngineClient");
	
	static final String BASE_URL = "https://app-backend.example";

	/**
	 * A system property that points the app at another backend, e.g. the stand-in in stubs/.
	 */
	public static final String BASE_URL_PROPERTY = "push2droid.backend";

	private final Context mContext;

	/**
	 * Carries the account-manager bundle so a caller can ask the user for permission. Being an
	 * inner class, it needs an AppEngineClient instance to create.
	 */
	public class PendingAuthException extends Exception {
		private static final long serialVersionUID = 1L;
		private final Bundle mAccountManagerBundle;

		public PendingAuthException(Bundle accountManagerBundle) {
			mAccountManagerBundle = accountManagerBundle;
		}

		public Bundle getAccountManagerBundle() {
			return mAccountManagerBundle;
		}
	}

	public AppEngineClient(Context context) {
		mContext = context;
	}

	/**
	 * urlPath is appended to BASE_URL as is, so it must start with "/". A new HTTP client is built
	 * for every call and shut down before it returns.
	 */
	public HttpResponse makeRequest(String urlPath, List<NameValuePair> nameValuePairs) throws Exception
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		URI uri = new URI(System.getProperty(BASE_URL_PROPERTY, BASE_URL) + urlPath);

		HttpPost request = new HttpPost(uri);
		UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(
				nameValuePairs, HTTP.UTF_8);
		request.setEntity(encodedFormEntity);
		request.setHeader("X-Same-Domain", "1");

		String idToken = new Settings(mContext).getIdToken();
		// Until a token is stored, requests go out without the IdToken header.
		if (idToken != null) {
			request.setHeader("IdToken", idToken);
		}
		
		try {
			HttpResponse response = httpClient.execute(request);
			// Reads the body into memory, so that the client can be shut down before the caller reads it.
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
