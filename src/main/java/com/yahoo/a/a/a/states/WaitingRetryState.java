/*
 * Picks the next retry delay after a failed fetch: the first failure takes the first
 * RetryInterval, and each later failure takes next() of the one before. Reaching ABANDON ends in
 * DoneState; otherwise a RetryTask is scheduled through ConfigManager.
 */
package com.yahoo.a.a.a.states;

import com.yahoo.config.client.internal.ConfigManager;
import com.yahoo.experiment.config.ExpiryTimer;
import com.yahoo.experiment.config.RetryInterval;
import com.yahoo.experiment.config.TimedRecord;

import fsm.engine.core.State;
import fsm.engine.core.StateContext;

import java.util.TimerTask;

public class WaitingRetryState implements State {

	@Override
	public Object handle(Object event, StateContext context) {

		if (event instanceof TimedRecord) {
			TimedRecord data = TimedRecord.class.cast(event);

			if (data.timer == null) {
				data.timer = new ExpiryTimer(RetryInterval.values()[0]);
			} else {
				data.timer = new ExpiryTimer(data.timer.getInterval().next());
			}
			if (data.timer.getInterval() == RetryInterval.ABANDON) {
				context.moveTo(DoneState.class, data);
			} else {
				TimerTask task = new RetryTask(this, context, event);
				// getRemaining() is scaled by 1000L into the delay passed to schedule; the long
				// literal makes the product a long, so large values don't overflow int.
				context.getServices()
						.get(ConfigManager.class)
						.schedule(
								task,
								data.timer.getRemaining() * 1000L);
			}
		}

		return null;
	}

	@Override
	public String toString() {
		return "WAITING_NEXT_RETRY";
	}

}
