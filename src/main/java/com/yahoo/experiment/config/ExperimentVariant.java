/*
 * Variant of an experiment: its raw JSON plus flattened domain:key string properties.
 */
package com.yahoo.experiment.config;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class ExperimentVariant {

    /**
     * Raw properties object the variant was parsed from, kept beside the flattened map.
     */
    public JSONObject json;
    /**
     * Keys from this map are what ExperimentStore indexes experiments by.
     */
    HashMap<PropertyKey, String> properties = new HashMap<PropertyKey, String>();
    String name;

    public ExperimentVariant(final String name) {
        this.name = name;
    }

    public String getProperty(final PropertyKey key) {
        return properties.get(key);
    }

    public String putProperty(final PropertyKey k, final String v) {
        return properties.put(k, v);
    }

    public Set<PropertyKey> getKeys() {
        return properties.keySet();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
