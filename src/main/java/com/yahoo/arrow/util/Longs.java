/*
 * Three-way comparison of two longs that returns only -1, 0 or 1.
 */
package com.yahoo.arrow.util;

public class Longs {
  public static int compare(long left, long right) {
    return (left < right) ? -1 : (left > right) ? 1 : 0;
  }
}
