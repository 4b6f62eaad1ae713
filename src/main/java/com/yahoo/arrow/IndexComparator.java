/*
 * Orders SortableItems by their order field, smallest first.
 */
package com.yahoo.arrow;

import java.util.Comparator;

final class IndexComparator implements Comparator<SortableItem> {

  /**
   * Negative when i.order is smaller; for example, orders 2 and 5 give -3.
   */
  public int compareByOrder(SortableItem i, SortableItem j) {
    return i.order - j.order;
  }

  @Override
  public int compare(SortableItem i, SortableItem j) {
    return compareByOrder(i, j);
  }

}
