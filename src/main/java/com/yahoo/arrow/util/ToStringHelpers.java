package com.yahoo.arrow.util;

/**
 * Utilities for implementing Object.toString().
 *
 */
public final class ToStringHelpers {

  /**
   * Creates an instance of {@link ToStringHelper} given an object instance.
   *
   * @param self the object instance.
   * @return the {@link ToStringHelper}.
   */
  public static ToStringHelper toStringHelper(Object self) {
    // A null self throws NullPointerException at getClass.
    return new ToStringHelper(simpleName(self.getClass()));
  }

  public static ToStringHelper toStringHelper(String name) {
    return new ToStringHelper(name);
  }

  /**
   * Computes and returns the simple name.
   */
  static String simpleName(Class<?> clazz) {
    // Examples: a.b.Outer$1Inner becomes Inner, and an anonymous a.b.Outer$2 becomes an empty
    // string.
    String name = clazz.getName();

    // the nth anonymous class has a class name ending in "Outer$n"
    // and local inner classes have names ending in "Outer$1Inner"
    name = name.replaceAll("\\$[0-9]+", "\\$");

    // we want the name of the inner class all by its lonesome
    int start = name.lastIndexOf('$');

    // if this isn't an inner class, just find the start of the
    // top level class name.
    if (start == -1) {
      // A class in the default package has no '.', so start stays -1 and the whole name is kept.
      start = name.lastIndexOf('.');
    }
    return name.substring(start + 1);
  }
}
