/*
 * Plain record: an order key read by IndexComparator, an enabled flag, x and y offsets and an
 * untyped payload.
 */
package com.yahoo.arrow;

class SortableItem {

  boolean enabled;
  int order;
  float offsetX;
  float offsetY;

  Object payload;

}
