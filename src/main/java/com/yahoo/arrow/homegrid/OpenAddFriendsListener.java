/*
 * Dialog button listener that starts the add-friends activity from the fragment's activity. Unlike
 * AddFriendsDialogListener, it does not reset the search.
 */
package com.yahoo.arrow.homegrid;

import android.content.DialogInterface;

import com.yahoo.arrow.AddFriendsActivity;

class OpenAddFriendsListener implements DialogInterface.OnClickListener {
    final HomeGridFragment fragment;

    OpenAddFriendsListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(AddFriendsActivity.createIntent(fragment.getActivity()));
    }
}
