/*
 * CrashlyticsLogger prints the constant's name, such as WARN, in each line.
 */
package org.slf4j.impl.custom;

/**
 * Declared from least to most severe: loggers compare ordinals.
 */
public enum Level {
	TRACE, DEBUG, INFO, WARN, ERROR
}
