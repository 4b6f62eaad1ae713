/*
 * Callbacks for an experiment stream: opening, each ExperimentEvent, and closing.
 */
package com.yahoo.experiment.config;

import com.yahoo.config.client.ExperimentEvent;

public interface ExperimentListener {

    public void onOpen();

    public void onEvent(ExperimentEvent event);

    public void onClose();

}
