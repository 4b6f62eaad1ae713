package com.yahoo.config.client.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yahoo.experiment.config.ExperimentSettings;
import com.yahoo.experiment.config.PropertyKey;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import lib.prefs.store.ExperimentPreferences;

/**
 * The config client's bookkeeping: when and for which app version the config was last fetched,
 * the pending retry, and the property keys read in this session.
 */
public class ConfigManager implements ExperimentSettings {

    /** A stored config younger than this (in milliseconds) is used without fetching. */
    static final long FETCH_INTERVAL_MS = 60 * 60 * 1000L;

    private static final String KEY_VERSION = "recorded_version";
    private static final String KEY_FETCH_TIME = "last_fetch_time";

    private final Context context;
    private final ExperimentPreferences prefs;
    private final Set<PropertyKey> defaulted = new HashSet<PropertyKey>();
    private final Set<PropertyKey> read = new HashSet<PropertyKey>();
    private Timer timer;
    private TimerTask pendingRetry;

    public ConfigManager(Context context, ExperimentPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public boolean isLoggable() {
        return Log.isLoggable("YCONFIG", Log.DEBUG);
    }

    @Override
    public boolean isDebug() {
        return isLoggable();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /** The app's version code: a newer app than the one that fetched forces a fetch. */
    public int getCurrentVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public int getRecordedVersion() {
        return prefs.getInt(KEY_VERSION, 0);
    }

    public long getLastFetchTime() {
        return prefs.getLong(KEY_FETCH_TIME, 0L);
    }

    public long getFetchInterval() {
        return FETCH_INTERVAL_MS;
    }

    /** Records a successful fetch: the current app version and the time. */
    public void saveVersion() {
        prefs.putInt(KEY_VERSION, getCurrentVersion());
        prefs.putLong(KEY_FETCH_TIME, System.currentTimeMillis());
    }

    /** Runs the task once after delayMs, replacing any retry still pending. */
    public synchronized void schedule(TimerTask task, long delayMs) {
        resetFetching();
        if (timer == null) {
            timer = new Timer("YConfig-retry", true);
        }
        pendingRetry = task;
        timer.schedule(task, Math.max(0L, delayMs));
    }

    /** Cancels the pending retry, if any. */
    public synchronized void resetFetching() {
        if (pendingRetry != null) {
            pendingRetry.cancel();
            pendingRetry = null;
        }
    }

    @Override
    public synchronized Set<PropertyKey> getDefaultedProperties() {
        return new HashSet<PropertyKey>(defaulted);
    }

    @Override
    public synchronized Set<PropertyKey> getReadProperties() {
        return new HashSet<PropertyKey>(read);
    }

    @Override
    public synchronized void recordAccess(PropertyKey key) {
        defaulted.add(key);
    }

    @Override
    public synchronized void recordRead(PropertyKey key) {
        read.add(key);
    }
}
