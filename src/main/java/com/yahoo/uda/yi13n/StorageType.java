package com.yahoo.uda.yi13n;

/**
 * Storage types for event persistence
 *
 */
public enum StorageType {
  /**
   * This enum specifies how an in-flight event should be persisted
   */
  SQLITE
}
