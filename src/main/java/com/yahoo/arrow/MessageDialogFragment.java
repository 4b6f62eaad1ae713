/*
 * Dialog fragment that shows a title and message, using the platform OK string as a button label.
 * newInstance stores both texts in the argument bundle, and onCreateDialog injects the dialog
 * builder and reads the texts back to build the dialog. The fragment dismisses itself whenever it
 * pauses.
 */
package com.yahoo.arrow;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Inject;

public class MessageDialogFragment extends DialogFragment {

	@Inject FriendDialogs dialogBuilder;

    /**
     * Create a new instance of MessageDialogFragment
     *
     * @param title The title of the dialog
     * @param message The message of the dialog
     *
     * @return Instance of MessageDialogFragment
     */
    public static MessageDialogFragment newInstance(CharSequence title, CharSequence message) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);

        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setArguments(args);

        return messageDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Injection happens here rather than at creation, so dialogBuilder stays null until the
        // dialog is first built.
        MainApplication.getAppComponent(getActivity()).inject(this);
        return dialogBuilder.createNegativeButtonDialog(getActivity(),
								        				arguments.getCharSequence("title").toString(),
								        				arguments.getCharSequence("message").toString(),
								        				null, 
								        				getString(android.R.string.ok), 
								        				null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Allowing state loss lets the dismissal go ahead even after the activity state has been
        // saved.
        dismissAllowingStateLoss();
    }
}
