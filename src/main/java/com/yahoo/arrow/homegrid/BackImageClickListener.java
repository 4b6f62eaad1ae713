/*
 * Debounced click listener that sends a back-image click to onBackImageViewClick on the
 * ChatFragment it was built with.
 */
package com.yahoo.arrow.homegrid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackImageClickListener extends DebouncingOnClickListener {
    final ChatFragment target;

    BackImageClickListener(ChatFragment target) { this.target = target; }

    @Override public void doClick(View view) { target.onBackImageViewClick(); }
}
