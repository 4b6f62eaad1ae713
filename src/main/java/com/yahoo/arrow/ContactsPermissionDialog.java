/*
 * Two-button dialog asking for contacts access. newInstance stores the isNewUserFlow flag in the
 * arguments. onCreateDialog requires that flag, copies it, injects friendDialogs and registers
 * this fragment as the positive-button listener. Tapping allow marks find-friends as clicked in
 * the server config, logs an onboarding event for new users, and replaces addressbook_container
 * with an AddressBookFragment that carries the same flag.
 */
package com.yahoo.arrow;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Inject;

public class ContactsPermissionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Inject FriendDialogs friendDialogs;

    /**
     * Set only in onCreateDialog, so onClick relies on the dialog having been created first.
     */
    private boolean newUserFlow;

    public static ContactsPermissionDialog newInstance(boolean newUserFlow) {
        Bundle args = new Bundle();
        args.putBoolean("isNewUserFlow", newUserFlow);
        ContactsPermissionDialog dialog = new ContactsPermissionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Any other button does nothing here.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            AppComponentHolder.getComponent(getActivity()).getServerConfig().setFindFriendsClicked(true);
            if (getArguments().getBoolean("isNewUserFlow", true)) {
                Analytics.logEvent(AnalyticsEvent.ONBOARDING_FIND_FRIENDS_ACCESS_TAP);
            }
            // The replacement fragment gets the flag copied in onCreateDialog, not a fresh read of
            // the arguments.
            getFragmentManager().beginTransaction().replace(R.id.addressbook_container, AddressBookFragment.newInstance(newUserFlow)).commit();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Without this check, getBoolean's default of true would be used silently when the key is
        // missing.
        if (!getArguments().containsKey("isNewUserFlow")) {
            throw new IllegalArgumentException("Missing argument: isNewUserFlow");
        }
        newUserFlow = getArguments().getBoolean("isNewUserFlow", true);
        // Injection must come before friendDialogs is used below.
        MainApplication.getAppComponent(getActivity()).inject(this);

        return friendDialogs.createTwoButtonDialog(getActivity(), null,
                getString(R.string.addressbook_permissions_message), null,
                getString(R.string.allow_contacts_access),
                getString(R.string.cancel_arrow),
                this, null);
    }
}
