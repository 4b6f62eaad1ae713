/*
 * Turns a successful fetch body into stored state. It parses the experiments and feature values,
 * then writes the raw config file, merges the new experiments into the ExperimentStore, saves the
 * store and version, and records a success. A parse failure is reported to the store holder and
 * the listener, with the error type chosen by the exception. It then clears the fetching flag and
 * ends in DoneState without a retry.
 */
package com.yahoo.a.a.a.states;

import com.yahoo.config.client.ExperimentErrorType;
import com.yahoo.config.client.ExperimentEvent;
import com.yahoo.config.client.internal.ExperimentStoreHolder;
import com.yahoo.config.client.internal.ConfigManager;
import com.yahoo.config.client.internal.Experiment;
import com.yahoo.experiment.config.ExperimentJsonParser;
import com.yahoo.experiment.config.ExperimentStore;
import com.yahoo.experiment.config.TimedRecord;
import com.yahoo.config.resolve.ConfigValueResolver;
import com.yahoo.config.storage.ConfigFileStore;
import com.yahoo.mobile.client.share.logging.Logger;

import fsm.engine.core.State;
import fsm.engine.core.StateContext;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleResultState implements State {

	@Override
	public Object handle(Object event, StateContext context) {

		if (event instanceof TimedRecord) {

			TimedRecord data = TimedRecord.class.cast(event);

			ConfigManager cMgr = context.getServices()
					.get(ConfigManager.class);

			ConfigValueResolver cResolver = context.getServices()
					.get(ConfigValueResolver.class);

			List<Experiment> newRecords = null;
			JSONObject rawObj = null;
			try {

				// toJson() parses body again on each call, so rawObj and the object given to
				// parseExperiments are separate parses of the same text.
				rawObj = data.experiment.toJson();
				if (cMgr.isLoggable()) {
					Logger.debug("YCONFIG", "JSON body: "
							+ rawObj.toString());
				}

				ExperimentJsonParser parser = new ExperimentJsonParser();
				newRecords = parser.parseExperiments(data.experiment.toJson());

				// Feature values are read from the raw body string into the resolver. From these
				// parser calls, an IOException maps to an IO error, a JSONException to
				// NOT_VALID_JSON, and anything else to OTHER.
				parser.parseFeature(cResolver, data.experiment.getBody());

			} catch (JSONException e) {
				Logger.debug("YCONFIG", "Json parse error", e);

				ExperimentEvent err = new ExperimentEvent(
						ExperimentErrorType.NOT_VALID_JSON, e.toString());

				long elapse = System.currentTimeMillis() - data.timestamp;
				ExperimentStoreHolder.recordFetchResult(err.getErrorCode(), elapse,
						err.toString());
				if (data.listener != null) {
					data.listener.onEvent(err);
				}

				// Clearing the fetching flag lets a later load start; a failure here ends the
				// cycle instead of retrying.
				cMgr.resetFetching();

				context.moveTo(DoneState.class, data);

				return null;

			} catch (IOException e) {
				Logger.debug("YCONFIG", "IO Exception", e);

				ExperimentEvent err = new ExperimentEvent(
						ExperimentErrorType.IO, e.toString());

				long elapse = System.currentTimeMillis() - data.timestamp;
				ExperimentStoreHolder.recordFetchResult(err.getErrorCode(), elapse,
						err.toString());

				if (data.listener != null) {
					data.listener.onEvent(err);
				}

				cMgr.resetFetching();

				context.moveTo(DoneState.class, data);

				return null;

			} catch (Exception e) {
				e.printStackTrace();

				// Any other parse failure ends the same way, before the store is touched.
				ExperimentEvent err = new ExperimentEvent(
						ExperimentErrorType.OTHER, e.toString());

				ExperimentStoreHolder.recordFetchResult(err.getErrorCode(),
						System.currentTimeMillis() - data.timestamp, err.toString());
				if (data.listener != null) {
					data.listener.onEvent(err);
				}

				cMgr.resetFetching();

				context.moveTo(DoneState.class, data);

				return null;
			}

			ExperimentStore store = context.getServices()
					.get(ExperimentStore.class);

			// The raw object is written before the merge, so the file holds the whole response
			// while the store takes only the parsed experiments.
			ConfigFileStore.writeConfig(rawObj);

			store.merge(newRecords, cMgr);

			ExperimentStoreHolder.saveStore(store);

			// The version is saved only after a successful merge; StartingState compares it with
			// the current version to decide whether the next start must fetch.
			cMgr.saveVersion();
			cMgr.resetFetching();

			// An error code of 0 with a null message records a success, timed from the
			// StartingState timestamp.
			ExperimentStoreHolder.recordFetchResult(0,
					System.currentTimeMillis() - data.timestamp, null);

			// DoneState tells the listener that the load ended.
			context.moveTo(DoneState.class, data);
		}

		return null;
	}

	@Override
	public String toString() {
		return "HANDLING_FETCH_RESULT";
	}

}
