package com.yahoo.mobile.client.android.snoopy;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.debug.EventDebugLogger;
import com.yahoo.mobile.client.android.snoopy.filelog.EventLogWriter;
import com.yahoo.mobile.client.android.snoopy.util.ErrorReporter;
import com.yahoo.mobile.client.android.snoopy.util.RuntimeChecks;
import com.yahoo.uda.yi13n.Yi13nTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Singleton front end. Observers such as EventManager hear screen views that reach a
 * SnoopyEventSender sink.
 */
public class Snoopy extends Observable {

	private static volatile Snoopy instance = null;
	private static final Object lock = new Object();

	private SessionTracker sessionTracker;

	private volatile boolean started = false;

	/**
	 * These settings and apiKey are read only in startSession. Changing them afterwards does not
	 * affect sinks that are already built.
	 */
	private boolean sessionTracking = false;
	private boolean telemetryEnabled = false;

	private List<EventSink> sinks;

	/**
	 * Controls the log level, {@link LogLevel}None keeps the debug log messages off
	 **/
	private LogLevel logLevel = LogLevel.YSNLogLevelNone;
	private boolean dataCollection = false;
	private boolean flurryLogging = false;

	protected Environment environment;

	/**
	 * Must be set before startSession, or no FlurrySink is added.
	 */
	String apiKey;

	private LifecycleTracker lifecycleTracker;

	private Snoopy() {
	}

	/**
	 * @return shared instance
	 */
	public static Snoopy getInstance() {

		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new Snoopy();
				}
			}
		}

		return instance;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void registerLifecycleCallbacks(final Application application) {
		// On platforms without activity callbacks, onResume and onPause drive the lifecycle events
		// instead.
		if (RuntimeChecks.supportsActivityCallbacks()) {
			LifecycleBinding binding = this.lifecycleTracker.createBinding();
			application.registerActivityLifecycleCallbacks(binding);
		}

	}

	private void notifyScreenView(final TelemetryEvent snoopyEvent) {
		if (snoopyEvent.type == EventType.SCREENVIEW) {
			this.setChanged();
			this.notifyObservers(snoopyEvent);
		}
	}

	private void trackEvent(final String name, final long timestamp,
			final EventType type, final boolean custom, final Map<String, Object> params,
			final List<Map<String, String>> parameterList, final int flags) {

		if (name != null && checkInitialized()) {
			TelemetryEvent event = EventManager.getInstance()
					.createEvent(type, name, timestamp, params, parameterList, custom);

			// Flags 0 means 2. A sink receives the event when its flags share a bit, so FlurrySink
			// (flags 1) gets events sent with flags 1 or 3 but not the default.
			int _flags = (flags == 0) ? 2 : flags;
			for (EventSink sink : sinks) {
				if ((sink.getFlags() & _flags) != 0) {
					sink.send(event);

					// Screen view notifications follow each SnoopyEventSender delivery. Without
					// such a sink, EventManager never learns the last screen from here.
					if (sink instanceof SnoopyEventSender) {
						notifyScreenView(event);
					}
				}
			}
		}
	}

	private boolean bothNotNull(final String spaceId, final String pspaceId) {
		return ((spaceId != null) && (pspaceId != null));
	}

	private boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Before the first start, environment is null, so even a development build logs here instead
	 * of throwing.
	 */
	private boolean checkInitialized() {
		boolean initialized = started;
		if (!initialized) {
			if (this.environment == Environment.DEVELOPMENT) {
				throw new IllegalStateException("$NPY has not been initialized!");
			} else {
				Log.d("$NPY", "$NPY has not been initialized!");
			}
		}
		return initialized;
	}

	private boolean hasApiKey() {
		return this.apiKey != null;
	}

	public void onResume(final Context applicationContext) {
		// When callbacks are supported, the binding registered in startSession handles this, so
		// the call does nothing.
		if (!RuntimeChecks.supportsActivityCallbacks() && checkInitialized()) {
			this.lifecycleTracker.onAppActive();
			if (hasApiKey()) {
				com.flurry.android.FlurryAgent.onStartSession(applicationContext);
			}
		}
	}

	/**
	 * Logs a telemetry event of the given type with its JSON data.
	 *
	 * @param snoopyTelemetryEventTypeEnum
	 * @param jsonData
	 */
	public void logTelemetry(final TelemetryEventType snoopyTelemetryEventTypeEnum,
			final String jsonData) {
		TelemetryEventType telemetryEventType = snoopyTelemetryEventTypeEnum;
		com.yahoo.uda.yi13n.TelemetryEventType telemetryEventTypeEnum;

		// Null and unmapped types both fall back to image download.
		if (telemetryEventType == null) {
			telemetryEventType = TelemetryEventType.YSNTelemetryEventTypeImageDownload;
		}

		switch (telemetryEventType) {
			case YSNTelemetryEventTypeImageDownload:
				telemetryEventTypeEnum =
						com.yahoo.uda.yi13n.TelemetryEventType.TelemetryEventTypeImageDownload;
				break;
			case YSNTelemetryEventTypeNetworkComm:
				telemetryEventTypeEnum =
						com.yahoo.uda.yi13n.TelemetryEventType.TelemetryEventTypeNetworkComm;
				break;
			case YSNTelemetryEventTypeParse:
				telemetryEventTypeEnum =
						com.yahoo.uda.yi13n.TelemetryEventType.TelemetryEventTypeParse;
				break;
			case YSNTelemetryEventTypeTimeable:
				telemetryEventTypeEnum =
						com.yahoo.uda.yi13n.TelemetryEventType.TelemetryEventTypeTimeable;
				break;
			case YSNTelemetryEventTypeViewRender:
				telemetryEventTypeEnum =
						com.yahoo.uda.yi13n.TelemetryEventType.TelemetryEventTypeViewRender;
				break;
			default:
				telemetryEventTypeEnum =
						com.yahoo.uda.yi13n.TelemetryEventType.TelemetryEventTypeImageDownload;
		}

		// This is not gated on checkInitialized, so it also runs before start.
		Yi13nTracker.getInstance().logTelemetry(telemetryEventTypeEnum, jsonData);
		if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
			String str = "Telemetry - TelemetryType: " + telemetryEventTypeEnum
					+ ", TelemetryJSON: " + jsonData;

			EventDebugLogger.log(str);
			EventLogWriter.getInstance().write(str);
		}
	}

	/**
	 * <p>Starts Yahoo Snoopy with a {@link StartParams} object to allow building the object needed to
	 * initiate the SDK.</p>
	 *
	 * @param params
	 */
	public synchronized void startWithConfig(final StartParams params) {
		if (params != null) {
			this.apiKey = params.apiKey;
			this.startSession(params.spaceId, params.secondaryId, params.environment,
					params.application);
		} else {
			// invalid parameters
			ErrorReporter.report(new IllegalArgumentException(
					"$NPY started with invalid parameters"), null);
		}
	}

	/**
	 * Tracks a standard action for the given name with inline parameters.
	 *
	 * @param actionName
	 * @param custom
	 * @param params
	 */
	public void logStandardEvent(final String actionName, final long timestamp,
			final boolean custom, final Map<String, Object> params, final int flags) {
		logStandardEventWithList(actionName, timestamp, custom, params, null, flags);
	}

	/**
	 * Tracks a standard action for the given name with inline parameters and a parameter
	 * list.
	 *
	 * @param name
	 * @param custom
	 * @param parameters
	 * @param parameterList
	 * @param flags
	 */
	public void logStandardEventWithList(final String name, final long timestamp,
			final boolean custom, final Map<String, Object> parameters,
			final List<Map<String, String>> parameterList, final int flags) {
		trackEvent(name, timestamp, EventType.STANDARD, custom, parameters, parameterList,
				flags);
	}

	/**
	 * Sets a global param on the tracker or on all sinks
	 *
	 * @param key
	 * @param value
	 */
	public void setGlobalParam(final String key, final String value) {
		if (checkInitialized()) {
			// These three keys go to the tracker, not to the sinks. prop is dropped with a log.
			// Any other key, null included, goes to every sink.
			if (key != null && key.equals("tsrc")) {
				Yi13nTracker.getInstance().setTrafficSource(value);
			} else if (key != null && key.equals("_pnr")) {
				Yi13nTracker.getInstance().setPartner(value);
			} else if (key != null && key.equals("_dtr")) {
				Yi13nTracker.getInstance().setDeviceTracker(value);
			} else if (key != null && key.equals("prop")) {
				// not set through this method
				if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
					Log.d("$NPY", "Global param " + key
							+ " not set! The value should be an Integer");
				}
			} else {
				for (EventSink sink : sinks) {
					sink.setGlobalParam(key, value);
				}
			}
		}
	}

	/**
	 * <p>Starts a Yahoo Snoopy Session</p>
	 * Only the first successful call has an effect.
	 *
	 * @param spaceId
	 * @param secondaryId
	 * @param env
	 * @param application
	 */
	public synchronized void startSession(final String spaceId, final String secondaryId,
			final Environment env, final Application application) {

		// Once a start has succeeded, later calls do nothing. A call that fails on a null
		// application or context, or off the main thread, leaves started false, so it may be
		// retried; each retry replaces the sink list.
		if (!started) {
			Environment e = env;
			if (e == null) {
				e = Environment.PRODUCTION;
			}

			if (logLevel == null) {
				logLevel = LogLevel.YSNLogLevelNone;
			}

			this.environment = e;
			this.sinks = new ArrayList<EventSink>();

			if (application == null) {
				ErrorReporter.report(new IllegalArgumentException(
						"Application is null"), this.environment);
			} else {
				Context applicationContext = application.getApplicationContext();
				if (applicationContext == null) {
					ErrorReporter.report(new IllegalArgumentException(
							"Context is null"), this.environment);
				} else {
					// If either id is null, no SnoopyEventSender is added, but startup still
					// completes with the remaining sinks.
					if (bothNotNull(spaceId, secondaryId)) {
						EventLogWriter.getInstance().init(applicationContext);
						if (isMainThread()) {
							this.addObserver(EventManager.getInstance());

							this.sessionTracker = new SessionTracker(spaceId,
									secondaryId);

							// initialize snoopy
							EventSink snoopyHandler = new SnoopyEventSender(applicationContext,
									spaceId, secondaryId,
									e, sessionTracking,
									telemetryEnabled, logLevel, dataCollection);

							this.sinks.add(snoopyHandler);
						} else {
							ErrorReporter.report(new IllegalStateException(
									"Start method not called on Main thread!"),
									this.environment);
							// Returns before started is set, so a later call on the main thread
							// can start the session.
							return;
						}
					}

					// initialize flurry
					if (hasApiKey()) {
						EventSink flurryHandler = new FlurrySink(application.getApplicationContext(),
								this.apiKey,
								logLevel, this.environment, flurryLogging);
						this.sinks.add(flurryHandler);
					}

					// start tracker
					new SnoopyTracker(applicationContext, this.sinks, this.environment,
							logLevel, this.apiKey);

					// Created after all sinks are added because it shares this list, and
					// trackStartup sends events at once.
					this.lifecycleTracker = new LifecycleTracker(this.sinks, applicationContext, logLevel);
					this.lifecycleTracker.trackStartup();

					registerLifecycleCallbacks(application);

					// Set only after the startup events are sent. Those go through
					// LifecycleTracker directly, so checkInitialized does not block them.
					started = true;

					Log.d("$NPY", "Start method of $NPY called");

					if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()
							&& this.environment == Environment.DEVELOPMENT) {
						// In development only, the bcookie is fetched and logged as an event.
						CookieHelper.setCookieListener(new BcookieRefreshListener(this));
					}
				}
			}
		}
	}

	/**
	 * <p>Logs a simple event without any parameters. </p>
	 *
	 * @param actionName
	 */
	public void logSimpleEvent(final String actionName, final boolean custom, final int flags) {
		logSimpleEventWithParams(actionName, custom, null, flags);
	}

	/**
	 * <p>Logs a simple event with the given parameters.</p>
	 *
	 * @param actionName
	 * @param param
	 */
	public void logSimpleEventWithParams(final String actionName, final boolean custom,
			final Map<String, Object> param, final int flags) {

		logStandardEvent(actionName, 0, custom, param, flags);
	}

	public String getSessionId() {
		return (this.sessionTracker == null ? null : this.sessionTracker.getId());
	}

	public void onPause(final Context applicationContext) {
		if (!RuntimeChecks.supportsActivityCallbacks() && checkInitialized()) {
			this.lifecycleTracker.onAppInactive();
			if (hasApiKey()) {
				com.flurry.android.FlurryAgent.onEndSession(applicationContext);
			}
		}
	}

	/**
	 * Tracks a screen action for the given name with inline parameters.
	 *
	 * @param screenName
	 * @param custom
	 * @param params
	 */
	public void logScreenView(final String screenName, final long timestamp,
			final boolean custom, final Map<String, Object> params, final int flags) {
		logScreenViewWithList(screenName, timestamp, custom, params, null, flags);
	}

	/**
	 * Tracks a screen action for the given name with inline parameters and a parameter list.
	 *
	 * @param name
	 * @param custom
	 * @param parameters
	 * @param parameterList
	 * @param flags
	 */
	public void logScreenViewWithList(final String name, final long timestamp,
			final boolean custom, final Map<String, Object> parameters,
			final List<Map<String, String>> parameterList, final int flags) {

		trackEvent(name, timestamp, EventType.SCREENVIEW, custom, parameters, parameterList,
				flags);
	}

	/**
	 * <p>
	 * Tracks a screen action for the given name with optional map parameters.
	 * </p>
	 *
	 * @param screenName parameter value which will be set
	 * @param params     Additional parameters which will be attached to this event.
	 * @param custom
	 */
	public void logScreenViewWithParams(final String screenName, final boolean custom,
			final Map<String, Object> params, final int flags) {
		logScreenView(screenName, 0, custom, params, flags);
	}

	/**
	 * Does nothing before start, because sinks is still null. Only sinks with bit 1 set get
	 * adoptout, bcookie and aocookie. A null or empty bcookie triggers an async request, and
	 * SinkCookieListener sets the value later.
	 */
	protected void syncCookies() {
		if (this.sinks != null) {
			for (EventSink sink : sinks) {
				if ((sink.getFlags() & 1) != 0) {
					sink.setGlobalParam("adoptout",
							String.valueOf(CookieHelper.isAdoptOut()));
					String bcookie = CookieHelper.getBcookie();
					if (bcookie != null && !(bcookie != null && bcookie.equals(""))) {
						sink.setGlobalParam("bcookie", bcookie);
					} else {
						CookieHelper.setCookieListener(new SinkCookieListener(this, sink));
					}

					sink.setGlobalParam("aocookie", CookieHelper.getAoCookie());
				}
			}
		}
	}
}
