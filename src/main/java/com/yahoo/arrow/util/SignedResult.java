/*
 * Settled result of a comparison chain: every compare returns this unchanged, and sign gives the
 * stored value, -1 for LESS and 1 for GREATER.
 */
package com.yahoo.arrow.util;

final class SignedResult extends Comparison {
  final int value;

  SignedResult(int value) {
    this.value = value;
  }

  @Override
  public Comparison compare(long left, long right) {
    return this;
  }

  @Override
  public Comparison compare(Comparable left, Comparable right) {
    return this;
  }

  @Override
  public int sign() {
    return value;
  }
}
