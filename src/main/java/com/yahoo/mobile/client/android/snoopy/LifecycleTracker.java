/*
 * Reports app start, activation and deactivation as LIFECYCLE events, and records the time of the
 * first visit. EventManager builds each event; the event is sent only to SnoopyEventSender sinks
 * and then published to observers. The constructor registers EventManager as an observer, so each
 * published event becomes the previous lifecycle context for the next one. trackStartup() sets the
 * process name and main-process flag that onAppActive() and onAppInactive() copy into their
 * params. The first-visit time, in seconds, is kept in the "firstVisit" shared preferences and is
 * pushed to every sink as a global param.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.android.snoopy.debug.EventDebugLogger;
import com.yahoo.mobile.client.android.snoopy.util.ErrorReporter;
import com.yahoo.mobile.client.android.snoopy.util.RuntimeChecks;
import com.yahoo.uda.yi13n.Yi13nTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class LifecycleTracker extends Observable {

	private static final String TAG = LifecycleTracker.class.getSimpleName();

	private List<EventSink> sinks;

	private LogLevel logLevel = LogLevel.YSNLogLevelNone;

	private Context context;

	private String processName = null;

	/**
	 * Stays true until trackStartup() finds a process name that differs from the package name.
	 */
	private boolean appProcess = true;

	public LifecycleTracker(final List<EventSink> _sinks,
			final Context _context, final LogLevel _logLevel) {
		this.context = _context;
		this.sinks = _sinks;
		this.logLevel = _logLevel;

		this.addObserver(EventManager.getInstance());
	}

	/**
	 * Non-positive times are neither stored nor broadcast. The preference write is committed
	 * synchronously, and the sinks still get the value when the preferences could not be opened.
	 */
	private void persistFirstVisit(final long firstVisitTime) {
		if (firstVisitTime > 0) {
			SharedPreferences prefs = getPrefs();
			if (null != prefs) {
				prefs.edit().putLong("fvisitts",
						firstVisitTime).commit();
			} else {
				logInvalidPrefs();
			}

			for (EventSink sink : this.sinks) {
				sink.setGlobalParam("fvisitts",
						String.valueOf(firstVisitTime));
			}
		}
	}

	/**
	 * Only SnoopyEventSender sinks receive events sent from this class. Any other sink, such as
	 * FlurrySink, is skipped.
	 */
	private void dispatchToTrackers(final TelemetryEvent event) {
		for (EventSink sink : sinks) {
			if (sink instanceof SnoopyEventSender) {
				sink.send(event);
			}
		}
	}

	private void logInvalidPrefs() {
		// Below basic log level nothing happens. At basic level or above, an "invalid_prefs" event
		// is also sent through Snoopy with flags 3.
		if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
			EventDebugLogger.log("Invalid SharedPreferences for FIRST_VISIT_TIMESTAMP");

			Snoopy.getInstance().logSimpleEventWithParams("invalid_prefs", false,
					null, 3);
		}
	}

	@SuppressWarnings("deprecation")
	private SharedPreferences getPrefs() {
		// MODE_MULTI_PROCESS is added when RuntimeChecks allows it. Without a context the method
		// returns null, and callers then report the invalid preferences.
		int mode = Context.MODE_PRIVATE;
		if (RuntimeChecks.useMultiProcessPrefs()) {
			mode |= Context.MODE_MULTI_PROCESS;
		}

		SharedPreferences prefs = null;
		if (null != context) {
			prefs = context.getSharedPreferences(
					"firstVisit", mode);
		}

		return prefs;
	}

	// -----------------------------------------------------------------------
	// Public methods
	// -----------------------------------------------------------------------

	public void onAppActive() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appproc", appProcess);
		params.put("procname", processName);

		// Timestamp 0 is passed. Before trackStartup() has run, the params carry a null procname
		// and appproc true.
		TelemetryEvent activeEvent = EventManager.getInstance().createEvent(
				EventType.LIFECYCLE, LifecycleEvent.app_act.toString(), 0,
				params, null, false);
		dispatchToTrackers(activeEvent);

		publish(activeEvent);
	}

	public void publish(final TelemetryEvent event) {
		setChanged();
		notifyObservers(event);
	}

	public void onAppInactive() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appproc", appProcess);
		params.put("procname", processName);

		TelemetryEvent inactiveEvent = EventManager.getInstance()
				.createEvent(EventType.LIFECYCLE,
						LifecycleEvent.app_inact.toString(), 0, params, null,
						false);

		dispatchToTrackers(inactiveEvent);
		publish(inactiveEvent);
	}

	public void trackStartup() {
		long firstVisitTime = -1;
		Map<String, Object> params = new HashMap<String, Object>();

		// When the process name is null, params get neither key and appProcess keeps its earlier
		// value.
		this.processName = ErrorReporter.getProcessName();
		if (processName != null) {
			params.put("procname", processName);

			// the app's main process carries the package name
			if (processName.equals(context.getPackageName())) {
				appProcess = true;
				params.put("appproc", appProcess);
			} else {
				// another process of the app
				appProcess = false;
				params.put("appproc", appProcess);
			}
		}

		// check whether this is a first visit
		firstVisitTime = getFirstVisitTime();
		// Fallback order is the stored preference, then the tracker's first visit, then the
		// current time in whole seconds; for example, 1234567 ms gives 1234.
		if (firstVisitTime <= 0) {
			// try and grab from the tracker
			firstVisitTime = Yi13nTracker.getInstance().getFirstVisit();
			if (firstVisitTime <= 0) {
				// no, this seems to be the first visit, the application is
				// being run for the first time -> persist first visit
				firstVisitTime = System.currentTimeMillis() / 1000;

				if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic
						.getValue()) {
					EventDebugLogger.log("First Visit, Welcome! fvts = "
							+ firstVisitTime);
				}

				// Sent only when neither the preferences nor the tracker holds a first-visit time.
				TelemetryEvent firstVisitEvent = EventManager.getInstance()
						.createEvent(EventType.STANDARD,
								"app_install", 0, params, null, false);
				dispatchToTrackers(firstVisitEvent);
			}

			// A value taken from the tracker is persisted here too, so the next start reads it
			// from preferences.
			persistFirstVisit(firstVisitTime);
		}

		TelemetryEvent appStartupEvent = EventManager.getInstance()
				.createEvent(EventType.LIFECYCLE,
						LifecycleEvent.app_start.toString(), 0, params, null,
						false);
		dispatchToTrackers(appStartupEvent);
		publish(appStartupEvent);
	}

	/**
	 * <p>
	 * Gets the time for the first visit. If no visit has occurred yet, a value <= 0
	 * will be returned.
	 * </p>
	 * 
	 * @return seconds since epoch
	 */
	public long getFirstVisitTime() {
		// Returns -1 when the preferences are unavailable or hold no stored value.
		long firstVisitTime = -1;
		SharedPreferences prefs = getPrefs();
		if (null == prefs) {
			logInvalidPrefs();
		} else {
			firstVisitTime = prefs.getLong("fvisitts",
					-1);
		}

		return firstVisitTime;
	}

	public LifecycleBinding createBinding() {
		return new LifecycleBinding(this);
	}

}
