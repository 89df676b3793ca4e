/*
 * before starts a server and points AppEngineClient's base-URL property at it. after clears the
 * property and then stops the server, so each test starts with an empty registry.
 */
package com.danikula.push2droid;

import backend.Backend;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in for a test and points the app at it.
 */
public class BackendRule extends ExternalResource {

	public Backend backend;

	@Override
	protected void before() throws Exception {
		backend = new Backend();
		System.setProperty(AppEngineClient.BASE_URL_PROPERTY, backend.getUrl());
	}

	@Override
	protected void after() {
		System.clearProperty(AppEngineClient.BASE_URL_PROPERTY);
		backend.stop();
	}
}
