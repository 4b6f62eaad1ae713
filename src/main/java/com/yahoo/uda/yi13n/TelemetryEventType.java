package com.yahoo.uda.yi13n;

/**
 * Telemetry Event Types
 */
public enum TelemetryEventType {
  
  /**
   * Events from the app
   */
  TelemetryEventTypeTimeable(1),
  
  /**
   * Events from network communications
   */
  TelemetryEventTypeNetworkComm(2),
  
  /**
   * Events from parsing the information from networks
   */
  TelemetryEventTypeParse(3),
  
  /**
   * Events from rendering the views with the data 
   */
  TelemetryEventTypeViewRender(4),
  
  /**
   * Events from image downloads
   */
  TelemetryEventTypeImageDownload(5);

  protected final int code;
  
  private TelemetryEventType(int code) {
    this.code = code;
  }
  
  /**
   * Codes outside 1..5 map to TelemetryEventTypeImageDownload instead of null or an exception. A
   * round trip through getCode therefore is not lossless for unknown codes.
   */
  public static TelemetryEventType fromCode(int code) {
    TelemetryEventType t;
    switch (code) {
      case 1:
        t = TelemetryEventTypeTimeable;
        break;
      case 2:
        t = TelemetryEventTypeNetworkComm;
        break;
      case 3:
        t = TelemetryEventTypeParse;
        break;
      case 4:
        t = TelemetryEventTypeViewRender;
        break;
      case 5:
        t = TelemetryEventTypeImageDownload;
        break;
      default:
        t = TelemetryEventTypeImageDownload;
        break;
    }
    return t;
  }

  public int getCode() {
    return code;
  }
}
