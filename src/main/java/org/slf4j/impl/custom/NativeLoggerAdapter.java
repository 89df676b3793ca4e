/*
 * Adapts the SLF4J logging calls to a single pluggable Logger held in one static field that every
 * adapter instance shares. Each logging call builds a LogRecord from this adapter's name, the
 * level, the current time in milliseconds and either a message, a format with its arguments, or a
 * throwable with a message, then hands it to that shared Logger. The is*Enabled checks ask the
 * same Logger, passing this adapter's name. The default sink writes to Logcat; setLogger replaces
 * it, while addLogger fans output out to several sinks through a composite.
 */
package org.slf4j.impl.custom;

import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.impl.custom.loggers.CompositeLogger;
import org.slf4j.impl.custom.loggers.LogcatLogger;

public class NativeLoggerAdapter extends MarkerIgnoringBase {

	private static final long serialVersionUID = -1L;

	/**
	 * Every call reads this field afresh, so a change through setLogger or addLogger affects all
	 * existing adapters at once, not just ones created later.
	 */
	private static Logger logger = new LogcatLogger(); //Set the default logger as log to Logcat
	
	public NativeLoggerAdapter(String name) {
		// The name is the only per-instance state and is sent with every record and every enabled
		// check.
		this.name = name;
	}
	
	/**
	 * Sets the logger that will output the log messages
	 * @param logger the messages logger
	 */
	public static void setLogger(Logger logger) {
		// Replaces the current sink outright, discarding any composite that addLogger built up.
		NativeLoggerAdapter.logger = logger;
	}

	/**
	 * Adds the logger to a composite logger that will write messages to all loggers added
	 */
	public static void addLogger(Logger logger) {
		// The first call wraps the current sink and the new one in a composite; later calls append
		// to it. For example, starting from the default Logcat sink, adding A gives a composite of
		// Logcat and A, and then adding B appends B to that same composite.
		if (NativeLoggerAdapter.logger instanceof CompositeLogger) {
			((CompositeLogger) NativeLoggerAdapter.logger).addLogger(logger);
		}
		else {
			NativeLoggerAdapter.logger = new CompositeLogger(NativeLoggerAdapter.logger, logger);
		}
	}

	public boolean isTraceEnabled() {
		// The log methods below never call these checks themselves, so any level filtering on a
		// logged record is left to the Logger.
		return logger.isEnabled(name, Level.TRACE);
	}

	public boolean isDebugEnabled() {
		return logger.isEnabled(name, Level.DEBUG);
	}

	public void trace(String msg) {
		// The timestamp is taken when the call is made, not when the sink writes the record.
		logger.log(new LogRecord(name, Level.TRACE, System.currentTimeMillis(), msg));
	}
	
	public void trace(String format, Object param1) {
		logger.log(new LogRecord(name, Level.TRACE, System.currentTimeMillis(), format, param1));
	}
	
	public void trace(String format, Object param1, Object param2) {
		logger.log(new LogRecord(name, Level.TRACE, System.currentTimeMillis(), format, param1, param2));
	}
	
	public void trace(String format, Object[] argArray) {
		logger.log(new LogRecord(name, Level.TRACE, System.currentTimeMillis(), format, argArray));
	}

	public void trace(String msg, Throwable t) {
		// The throwable comes before the message here, so these calls use a different LogRecord
		// constructor from the two-argument format calls.
		logger.log(new LogRecord(name, Level.TRACE, System.currentTimeMillis(), t, msg));
	}

	public void debug(String msg) {
		logger.log(new LogRecord(name, Level.DEBUG, System.currentTimeMillis(), msg));

	}

	public void debug(String format, Object arg1) {
		logger.log(new LogRecord(name, Level.DEBUG, System.currentTimeMillis(), format, arg1));
	}

	public void debug(String format, Object param1, Object param2) {
		logger.log(new LogRecord(name, Level.DEBUG, System.currentTimeMillis(), format, param1, param2));			
	}

	public void debug(String format, Object[] argArray) {
		logger.log(new LogRecord(name, Level.DEBUG, System.currentTimeMillis(), format, argArray));
		
	}

	public void debug(String msg, Throwable t) {
		logger.log(new LogRecord(name, Level.DEBUG, System.currentTimeMillis(), t, msg));
	}


	public boolean isInfoEnabled() {
		return logger.isEnabled(name, Level.INFO);
	}


	public void info(String msg) {
		logger.log(new LogRecord(name, Level.INFO, System.currentTimeMillis(), msg));		
	}


	public void info(String format, Object arg) {
		logger.log(new LogRecord(name, Level.INFO, System.currentTimeMillis(), format, arg));
	}


	public void info(String format, Object arg1, Object arg2) {
		logger.log(new LogRecord(name, Level.INFO, System.currentTimeMillis(), format, arg1, arg2));
		
	}


	public void info(String format, Object[] argArray) {
		logger.log(new LogRecord(name, Level.INFO, System.currentTimeMillis(), format, argArray));
		
	}


	public void info(String msg, Throwable t) {
		logger.log(new LogRecord(name, Level.INFO, System.currentTimeMillis(), t, msg));		
	}

	public boolean isWarnEnabled() {
		return logger.isEnabled(name, Level.WARN);
	}


	public void warn(String msg) {
		logger.log(new LogRecord(name, Level.WARN, System.currentTimeMillis(), msg));
		
	}


	public void warn(String format, Object arg) {
		logger.log(new LogRecord(name, Level.WARN, System.currentTimeMillis(), format, arg));
	}


	public void warn(String format, Object arg1, Object arg2) {

		logger.log(new LogRecord(name, Level.WARN, System.currentTimeMillis(), format, arg1, arg2));
		
	}


	public void warn(String format, Object[] argArray) {
		logger.log(new LogRecord(name, Level.WARN, System.currentTimeMillis(), format, argArray));
		
	}

	public void warn(String msg, Throwable t) {
		logger.log(new LogRecord(name, Level.WARN, System.currentTimeMillis(), t, msg));
		
	}

	public boolean isErrorEnabled() {
		return logger.isEnabled(name, Level.ERROR);
	}


	public void error(String msg) {
		logger.log(new LogRecord(name, Level.ERROR, System.currentTimeMillis(), msg));
	}


	public void error(String format, Object arg) {
		logger.log(new LogRecord(name, Level.ERROR, System.currentTimeMillis(), format, arg));
		
	}


	public void error(String format, Object arg1, Object arg2) {
		logger.log(new LogRecord(name, Level.ERROR, System.currentTimeMillis(), format, arg1, arg2));
		
	}


	public void error(String format, Object[] argArray) {
		logger.log(new LogRecord(name, Level.ERROR, System.currentTimeMillis(), format, argArray));
		
	}


	/**
	 * Like the other throwable variants, this passes the message without format arguments.
	 */
	public void error(String msg, Throwable t) {
		logger.log(new LogRecord(name, Level.ERROR, System.currentTimeMillis(), t, msg));
		
	}

}
