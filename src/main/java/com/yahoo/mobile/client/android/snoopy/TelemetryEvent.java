/*
 * Holds one event: its type, name and timestamp, a params map, an optional list of parameter maps,
 * and whether it was user generated. Only params can be reassigned. The constructor keeps the
 * caller's map itself, so later changes to that map show in the event.
 */
package com.yahoo.mobile.client.android.snoopy;

import java.util.List;
import java.util.Map;

public class TelemetryEvent {

	public final EventType type;
	public final String name;
	public final long timestamp;

	public Map<String, Object> params;
	public final boolean userGenerated;
	public final List<Map<String, String>> parameterList;

	public TelemetryEvent(final EventType _type, final String _name, final long _timestamp,
			final Map<String, Object> _params, final List<Map<String, String>> _paramList,
			final boolean _userGenerated) {
		this.type = _type;
		this.name = _name;
		this.timestamp = _timestamp;
		this.params = _params;
		this.userGenerated = _userGenerated;
		this.parameterList = _paramList;
	}

	@Override
	public String toString() {
		String str = this.name + " ";

		if (this.params != null) {
			str += this.params.toString();
		}

		// For example, name "home" with params {a=1} and userGenerated true gives "home
		// {a=1}usergenf=1", with no separator before usergenf.
		str += "usergenf" + "=" + (this.userGenerated ? 1 : 0);

		return str;
	}
}
