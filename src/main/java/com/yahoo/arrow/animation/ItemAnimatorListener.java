package com.yahoo.arrow.animation;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Listener for one item animation whose callbacks do nothing; an item animator overrides those it
 * needs.
 */
public abstract class ItemAnimatorListener implements ViewPropertyAnimatorListener {

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
