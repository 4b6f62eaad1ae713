/*
 * Holds one immutable location fix together with the wifi BSSID and signal strength seen with it.
 * It converts to and from a JSON object keyed lat, lon, acc, ts, bssid and rssi.
 */
package com.yahoo.uda.yi13n;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location fix with the wifi access point seen at the time.
 */
public class LocationInfo {
  final double latitude;
  final double longitude;
  final float accuracy;
  final long time;
  final String bssid;
  final int rssi;

  LocationInfo(Location location, String bssid, int rssi) {
    this(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
        location.getTime(), bssid, rssi);
  }

  private LocationInfo(double latitude, double longitude, float accuracy, long time, String bssid,
      int rssi) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.accuracy = accuracy;
    this.time = time;
    this.bssid = bssid;
    this.rssi = rssi;
  }

  /**
   * lat, lon, acc and ts are required, and a missing one throws JSONException. A missing bssid
   * reads back as null and a missing rssi as 0.
   */
  public static LocationInfo fromJson(JSONObject json) throws JSONException {
    return new LocationInfo(json.getDouble("lat"), json.getDouble("lon"),
        (float) json.getDouble("acc"), json.getLong("ts"), json.optString("bssid", null),
        json.optInt("rssi"));
  }

  public JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("lat", latitude);
    json.put("lon", longitude);
    json.put("acc", accuracy);
    json.put("ts", time);
    // bssid is left out when null, so fromJson reads it back as null rather than as a string.
    if (bssid != null) {
      json.put("bssid", bssid);
    }
    json.put("rssi", rssi);
    return json;
  }
}
