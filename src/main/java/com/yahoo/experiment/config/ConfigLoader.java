package com.yahoo.experiment.config;

import com.yahoo.config.resolve.ValueResolver;
import com.yahoo.mobile.client.share.logging.Logger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible to parse the relevant config from a JSON string
 * and return it without making a fetch request.
 */
public class ConfigLoader {

	private ConfigResponse response;
	/**
	 * Parses without fetching. Null auth, IO or JSON errors, or an empty feature block leave the
	 * response holding null JSON.
	 */
	public ConfigLoader(ValueResolver resolver, String auth) {
		ExperimentJsonParser parser = new ExperimentJsonParser();
		JSONObject feature = null;
		try {
			feature = parser.parseFeature(resolver, auth);
		} catch (IOException e) {
			Logger.error("YCONFIG", "IO Exception", e);
		} catch (JSONException e) {
			Logger.error("YCONFIG", "JSON Exception", e);
		}
		response = new ConfigResponse(feature);
	}
	
	/**
	 * Never null.
	 */
	public ConfigResponse getResponse() {
		return response;
	}
}
