/*
 * Timer callback that moves back to FetchingState with the same record once the scheduled retry
 * delay has passed; it runs on the timer's thread.
 */
package com.yahoo.a.a.a.states;

import fsm.engine.core.StateContext;

import java.util.TimerTask;

class RetryTask extends TimerTask {

	final WaitingRetryState owner;
	final StateContext context;
	final Object event;

	RetryTask(WaitingRetryState owner, StateContext context, Object event) {
		this.owner = owner;
		this.context = context;
		this.event = event;
	}

	@Override
	public void run() {
		context.moveTo(FetchingState.class, event);
	}

}
