/*
 * Keeps the adapter's selected set in step with one row's checkbox and sends the new selection
 * count to the adapter's observable, whose hasChanged always returns true.
 */
package com.yahoo.mobile.client.share.activity;

import android.widget.CompoundButton;

class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SsoAccountAdapter adapter;
    final SsoAccountItem item;

    SelectionCheckListener(SsoAccountAdapter ssoAccountAdapter, SsoAccountItem currentItem) {
        adapter = ssoAccountAdapter;
        item = currentItem;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only track changes while in selection mode.
        if (adapter.selectionMode) {
            if (isChecked) {
                // add and remove return false when the set already matches, so observers hear only
                // real changes; getView clears this listener before setChecked, so restoring a
                // recycled row sends nothing.
                if (adapter.selectedItems.add(item)) {
                    adapter.selectionObservable.notifyObservers(adapter.selectedItems.size());
                }
            } else {
                if (adapter.selectedItems.remove(item)) {
                    adapter.selectionObservable.notifyObservers(adapter.selectedItems.size());
                }
            }
        }
    }
}
