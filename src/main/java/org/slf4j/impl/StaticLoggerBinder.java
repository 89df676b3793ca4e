/*
 * slf4j finds this class by its fixed name and asks getSingleton for the factory. The factory's
 * getLogger builds a new NativeLoggerAdapter on each call and caches nothing.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.impl.custom.NativeLoggerAdapter;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * Binds slf4j-api 1.7 to the app's own loggers: every name gets a NativeLoggerAdapter.
 */
public class StaticLoggerBinder implements LoggerFactoryBinder {

	/**
	 * The slf4j-api version this binding is written for; slf4j reads it.
	 */
	public static String REQUESTED_API_VERSION = "1.6.99";

	private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

	/**
	 * LoggingTest shows that a later NativeLoggerAdapter.setLogger call still reaches an adapter
	 * made before it, so all fresh adapters share one output.
	 */
	private final ILoggerFactory loggerFactory = new ILoggerFactory() {
		public Logger getLogger(String name) {
			return new NativeLoggerAdapter(name);
		}
	};

	public static StaticLoggerBinder getSingleton() {
		return SINGLETON;
	}

	public ILoggerFactory getLoggerFactory() {
		return loggerFactory;
	}

	public String getLoggerFactoryClassStr() {
		return NativeLoggerAdapter.class.getName();
	}

}
