/*
 * Builds and shows alert dialogs and wires each button to a small listener class that reads this
 * object's injected services: the network client, cache, link opener, sign-in manager and
 * preferences. The message-based create methods build on createMessageDialogBuilder, which turns
 * null or blank text into empty strings. Every dialog-returning method yields one that closes on
 * an outside touch. The show methods build and display in one step. The class is marked
 * @Singleton, so errorDialog carries the last error dialog across calls.
 */
package com.yahoo.arrow.friendui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.yahoo.arrow.BuildFlags;
import com.yahoo.arrow.R;
import com.yahoo.arrow.SupportDialogFragment;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendStatus;
import com.yahoo.arrow.network.api.UserService;

import rx.Subscriber;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Responsible for creating and displaying many dialogs
 */
@Singleton
public class FriendDialogs {
    /**
     * Log tag used by the listeners in this package.
     */
    static final String TAG = FriendDialogs.class.getSimpleName();
    /**
     * Fragment tag for the logout dialog, taken from SupportDialogFragment's simple class name.
     */
    public static final String LOGOUT_DIALOG_TAG = SupportDialogFragment.class.getSimpleName();

    @Inject UserService networkClient;
    @Inject DbCache friendsManager;
    @Inject Context context;
    @Inject AppPreferences appRatingManager;
    @Inject ExternalLinkOpener externalLinkOpener;
    @Inject AuthManager logoutManager;
    /**
     * Last dialog from showErrorDialog, dismissed before a new one is shown so they don't stack.
     */
    AlertDialog errorDialog;

    @Inject
    public FriendDialogs() {

    }

    public AlertDialog.Builder createListDialogBuilder(Activity initActivity, String title, ListAdapter adapter, DialogInterface.OnClickListener listener) {
        // Returns the builder rather than a dialog so callers can add buttons before create. A
        // null or blank title becomes empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(initActivity, R.style.AppAlertDialogTheme);
        builder.setTitle(StringUtils.isNullOrBlank(title) ? "" : title);
        builder.setAdapter(adapter, listener);
        return builder;
    }

    public AlertDialog.Builder createMessageDialogBuilder(Activity initActivity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(initActivity, R.style.AppAlertDialogTheme);
        builder.setTitle(StringUtils.isNullOrBlank(title) ? "" : title);
        builder.setMessage(StringUtils.isNullOrBlank(message) ? "" : message);
        // Cancelable lets the back key dismiss the dialog; callers set outside-touch dismissal
        // separately.
        builder.setCancelable(true);
        return builder;
    }

    public AlertDialog createItemsDialog(Activity initActivity, int itemsId, DialogInterface.OnClickListener listener) {
        // itemsId names an array resource whose entries become the list items. A tap passes the
        // item's index to the listener.
        AlertDialog dialog = new AlertDialog.Builder(initActivity, R.style.AppAlertDialogTheme)
                .setItems(itemsId, listener)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public AlertDialog createNegativeButtonDialog(Activity initActivity, String title, String message,
                                                  View view, String negativeText, DialogInterface.OnClickListener negativeListener) {
        // A null negativeListener still lets the button close the dialog, because AlertDialog
        // buttons dismiss after any click.
        AlertDialog dialog = createMessageDialogBuilder(initActivity, title, message)
                .setNegativeButton(negativeText, negativeListener)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        // A null view leaves only the title, message and button.
        if (view != null) {
            dialog.setView(view);
        }
        return dialog;
    }

    public AlertDialog createTwoButtonDialog(Activity initActivity, String title, String message,
                                             View view, String positiveText, String negativeText,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        // The positive button is added to the negative-button layout; both buttons dismiss the
        // dialog after their listener runs.
        AlertDialog dialog = createMessageDialogBuilder(initActivity, title, message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();

        dialog.setCanceledOnTouchOutside(true);
        if (view != null) {
            dialog.setView(view);
        }
        return dialog;
    }

    public AlertDialog createChoiceDialog(Activity activity, CharSequence[] items, DialogInterface.OnClickListener listener) {
        // Like createItemsDialog, but takes the item labels directly instead of a resource id.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme)
                .setItems(items, listener)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public AlertDialog createRemoveFriendDialog(Friend friend, Activity activity) {
        Resources resources = activity.getResources();
        String title = resources.getString(R.string.remove_friend_title, friend.getDisplayName());
        String message = resources.getString(R.string.remove_friend_message, friend.getDisplayName());
        String positiveText = resources.getString(R.string.remove_friend_button);
        String negativeText = resources.getString(R.string.keep_friend_button);
        // The positive button removes the friend through RemoveFriendListener; the negative one
        // only closes the dialog.
        return createTwoButtonDialog(activity, title, message, null, positiveText, negativeText,
                new RemoveFriendListener(this, friend, activity), new KeepFriendListener(this));
    }

    public AlertDialog createEditNicknameDialog(Friend friend, Activity activity, final Subscriber<JsonObject> callback) {
        //inflate dialog layout
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with no parent leaves the layout's placement to the dialog that hosts it.
        final View dialogLayout = inflater.inflate(R.layout.fragment_dialog_edit_nickname, null);

        final EditText nicknameEditText = (EditText) dialogLayout.findViewById(R.id.nickname);
        // A null nickname leaves the field empty. Setting the selection at the text length puts
        // the cursor after any existing nickname.
        nicknameEditText.setText(friend.getNickname());
        nicknameEditText.setSelection(nicknameEditText.getText().length());
        nicknameEditText.addTextChangedListener(new NicknameTextWatcher(this, nicknameEditText));

        Resources resources = activity.getResources();
        String title = resources.getString(R.string.edit_nickname_title);
        String message = resources.getString(R.string.edit_nickname_message, friend.getUsername());
        String positiveText = resources.getString(R.string.save);
        String negativeText = resources.getString(R.string.cancel_arrow);

        AlertDialog dialog = createTwoButtonDialog(activity, title, message,
                dialogLayout, positiveText, negativeText,
                new EditNicknameListener(this, friend, nicknameEditText, activity, callback),
                new CancelNicknameListener(this));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Focus and the keyboard wait for the show event, handled by NicknameFocusListener.
        dialog.setOnShowListener(new NicknameFocusListener(this, nicknameEditText, activity));
        return dialog;
    }

    public void showErrorDialog(Activity activity) {
        // Closing the previous dialog first keeps at most one of these open from this object. With
        // a null activity the old one still closes, but nothing new is shown.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (activity != null) {
            // Strings come from the injected context rather than from the activity.
            String title = context.getString(R.string.arrow_error);
            String message = context.getString(R.string.no_internet_message);
            String negativeText = context.getString(R.string.arrow_ok);
            errorDialog = createNegativeButtonDialog(activity, title, message, null, negativeText, null);
            errorDialog.show();
        }
    }

    public void showAddContactResult(Activity activity, String username, FriendStatus result) {
        String title = "";
        String message = "";
        Resources resources = activity.getResources();
        // result must be non-null, because switching on a null enum throws NullPointerException.
        // CONTACT and INVITED report success, while NONE reports a failure naming the username.
        switch (result) {
            case CONTACT:
                title = resources.getString(R.string.friend_added);
                message = resources.getString(R.string.friend_added_success);
                break;
            case INVITED:
                title = resources.getString(R.string.friend_requested);
                message = resources.getString(R.string.friend_requested_success, username);
                break;
            case NONE:
                title = resources.getString(R.string.add_contact_error_title, username);
                message = resources.getString(R.string.add_contact_error_body);
                break;
        }
        // Nothing is shown if the resolved title is null or blank.
        if (!StringUtils.isNullOrBlank(title)) {
            createNegativeButtonDialog(activity, title, message, null, resources.getString(R.string.arrow_ok), null)
                    .show();
        }
    }

    public void showLogoutDialog(Activity activity, boolean canRateApp, boolean canHeyYahoo) {
        SupportDialogFragment dialog = SupportDialogFragment.newInstance(canRateApp, canHeyYahoo);
        // LogoutListener runs the logout steps when the fragment calls onDismissed.
        dialog.setListener(new LogoutListener(this, activity));
        dialog.show(activity.getFragmentManager(), LOGOUT_DIALOG_TAG);
    }

    public void showRateAppDialog(Activity activity) {
        //only show in production
        if (BuildFlags.isProduction() &&
                !appRatingManager.isViewedRatingDialog() &&
                appRatingManager.getLiveChatCount() >= 5) {
            Resources resources = activity.getResources();
            String title = resources.getString(R.string.rate_app_title);
            String message = resources.getString(R.string.rate_app_message);
            String positiveText = resources.getString(R.string.rate_app_positive);
            String negativeText = resources.getString(R.string.cancel_arrow);
            AlertDialog dialog = createTwoButtonDialog(activity, title, message, null, positiveText, negativeText,
                    new RateAppListener(this, activity), new RateLaterListener(this));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Marked as viewed right after it is shown, so later calls skip it whatever button is
            // pressed.
            appRatingManager.setViewedRatingDialog(true);
        }
    }
}
