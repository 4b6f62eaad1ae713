/*
 * Blocking upgrade prompt. onCreateDialog injects its dependencies from the app component and
 * builds a dialog that cannot be cancelled, whose only button opens the upgrade link through
 * ExternalLinkOpener. If the dialog is cancelled anyway, the hosting activity is finished.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.di.AppComponent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.yahoo.arrow.friendui.ExternalLinkOpener;
import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Inject;

public class UpgradeDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

  @Inject
  FriendDialogs dialogFactory;
  @Inject
  ExternalLinkOpener upgradeHandler;

  public static UpgradeDialogFragment newInstance() {
    final UpgradeDialogFragment fragment = new UpgradeDialogFragment();
    return fragment;
  }

  @Override
  public void onCancel(final DialogInterface aDialog) {
    getActivity().finish();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    getArguments();
    final AppComponent app = MainApplication.getAppComponent(getActivity());
    app.inject(this);
    final AlertDialog dialog = dialogFactory.createNegativeButtonDialog(
        getActivity(), null,
        getString(R.string.mandatory_upgrade),
        null, getString(R.string.upgrade), this);
    // Both calls are needed: setCancelable blocks the back key, and setCanceledOnTouchOutside
    // blocks taps outside the dialog.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is ignored, since the dialog has a single button.
    upgradeHandler.openLink(getActivity());
  }

}
