/*
 * Holds one telemetry event and turns it into a JSON object with short keys. The first constructor
 * stamps the event with the wall clock split into seconds and milliseconds, while the second takes
 * both parts from the caller, and both go through assign. Error fields, location and telemetry
 * data are filled in afterwards, by callers or by attachLocation, and each is written to the JSON
 * only when non-null.
 */
package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Telemetry Event data structure
 */
public class TelemetryEvent {
  
  /**
   * The {@link EventType}
   */
  public EventType type;
  
  /**
   * The timestamp of the event
   */
  public long timestamp = 0;

  /**
   * The time of the event in seconds (epoch)
   */
  public int timestampSeconds = 0;

  /**
   * The millisecond part of the event time
   */
  public int timestampMillis = 0;

  /**
   * The {@link LogLevel}
   */
  public LogLevel level;

  /**
   * The {@link EventMetadata} 
   */
  public EventMetadata context = null;

  public String errorStack = null;

  public String errorName = null;

  public String errorReason = null;

  public boolean flagged = false;
  
  public LocationInfo location = null;
  
  public TelemetryData telemetry = null;
  
  /**
   * Constructs an event stamped with the current time
   * 
   * @hide
   */
  public TelemetryEvent(EventType type, long timestamp, LogLevel level, 
      EventMetadata context) {
    
    // The timestamp argument is stored as given, separately from the clock stamp that fills _ts
    // and _ms.
    initialize(type, timestamp, level, context);
  }

  public TelemetryEvent(EventType type, long timestamp, LogLevel level, 
      EventMetadata context, int tsSeconds, int tsMillis) {
    
    assign(type, timestamp, level, context, tsSeconds, tsMillis);
  }

  private void initialize(EventType type, long timestamp, LogLevel level, 
      EventMetadata context) {
    long now = System.currentTimeMillis();
        
    // Splits the millisecond clock into whole seconds and the remainder; for example, now = 5123
    // gives tsSeconds 5 and tsMillis 123.
    int tsSeconds = (int)(now / 1000);
    int tsMillis = (int)(now % 1000);

    assign(type, timestamp, level, context, tsSeconds, tsMillis);
  }
  
  
  private void assign(EventType type, long timestamp, LogLevel level, EventMetadata context,
      int tsSeconds, int tsMillis) {
    this.type = type;
    this.timestamp = timestamp;
    this.timestampSeconds = tsSeconds;
    this.timestampMillis = tsMillis;
    this.level = level;
    this.context = context;    
  }
  
  protected void attachLocation() {
    // The location stays null when LocationTracker has no data, and the warning appears only with
    // console logging on.
    location = LocationTracker.getInstance().buildLocationInfo();
    if (Yi13nTracker.getInstance().isConsoleLogging() && location == null) {
      TrackerLog.w("Event: try to annotate the event with location but failed since no location data is available");
    }
  }
  
  public void setLocation(LocationInfo loc) {
    location = loc;
  }
  
  public void setTelemetry(TelemetryData t) {
    telemetry = t;
  }
  
  public JSONObject getParams() {
      JSONObject ret = new JSONObject();
      try {
          ret.put("t", type.toString());
          ret.put("s", timestamp);
          ret.put("_ts", timestampSeconds);
          ret.put("_ms", timestampMillis);

          // Page params, link views and click info are each added only when the context and that
          // part are both present.
          if ((context != null) && (context.params != null)) {
              ret.put("pp", new JSONObject(context.params.getParams()));
          }

          if ((context != null) && (context.linkViews != null)) {
              ret.put("lv", context.linkViews.toJson());
          }

          if ((context != null) && (context.clickInfo != null)) {
              ret.put("ci", new JSONObject(context.clickInfo.getParams()));
          }

          if (errorStack != null) {
              ret.put("_err_st", errorStack);
          }

          if (errorName != null) {
              ret.put("_err_nm", errorName);
          }

          if (errorReason != null) {
              ret.put("_err_rs", errorReason);
          }
          
          if (location != null) {
            ret.put("_loc", location.toJson());
          }
          
          if (telemetry != null) {
            ret.put("_telemetry", telemetry.toJson());
          }

      } catch (JSONException e) {
          // On a JSON error the stack trace is printed and the partly filled object is still
          // returned.
          e.printStackTrace();
      }
      return ret;
  }

}
