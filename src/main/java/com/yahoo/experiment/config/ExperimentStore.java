/*
 * Holds experiments indexed two ways, by experiment key and by each property any of their variants
 * defines, and keeps both indexes consistent under the instance lock. merge decides per incoming
 * experiment, using the settings' defaulted and read property sets, whether to install it or only
 * mark the stored copy with a status.
 */
package com.yahoo.experiment.config;

import com.yahoo.config.client.internal.Experiment;
import com.yahoo.mobile.client.share.logging.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ExperimentStore {

    private final Map<String, Experiment> experimentsByName = new HashMap<String, Experiment>();
    /**
     * Where several experiments define the same property, the most recently added one owns it.
     */
    private final Map<PropertyKey, Experiment> experimentsByProperty = new HashMap<PropertyKey, Experiment>();

    /**
     * Returns null when no variant property has been defaulted or read. Keys are checked in
     * iteration order and the first match decides, so an experiment touching both a read key and a
     * defaulted key may get either status.
     */
    private static ExperimentStatus checkState(final Experiment experiment,
                                               final ExperimentSettings settings) {
        final Set<PropertyKey> defaultedProperties = settings.getDefaultedProperties();
        final Set<PropertyKey> readProperties = settings.getReadProperties();
        for (final ExperimentVariant variant : experiment.getVariants().values()) {
            for (final PropertyKey key : variant.getKeys()) {
                if (defaultedProperties.contains(key)) {
                    if (settings.isDebug()) {
                        Logger.debug("YCONFIG", "disqualified:" + experiment.getLabel());
                    }
                    return ExperimentStatus.DISQUALIFIED;
                }
                if (readProperties.contains(key)) {
                    if (settings.isDebug()) {
                        Logger.debug("YCONFIG", "already read:" + experiment.getLabel());
                    }
                    return ExperimentStatus.FROZEN;
                }
            }
        }
        return null;
    }

    /**
     *
     * @see java.util.Map#put(K,V)
     */
    public synchronized Experiment addExperiment(final Experiment experiment) {
        // The old experiment's property mappings are removed only where they still point to it, so
        // properties since taken over by another experiment stay with that experiment.
        final Experiment previous = experimentsByName.get(experiment.key);
        if (previous != null) {
            for (final ExperimentVariant variant : previous.getVariants().values()) {
                for (final PropertyKey key : variant.getKeys()) {
                    if (experimentsByProperty.get(key) == previous) {
                        experimentsByProperty.remove(key);
                    }
                }
            }
        }
        for (final ExperimentVariant variant : experiment.getVariants().values()) {
            for (final PropertyKey key : variant.getKeys()) {
                experimentsByProperty.put(key, experiment);
            }
        }
        // Returns the experiment previously stored under the same key, or null, in the manner of
        // Map.put.
        return experimentsByName.put(experiment.key, experiment);
    }

    public Experiment getExperimentByProperty(final PropertyKey key) {
        return experimentsByProperty.get(key);
    }

    public synchronized void clear() {
        experimentsByName.clear();
        experimentsByProperty.clear();
    }

    /**
     * A null collection just empties the store.
     */
    public synchronized void replaceAll(final Collection<Experiment> experiments) {
        clear();
        if (experiments != null) {
            addAll(experiments);
        }
    }

    /**
     * An experiment with a status is never installed: if one with the same key is already stored,
     * only that stored copy gets the status; otherwise the incoming experiment is discarded.
     */
    public synchronized void merge(final Collection<? extends Experiment> experiments,
                                   final ExperimentSettings settings) {
        if (settings.isDebug()) {
            Logger.debug("YCONFIG", "merge original data:" + experimentsByName.values().toString());
            Logger.debug("YCONFIG", "new data:" + experiments.toString());
            Logger.debug("YCONFIG", "defaulted properties:"
                    + settings.getDefaultedProperties().toString());
            Logger.debug("YCONFIG", "read properties:" + settings.getReadProperties().toString());
        }
        Experiment original;
        for (final Experiment experiment : experiments) {
            final ExperimentStatus status = checkState(experiment, settings);
            if (status == null) { // It's clear to merge
                addExperiment(experiment);
            } else if ((original = experimentsByName.get(experiment.key)) != null) {
                original.setStatus(status);
            }
        }
    }

    public synchronized Map<String, Experiment> getExperiments() {
        // Callers get a read-only view of the live map, so later additions show through it.
        return Collections.unmodifiableMap(experimentsByName);
    }

    /**
     *
     * @see java.util.Map#put(K,V)
     */
    public synchronized void addAll(final Collection<? extends Experiment> experiments) {
        if (experiments != null) {
            for (final Experiment experiment : experiments) {
                addExperiment(experiment);
            }
        }
    }

    /**
     *
     * @see java.util.Map#size()
     */
    public synchronized int size() {
        return experimentsByName.size();
    }

}
