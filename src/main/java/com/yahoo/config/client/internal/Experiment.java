package com.yahoo.config.client.internal;

import com.yahoo.experiment.config.ExperimentStatus;
import com.yahoo.experiment.config.ExperimentVariant;

import java.util.HashMap;
import java.util.Map;

/**
 * One experiment as the config server sends it: its name (key), its variants by name, and the
 * variant this device is assigned to. A null status means the experiment is active.
 */
public class Experiment {

    public String key;
    private String assigned;
    private Map<String, ExperimentVariant> variants = new HashMap<String, ExperimentVariant>();
    private ExperimentStatus status;

    public void setAssigned(String assigned) {
        this.assigned = assigned;
    }

    /** The assigned variant, or null when the server sent no variant of that name. */
    public ExperimentVariant getAssignedVariant() {
        return variants.get(assigned);
    }

    public void setVariants(Map<String, ExperimentVariant> variants) {
        this.variants = variants;
    }

    public Map<String, ExperimentVariant> getVariants() {
        return variants;
    }

    public synchronized ExperimentStatus getStatus() {
        return status;
    }

    public synchronized void setStatus(ExperimentStatus status) {
        this.status = status;
    }

    /** For example "onboarding:blue" for experiment "onboarding" with variant "blue" assigned. */
    public String getLabel() {
        return key + ":" + assigned;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
