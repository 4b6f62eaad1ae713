/*
 * Relays Snoopy telemetry events to the yi13n tracker singleton. The full constructor checks the
 * project and space ids, builds properties from its arguments and starts yi13n. It then installs a
 * Flurry listener whose session callback feeds the session id back through setGlobalParam. send
 * turns each event's params into JsonParams and picks a yi13n log call by event type and
 * timestamp. Timed events wait in a map from TIMED_START until a TIMED_END with the same name logs
 * their elapsed time. Every event passed to send is also written to the event log file.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.debug.EventDebugLogger;
import com.yahoo.mobile.client.android.snoopy.filelog.EventLogWriter;
import com.yahoo.mobile.client.android.snoopy.util.ErrorReporter;
import com.yahoo.uda.yi13n.JsonParams;
import com.yahoo.uda.yi13n.ParameterList;
import com.yahoo.uda.yi13n.StorageType;
import com.yahoo.uda.yi13n.Yi13nException;
import com.yahoo.uda.yi13n.Yi13nTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * EventSink implementation that relays events to the yi13n tracker.
 */
public class SnoopyEventSender implements EventSink {

    private static final String TAG = SnoopyEventSender.class.getSimpleName();
    /**
     * Main-thread handler that ForwardingStoreInitCallback posts to. It stays null after the
     * no-argument constructor or a failed id check.
     */
    Handler handler;

    private Environment environment;

    /**
     * Keyed by event name, so a second TIMED_START with the same name replaces the first.
     * TIMED_END removes the entry after logging it.
     */
    private Map<String, TelemetryEvent> timedEvents = new HashMap<String, TelemetryEvent>();

    /**
     * The default of None keeps all debug logging off for the no-argument constructor.
     */
    private LogLevel logLevel = LogLevel.YSNLogLevelNone;

    /**
     * This constructor leaves handler and environment null.
     */
    public SnoopyEventSender() {}

    public SnoopyEventSender(Context context, String projectId, String spaceId,
            Environment environment, boolean asidEnabled, boolean nofEnabled,
            final LogLevel logLevel, boolean debugMode) {

        // reject malformed project/space ids
        if (projectId == null || projectId.trim().length() == 0) {
            // An early return leaves the tracker unstarted, and handler stays null.
            ErrorReporter.report(new IllegalArgumentException("Invalid Project ID"), environment);
            return;
        }
        // Whitespace-only ids are rejected before isValidSpaceId is consulted.
        if (spaceId == null || spaceId.trim().length() == 0 || !ErrorReporter.isValidSpaceId(spaceId)) {
            ErrorReporter.report(new IllegalArgumentException("Invalid Space ID"), environment);
            return;
        }

        // Must come before buildProperties, which reads this field rather than its parameter. Set
        // later, the field would still be null there and devmode would always be PROD.
        this.environment = environment;
        this.logLevel = logLevel;
        timedEvents = new HashMap<String, TelemetryEvent>();
        handler = new Handler(Looper.getMainLooper());

        Properties properties = buildProperties(projectId, spaceId, environment,
                                                getAppName(context), asidEnabled, nofEnabled,
                                                logLevel, debugMode);

        // A start failure is reported but does not end construction, so the Flurry listener is
        // still installed.
        try {
            Yi13nTracker.getInstance().start3(StorageType.SQLITE, properties, context);
        } catch (Yi13nException yie) {
            ErrorReporter.report(new IllegalStateException(yie.getMessage()), environment);
        }

        if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
            Log.d(TAG, "Forwarding store initialized");
        }
        // Installed last, once handler exists, because the callback posts to handler.
        com.flurry.android.FlurryAgent.setFlurryAgentListener(new ForwardingStoreInitCallback(this));
    }

    private String getAppName(Context context) {
        String result = null;
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null) {
            // A label resource id takes priority. With none (0), loadLabel returns the literal
            // label text or, failing that, the package name.
            if (info.labelRes != 0) {
                result = context.getString(info.labelRes);
            } else {
                result = info.loadLabel(context.getPackageManager()).toString();
            }

        }
        return result;
    }

    private Properties buildProperties(String projectId, String spaceId,
            Environment environment, String appName, boolean asidEnabled, boolean nofEnabled,
            final LogLevel logLevel, boolean debugMode) {
        Properties properties = new Properties();
        properties.setProperty("ywaprjid", projectId);
        properties.setProperty("appspid", spaceId);

        // DEVELOPMENT maps to yi13n STAGING; every other value, including null, maps to PROD.
        if (this.environment == Environment.DEVELOPMENT) {
            properties.setProperty("devmode", com.yahoo.uda.yi13n.Environment.STAGING.toString());
        } else {
            properties.setProperty("devmode", com.yahoo.uda.yi13n.Environment.PROD.toString());
        }

        // Debug mode sets both properties to 3600. Otherwise neither is set and yi13n uses its own
        // defaults.
        if (debugMode) {
            properties.setProperty(
                    "upload_timeout_upper_bound", String.valueOf(3600));
            properties.setProperty(
                    "flushfreq", String.valueOf(3600));
        }

        // enable location logging if it was requested
        properties.setProperty("enable_location_logging", String.valueOf(asidEnabled));

        // opt-out flag
        properties.setProperty("optout_on", String.valueOf(nofEnabled));

        properties.setProperty("appname", appName);
        // console logging only at verbose level
        if (logLevel.getValue() < LogLevel.YSNLogLevelVerbose.getValue()) {
            properties.setProperty("enable_console_logging", "false");
        } else {
            properties.setProperty("enable_console_logging", "true");
        }
        return properties;
    }

    private JsonParams toParams(TelemetryEvent event) {
        JsonParams params = ErrorReporter.toJsonParams(event.params);
        // toJsonParams can give null, for instance with no params, so an empty set is used
        // instead.
        if (params == null) {
            params = new JsonParams();
        }

        // put various telemetryEvent fields into parameters
        if (event.type == EventType.SCREENVIEW) {
            params.setParam("scrnname", event.name);
        }

        // usergenf is added to every event, whatever its type.
        params.setParam("usergenf", event.userGenerated);

        return params;
    }

    private com.yahoo.uda.yi13n.LifecycleEvent toLifecycleEvent(TelemetryEvent event) {
        com.yahoo.uda.yi13n.LifecycleEvent lifecycleEvent = null;

        // valueOf throws IllegalArgumentException for a name that is not a LifecycleEvent
        // constant. A constant outside these four branches returns null.
        LifecycleEvent e = LifecycleEvent.valueOf(event.name);
        if (e == LifecycleEvent.app_act) {
            lifecycleEvent = com.yahoo.uda.yi13n.LifecycleEvent.APP_ACTIVE;
        } else if (e == LifecycleEvent.app_inact) {
            lifecycleEvent = com.yahoo.uda.yi13n.LifecycleEvent.APP_INACTIVE;
        } else if (e == LifecycleEvent.app_start) {
            lifecycleEvent = com.yahoo.uda.yi13n.LifecycleEvent.APP_START;
        } else if (e == LifecycleEvent.app_stop) {
            lifecycleEvent = com.yahoo.uda.yi13n.LifecycleEvent.APP_STOP;
        }

        return lifecycleEvent;
    }

    /**
     * The tracker's space id, which its log methods take where an event names no other.
     */
    private long spaceId() {
        return Yi13nTracker.getInstance().getSpaceId();
    }

    @Override
    public int getFlags() {
        return 2;
    }

    @Override
    public void send(TelemetryEvent event) {
        // Replaces a null map on the caller's event object itself. A TimedEvent stored at
        // TIMED_START therefore keeps a non-null map for the evtimed put later.
        if (event.params == null) {
            event.params = new HashMap<String, Object>();
        }
        String eventName = event.name;
        JsonParams params = toParams(event);
        ParameterList vars = null;
        if (event.parameterList != null) {
            vars = new ParameterList(event.parameterList);
        }

        switch (event.type) {
            case STANDARD:
                // A positive timestamp selects the calls that take the tracker's space id. With 0,
                // which TimedEvent's constructor sets, the default call is used.
                if (event.timestamp > 0) {
                    if (vars != null) {
                        Yi13nTracker.getInstance()
                            .logEventWithParams(spaceId(), eventName, params, vars);
                    } else {
                        Yi13nTracker.getInstance().logEvent(spaceId(), eventName, params);
                    }
                } else {
                    Yi13nTracker.getInstance().logEventDefault(eventName, params);
                }
                break;
            case LIFECYCLE:
                // Whatever toLifecycleEvent returns, including null, is passed straight to yi13n.
                Yi13nTracker.getInstance().logNamedEvent(toLifecycleEvent(event), params);
                break;
            case SCREENVIEW:
                if (event.timestamp > 0) {
                    if (vars != null) {
                        Yi13nTracker.getInstance()
                            .logPageViewWithParams(eventName, spaceId(), params, vars);
                    } else {
                        Yi13nTracker.getInstance()
                            .logPageView(eventName, spaceId(), params);
                    }
                } else {
                    Yi13nTracker.getInstance().logPageViewDefault(eventName, params);
                }
                break;
            case TIMED_START:
                // Only TimedEvent instances are stored. A plain event typed TIMED_START is not
                // kept, though it is still written to the log below.
                if (event instanceof TimedEvent) {
                    TimedEvent timedEvent = (TimedEvent) event;
                    timedEvents.put(eventName, timedEvent);
                }
                break;
            case TIMED_END:
                // The lookup is by name. The ending event's own params are ignored; the stored
                // start event is the one logged.
                Object eventObject = timedEvents.get(eventName);
                if (eventObject != null && eventObject instanceof TimedEvent) {
                    TimedEvent timedEvent = (TimedEvent) eventObject;
                    if (timedEvent != null) {
                        long timeElapsed = timedEvent.getElapsedTime();
                        // Example: a start created at 1000 ms and ended at 1250 ms adds evtimed
                        // 250 to the stored event's params.
                        timedEvent.params.put("evtimed", timeElapsed);
                        params = toParams(timedEvent);
                        Yi13nTracker.getInstance().logEventDefault(eventName, params);
                        // Removing the entry means a second TIMED_END without a new start finds
                        // nothing and logs nothing.
                        timedEvents.remove(eventName);
                    }
                }
                break;
            default:
                break;
        }

        if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
            EventDebugLogger.logEvent(event);
        }
        // Runs for every type, including events that no branch above logs.
        EventLogWriter.getInstance().write(event.toString());
    }

    @Override
    public void setGlobalParam(String key, String value) {
        // The param always reaches yi13n; the level check below only controls the debug output.
        Yi13nTracker.getInstance().setCustomParam(key, value);
        if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
            String message = "Batch - " + key + ":" + value;
            EventDebugLogger.log(message);
            EventLogWriter.getInstance().write(message);
        }
    }
}
