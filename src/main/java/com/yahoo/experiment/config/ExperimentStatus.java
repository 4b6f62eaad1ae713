/*
 * Experiment states; merge sets FROZEN or DISQUALIFIED on already stored experiments.
 */
package com.yahoo.experiment.config;

public enum ExperimentStatus {
    INACTIVE, FROZEN, DISQUALIFIED
}
