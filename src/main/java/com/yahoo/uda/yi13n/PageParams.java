package com.yahoo.uda.yi13n;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents a set of parameters which can be analyzed.
 */
public abstract class PageParams {
	/**
	 * ConcurrentHashMap rejects null keys and values, so null values are stored as "".
	 */
	private Map<String, Object> params;
	// An estimate of the length of the params.
	private int estimatedSize = 0;
	
	/**
	 * Only ever grows: replacing a key counts it again, and unlisted types add only the key
	 * length. E.g. key "pg" with a Long adds 2 + 8 = 10.
	 */
	private void updateSize(String k, Object v) {
		estimatedSize += k.length();
		if (v instanceof String) {
			estimatedSize += ((String) v).length();
		} else if (v instanceof Integer || v instanceof Float) {
			estimatedSize += 4;
		} else if (v instanceof Short || v instanceof Character) {
			estimatedSize += 2;
		} else if (v instanceof Double || v instanceof Long) {
			estimatedSize += 8;
		}
	}
	
	public PageParams() {
		params = new ConcurrentHashMap<String, Object>();
		estimatedSize = 0;
	}
	
	/**
	 * Sets a param; the reserved key "outcm" is rejected.
	 */
	public void setParam(String k, Object v) {
		// The check is case-sensitive; other keys still pass through addParam's validation.
		if (k != null && k.equals("outcm")) {
			TrackerLog.log("YI13N ERROR: Invalid page parameter key: " + k + ". User should never use the key " + k);
		} else {
			this.addParam(k, v);
		}
	}	
	
	/**
	 * To get a param from the event object
	 */
        public Object getParam(String k) {
               return params.get(k);
        }

	/**
	 * To get the parameters
	 */
    public Map<String, Object> getParams() {
                return params;
	}
	
	/**
	 * Sets a key and a value in this map.
	 * If key is null, nothing happens; a null value is stored as an empty string.
	 */
	protected void putParam(String k, Object v) {
		// Unlike addParam, this skips key validation.
		if (k == null)
			return;
		if (v == null) {
			v = "";
		}
		params.put(k, v);
		updateSize(k, v);
	}
	
	/**
	 * This method allows addition of custom parameters.
	 */	
	public Object addParam(String k, Object v) {
            // Keys failing Utils.isValidUltKey are dropped silently; v is returned either way.
            if (Utils.isValidUltKey(k) == false) {
                return v;
            }
            if (k != null) {
                Object value = v;
                if (value == null) {
                    value = "";
                }
                params.put(k, value);
                updateSize(k, value);
            }
            return v;
	}	
}
