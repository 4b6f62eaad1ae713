package com.yahoo.uda.yi13n;

import java.util.concurrent.ThreadFactory;

/**
 * Thread Factory class 
 * 
 * This class is a factory class to produce threads with names prefixed by a given namePrefix
 * 
 * @hide
 */
public class NamedThreadFactory implements ThreadFactory {

  /**
   * Names run "prefix-0", "prefix-1", and so on, in creation order for this factory instance.
   */
  private int threadCount = 0;
  private String namePrefix = null;

  /**
   * The constructor
   * @param namePrefix the base name used by all threads produced by the given factory instance
   * 
   * @hide
   */
  public NamedThreadFactory(String namePrefix) {
    this.namePrefix = namePrefix;
  }

  /**
   * {@inheritDoc}
   * 
   * @hide
   */
  public synchronized Thread newThread(Runnable r) {
    return new Thread(r, namePrefix + "-" + threadCount++);
  }
}
