/*
 * Loads the experiments given as JSON text into an ExperimentStore, publishes that store through
 * ExperimentStoreHolder, and implements ExperimentFilter. For each property read, recordAccess
 * decides whether an experiment applies and tells the settings whether the key was read under an
 * experiment or only accessed.
 */
package com.yahoo.experiment.config;

import android.content.Context;

import lib.prefs.store.ExperimentPreferences;

import com.yahoo.config.client.internal.ExperimentStoreHolder;
import com.yahoo.config.client.internal.Experiment;
import com.yahoo.config.sdk.ExperimentSdk;
import com.yahoo.sdk.experiment.ConfigProvider;
import com.yahoo.mobile.client.share.logging.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentManager implements ExperimentFilter {

    private ConfigProvider configProvider;

    private Context context;

    private List<SdkInfo> sdks;

    private ExperimentSettings settings;

    private ExperimentStore experiments;

    /**
     * Any previous contents of the store are replaced. A null auth string or text that is not
     * valid JSON leaves experimentList null, so the store simply ends up empty.
     */
    public ExperimentManager(final Context context, final ExperimentSettings settings,
                             final ConfigProvider configProvider, final List<SdkInfo> sdks,
                             final ExperimentPreferences experimentPref, final String auth, final ExperimentStore store) {
        this.configProvider = configProvider;
        this.context = context;
        this.settings = settings;
        this.sdks = sdks;
        
        List<Experiment> experimentList = null;
        ExperimentJsonParser parser = new ExperimentJsonParser();
        try {
            // The auth string is parsed as the experiments document itself, not as a credential.
            if (auth != null) experimentList = parser.parseExperiments(new JSONObject(auth));
        } catch (JSONException e) {
            Logger.error("YCONFIG", "JSON Parsing exception", e);
        }
        experiments = store;
        experiments.replaceAll(experimentList);

        // Set experiments
        ExperimentStoreHolder.saveStore(experiments);
    }

    public ExperimentStore getExperiments() {
        return experiments;
    }

    /**
     * Returns false without recording anything when experimentation is disabled. Otherwise, a key
     * with no experiment, or only a disqualified one, is recorded as accessed and gives false.
     */
    @Override
    public boolean recordAccess(final ExperimentSdk sdk, final PropertyKey key) {
        if (!settings.isEnabled()) {
            if (settings.isDebug()) {
                Logger.debug("YCONFIG", "Experimentation is disabled. " + "Does not to return experiment value.");
            }
            return false;
        }

        // Locking on the store uses the same monitor as its synchronized methods, so a merge or
        // replace cannot run between the lookup and the recording.
        synchronized (experiments) {
        	Experiment exp = experiments.getExperimentByProperty(key);
            if (exp == null || exp.getStatus() == ExperimentStatus.DISQUALIFIED) {
                if (settings.isDebug()) {
                    Logger.debug("YCONFIG", "Record accessed property:" + key);
                }

                settings.recordAccess(key);
                return false;
            }

            if (settings.isDebug()) {
                Logger.debug("YCONFIG", "Record read exp [" + exp.getLabel() + "].");
            }
            // A key recorded as read later makes ExperimentStore.merge freeze any incoming
            // experiment that touches it.
            settings.recordRead(key);
            return true;
        }
    }

    public Map<String, Experiment> getExperimentMap() {
        return experiments.getExperiments();
    }

}
