/*
 * Keeps items split between two SortedLists, one for items matching the current query and one for
 * the rest, so changing the query moves items between lists instead of rebuilding them. Both lists
 * sort with the caller's callback, the unmatched list through a DelegatingDiffCallback built on
 * it. A null or empty query puts every item in the matched list, and only the matched list takes
 * part in batched updates.
 */
package com.yahoo.arrow.homegrid;

import android.support.v7.util.SortedList;
import android.text.TextUtils;

public class FilteredSortedList<T> {
    private final SortedList<T> matched;
    private final SortedList<T> unmatched;
    private final QueryMatcher<T> filter;
    /**
     * Starts null, and afterwards holds the trimmed text last passed to setFilter.
     */
    private String query;

    public FilteredSortedList(Class<T> tClass, SortedList.Callback<T> callback,
        QueryMatcher<T> filter) {
        matched = new SortedList<>(tClass, callback);
        unmatched = new SortedList<>(tClass, new DelegatingDiffCallback(callback));
        this.filter = filter;
    }

    public void addItem(T item) {
        if (empty(query) || filter.matches(item, query)) {
            matched.add(item);
        } else {
            unmatched.add(item);
        }
    }

    private void applyFilter(String query) {
        // this.query still holds the previous query here and is null before the first setFilter
        // call; the two flags let one scan be skipped when the new query narrows or widens the old
        // one.
        final boolean newExtendsOld = filter.isExtension(query, this.query);
        final boolean oldExtendsNew = filter.isExtension(this.query, query);
        this.query = query;
        if (empty(query)) {
            // Clearing the query moves everything back by repeatedly taking index 0 until the
            // unmatched list is empty.
            while (unmatched.size() > 0) {
                T item = unmatched.removeItemAt(0);
                matched.add(item);
            }
            return;
        }
        // Move items that no longer match out of the matched list.
        if (!oldExtendsNew) {
            // Iterates from the end so that removing index i does not shift items that are still
            // to be visited.
            for (int i = matched.size() - 1; i >= 0; --i) {
                final T item = matched.get(i);
                if (!filter.matches(item, query)) {
                    matched.removeItemAt(i);
                    unmatched.add(item);
                }
            }
        }
        // Move items that now match into the matched list.
        if (!newExtendsOld) {
            for (int i = unmatched.size() - 1; i >= 0; --i) {
                final T item = unmatched.get(i);
                if (filter.matches(item, query)) {
                    unmatched.removeItemAt(i);
                    matched.add(item);
                }
            }
        }
    }

    public void setFilter(String query) {
        matched.beginBatchedUpdates();
        // Null becomes empty and whitespace is trimmed, so "  ann " filters as "ann" and "   "
        // clears the filter.
        query = query == null ? "" : query.trim();
        applyFilter(query);
        matched.endBatchedUpdates();
    }

    public int matchedCount() {
        return matched.size();
    }

    public boolean isMatched(T item) {
        return matched.indexOf(item) != -1;
    }

    public int unmatchedCount() {
        return unmatched.size();
    }

    public int indexOfMatched(T item) {
        return matched.indexOf(item);
    }

    public boolean removeItem(T item) {
        // Checks the matched list first and only tries the unmatched list if the item was not
        // found there.
        return matched.remove(item) || unmatched.remove(item);
    }

    public T matchedAt(int index) {
        return matched.get(index);
    }

    /**
     * Updates the item in whichever list holds the old one, with the matched list taking priority;
     * the new item is not tested against the query, so it stays on the same side.
     */
    public boolean replaceItem(T oldItem, T newItem) {
        final int matchedIndex = matched.indexOf(oldItem);
        final int unmatchedIndex = unmatched.indexOf(oldItem);
        if (matchedIndex != -1) {
            matched.updateItemAt(matchedIndex, newItem);
            return true;
        }
        if (unmatchedIndex != -1) {
            unmatched.updateItemAt(unmatchedIndex, newItem);
            return true;
        }
        return false;
    }

    private static boolean empty(String query) {
        return TextUtils.isEmpty(query);
    }

    public int size() {
        return matchedCount() + unmatchedCount();
    }

    public void beginBatchedUpdates() {
        matched.beginBatchedUpdates();
    }

    public void endBatchedUpdates() {
        matched.endBatchedUpdates();
    }
}
