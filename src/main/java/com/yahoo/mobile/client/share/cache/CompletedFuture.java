package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future that is already done and only holds a Drawable.
 */
public class CompletedFuture implements Future {
    /**
     * Always done: cancel fails, isCancelled is false, and neither get blocks.
     */
    private Drawable drawable;

    public CompletedFuture(Drawable d) {
        this.drawable = d;
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    // return the held Drawable
    @Override
    public Object get() {
        return getDrawable();
    }

    // return the held Drawable
    @Override
    public Object get(long timeout, TimeUnit unit) {
        // Returns immediately; the timeout and unit are ignored.
        return getDrawableWithTimeout(timeout, unit);
    }

    // return the held Drawable; the timeout is not used
    public Drawable getDrawableWithTimeout(long timeout, TimeUnit unit) {
        return this.drawable;
    }
}
