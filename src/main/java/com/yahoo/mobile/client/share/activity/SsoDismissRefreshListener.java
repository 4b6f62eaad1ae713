/*
 * Confirm handler of the remove dialog: it closes the dialog, calls signOutAll, then opens sign in
 * with an empty identity.
 */
package com.yahoo.mobile.client.share.activity;

import android.view.View;

class SsoDismissRefreshListener implements View.OnClickListener {
    final SSOActivity activity;

    SsoDismissRefreshListener(SSOActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.signOutAll();

        // The count is read after signOutAll returns.
        if (activity.adapter.getCount() < 1) {
            activity.launchSignIn("");
        }
    }
}
