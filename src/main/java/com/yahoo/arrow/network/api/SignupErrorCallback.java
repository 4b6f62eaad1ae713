/*
 * Handles signup failures by turning them into a message string and routing on its contents. An
 * ApiError becomes 'code;type'; otherwise the throwable's message is used, and only a blank
 * message falls through to the base failure handling. Messages containing noValidatedPhone or 403
 * show a toast, then open number verification or complete sign-in once the retry count is above
 * five. Messages containing 400 show a username dialog. The activity is held weakly, so UI steps
 * are skipped once it has been collected.
 */
package com.yahoo.arrow.network.api;

import static com.yahoo.arrow.friendui.StringUtils.isNullOrBlank;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.ApiError;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.authorization.AuthorizationFragment;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.friendui.FriendDialogs;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class SignupErrorCallback extends AuthorizationCallback {

    private static final String TAG = SignupErrorCallback.class.getSimpleName();

    private static final String NO_VALIDATED_PHONE = "noValidatedPhone";

    @Inject
    AuthManager authorizationManager;

    @Inject
    FriendDialogs dialogFactory;

    /**
     * Set only by the constructor and never changed here. Reaching the limit depends on the caller
     * passing a higher count to a new callback.
     */
    private int retryCount = 0;
    /**
     * A weak reference, so getActivity returns null once the activity has been collected.
     */
    private final WeakReference<Activity> activityRef;

    public SignupErrorCallback(AuthorizationFragment fragment, int retryCount) {
        super(fragment);
        MainApplication.getAppComponent(fragment.getActivity()).inject(this);
        this.activityRef = new WeakReference<>(fragment.getActivity());
        this.retryCount = retryCount;
    }

    @Override
    public void onFailure(Throwable throwable) {
        String responseBody = throwable.getMessage();
        getFragment().hideProgress();
        // An ApiError takes priority over the raw message. An ApiError with no type, or a blank
        // type, ends handling without the base failure path.
        ApiError apiError = ApiError.fromThrowable(throwable);
        if (apiError != null) {
            getFragment().toggleKeyboard(true);
            handleApiError(apiError);
        } else if (!isNullOrBlank(responseBody)) {
            getFragment().toggleKeyboard(true);
            handleErrorMessage(responseBody);
        } else {
            Logger.debugLines(TAG, "Error: " + throwable);
            super.onFailure(throwable);
        }
    }

    private void handleApiError(ApiError error) {
        String type = null;
        // Parse API error message
        if (error.hasType()) {
            type = error.getType();
        }
        if (!isNullOrBlank(type)) {
            // Builds 'code;type'. For example, code 400 with type 'unavailable' gives
            // '400;unavailable', which reaches the 400 branch and then the taken-username dialog.
            String message = String.valueOf(error.getCode()).concat(";").concat(type);
            handleErrorMessage(message);
        }
    }

    private void handleErrorMessage(String message) {
        if (!isNullOrBlank(message)) {
            // These are substring tests, and the noValidatedPhone/403 check runs before the 400
            // check. A message containing both 403 and 400 therefore follows this branch.
            if (message.contains(NO_VALIDATED_PHONE) || message.contains("403")) {
                // shouldRetry always shows a toast first. Navigation happens only when it returns
                // false and the activity is still alive.
                if (!shouldRetry(message) && getActivity() != null) {
                    if (message.contains(NO_VALIDATED_PHONE)) {
                        MainActivity activity = (MainActivity)getActivity();
                        activity.showVerifyNumber(true);
                    } else {
                        authorizationManager.completeSignIn(getActivity());
                    }
                }
            } else if (message.contains("400")) {
                showSignupErrorDialog(message);
            }
        }
    }

    private boolean shouldRetry(String message) {

        if (message.contains(NO_VALIDATED_PHONE)) {
            showPhoneNumberNotAddedToast();
        } else {
            showRegistrationFailedToast();
        }
        // Counts up to and including 5 mean retry. For example, retryCount 5 returns true and 6
        // returns false.
        if (retryCount <= 5) {
            return true;
        }
        return false;
    }

    private void showSignupErrorDialog(String message) {
        if (getActivity() != null) {
            // The dialog is created without a title or message; both are set below based on the
            // 'unavailable' check.
            AlertDialog errorMessageDialog = dialogFactory.createNegativeButtonDialog(getActivity(), null, null,
            null,
            getActivity().getString(R.string.arrow_ok),
            null);
            errorMessageDialog.setCancelable(true);

            // 'unavailable' anywhere in the message selects the taken-username text and logs an
            // analytics event. Any other 400 message gets the invalid-username text.
            if (!isNullOrBlank(message) && message.contains("unavailable")) {
                Analytics.logEventWithFlag(AnalyticsEvent.SIGNUP_CHOOSEUSERNAME_ALREADYINUSE, false);

                errorMessageDialog.setTitle(getActivity().getResources().getString(R.string.username_taken_title));
                errorMessageDialog.setMessage(getActivity().getResources().getString(R.string.username_taken_message));
            } else {
                errorMessageDialog.setTitle(getActivity().getResources().getString(R.string.username_invalid_title));
                errorMessageDialog.setMessage(getActivity().getResources().getString(R.string.username_invalid_message));
            }

            errorMessageDialog.show();
        }
    }

    private void showRegistrationFailedToast() {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity,
                                activity.getResources().getString(R.string.registration_failed),
                                Toast.LENGTH_LONG).show();
        }
    }

    private void showPhoneNumberNotAddedToast() {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity,
                                activity.getResources().getString(R.string.phone_number_not_added),
                                Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null once the activity has been garbage collected.
     */
    private Activity getActivity() {
        return activityRef.get();
    }

}
