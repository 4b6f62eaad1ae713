package com.yahoo.arrow.homegrid;

/** A callback that delegates item comparisons to another callback and ignores change notifications. */
class DelegatingDiffCallback<T> extends android.support.v7.util.SortedList.Callback<T> {

    /** Delegated callback. */
    public android.support.v7.util.SortedList.Callback<T> delegate;

    /**
     * Creates a callback that delegates to the specified callback.
     *
     * @param delegate the delegate
     */
    public DelegatingDiffCallback(android.support.v7.util.SortedList.Callback<T> delegate) {
        // There is no null check, so the delegate must be set before any comparison runs. The
        // field is public and can be swapped later.
        this.delegate = delegate;
    }

    /** {@inheritDoc} */
    @Override
    public int compare(T oldItem, T newItem) {
        return delegate.compare(oldItem, newItem);
    }

    /**
     * The four (int, int) overrides are left empty, so only the item comparisons reach the
     * delegate.
     */
    @Override
    public void onInserted(int position, int count) {
        // Ignore update change notifications
    }

    @Override
    public void onRemoved(int position, int count) {
        // Ignore update change notifications
    }

    /** {@inheritDoc} */
    @Override
    public boolean areContentsTheSame(T oldItem, T newItem) {
        return delegate.areContentsTheSame(oldItem, newItem);
    }

    @Override
    public void onMoved(int position, int count) {
        // Ignore update change notifications
    }

    /** {@inheritDoc} */
    @Override
    public boolean areItemsTheSame(T oldItem, T newItem) {
        return delegate.areItemsTheSame(oldItem, newItem);
    }

    @Override
    public void onChanged(int position, int count) {
        // Ignore update change notifications
    }
}
