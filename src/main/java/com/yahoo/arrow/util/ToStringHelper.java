/*
 * Builds strings such as Name{a=1, b=x} from name-value pairs in the order they were added. The
 * pairs sit in a singly linked list of ValueNode entries whose head is an empty sentinel; the add
 * methods append at the tail and return this for chaining, and toString walks the list.
 */
package com.yahoo.arrow.util;

/**
 * Helper class for the toString method.
 *
 */
public final class ToStringHelper {

  private ValueNode head = new ValueNode();
  /**
   * The tail starts at the sentinel, so the first addNode links directly after head.
   */
  private ValueNode tail = head;
  private boolean omitNullValues = false;
  private final String className;

  ToStringHelper(String className) {
    this.className = Preconditions.checkNotNull(className);
  }

  private ValueNode addNode() {
    ValueNode newNode = new ValueNode();
    tail.next = newNode;
    tail = newNode;
    return newNode;
  }

  private ToStringHelper addValue(String name, Object value) {
    ValueNode valueNode = addNode();
    valueNode.value = value;
    valueNode.name = Preconditions.checkNotNull(name);
    return this;
  }

  public ToStringHelper add(String name, int value) {
    return addValue(name, String.valueOf(value));
  }

  public ToStringHelper add(String name, long value) {
    return addValue(name, String.valueOf(value));
  }

  public ToStringHelper add(String name, Object value) {
    return addValue(name, value);
  }

  public ToStringHelper add(String name, boolean value) {
    return addValue(name, String.valueOf(value));
  }

  @Override
  public String toString() {
    boolean omitNullValues = this.omitNullValues;
    StringBuilder builder = new StringBuilder(32).append(className).append('{');
    String separator = "";
    // Starts at head.next to skip the sentinel; the separator is empty before the first printed
    // entry, so two entries print as a=1, b=2 with no leading comma.
    for (ValueNode valueNode = head.next; valueNode != null; valueNode = valueNode.next) {
      if (!omitNullValues || valueNode.value != null) {
        builder.append(separator);
        separator = ", ";

        if (valueNode.name != null) {
          builder.append(valueNode.name).append('=');
        }
        builder.append(valueNode.value);
      }
    }
    return builder.append('}').toString();
  }
}
