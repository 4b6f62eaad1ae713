/*
 * Holds a telemetry type with a string payload and converts it to and from a JSON object keyed
 * "telemtype" (the type's code) and "data", the form stored under "_telemetry" in
 * SqliteEventBuffer's RESERVED column.
 */
package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

public class TelemetryData {
    private TelemetryEventType type;
    private String data = "";

    public TelemetryData(TelemetryEventType type, String data) {
        this.type = type;
        this.data = data;
    }

    public static TelemetryData fromJson(JSONObject jsonData) {
        int tId = 0;
        String data = "";

        try {
            // A missing or mistyped key stops reading at that point, so any field not yet read
            // keeps 0 or the empty string.
            tId = jsonData.getInt("telemtype");
            data =  jsonData.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new TelemetryData(TelemetryEventType.fromCode(tId), data);
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try{
            result.put("telemtype", type.getCode());
            result.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
