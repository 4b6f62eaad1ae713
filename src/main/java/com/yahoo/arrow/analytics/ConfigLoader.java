package com.yahoo.arrow.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.config.sdk.ConfigClient;
import com.yahoo.config.sdk.ExperimentSdk;
import com.yahoo.config.sdk.internal.DefaultConfigClient;
import com.yahoo.mobile.client.share.stats.RequestStats;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.ReplaySubject;
import rx.subjects.Subject;

/**
 * Gets the config client.
 */
@Singleton
public class ConfigLoader {
    static final String TAG = ConfigLoader.class.getSimpleName();

    // Only mutated by ConfigLoader.
    private ConfigValues config = new ConfigValues();

    /**
     * emitClient sends one client and then completes this subject.
     */
    private Subject<ConfigClient, ConfigClient> configSubject = ReplaySubject.createWithSize(1);
    private Executor executor;

    final RequestStats metrics;
	/**
	 * The worker looper and handler are set by ConfigLoaderStarter on the executor thread and read
	 * from the worker thread.
	 */
	CrashReporter crashReporter;

    // Worker thread on which the config client is started; quit once loading ends.
    Looper workerLooper;
    Handler workerHandler;  // package protected for ConfigQuitTask

    @Inject public ConfigLoader(@Named("YConfigWrapper") ScheduledExecutorService executor, RequestStats metrics, CrashReporter crashReporter) {
        this.executor = executor;
        this.metrics = metrics;
        this.crashReporter = crashReporter;
        // Subscribes at construction, so the config values update as soon as a client is emitted,
        // even when no one else observes.
        subscribeInitialConfig();
    }

    private void subscribeInitialConfig() {
        observeConfig().subscribe(new ConfigFetchCallback(this));
    }

    private Observable<ConfigClient> getConfigSubject() {
        return configSubject;
    }

    /**
     * Returns an observable that maps the config client to its config manager.
     */
    public Observable<ExperimentSdk> observeConfig() {
        // Each call builds a new mapped observable, and the mapping runs once for each subscriber.
        return getConfigSubject()
                .map(new ConfigResultMapper(this));
    }

	/**
     * Starts loading the config on the executor.  The client is emitted on getConfigSubject() once loaded.
     */
    public void initialize(Context context) {
        // Returns at once. The worker thread and the client start happen later, off the calling
        // thread.
        executor.execute(new ConfigLoaderStarter(this, context));
    }

    /**
     * The subject completes right after the client, so later calls cannot deliver another client.
     */
    synchronized void emitClient(ConfigClient client) {
        configSubject.onNext(client);
        configSubject.onCompleted();
    }

    /**
     * The object is swapped as a whole. Readers holding an earlier ConfigValues keep its values.
     */
    public synchronized void setConfig(ConfigValues config) {
        this.config = config;
    }

    public synchronized ConfigValues getConfig() {
        return this.config;
    }

    /**
     * Kicks off the internal functionality to asynchronously get an instance of the config library client.
     */
    void startClient(Context context) {
        // Runs on the worker thread. The listener later quits this thread's looper.
        ConfigClient config = new DefaultConfigClient(context);
        ConfigClientListener listener = new ConfigClientListener(this, context, config);
        config.addListener(listener);
        config.start();
    }
}
