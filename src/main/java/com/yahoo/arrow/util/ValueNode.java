/*
 * One list entry holding a name, a value and the next link.
 */
package com.yahoo.arrow.util;

final class ValueNode {
  String name;
  Object value;
  ValueNode next;
}
