/*
 * Cancel listener set on SearchTextWatcher's add-friend dialog. When the dialog is canceled, the
 * watcher's fragment resets its search.
 */
package com.yahoo.arrow.homegrid;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final SearchTextWatcher watcher;

    DialogCancelListener(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        watcher.fragment.resetSearch();
    }
}
