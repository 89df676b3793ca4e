/*
 * Application subclass that sets up logging, crash reporting and analytics once per process in
 * onCreate, then marks the stored settings as pioneer. Other code reaches the analytics object
 * through App.get(context).getAnalytics().
 */
package com.danikula.push2droid.app;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.danikula.push2droid.CrashlyticsLogger;
import com.danikula.push2droid.tracking.Analytics;
import com.danikula.push2droid.tracking.ProductionAnalytics;

import io.fabric.sdk.android.Fabric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.custom.Level;
import org.slf4j.impl.custom.NativeLoggerAdapter;
import org.slf4j.impl.custom.loggers.CompositeLogger;
import org.slf4j.impl.custom.loggers.LogcatLogger;

public class App extends Application {

    private static final Logger LOG = LoggerFactory.getLogger("App");

    private Analytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is set up first so the later steps can already log.
        initLogger();
        initAnalytics();
        setPioneer();
    }

    private void setPioneer() {
        Settings settings = new Settings(this);
        settings.setPioneer();
    }

    private void initAnalytics() {
        analytics = new ProductionAnalytics(this);
    }

    private void initLogger() {
        // Logcat receives WARN and above, and Fabric starts Crashlytics and Answers before the
        // Crashlytics logger joins the chain.
        Level minLoggableLevel = Level.WARN;
        NativeLoggerAdapter.setLogger(new CompositeLogger(new LogcatLogger(minLoggableLevel)));
        Fabric.with(this, new Crashlytics(), new Answers());
        NativeLoggerAdapter.addLogger(new CrashlyticsLogger());
    }

    public static App get(Context context) {
        // Throws ClassCastException unless the application object is an App.
        return (App) context.getApplicationContext();
    }

    public Analytics getAnalytics() {
        return analytics;
    }
}
