/*
 * Stand-in for Crashlytics' Answers CustomEvent: a named event with attributes.
 */
package com.crashlytics.android.answers;

import java.util.Map;
import java.util.TreeMap;

public class CustomEvent {

	private final String name;
	private final Map<String, String> attributes = new TreeMap<String, String>();

	public CustomEvent(String name) {
		this.name = name;
	}

	/**
	 * Every attribute is kept unchecked, while Answers limits how many there are and how long keys
	 * and values may be.
	 */
	public CustomEvent putCustomAttribute(String key, String value) {
		attributes.put(key, value);
		return this;
	}

	@Override
	public String toString() {
		return name + " " + attributes;
	}
}
