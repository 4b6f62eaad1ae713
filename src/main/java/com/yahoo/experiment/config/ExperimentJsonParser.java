/*
 * Turns JSON text into experiment and feature data. parseExperiments walks an org.json tree of
 * experiments, and parseExperiment flattens each variant into domain:key string properties.
 * parseFeature instead streams the text with Android's JsonReader: readValue, readMap, readList
 * and readString call each other recursively, so every leaf becomes a String or null. It then
 * passes each feature's map through a ValueResolver and rebuilds a JSONObject with toJson.
 * Malformed experiment entries are logged and skipped, while a failed read of the top-level
 * feature document propagates out of parseFeature.
 */
package com.yahoo.experiment.config;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.yahoo.config.client.internal.Experiment;
import com.yahoo.config.resolve.ValueResolver;
import com.yahoo.mobile.client.share.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentJsonParser {

    /**
     * Lets the resolver substitute a value for a feature; parseFeature treats a null result as
     * "keep the parsed map".
     */
    private Object resolveValue(String key, Object value, ValueResolver resolver) {
    	  value = resolver.resolve(key, value);	
    	  return value;
    }
    
    /**
     * Maps become JSONObjects, converted recursively with each key's toString. Iterables become
     * JSONArrays holding their elements as they are, and anything else becomes its toString, so a
     * resolver result that is neither a map nor an iterable ends up as a string.
     */
    private Object toJson(Object object) throws JSONException {
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            Map map = (Map) object;
            for (Object key : map.keySet()) {
                json.put(key.toString(), toJson(map.get(key)));
            }
            return json;
        } else if (object instanceof Iterable) {
            JSONArray json = new JSONArray();
            for (Object value : ((Iterable) object)) {
                json.put(value);
            }
            return json;
        } else {
            return object.toString();
        }
    }

    /**
     * Keeps the raw JSON on the variant and flattens it one level deep. For example,
     * {"ui":{"color":"red"}} yields property ui:color = "red". Domains whose value is not an
     * object are ignored.
     */
    public ExperimentVariant parseExperiment(String label, JSONObject properties) {
        final ExperimentVariant variant = new ExperimentVariant(label);
        variant.json = properties;
        final Iterator<String> domainIt = properties.keys();
        while (domainIt.hasNext()) {
            final String domain = domainIt.next();
            final JSONObject domainBundle = properties.optJSONObject(domain);
            if (domainBundle == null) {
                continue;
            }
            final Iterator<String> keyIt = domainBundle.keys();
            while (keyIt.hasNext()) {
                final String key = keyIt.next();
                // optString with a null fallback skips only keys whose value org.json cannot
                // render, so numbers are stored in their string form.
                final String value = domainBundle.optString(key, null);
                if (value != null) {
                    variant.putProperty(new PropertyKey(domain, key), value);
                }
            }
        }
        return variant;
    }

    /**
     * Expects {"experiments":{name:{"assigned":...,
     * "variants":{variantName:{domain:{key:value}}}}}}. If "experiments" is missing or not an
     * object, the outer catch logs it and an empty list is returned.
     */
    public List<Experiment> parseExperiments(final JSONObject json) {
        final List<Experiment> experiments = new ArrayList<Experiment>();
        JSONObject experimentBundles = null;
        try {
            experimentBundles = json.getJSONObject("experiments");
            final Iterator<String> it = experimentBundles.keys();
            while (it.hasNext()) {
                // The per-experiment try means an experiment missing "assigned" or a "variants"
                // object is dropped alone, while its siblings are still parsed.
                try {
                    final String key = it.next();
                    final JSONObject experimentBundle = experimentBundles.optJSONObject(key);
                    if (experimentBundle != null) {
                        final Map<String, ExperimentVariant> variants =
                                new HashMap<String, ExperimentVariant>();
                        final Experiment experiment = new Experiment();
                        experiment.key = key;
                        experiment.setAssigned(experimentBundle.getString("assigned"));
                        final JSONObject variantBundles = experimentBundle.getJSONObject("variants");
                        final Iterator<String> it2 = variantBundles.keys();
                        while (it2.hasNext()) {
                            final String variantKey = it2.next();
                            final JSONObject properties = variantBundles.optJSONObject(variantKey);
                            if (properties == null) {
                                continue;
                            }
                            final ExperimentVariant variant = parseExperiment(variantKey, properties);
                            variants.put(variantKey, variant);
                        }
                        experiment.setVariants(variants);
                        experiments.add(experiment);
                    }
                } catch (final JSONException e) {
                    Logger.debug("YCONFIG", "Error parsing JSON", e);
                }
            }
        } catch (final JSONException e) {
            Logger.debug("YCONFIG", "Error parsing JSON", e);
        }
        return experiments;
    }


    /**
     * Booleans are turned into "true" or "false" and other scalars are read with nextString. An
     * explicit JSON null must still be consumed with nextNull to keep the reader in step, and then
     * yields null.
     */
    @TargetApi(11)
    private String readString(JsonReader reader) {
        String value = null;
        try {
            if (reader.peek() == JsonToken.BOOLEAN) {
                value = String.valueOf(reader.nextBoolean());
            } else if (reader.peek() != JsonToken.NULL) {
                value = reader.nextString();
            } else {
                reader.nextNull();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns an empty map for a null reader and otherwise consumes one whole JSON object, with
     * nested values parsed through readValue.
     */
    @TargetApi(11)
    public synchronized Map<String, Object> readMap(JsonReader reader) throws IOException {
        final Map<String, Object> map = new HashMap<String, Object>();
        if (reader == null) {
            return map;
        }
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                map.put(reader.nextName(), readValue(reader));
            }
            reader.endObject();
        } catch (UnsupportedEncodingException e) {
            Logger.debug("YCONFIG", "Unsupported encoding!", e);
        }
        return map;
    }

    /**
     * Dispatches on the next token without consuming it first, so each branch reads exactly one
     * complete value: arrays go to readList, objects to readMap, and scalars to readString.
     */
    @TargetApi(11)
    public Object readValue(JsonReader reader) {
        Object json = null;
        if (reader == null) {
            return json;
        }
        try {
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                json = readList(reader);
            } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                json = readMap(reader);
            } else {
                json = readString(reader);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Unlike readMap, a null reader gives null here instead of an empty list.
     */
    @TargetApi(11)
    public synchronized List<Object> readList(JsonReader reader) {
        List<Object> array = null;
        if (reader == null) {
            return array;
        }
        array = new ArrayList<Object>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                array.add(readValue(reader));
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Returns null for null input or when there is no non-empty "feature" object. A feature object
     * whose entries are all dropped yields an empty JSONObject instead.
     */
    @TargetApi(11)
    public synchronized JSONObject parseFeature(ValueResolver resolver, String res) throws IOException, JSONException {
        if (res == null) return null;
    	Map<String, Object> map = null;
        InputStream is = new ByteArrayInputStream(res.getBytes(Charset.forName("UTF-8")));
        JsonReader reader = new JsonReader(new InputStreamReader(is));
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            // Only the "feature" member is kept; skipValue consumes every other member whole,
            // including nested objects.
            if (key.equals("feature")) {
            	map = readMap(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (map != null && map.size() != 0) {
        	Map<String, Object> jsonRes = new HashMap<String, Object>();
	        for (Map.Entry<String, Object> entry: map.entrySet()) {
	        	String key = entry.getKey();
	        	Object objValue = entry.getValue();
	        	// Only features whose value is a non-empty object are kept. For example,
	        	// {"feature":{"a":{"x":"1"},"b":"s","c":{}}} keeps only "a".
	        	if(objValue == null || !(objValue instanceof Map)) continue;
	        	Map<String, Object> value = (Map<String, Object>)objValue;
	        	if (value.size() <= 0) continue;
	        	// The feature name is the resolver key, and its parsed map is the default the
	        	// resolver may replace.
	        	Object configValue = resolveValue(key, value, resolver);
	        	if (configValue != null) {
	        		jsonRes.put(key, configValue);
	        	} else {
	        		jsonRes.put(key, value); 
	        	}
	        }
        
        try{
            if(is != null)
            is.close();
        }
        catch(IOException e)
        {
            Logger.debug("YCONFIG", "Error in closing stream", e);
        }
        // jsonRes is a Map, so toJson always returns a JSONObject here and the cast holds.
        return (JSONObject)toJson(jsonRes);        
        }
        else
        {
        try{
            if(is != null)
            is.close();
        }
        catch(IOException e)
        {
            Logger.debug("YCONFIG", "Error in closing stream", e);
        }
        return null;
        }
    }
}
