package com.yahoo.uda.yi13n;

/**
 * Event types. SqliteEventBuffer stores the ordinal, so the order of the constants is fixed.
 */
public enum EventType {
  EVENT,
  PAGEVIEW,
  EXCEPTION,
  ORIENTATION_CHANGE,
  TELEMETRY,
  DUMMY;
}
