/*
 * Parameter map that is built from a JSON object string and written back to JSON. equals and
 * hashCode use only the map contents, so two instances holding the same keys and values are equal.
 */
package com.yahoo.uda.yi13n;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams extends PageParams {
	public JsonParams() {
		super();
	}
	
	/**
	 * Entries go through putParam, so no key validation is applied. A malformed string makes the
	 * JSONObject constructor throw, and the exception reaches the caller even though fromJson
	 * declares nothing.
	 */
	public static JsonParams fromJson (String s) {
		JsonParams p = new JsonParams();
		try {
			JSONObject json = new JSONObject(s);
			for (Iterator iter = json.keys(); iter.hasNext();){
				String key = (String) iter.next();
				p.putParam(key, json.get(key));
			}			
		} catch (JSONException e) {
			// the checked JSONException is passed on without being declared
			throw JsonParams.<RuntimeException>rethrowUnchecked(e);
		}
		
		return p;
	}
	
	public String toJson () {
		JSONObject o = new JSONObject(this.getParams());		
		return o.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
	    if (obj == null) {
	        return false;
	    }
	    if (obj == this) {
	        return true;
	    }
	    if (!(obj instanceof JsonParams)) {
	        return false;
	    }
	    JsonParams secondJsonParam = (JsonParams)obj;
	    
	    return this.getParams().equals(secondJsonParam.getParams());
	}
	
	@Override
	public int hashCode() {
	    return getParams().hashCode();
	}

	/**
	 * The cast to T is unchecked and erased at runtime, so the original checked exception is
	 * thrown unchanged. The RuntimeException return type only lets callers write "throw".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
