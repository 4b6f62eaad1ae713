package com.yahoo.uda.yi13n;

/**
 * Levels of logging
 */
public enum LogLevel {
	/**
	 * This is reserved for internal debugging
	 */
  INTERNAL,
  
  /**
   * An error occurred
   */
  ERROR, 
  
  /**
   * Possible error condition
   */
  WARN,
  
  /**
   * Information
   */
  INFO,
  
  /**
   * Debugging aid
   */ 
  DEBUG,
  
  /**
   * Method traces
   */
  TRACE;
}
