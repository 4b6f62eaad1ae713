/*
 * Entry state of a load. It stamps the record's start time and clears its retry timer and the
 * fetching flag. It then goes to FetchingState, or straight to DoneState when no fetch is needed.
 */
package com.yahoo.a.a.a.states;

import com.yahoo.config.client.internal.ConfigManager;
import com.yahoo.experiment.config.TimedRecord;
import com.yahoo.config.storage.ConfigFileStore;
import com.yahoo.mobile.client.share.logging.Logger;

import fsm.engine.core.State;
import fsm.engine.core.StateContext;

public class StartingState implements State {

	private boolean shouldFetch(ConfigManager cMgr) {
		boolean shouldFetch = true;

		// Fetch if file was not written before
		if (ConfigFileStore.exists()) {
			// Compare version, need fetch if current > recorded
			if (cMgr.isLoggable()) {
				Logger.debug("YCONFIG", "Compare version: current="
						+ cMgr.getCurrentVersion() + ", recorded="
						+ cMgr.getRecordedVersion());
			}
			// Both conditions must hold to skip the fetch: the stored version is at least the
			// current one, and the elapsed time is within the interval. With recorded 3, current
			// 3, interval 3600000 and the last fetch 600000 ms ago, 600000 <= 3600000, so there is
			// no fetch. A recorded 2 against a current 3 fetches.
			if (cMgr.getRecordedVersion() >= cMgr.getCurrentVersion()) {
				// Check time interval
				long timestamp = cMgr.getLastFetchTime();
				long recordedInterval = System.currentTimeMillis() - timestamp;
				if (recordedInterval <= cMgr.getFetchInterval()) {
					shouldFetch = false;
					if (cMgr.isLoggable()) {
						Logger.debug("YCONFIG",
								"It does not meet any criterias for data fetch.");
					}
				}
			}

		}

		return shouldFetch;
	}

	@Override
	public Object handle(Object event, StateContext context) {

		if (event instanceof TimedRecord) {

			TimedRecord data = TimedRecord.class.cast(event);

			data.timestamp = System.currentTimeMillis();
			// Clearing the timer makes WaitingRetryState start again from the first interval for
			// this load.
			data.timer = null;

			ConfigManager cMgr = context.getServices()
					.get(ConfigManager.class);

			cMgr.resetFetching();

			if (!shouldFetch(cMgr)) {
				context.moveTo(DoneState.class, data);
			} else {
				context.moveTo(FetchingState.class, data);
			}
		}

		return null;
	}

	@Override
	public String toString() {
		return "STARTING";
	}

}
