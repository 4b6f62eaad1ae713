package com.yahoo.arrow.homegrid;

import android.support.v7.b.a_2;
import android.support.v7.b.c_2;
import android.text.TextUtils;

/**
 * Keeps items in two sorted lists: those matching the current query and the rest. Only the matched
 * list is bracketed by the batch calls.
 */
public class FilteredSortedList<T> {
    private final a_2<T> matched;
    private final a_2<T> unmatched;
    private final QueryMatcher<T> filter;
    private String query;

    public FilteredSortedList(Class<T> tClass, c_2<T> callback,
        QueryMatcher<T> filter) {
        matched = new a_2<>(tClass, callback);
        // unmatched gets the caller's callback wrapped in DelegatingDiffCallback, while matched
        // uses it directly.
        unmatched = new a_2<>(tClass, new DelegatingDiffCallback(callback));
        this.filter = filter;
    }

    public void addItem(T item) {
        // Before any setFilter the query is null, which counts as empty, so every item lands in
        // matched.
        if (empty(query) || filter.matches(item, query)) {
            matched.a(item);
        } else {
            unmatched.a(item);
        }
    }

    private void applyFilter(String query) {
        // When isExtension(this.query, query) holds, matched is not rescanned, and when
        // isExtension(query, this.query) holds, unmatched is not. Each must return true only when
        // that skip leaves no item in the wrong list.
        final boolean newExtendsOld = filter.isExtension(query, this.query);
        final boolean oldExtendsNew = filter.isExtension(this.query, query);
        this.query = query;
        if (empty(query)) {
            // With an empty query, all unmatched items move back and the scans below are skipped.
            while (unmatched.a() > 0) {
                T item = unmatched.a(0);
                matched.a(item);
            }
            return;
        }
        // Move items that no longer match out of the matched list.
        if (!oldExtendsNew) {
            // Walks from the end so the indexes still to visit do not shift as items leave.
            for (int i = matched.a() - 1; i >= 0; --i) {
                final T item = matched.b(i);
                if (!filter.matches(item, query)) {
                    matched.a(i);
                    unmatched.a(item);
                }
            }
        }
        // Move items that now match into the matched list.
        if (!newExtendsOld) {
            for (int i = unmatched.a() - 1; i >= 0; --i) {
                final T item = unmatched.b(i);
                if (filter.matches(item, query)) {
                    unmatched.a(i);
                    matched.a(item);
                }
            }
        }
    }

    public void setFilter(String query) {
        matched.b();
        // Null and whitespace-only queries become "", which clears the filter.
        query = query == null ? "" : query.trim();
        applyFilter(query);
        matched.c();
    }

    public int matchedCount() {
        return matched.a();
    }

    public boolean isMatched(T item) {
        return matched.c(item) != -1;
    }

    public int unmatchedCount() {
        return unmatched.a();
    }

    public int indexOfMatched(T item) {
        return matched.c(item);
    }

    public boolean removeItem(T item) {
        // matched is tried first, and unmatched only if the item was not found there.
        return matched.b(item) || unmatched.b(item);
    }

    public T matchedAt(int index) {
        return matched.b(index);
    }

    public boolean replaceItem(T oldItem, T newItem) {
        final int matchedIndex = matched.c(oldItem);
        final int unmatchedIndex = unmatched.c(oldItem);
        if (matchedIndex != -1) {
            // newItem stays in the list that held oldItem. The filter is not re-checked until the
            // next setFilter.
            matched.a(matchedIndex, newItem);
            return true;
        }
        if (unmatchedIndex != -1) {
            unmatched.a(unmatchedIndex, newItem);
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
        matched.b();
    }

    public void endBatchedUpdates() {
        matched.c();
    }
}
