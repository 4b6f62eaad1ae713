/*
 * Builds TelemetryEvent objects and adds to their params the previously observed screen view and
 * lifecycle event. As an Observer, update() records the name and wall-clock time of each
 * SCREENVIEW or LIFECYCLE event it is notified of, and later createEvent calls copy that state
 * into the params map. A single lazily created instance holds this state, so the order in which
 * events are published and created decides which previous values an event carries.
 */
package com.yahoo.mobile.client.android.snoopy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class EventManager implements Observer {

	private static volatile EventManager instance = null;
	private static Object lock = new Object();

	private volatile LifecycleEvent prevLifecycleEvent;
	private volatile long prevLifecycleTime;

	private volatile String prevScreenEvent;
	private volatile long prevScreenTime;

	/**
	 * Stamped as "lseq" on each lifecycle event and then incremented, so the first lifecycle event
	 * carries 0, the next 1, and so on.
	 */
	private volatile int sequence = 0;

	public static EventManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new EventManager();
				}
			}
		}
		return instance;
	}

	public TelemetryEvent createEvent(final EventType type, final String name, final long timestamp,
			final Map<String, Object> params, final List<Map<String, String>> parameterList,
			final boolean custom) {

		// The caller's map is used as is and receives the added keys. Only a null map is replaced
		// by a new empty one.
		Map<String, Object> decoratedParams = params;
		if (decoratedParams == null) {
			decoratedParams = new HashMap<String, Object>();
		}

		if (type == EventType.SCREENVIEW) {
			// decorate with screen context
			addScreenContext(decoratedParams);
		} else if (type == EventType.LIFECYCLE) {
			// decorate with screen and lifecycle context
			addScreenContext(decoratedParams);
			addLifecycleContext(decoratedParams);

			addSequence(decoratedParams);
		}

		return new TelemetryEvent(type, name, timestamp, decoratedParams, parameterList,
				custom);
	}

	public synchronized void setLastLifecycleEvent(final LifecycleEvent type, final long timestamp) {
		prevLifecycleEvent = type;
		prevLifecycleTime = timestamp;
	}

	public synchronized void setLastScreenEvent(final String screenName, final long timestamp) {
		prevScreenEvent = screenName;
		prevScreenTime = timestamp;
	}

	public synchronized void addScreenContext(final Map<String, Object> params) {
		if (prevScreenEvent != null) {
			params.put("prsevent", prevScreenEvent.toString());
			params.put("prsevets",
					String.valueOf(prevScreenTime));
		}
	}

	public synchronized void addLifecycleContext(final Map<String, Object> params) {
		if (prevLifecycleEvent != null) {
			params.put("prlevent", prevLifecycleEvent.toString());
			params.put("prlevets",
					String.valueOf(prevLifecycleTime));
		}
	}

	public synchronized void addSequence(final Map<String, Object> params) {
		params.put("lseq", sequence++);
	}

	@Override
	public void update(final Observable observable, final Object event) {
		if (event instanceof TelemetryEvent) {
			TelemetryEvent snoopyEvent = (TelemetryEvent) event;

			if (snoopyEvent.type == EventType.SCREENVIEW) {
				setLastScreenEvent(snoopyEvent.name, System.currentTimeMillis());
			} else if (snoopyEvent.type == EventType.LIFECYCLE) {
				// A lifecycle event name must match a LifecycleEvent constant, otherwise valueOf
				// throws IllegalArgumentException.
				setLastLifecycleEvent(LifecycleEvent.valueOf(snoopyEvent.name),
						System.currentTimeMillis());
			}
		}
	}

}
