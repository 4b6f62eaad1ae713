package com.yahoo.uda.yi13n;

/**
 * Enum for device ID type
 */
enum DeviceIdType {
  
  /**
   * WI-FI MAC address
   */
  WIFI, 
  
  /**
   * Serial number
   */
  SERIAL, 
  
  /**
   * Android secure settings
   */
  ANDROID_ID, 
  
  /**
   * Automatic UUID
   */
  UUID, 
  
  /**
   * Google Play Services aid
   */
  GOOGLEPLAY;
}
