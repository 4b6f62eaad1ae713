package com.yahoo.config.sdk;

import com.yahoo.config.client.internal.ExperimentStoreHolder;
import com.yahoo.config.client.internal.Experiment;
import com.yahoo.experiment.config.ConfigResponse;
import com.yahoo.experiment.config.ExperimentFilter;
import com.yahoo.experiment.config.ExperimentVariant;
import com.yahoo.experiment.config.PropertyKey;

import org.json.JSONObject;

/**
 * Reads config values. A key is "domain:key", or a plain key in this SDK's domain. The value comes
 * from the assigned variant of an experiment on that key, else from the feature config, else the
 * given default.
 */
public class ExperimentSdk {

    private final String domain;
    private final JSONObject features;
    private final ExperimentFilter filter;

    public ExperimentSdk(String domain, ConfigResponse response, ExperimentFilter filter) {
        this.domain = domain;
        this.features = response.getJson();
        this.filter = filter;
    }

    private String getValue(String key) {
        PropertyKey property = PropertyKey.parse(key);
        if (property.getDomain().length() == 0) {
            property = new PropertyKey(domain, property.getKey());
        }
        if (filter.recordAccess(this, property)) {
            Experiment experiment = ExperimentStoreHolder.getStore().getExperimentByProperty(property);
            ExperimentVariant variant = experiment == null ? null : experiment.getAssignedVariant();
            String value = variant == null ? null : variant.getProperty(property);
            if (value != null) {
                return value;
            }
        }
        JSONObject values = features == null ? null : features.optJSONObject(property.getDomain());
        if (values == null || values.isNull(property.getKey())) {
            return null;
        }
        return values.optString(property.getKey(), null);
    }

    public String getString(String key, String defaultValue) {
        String value = getValue(key);
        return value != null ? value : defaultValue;
    }

    /** Only "true" and "false" (any case) count; anything else gives the default. */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getValue(key);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        return "false".equalsIgnoreCase(value) ? false : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = getValue(key);
        try {
            return value != null ? Integer.parseInt(value.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = getValue(key);
        try {
            return value != null ? Long.parseLong(value.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
