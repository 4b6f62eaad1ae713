/*
 * Shows a support menu built by friendDialogs from one of two string arrays, picked by the
 * showLogout argument and optionally titled with a version label. Index 0 opens a help page for
 * the default locale, 1 opens AboutDialogFragment, and 2 asks for logout confirmation. Confirming
 * goes through SupportDialogClickListener to listener.onDismissed. newInstance stores both flags
 * as arguments, while listener exists only in memory.
 */
package com.yahoo.arrow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.yahoo.arrow.friendui.ExternalLinkOpener;
import com.yahoo.arrow.friendui.FriendDialogs;

import java.util.Locale;

import javax.inject.Inject;

public class SupportDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = SupportDialogFragment.class.getSimpleName();

    /**
     * Not saved in the arguments, so a fragment re-created by the system has it null until
     * setListener runs again.
     */
    public PopupCallback listener;

    @Inject
    FriendDialogs friendDialogs;

    @Inject
    ExternalLinkOpener urlLauncher;

    public static SupportDialogFragment newInstance(boolean showLogOut, boolean showVersion) {
        // Stored in the argument Bundle so the flags come back when the system re-creates the
        // fragment.
        Bundle arguments = new Bundle();
        arguments.putBoolean("showLogout", showLogOut);
        arguments.putBoolean("showVersion", showVersion);
        SupportDialogFragment fragment = new SupportDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(PopupCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: // Help
                // Locale.toString supplies the locale parameter, for example "en_US".
                String url = String.format("https://help.example/kb/index?locale=%1$s&page=product&y=PROD_LIVETEXT_ANDROID",
                        Locale.getDefault().toString());
                urlLauncher.openWithChooser(getActivity(), url);
                break;
            case 1: // About
                AboutDialogFragment aboutFragment = AboutDialogFragment.newInstance();
                aboutFragment.show(getFragmentManager(), null);
                break;
            case 2: // Log out
                // The confirmation's click handler is SupportDialogClickListener, which calls back
                // into this fragment's listener.
                AlertDialog dialogLogout = friendDialogs.createTwoButtonDialog(getActivity(),
                    getString(R.string.logout),
                    getString(R.string.logout_message),
                    null,
                    getString(R.string.arrow_yes),
                    getString(R.string.arrow_no),
                    new SupportDialogClickListener(this), null);
                dialogLogout.setCancelable(true);
                dialogLogout.setTitle(getString(R.string.logout));
                dialogLogout.setMessage(getString(R.string.logout_message));
                dialogLogout.show();

                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection has to come first, since createItemsDialog below uses friendDialogs.
        MainApplication.getAppComponent(getActivity()).inject(this);
        AlertDialog dialog = friendDialogs.createItemsDialog(
                getActivity(),
                getArguments().getBoolean("showLogout", true) ? R.array.support_array
                        : R.array.support_array_without_logout, this);
        if (getArguments().getBoolean("showVersion", true)) {
            dialog.setTitle(getString(R.string.livetext_version, "1.0.1523"));
        }
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Logged on every dismissal, not only when the user cancels.
        Analytics.logEvent(AnalyticsEvent.SETTINGS_SUPPORT_CANCEL);

    }
}
