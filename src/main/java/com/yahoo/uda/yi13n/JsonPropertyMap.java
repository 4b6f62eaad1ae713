package com.yahoo.uda.yi13n;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Property map that can be built from and converted to JSON
 */
public class JsonPropertyMap extends PageParams {
  /**
   * Only top-level keys are copied. Nested objects and arrays are stored as JSONObject and
   * JSONArray values.
   */
  public static JsonPropertyMap fromJson(String json) {

    JsonPropertyMap jpm = new JsonPropertyMap();
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject(json);
      Iterator<String> it = jsonObject.keys();
      
      while (it.hasNext()) {
        String key = it.next();
        Object value = jsonObject.get(key);
      
        jpm.putParam(key, value);
       }
      return jpm;
      
    } catch (JSONException e) {
      // Malformed JSON surfaces as the original JSONException, thrown unchecked even though this
      // method declares no checked exception.
      throw JsonPropertyMap.<RuntimeException>rethrow(e);
    }
  }
  
  /**
   * Build JSON string from the current property map
   */
  public String toJson() {
    return new JSONObject(getParams()).toString();
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the checked exception escapes undeclared. The return type only
    // lets callers write "throw rethrow(e)".
    throw (T) thrown;
  }
}
