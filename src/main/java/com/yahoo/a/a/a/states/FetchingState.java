/*
 * Runs the record's fetcher synchronously, then moves to HandleResultState on success, or reports
 * the error and moves to WaitingRetryState.
 */
package com.yahoo.a.a.a.states;

import com.yahoo.config.client.ExperimentEvent;
import com.yahoo.config.client.internal.ExperimentStoreHolder;
import com.yahoo.experiment.config.TimedRecord;
import com.yahoo.mobile.client.share.logging.Logger;

import fsm.engine.core.State;
import fsm.engine.core.StateContext;

public class FetchingState implements State {

	@Override
	public Object handle(Object event, StateContext context) {

		if (event instanceof TimedRecord) {

			TimedRecord data = TimedRecord.class.cast(event);

			data.experiment.run();

			ExperimentEvent err = data.experiment.getError();

			if (err == null) { // No error
				context.moveTo(HandleResultState.class, data);
			} else {

				Logger.warn("YCONFIG", "fetch error:" + err.toString());

				// timestamp is set once in StartingState and kept across retries, so the elapsed
				// time includes earlier attempts and waits.
				long elapse = System.currentTimeMillis() - data.timestamp;
				ExperimentStoreHolder.recordFetchResult(err.getErrorCode(), elapse,
						err.toString());

				if (data.listener != null) {
					data.listener.onEvent(err);
				}

				// The same record, with its timer, is passed on so the retry state can advance to
				// the next interval.
				context.moveTo(WaitingRetryState.class, data);

			}

		}

		return null;
	}

	@Override
	public String toString() {
		return "FETCHING";
	}

}
