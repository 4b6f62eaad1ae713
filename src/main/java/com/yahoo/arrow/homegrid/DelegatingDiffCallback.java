package com.yahoo.arrow.homegrid;

/** A callback that delegates item comparisons to another callback and ignores change notifications. */
class DelegatingDiffCallback<T> extends android.support.v7.b.c_2<T> {

    /** Delegated callback. */
    public android.support.v7.b.c_2<T> delegate;

    /**
     * Creates a callback that delegates to the specified callback.
     *
     * @param delegate the delegate
     */
    public DelegatingDiffCallback(android.support.v7.b.c_2<T> delegate) {
        // There is no null check, so the delegate must be set before any comparison runs. The
        // field is public and can be swapped later.
        this.delegate = delegate;
    }

    /** {@inheritDoc} */
    @Override
    public int a(T oldItem, T newItem) {
        return delegate.a(oldItem, newItem);
    }

    /**
     * The four (int, int) overrides are left empty, so only the item comparisons reach the
     * delegate.
     */
    @Override
    public void a(int position, int count) {
        // Ignore update change notifications
    }

    @Override
    public void b(int position, int count) {
        // Ignore update change notifications
    }

    /** {@inheritDoc} */
    @Override
    public boolean b(T oldItem, T newItem) {
        return delegate.b(oldItem, newItem);
    }

    @Override
    public void c(int position, int count) {
        // Ignore update change notifications
    }

    /** {@inheritDoc} */
    @Override
    public boolean c(T oldItem, T newItem) {
        return delegate.c(oldItem, newItem);
    }

    @Override
    public void d(int position, int count) {
        // Ignore update change notifications
    }
}
