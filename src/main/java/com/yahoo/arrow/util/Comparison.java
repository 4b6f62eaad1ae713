package com.yahoo.arrow.util;

/**
 * Represents an ordering relationship between two objects.
 *
 */
public abstract class Comparison {
  /**
   * Shared results: compare calls only ever hand back these three instances, so a chain started
   * from equal() ends on one of them.
   */
  static final Comparison EQUAL = new EqualResult();
  static final Comparison LESS = new SignedResult(-1);
  static final Comparison GREATER = new SignedResult(1);

  /**
   * Package-private, so subclasses can exist only in this package.
   */
  Comparison() {
  }

  /**
   * Returns <code>Comparison.EQUAL</code>.
   */
  public static Comparison equal() {
    // Starts a chain. equal().compare(1, 1).compare(2, 5).compare(9, 0) gives LESS, because the
    // first unequal pair decides.
    return EQUAL;
  }

  /**
   * Modifies this result to reflect the comparison of two long values.
   *
   * @param left one long
   * @param right another long
   * @return this, if this value is not already equivalent to <code>Comparison.EQUAL</code>, or <code>
   * Comparison.GREATER</code> or <code>Comparison.LESS</code> depending on the result of comparing
   * <code>left</code> with <code>right</code>.
   */
  public abstract Comparison compare(long left, long right);

  /**
   * Modifies this result to reflect the comparison of two Comparable values
   *
   * @param left one Comparable value
   * @param right another Comparable value
   * @return this, if this value is not already equivalent to <code>Comparison.EQUAL</code>, or <code>
   * Comparison.GREATER</code> or <code>Comparison.LESS</code> depending on the result of comparing
   * <code>left</code> with <code>right</code>.
   */
  public abstract Comparison compare(Comparable<?> left, Comparable<?> right);

  /**
   * Returns an integer representing the ordering relationship between two objects. For equivalent
   * objects, returns zero. For objects ordered smaller than objects to which they are compared,
   * returns a negative integer. For objects ordered greater than objects to which they are
   * compared, returns a positive integer.
   */
  public abstract int sign();
}
