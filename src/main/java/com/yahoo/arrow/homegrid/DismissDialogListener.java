/*
 * Button listener for SearchTextWatcher's add-friend dialog. It dismisses the dialog stored on the
 * watcher, then resets the fragment's search.
 */
package com.yahoo.arrow.homegrid;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SearchTextWatcher watcher;

    DismissDialogListener(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        watcher.dialog.dismiss();
        watcher.fragment.resetSearch();
    }
}
