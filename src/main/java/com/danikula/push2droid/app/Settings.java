/*
 * Typed getters and setters over the default SharedPreferences for account, token, registration,
 * notification, auto-launch, connection and queued-URL state. Every instance reads the same shared
 * store, so a new Settings made per call still sees earlier writes. Each setter commits through
 * apply(), which updates memory at once and writes to disk in the background. Getters return fixed
 * defaults when a key is missing.
 */
package com.danikula.push2droid.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Settings {

    private static final String KEY_ACCOUNT_NAME = "accountName";
    private static final String KEY_AUTO_LAUNCH = "launchBrowserOrMaps";
    private static final String KEY_CONNECTED = "connected";
    private static final String KEY_DEVICE_REGISTRATION_ID = "deviceRegistrationID";
    private static final String KEY_ID_TOKEN = "idToken";
    private static final String KEY_NOTIFICATION_ID = "notificationID";
    private static final String KEY_QUEUED_URLS = "queuedUrls";
    private static final String KEY_PIONEER = "pioneer";

    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setPioneer() {
        put(KEY_PIONEER, true);
    }

    public void setAccountName(String accountName) {
        put(KEY_ACCOUNT_NAME, accountName);
    }

    public String getAccountName() {
        return preferences.getString(KEY_ACCOUNT_NAME, null);
    }

    public void setIdToken(String idToken) {
        put(KEY_ID_TOKEN, idToken);
    }

    public String getIdToken() {
        return preferences.getString(KEY_ID_TOKEN, null);
    }

    public void setDeviceRegistrationId(String deviceRegId) {
        put(KEY_DEVICE_REGISTRATION_ID, deviceRegId);
    }

    public String getDeviceRegistrationId() {
        return preferences.getString(KEY_DEVICE_REGISTRATION_ID, null);
    }

    public void setNotificationId(int notificationId) {
        put(KEY_NOTIFICATION_ID, notificationId);
    }

    public int getNotificationId() {
        return preferences.getInt(KEY_NOTIFICATION_ID, 0);
    }

    public void setAutoLaunch(boolean autoLaunch) {
        put(KEY_AUTO_LAUNCH, autoLaunch);
    }

    public boolean isAutoLaunch() {
        // Auto-launch is on when never set, while connected below defaults to off.
        return preferences.getBoolean(KEY_AUTO_LAUNCH, true);
    }

    public void setConnected(boolean connected) {
        put(KEY_CONNECTED, connected);
    }

    public boolean isConnected() {
        return preferences.getBoolean(KEY_CONNECTED, false);
    }

    public void setQueuedUrls(Set<String> queuedUrls) {
        // From Honeycomb the set is stored natively. Older systems keep one space-joined string,
        // e.g. {a, b} becomes "a b" in set iteration order.
        if (hasHoneycomb()) {
            preferences.edit().putStringSet(KEY_QUEUED_URLS, queuedUrls).apply();
        } else {
            String queuedUrlsStr = TextUtils.join(" ", queuedUrls);
            put(KEY_QUEUED_URLS, queuedUrlsStr);
        }
    }

    public Set<String> getQueuedUrls() {
        Set<String> queuedUrls;
        if (hasHoneycomb()) {
            queuedUrls = preferences.getStringSet(KEY_QUEUED_URLS, new HashSet<String>());
        } else {
            String queuedUrlsStr = preferences.getString(KEY_QUEUED_URLS, "");
            String[] urlsArr = TextUtils.split(queuedUrlsStr, " ");
            // Splitting "a b" gives [a, b]; duplicates collapse in the HashSet.
            queuedUrls = new HashSet<String>(Arrays.asList(urlsArr));
        }
        return queuedUrls;
    }

    /**
     * A null value, as the sign-out code passes, removes the key, so the getter falls back to its
     * null default.
     */
    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @SuppressWarnings("unused")
    private void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Honeycomb is the first API level with string-set preferences.
     */
    private boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
