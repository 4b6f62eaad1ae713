/*
 * Click handler that SearchTextWatcher gives its add-friend dialog, next to DismissDialogListener.
 * It starts the add-friends activity from the watcher's fragment, then resets that fragment's
 * search.
 */
package com.yahoo.arrow.homegrid;

import android.content.DialogInterface;

import com.yahoo.arrow.AddFriendsActivity;

class AddFriendsDialogListener implements DialogInterface.OnClickListener {
    final SearchTextWatcher watcher;

    AddFriendsDialogListener(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        watcher.fragment.startActivity(
                AddFriendsActivity.createIntent(watcher.fragment.getActivity()));
        watcher.fragment.resetSearch();
    }
}
