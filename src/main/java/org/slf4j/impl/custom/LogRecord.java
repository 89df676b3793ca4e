/*
 * Carries one logging call, unchanged, to every Logger. Each public constructor matches one slf4j
 * call shape, and all of them end in the private one, which leaves the unused parts null.
 */
package org.slf4j.impl.custom;

/**
 * One logging call: the logger name, level and time, a message pattern with its {} parameters,
 * and an optional throwable.
 */
public class LogRecord {

	private final String logger;
	private final Level level;
	private final long time;
	private final String pattern;
	private final Object[] parameters;
	private final Throwable throwable;

	public LogRecord(String logger, Level level, long time, String message) {
		// The cast sends the null to the parameter array. A record with a null array and a null
		// throwable holds a plain message.
		this(logger, level, time, message, (Object[]) null, null);
	}

	public LogRecord(String logger, Level level, long time, String pattern, Object parameter) {
		// Even a null argument becomes a one-element array, so "{}" is still filled, with the text
		// "null".
		this(logger, level, time, pattern, new Object[] { parameter }, null);
	}

	public LogRecord(String logger, Level level, long time, String pattern, Object parameter1, Object parameter2) {
		this(logger, level, time, pattern, new Object[] { parameter1, parameter2 }, null);
	}

	/**
	 * The caller's array is stored and returned as it is, not copied, so changing it later changes
	 * the record.
	 */
	public LogRecord(String logger, Level level, long time, String pattern, Object[] parameters) {
		this(logger, level, time, pattern, parameters, null);
	}

	public LogRecord(String logger, Level level, long time, Throwable throwable, String message) {
		this(logger, level, time, message, (Object[]) null, throwable);
	}

	private LogRecord(String logger, Level level, long time, String pattern, Object[] parameters, Throwable throwable) {
		this.logger = logger;
		this.level = level;
		this.time = time;
		this.pattern = pattern;
		this.parameters = parameters;
		this.throwable = throwable;
	}

	public String getLogger() {
		return logger;
	}

	public Level getLevel() {
		return level;
	}

	public String getPattern() {
		return pattern;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public Throwable getThrowable() {
		return throwable;
	}

}
