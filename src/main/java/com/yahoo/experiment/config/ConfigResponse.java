package com.yahoo.experiment.config;

import org.json.JSONObject;

/**
 * ConfigResponse holds the resolved configuration JSON
 */
public class ConfigResponse {
	/**
	 * Null when the loader could not parse a feature object.
	 */
	private JSONObject json;
	public ConfigResponse(JSONObject json) {
		this.json = json;
	}
	public synchronized JSONObject getJson() {
		return json;
	}
}
