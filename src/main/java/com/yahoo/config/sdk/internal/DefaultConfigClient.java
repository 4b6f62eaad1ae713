package com.yahoo.config.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.a.a.a.fetch.FetcherFactory;
import com.yahoo.a.a.a.fetch.ParameterProvider;
import com.yahoo.a.a.a.states.StartingState;
import com.yahoo.config.client.ExperimentEvent;
import com.yahoo.config.client.internal.ConfigManager;
import com.yahoo.config.resolve.ConfigValueResolver;
import com.yahoo.config.sdk.ConfigClient;
import com.yahoo.config.sdk.ConfigLoadListener;
import com.yahoo.config.sdk.ExperimentSdk;
import com.yahoo.config.storage.ConfigFileStore;
import com.yahoo.experiment.config.ConfigLoader;
import com.yahoo.experiment.config.ExperimentListener;
import com.yahoo.experiment.config.ExperimentManager;
import com.yahoo.experiment.config.ExperimentStore;
import com.yahoo.experiment.config.SdkInfo;
import com.yahoo.experiment.config.TimedRecord;
import com.yahoo.sdk.experiment.ConfigProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fsm.engine.core.StateMachine;

import lib.prefs.store.ExperimentPreferences;

/**
 * Runs a load through the states STARTING -> FETCHING -> HANDLING_FETCH_RESULT -> DONE (failed
 * fetches wait in WAITING_NEXT_RETRY) on the thread that calls start, retries on a timer thread.
 * Values come from the config file the last successful fetch stored.
 */
public class DefaultConfigClient extends ConfigClient implements ExperimentListener {

    private final Context context;
    private final ConfigProvider provider = new ConfigProvider();
    private final List<SdkInfo> sdks;
    private final ConfigValueResolver resolver;
    private final ExperimentManager experiments;
    private final StateMachine machine = new StateMachine();
    private final List<ConfigLoadListener> listeners = new CopyOnWriteArrayList<ConfigLoadListener>();
    private volatile boolean ready;

    public DefaultConfigClient(Context context) {
        this.context = context.getApplicationContext();
        ConfigFileStore.setContext(this.context);
        sdks = SdkInfo.getSdks();
        ExperimentPreferences prefs = new ExperimentPreferences(this.context, "yconfig_settings");
        ConfigManager manager = new ConfigManager(this.context, prefs);
        ExperimentStore store = new ExperimentStore();
        resolver = new ConfigValueResolver(this.context, sdks, provider);
        // Experiments start from the stored config; fetched ones are merged in later.
        experiments = new ExperimentManager(this.context, manager, provider, sdks, prefs,
                ConfigFileStore.readConfig(), store);
        machine.getServices().put(ConfigManager.class, manager);
        machine.getServices().put(ConfigValueResolver.class, resolver);
        machine.getServices().put(ExperimentStore.class, store);
    }

    @Override
    public void addListener(ConfigLoadListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ConfigLoadListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void start() {
        String url = provider.getUrl();
        TimedRecord record = new TimedRecord();
        // Without a URL for the environment the bundled asset is read.
        record.experiment = new FetcherFactory(context).createFetcher(
                TextUtils.isEmpty(url) ? null : url, new ParameterProvider(context, sdks));
        record.listener = this;
        ready = false;
        onOpen();
        machine.moveTo(StartingState.class, record);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public ExperimentSdk getExperimentSdk() {
        ConfigLoader loader = new ConfigLoader(resolver, ConfigFileStore.readConfig());
        return new ExperimentSdk(context.getPackageName(), loader.getResponse(), experiments);
    }

    @Override
    public void onOpen() {
        for (ConfigLoadListener listener : listeners) {
            listener.onStarted();
        }
    }

    @Override
    public void onEvent(ExperimentEvent event) {
        for (ConfigLoadListener listener : listeners) {
            listener.onError(event);
        }
    }

    @Override
    public void onClose() {
        ready = true;
        for (ConfigLoadListener listener : listeners) {
            listener.onFinished();
        }
    }
}
