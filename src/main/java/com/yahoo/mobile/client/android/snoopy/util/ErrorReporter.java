package com.yahoo.mobile.client.android.snoopy.util;

import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.Environment;
import com.yahoo.uda.yi13n.JsonParams;
import com.yahoo.uda.yi13n.Utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports misuse of the SDK, and converts event parameters for the sinks.
 */
public class ErrorReporter {

	/**
	 * Throws the error in development; elsewhere only logs it.
	 */
	public static void report(final RuntimeException error, final Environment environment) {
		if (environment == Environment.DEVELOPMENT) {
			throw error;
		}
		Log.e("$NPY", error.getMessage(), error);
	}

	/**
	 * The params with each value as its string; null stays null.
	 */
	public static Map<String, String> toStringParams(final Map<String, Object> params) {
		if (params == null) {
			return null;
		}
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			result.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
		}
		return result;
	}

	/**
	 * The params as tracker params; null stays null.
	 */
	public static JsonParams toJsonParams(final Map<String, Object> params) {
		if (params == null) {
			return null;
		}
		JsonParams result = new JsonParams();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			result.setParam(e.getKey(), e.getValue());
		}
		return result;
	}

	/**
	 * The tracker takes only numeric space ids.
	 */
	public static boolean isValidSpaceId(final String spaceId) {
		return Utils.isNumeric(spaceId.trim());
	}

	/**
	 * The name of this process, or null when it cannot be read.
	 */
	public static String getProcessName() {
		StringBuilder name = new StringBuilder();
		try {
			InputStream in = new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline");
			try {
				int c;
				while ((c = in.read()) > 0) {
					name.append((char) c);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		return name.length() == 0 ? null : name.toString();
	}
}
