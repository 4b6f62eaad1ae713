/*
 * Starting state of a comparison chain: the first compare that finds a difference returns LESS or
 * GREATER.
 */
package com.yahoo.arrow.util;

final class EqualResult extends Comparison {
  EqualResult() {
  }

  /**
   * Maps any sign onto a shared constant, e.g. -7 to LESS, 0 to EQUAL.
   */
  Comparison fromSign(int sign) {
    return
        (sign < 0) ?
            LESS :
            (sign > 0) ?
                GREATER :
                EQUAL;
  }

  @Override
  public Comparison compare(long left, long right) {
    return fromSign(Longs.compare(left, right));
  }

  @Override
  public Comparison compare(Comparable left, Comparable right) {
    return fromSign(left.compareTo(right));
  }

  @Override
  public int sign() {
    return 0;
  }
}
