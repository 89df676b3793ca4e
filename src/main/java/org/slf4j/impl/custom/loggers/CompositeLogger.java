/*
 * isEnabled is true as soon as one held logger accepts. log, however, gives every record to all
 * held loggers in order without asking isEnabled, so each logger must filter for itself.
 */
package org.slf4j.impl.custom.loggers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.impl.custom.Level;
import org.slf4j.impl.custom.LogRecord;
import org.slf4j.impl.custom.Logger;

/**
 * Hands each record to every logger it holds. Loggers may be added while other threads log.
 */
public class CompositeLogger implements Logger {

	private final List<Logger> loggers;

	public CompositeLogger(Logger... loggers) {
		// The copy-on-write list lets log iterate over a snapshot, so a logger added during a call
		// only gets the records that come after it.
		this.loggers = new CopyOnWriteArrayList<Logger>(Arrays.asList(loggers));
	}

	public void addLogger(Logger logger) {
		loggers.add(logger);
	}

	public boolean isEnabled(String name, Level level) {
		for (Logger logger : loggers) {
			if (logger.isEnabled(name, level)) {
				return true;
			}
		}
		return false;
	}

	public void log(LogRecord logRecord) {
		for (Logger logger : loggers) {
			logger.log(logRecord);
		}
	}

}
