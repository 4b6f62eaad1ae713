package com.yahoo.arrow.homegrid;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Abstract base class that caches a single view and recreates it when the
 * bound view no longer matches the cached one.
 */
public abstract class CachedViewHolderFactory {

    /** A weak reference to the cached view. */
    private WeakReference<View> cachedView;

    /**
     * Creates the view and caches it.
     *
     * @param parent the parent view
     */
    private void createCachedView(ViewGroup parent) {
        View view = createView(parent);
        // The view is held weakly, so the cache alone doesn't keep it alive.
        cachedView = new WeakReference<View>(view);
    }

    /**
     * Creates the view to cache.
     *
     * @param parent the parent view
     * @return the view instance
     */
    protected abstract View createView(ViewGroup parent);

    /**
     * Gets the cached view instance.
     *
     * @param parent the parent view
     * @param bound  the currently bound view; a new view is created when it
     *               is null or differs from the cached one
     * @return the cached view
     */
    public View getView(ViewGroup parent, View bound) {
        // Reuse requires passing back the view returned last time. A null bound, a different view,
        // or a cleared reference all create a new one, and the first call always creates.
        if (cachedView == null || bound == null || cachedView.get() != bound) {
            createCachedView(parent);
        }

        return cachedView.get();
    }
}
