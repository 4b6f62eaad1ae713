/*
 * Dialog that lists a contact's phone numbers and reports the tapped one. newInstance puts the
 * name and list in the arguments, while the listener is held only as a field. onCreateDialog reads
 * the list back, injects dependencies, and builds a list dialog over a PhoneNumberAdapter with
 * this fragment as click handler. onClick maps the tapped index back to that list's number.
 */
package com.yahoo.arrow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.search.InviteSmsSender;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhoneNumberPickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Inject FriendDialogs friendDialogs;
    @Inject InviteSmsSender inviteSmsSender;

    private List<FriendListener> phoneNumbers;
    private PhoneNumberSelectedListener listener;

    /**
     * Create an instance of this picker dialog
     */
    public static PhoneNumberPickerDialog newInstance(String contactName, ArrayList<FriendListener> phoneNumbers, PhoneNumberSelectedListener listener) {
        Bundle args = new Bundle();
        args.putString("displayName", contactName);
        args.putSerializable("phoneNumbers", phoneNumbers);
        PhoneNumberPickerDialog dialog = new PhoneNumberPickerDialog();
        dialog.setArguments(args);
        // The listener is not part of the arguments, so a dialog recreated by the framework has a
        // null listener, and taps are then ignored by onClick.
        dialog.setListener(listener);
        return dialog;
    }

    private void setListener(PhoneNumberSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // which is the tapped row index, matching the adapter's order because both use the
            // same phoneNumbers list.
            listener.onPhoneNumberSelected(phoneNumbers.get(which).getNumber());
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Bundle args = getArguments();
        phoneNumbers = (ArrayList<FriendListener>) args.getSerializable("phoneNumbers");
        // Injected before friendDialogs is used two lines below.
        MainApplication.getAppComponent(getActivity()).inject(this);
        String displayName = args.getString("displayName");
        PhoneNumberAdapter adapter = new PhoneNumberAdapter(phoneNumbers, getActivity().getLayoutInflater());
        AlertDialog dialog = friendDialogs.createListDialogBuilder(getActivity(), displayName, adapter, this).create();
        // Back or a tap outside dismisses the dialog without reporting a number.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on every pause. dismissAllowingStateLoss avoids the exception a plain dismiss
        // can throw after state has been saved.
        dismissAllowingStateLoss();
    }
}
