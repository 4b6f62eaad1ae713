package com.yahoo.experiment.config;

import com.yahoo.a.a.a.fetch.Fetcher;

/**
 * Class to hold an Experiment Listener and the associated timer
 */
public class TimedRecord {
    /**
     * Plain mutable holder; the caller sets every field after construction.
     */
    public Fetcher experiment;
    public ExpiryTimer timer;
    public ExperimentListener listener;
    public long timestamp; 
}
