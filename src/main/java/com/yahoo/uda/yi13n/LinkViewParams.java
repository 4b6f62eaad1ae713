/*
 * Link-view parameter set that, when built from a map, requires both the "sec" and "slk" keys.
 */
package com.yahoo.uda.yi13n;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkViewParams extends PageParams {
	public LinkViewParams() {
		super();
	}
	
	/**
	 * @param params A map of parameters.  The parameters
	 * 	must include the two keys "sec" and "slk".
	 */	
	public LinkViewParams(Map<String, String> params) {
		super();
		// An invalid map leaves the object empty rather than throwing, and the error goes only to
		// standard error.
		if (!isValid(params)) {
			System.err.println("YI13N ERROR: Invalid linkview.  Linkviews must contain \"sec\" and \"slk\" keys.");
			return;
		}	

		for (Map.Entry<String, String> e : params.entrySet()) {
			// setParam rejects the reserved key "outcm", so such an entry is dropped while the
			// others are kept.
			setParam(e.getKey(), e.getValue());
		}	
	}
	
	public static LinkViewParams fromJson (JSONObject json) {
		LinkViewParams p = new LinkViewParams();
		for (Iterator iter = json.keys(); iter.hasNext();){
			String key = (String) iter.next();
			try {
				// Values go through addParam, so keys failing Utils.isValidUltKey are dropped, and
				// no "sec"/"slk" check is made here.
				p.addParam(key, json.get(key));
			} catch (JSONException e) {}
		}
				
		return p;
	}
	
	public static boolean isValid (Map<String, String> p) {
		String slk = p.get("slk");
		String sec = p.get("sec");
		// Map.get returns null both for a missing key and for a key mapped to null, so either case
		// counts as invalid.
		if (slk == null || sec == null) {
			return false;
		}
		return true;		
	}	
}
