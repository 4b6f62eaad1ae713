/*
 * Forwards events and global parameters to the Flurry agent. The constructor turns Flurry logging
 * on at basic log level or above and can enable crash capture. It initializes the agent only when
 * an API key is given; without a key it reports an error, but the sink is still built. send()
 * converts the params to strings, maps each event type to a Flurry call, and drops any event whose
 * params exceed ten entries.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;

import com.yahoo.mobile.client.android.snoopy.util.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

public class FlurrySink implements EventSink {

	private Environment environment;

	public FlurrySink(final Context context, final String apiKey, final LogLevel ll,
			final Environment env, final boolean startCrashReporting) {
		environment = env;

		if (apiKey == null) {
			ErrorReporter.report(new IllegalArgumentException(
					"Cannot initialize without API key"), environment);
		} else {
			if (ll.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
				com.flurry.android.FlurryAgent.setLogEnabled(true);
			} else {
				com.flurry.android.FlurryAgent.setLogEnabled(false);
			}

			if (startCrashReporting) {
				com.flurry.android.FlurryAgent.setCaptureUncaughtExceptions(true);
			}

			com.flurry.android.FlurryAgent.init(context, apiKey);
		}
	}

	private boolean exceedsParamLimit(final Map<String, String> params) {
		// Null params count as within the limit. Eleven or more entries are reported, and the
		// caller then skips the event.
		boolean exceeds = (params != null && params.size() > 10);

		if (exceeds) {
			ErrorReporter.report(new IllegalArgumentException(
					"Flurry does not accept more than 10 parameters"), environment);
		}

		return exceeds;
	}

	@Override
	public int getFlags() {
		// Bit 1: trackEvent sends here only when the call's flags include bit 1, as with 3, and
		// not with the default 2. syncCookies also selects sinks by this bit.
		return 1;
	}

	@Override
	public void send(final TelemetryEvent dataPacket) {

		Map<String, String> params = ErrorReporter.toStringParams(dataPacket.params);

		switch (dataPacket.type) {
			case SCREENVIEW:
				if (params == null) {
					params = new HashMap<String, String>();
				}
				// The screen name is added before the limit check, so a screen view that arrives
				// with ten params ends up with eleven and is dropped.
				params.put("screen_name", dataPacket.name);

				if (!exceedsParamLimit(params)) {
					com.flurry.android.FlurryAgent.logEvent("ScreenView", params);
				}
				break;

			case TIMED_START:
				// A TIMED_START that is not a TimedEvent is ignored. For a TimedEvent,
				// isFinished() is passed as the third argument of logEvent.
				if (dataPacket instanceof TimedEvent) {
					TimedEvent timedEvent = (TimedEvent) dataPacket;
					if (!exceedsParamLimit(params)) {
						com.flurry.android.FlurryAgent.logEvent(dataPacket.name, params,
								timedEvent.isFinished());
					}
				}
				break;

			case TIMED_END:
				if (!exceedsParamLimit(params)) {
					com.flurry.android.FlurryAgent.endTimedEvent(dataPacket.name, params);
				}
				break;

			case STANDARD:
				if (!exceedsParamLimit(params)) {
					com.flurry.android.FlurryAgent.logEvent(dataPacket.name, params);
				}
				break;

			default:
				// unknown action, ignore
				break;
		}
	}

	@Override
	public void setGlobalParam(final String key, final String value) {
		Map<String, String> flurryParams = null;

		if (value != null) {
			flurryParams = new HashMap<String, String>();
			flurryParams.put(key, value);
		}

		// With a null value, the event is logged with a null parameter map and the key is not
		// included.
		com.flurry.android.FlurryAgent.logEvent("GlobalParam", flurryParams);
	}

}
