package com.yahoo.a.a.a.states;

import com.yahoo.experiment.config.TimedRecord;

import fsm.engine.core.State;
import fsm.engine.core.StateContext;

/**
 * Terminal state: only notifies the listener's onClose and never moves the context anywhere else.
 */
public class DoneState implements State {

	@Override
	public Object handle(Object event, StateContext context) {
		if (event instanceof TimedRecord) {
			TimedRecord data = TimedRecord.class.cast(event);
			if (data.listener != null) {
				data.listener.onClose();
			}
		}

		return null;
	}

	@Override
	public String toString() {
		return "DONE";
	}

}
