/*
 * Reads both outputs back from ShadowLog: Logcat lines use the logger's name as their tag, and
 * Crashlytics lines use the tag "Crashlytics". The last two tests swap in collecting loggers
 * through NativeLoggerAdapter's static setLogger and addLogger.
 */
package org.slf4j.impl.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.danikula.push2droid.NonFatalError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.custom.loggers.CompositeLogger;

/**
 * Logging through SLF4J as App.onCreate sets it up: Logcat from WARN up, Crashlytics for every record.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

	/**
	 * The name doubles as the Logcat tag that the assertions read.
	 */
	private final org.slf4j.Logger log = LoggerFactory.getLogger("Tag");

	@Test
	public void errorReachesLogcatAndCrashlyticsDebugOnlyCrashlytics() {
		NonFatalError error = new NonFatalError();
		log.error("Registration error 500", error);
		// DEBUG is below Logcat's WARN threshold, so this line reaches only Crashlytics, with "{}"
		// filled by "device".
		log.debug("Registering {}", "device");

		List<LogItem> logcat = ShadowLog.getLogsForTag("Tag");
		assertEquals(1, logcat.size());
		assertEquals(Log.ERROR, logcat.get(0).type);
		assertEquals("Registration error 500", logcat.get(0).msg);
		assertSame(error, logcat.get(0).throwable);

		List<String> crashlytics = new ArrayList<String>();
		Throwable nonFatal = null;
		// Collects every message and keeps the last record that has a throwable, which is the
		// non-fatal report.
		for (LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
			crashlytics.add(item.msg);
			nonFatal = item.throwable != null ? item.throwable : nonFatal;
		}
		assertTrue(crashlytics.contains("ERROR/Tag: Registration error 500"));
		assertTrue(crashlytics.contains("DEBUG/Tag: Registering device"));
		assertSame(error, nonFatal);
	}

	@Test
	public void placeholdersAreFilledInOrder() {
		log.warn("one {}", 1);
		log.warn("{} and {}", 1, 2);
		// The explicit array goes to the varargs overload, which serves three or more
		// placeholders.
		log.warn("{}, {}, {}", new Object[] { 1, 2, 3 });

		List<LogItem> logcat = ShadowLog.getLogsForTag("Tag");
		assertEquals("one 1", logcat.get(0).msg);
		assertEquals("1 and 2", logcat.get(1).msg);
		assertEquals("1, 2, 3", logcat.get(2).msg);
	}

	@Test
	public void setLoggerReachesEarlierAdaptersAndEveryLevelKeepsItsThrowable() {
		List<LogRecord> records = new ArrayList<LogRecord>();
		// The adapter in log was made before this call and still reaches the new logger.
		NativeLoggerAdapter.setLogger(new CompositeLogger(collect(records)));
		Exception e = new Exception();
		log.trace("t", e);
		log.debug("d", e);
		log.info("i", e);
		log.warn("w", e);
		log.error("e", e);

		assertEquals(5, records.size());
		// Level.values() runs from TRACE to ERROR, matching the order of the calls, and the i-th
		// letter of "tdiwe" is that call's pattern.
		for (int i = 0; i < 5; i++) {
			assertEquals(Level.values()[i], records.get(i).getLevel());
			assertEquals("tdiwe".substring(i, i + 1), records.get(i).getPattern());
			assertSame(e, records.get(i).getThrowable());
		}
	}

	@Test
	public void addLoggerExtendsTheCompositeInPlace() {
		List<LogRecord> first = new ArrayList<LogRecord>();
		List<LogRecord> second = new ArrayList<LogRecord>();
		CompositeLogger composite = new CompositeLogger(collect(first));
		NativeLoggerAdapter.setLogger(composite);
		// addLogger extends the composite set just before instead of replacing it. A record sent
		// straight to the composite and one sent through the adapter each reach both lists.
		NativeLoggerAdapter.addLogger(collect(second));

		composite.log(new LogRecord("Tag", Level.INFO, 0, "direct"));
		log.info("adapter");
		assertEquals(2, first.size());
		assertEquals(2, second.size());
	}

	private static Logger collect(final List<LogRecord> records) {
		// Accepts every level and keeps each record for the assertions.
		return new Logger() {
			public boolean isEnabled(String name, Level level) {
				return true;
			}

			public void log(LogRecord logRecord) {
				records.add(logRecord);
			}
		};
	}
}
