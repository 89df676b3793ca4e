/*
 * Each method gets the logger's name, either directly or inside the record, so an implementation
 * may filter by name.
 */
package org.slf4j.impl.custom;

/**
 * Writes log records somewhere. NativeLoggerAdapter hands every record to one shared Logger.
 */
public interface Logger {

	boolean isEnabled(String name, Level level);

	void log(LogRecord logRecord);

}
