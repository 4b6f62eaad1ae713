package com.yahoo.experiment.config;

import java.util.Set;

/**
 * What the experiment store and manager ask of the client: whether experiments apply, and which
 * property keys this session already read. A key read with no experiment behind it is "defaulted";
 * one read from an experiment is "read".
 */
public interface ExperimentSettings {

    boolean isEnabled();

    boolean isDebug();

    Set<PropertyKey> getDefaultedProperties();

    Set<PropertyKey> getReadProperties();

    void recordAccess(PropertyKey key);

    void recordRead(PropertyKey key);
}
