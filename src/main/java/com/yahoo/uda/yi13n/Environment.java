package com.yahoo.uda.yi13n;

/**
 * Configuration data structure for the ENV attribute
 */
public enum Environment {
  /**
   * This enum maps the yi13n data to debug env
   */
  DEBUG,
  
  /**
   * This enum maps the yi13n data to prod env
   */
  PROD,

  /**
   * This enum maps the yi13n data to staging env
   */
  STAGING,
  
  /**
   * This enum maps the yi13n data to manual env
   */
  MANUAL;

  /**
   * Converts the enum to the corresponding env string
   * @return env String in lower case
   */
  public String toString() {
    // The strings returned here are the lower-case env values. Renaming a constant leaves the
    // output unchanged, but editing a string changes it. The empty default is never returned for
    // the declared constants.
    String env = "";
    switch(this) {
      case DEBUG:
        env = "debug";
        break;
      case PROD:
        env = "prod";
        break;
      case STAGING:
        env = "staging";
        break;
      case MANUAL: 
        env = "manual";
        break;
    }
    return env;
  }
}
