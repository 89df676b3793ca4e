/*
 * Fills each record's {} placeholders from its parameters and writes one Crashlytics log line as
 * level/logger: message, for example "DEBUG/Tag: Registering device". A record's throwable is also
 * reported as a non-fatal.
 */
package com.danikula.push2droid;

import com.crashlytics.android.Crashlytics;

import org.slf4j.helpers.MessageFormatter;
import org.slf4j.impl.custom.Level;
import org.slf4j.impl.custom.LogRecord;
import org.slf4j.impl.custom.Logger;

/**
 * Sends every record to Crashlytics' log, and a record's throwable as a non-fatal report. Attach
 * it only after Fabric.with(...) has started Crashlytics.
 */
public class CrashlyticsLogger implements Logger {

	/**
	 * Accepts every name and level, so Crashlytics also gets the records that fall below Logcat's
	 * WARN threshold.
	 */
	public boolean isEnabled(String name, Level level) {
		return true;
	}

	public void log(LogRecord logRecord) {
		String message = MessageFormatter.arrayFormat(logRecord.getPattern(), logRecord.getParameters()).getMessage();
		Crashlytics.log(logRecord.getLevel() + "/" + logRecord.getLogger() + ": " + message);
		if (logRecord.getThrowable() != null) {
			Crashlytics.logException(logRecord.getThrowable());
		}
	}

}
