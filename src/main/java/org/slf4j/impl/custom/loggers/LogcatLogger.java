package org.slf4j.impl.custom.loggers;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.helpers.MessageFormatter;
import org.slf4j.impl.custom.Level;
import org.slf4j.impl.custom.LogRecord;
import org.slf4j.impl.custom.Logger;

/**
 * Writes records to Android Logcat, using the record's logger name as the tag.
 */
public class LogcatLogger implements Logger {
	
	/**
	 * Logcat has no trace level, so TRACE maps to VERBOSE.
	 */
	private static final Map<Level, Integer> SLF4J_LEVEL_TO_LOGCAT_LEVEL = new HashMap<Level, Integer>() {{
		put(Level.TRACE, android.util.Log.VERBOSE);
		put(Level.DEBUG, android.util.Log.DEBUG);
		put(Level.INFO,  android.util.Log.INFO);
		put(Level.WARN,  android.util.Log.WARN);
		put(Level.ERROR, android.util.Log.ERROR);		
	}};
	
	private Level minLoggableLevel;

	/**
	 * Empty constructor, Logs every level to the Logcat
	 */
	public LogcatLogger() {
		minLoggableLevel = Level.TRACE;
	}
	
	/**
	 * @param minLoggableLevel logs no less than the provided level to Logcat
	 */
	public LogcatLogger(Level minLoggableLevel) {
		this.minLoggableLevel = minLoggableLevel;
	}

	public boolean isEnabled(String name, Level level) {
		// Checks only Logcat's per-tag setting. minLoggableLevel is not applied here, so this can
		// return true for a level that log then drops.
		// Before Nougat, isLoggable throws for a tag longer than 23 characters, so the tag is cut there.
		String tag = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N && name.length() > 23
				? name.substring(0, 23) : name;
		return android.util.Log.isLoggable(tag, SLF4J_LEVEL_TO_LOGCAT_LEVEL.get(level));
	}

	public void log(LogRecord logRecord) {
		// Relies on the Level constants being declared from least to most severe.
		if (logRecord.getLevel().ordinal() >= minLoggableLevel.ordinal()) {
			switch (logRecord.getLevel()) {
				case TRACE:
					android.util.Log.v(logRecord.getLogger(), format(logRecord), logRecord.getThrowable());
					break;
				case DEBUG:
					android.util.Log.d(logRecord.getLogger(), format(logRecord), logRecord.getThrowable());
					break;
				case INFO:
					android.util.Log.i(logRecord.getLogger(), format(logRecord), logRecord.getThrowable());
					break;
				case WARN:
					android.util.Log.w(logRecord.getLogger(), format(logRecord), logRecord.getThrowable());
					break;
				case ERROR:
					android.util.Log.e(logRecord.getLogger(), format(logRecord), logRecord.getThrowable());
					break;
	
				default:
					break;
			}
		}
	}
	
	private String format(LogRecord logRecord) {
		return format(logRecord.getPattern(), logRecord.getParameters());
	}
	
	private String format(String format, Object... args) {
		// Fills the {} placeholders in order. For example, "x={} y={}" with [1, 2] gives "x=1
		// y=2".
		return MessageFormatter.arrayFormat(format, args).getMessage();
	}

}
