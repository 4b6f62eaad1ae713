/*
 * Runs the sign-up screen, where the user picks a username and a profile photo and then registers.
 * A register tap validates the name against a fixed pattern. If no photo has been chosen, the
 * screen prompts for one. Otherwise it either registers the username, with UsernameCheckObserver
 * handling the reply, or uploads the photo under the stored user id, with PhotoUploadObserver
 * handling the reply. Photos come from PhotoController: it starts intents through launchIntent,
 * receives results through onActivityResult, and reports back through onPhotoSelected. At most one
 * request is held at a time in the subscription field.
 */
package com.yahoo.arrow.authorization;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.BaseActivity;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.SupportDialogFragment;
import com.yahoo.arrow.analytics.AnalyticsTracker;
import com.yahoo.arrow.drawable.RoundedBitmapDrawable;
import com.yahoo.arrow.network.api.ApiService;
import com.yahoo.arrow.photo.ImageTarget;
import com.yahoo.arrow.photo.PhotoController;
import com.yahoo.arrow.photo.PhotoListener;
import com.yahoo.arrow.reactive.Observables;
import com.yahoo.arrow.util.Credentials;
import com.yahoo.arrow.util.DialogFactory;
import com.yahoo.arrow.util.StringUtils;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class RegistrationActivity extends BaseActivity implements PhotoListener {
    private static final String TAG = RegistrationActivity.class.getSimpleName();
    /**
     * The whole input must be 3 to 20 ASCII letters, digits, underscores or hyphens. For example,
     * "ab" fails on length, "john.doe" fails on the dot, and "user_01" matches.
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^[A-Za-z0-9_-]{3,20}$");
    int attemptCount = 0;
    /**
     * Created in onCreate and released in onDestroy; onSaveInstanceState and onActivityResult use
     * it without a null check.
     */
    PhotoController photoController;

    @Inject
    DialogFactory dialogFactory;

    @Inject
    Credentials credentials;

    /**
     * Dagger's Lazy defers building ApiService until the first get(), which here happens only when
     * a request is sent.
     */
    @Inject
    dagger.Lazy<ApiService> apiProvider;

    @Inject
    AnalyticsTracker analyticsTracker;

    @Bind(R.id.username)
    EditText mUsernameView;

    @Bind(R.id.userIcon)
    ImageView mUserIcon;

    @Bind(R.id.ivOverlay)
    ImageView mOverlay;

    @Bind(R.id.ivCameraIcon)
    ImageView mCameraIcon;

    @Bind(R.id.login_progress)
    View mProgressView;

    @Bind(R.id.tvAddPhoto)
    TextView mAddPhotoTextView;

    @Bind(R.id.username_register_form)
    View mLoginFormView;

    @Bind(R.id.ivSupport)
    View mSupport;

    @Bind(R.id.register)
    Button mRegister;

    private InputMethodManager inputMethodManager;
    /**
     * This is the single active request; always assign it through setSubscription so the previous
     * one gets b called on it.
     */
    private d.n subscription;
    /**
     * Stays null until onPhotoSelected runs; a null value makes registration ask for a picture
     * first.
     */
    private byte[] photoBytes;
    /**
     * Kept only in memory, so a recreated activity tracks the choose-username view event again.
     */
    private boolean signupEventSent;

    public static Intent newIntent(Context context) {
        return new Intent(context, RegistrationActivity.class);
    }

    /**
     * Shows a cancelable list from R.array.take_picture, and PhotoSourceListener handles the
     * chosen entry.
     */
    final void showPhotoPicker() {
        AlertDialog dialog = dialogFactory.createListDialog(this, R.array.take_picture, new PhotoSourceListener(this));
        dialog.setCancelable(true);
        dialog.show();
    }

    // Replaces the current request, cancelling the previous one
    private void setSubscription(d.n subscription) {
        if (this.subscription != null) {
            this.subscription.b();
        }
        // Passing null, as onDestroy does, releases the current request without starting another.
        this.subscription = subscription;
    }

    private void checkUsername(String userName) {
        // The keyboard is hidden and the loading state shown before the request starts, so the UI
        // is in its busy state while the reply is pending.
        setKeyboardVisible(false);
        setLoading(true);
        setSubscription(Observables.applySchedulers(apiProvider.get().registerUsername(userName)).b(
                new UsernameCheckObserver(this, this)));
    }

    private void showErrorDialog(String title, String message) {
        // Only the positive button text is set at creation; title and message are filled in
        // afterwards.
        AlertDialog dialog = dialogFactory.createDialog(this, null, null, null, getString(R.string.arrow_ok), null);
        dialog.setCancelable(true);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    private void uploadProfilePhoto(String userName, byte[] photoBytes) {
        // The body labels the bytes as image/jpeg whatever format they were captured in.
        ProfilePhotoBody photoUpload = new ProfilePhotoBody(this, "image/jpeg", photoBytes, userName);
        setSubscription(Observables.applySchedulers(apiProvider.get().uploadProfilePhoto(photoUpload))
                .b(new PhotoUploadObserver(this, this, userName)));
        // cleanUp runs right after the request is subscribed, not when the upload finishes.
        photoController.cleanUp();
    }

    private void showUsernameInput() {
        if (!signupEventSent) {
            Analytics.trackEvent(AnalyticsEvent.SIGNUP_CHOOSEUSERNAME_VIEW, false);
            signupEventSent = true;
        }
        mUsernameView.requestFocus();
        // Focus comes first so the implicit soft-input request has a focused field to attach to.
        inputMethodManager.showSoftInput(mUsernameView, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void setKeyboardVisible(boolean visible) {
        if (visible) {
            inputMethodManager.showSoftInput(mUsernameView, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding works by the username field's window token, with no flags.
            inputMethodManager.hideSoftInputFromWindow(mUsernameView.getWindowToken(), 0);
        }
    }

    private void attemptRegistration() {
        // For example, with a valid name, a chosen photo and no stored username, the flow goes to
        // checkUsername; with a stored username it goes to completeRegistration.
        if (validateUsername()) {
            if (photoBytes == null) {
                showProfilePicPrompt();
            } else {
                String userName = mUsernameView.getText().toString();
                // Register the username first if none is stored yet, otherwise go on with the photo
                if (StringUtils.isEmpty(credentials.getUsername())) {
                    checkUsername(userName);
                } else {
                    completeRegistration();
                }
            }
        }
    }

    final void setLoading(boolean isLoading) {
        // runOnUiThread runs the update at once on the UI thread and posts it there otherwise.
        runOnUiThread(new SetLoadingRunnable(this, isLoading));
    }

    final void completeRegistration() {
        String userid = credentials.getUserId();
        // With no stored user id the method returns without a dialog, an upload or a change to the
        // loading state.
        if (!StringUtils.isEmpty(userid)) {
            if (photoBytes == null) {
                showProfilePicPrompt();
            } else {
                // The stored user id, not the typed name, is passed as the upload's userName.
                uploadProfilePhoto(userid, photoBytes);
            }
        }
    }

    final void setRegisterButtonEnabled(boolean enabled) {
        mRegister.setEnabled(enabled);
        mRegister.setTextColor(enabled ? getResources().getColor(R.color.continue_btn_text_enabled) :
                getResources().getColor(R.color.continue_btn_text_disabled));
    }
    
    private boolean validateUsername() {
        // Any earlier error is cleared, so only the outcome of this check stays on the field.
        mUsernameView.setError(null);
        String username = mUsernameView.getText() != null ?
                mUsernameView.getText().toString() : null;

        if (StringUtils.isEmpty(username)) {
            mUsernameView.setError(getString(R.string.error_field_required));
            mUsernameView.setText("");
            mUsernameView.requestFocus();
            return false;
        } else if (!USERNAME_PATTERN.matcher(username).matches()) {
            showErrorDialog(getString(R.string.username_invalid_title),
                    getString(R.string.username_invalid_message));
            return false;
        }
        return true;
    }

    private void showProfilePicPrompt() {
        AlertDialog dialog = dialogFactory.createDialog(this,
                getString(R.string.profile_pic_dialog_title),
                getString(R.string.profile_pic_dialog_message),
                null,
                getString(R.string.choose_pic_button),
                new ProfilePicClickListener(this));
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void launchIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPhotoSelected(Bitmap bitmap, byte[] bytes) {
        // Bytes are stored even when the bitmap is null; a null bitmap is treated as a failed
        // capture, which restores the add-photo placeholder and shows a toast.
        photoBytes = bytes;
        if (bitmap != null) {
            mUserIcon.setImageDrawable(new RoundedBitmapDrawable(bitmap, ImageTarget.TO_SERVER));
            mAddPhotoTextView.setVisibility(View.INVISIBLE);
            mCameraIcon.setVisibility(View.VISIBLE);
            mOverlay.setVisibility(View.VISIBLE);
        } else {
            mUserIcon.setImageResource(R.drawable.add_photo);
            mAddPhotoTextView.setVisibility(View.VISIBLE);
            mCameraIcon.setVisibility(View.INVISIBLE);
            mOverlay.setVisibility(View.INVISIBLE);
            showToast(getString(R.string.error_image_capture));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the controller, whatever its request code.
        photoController.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.get(this).inject(this);
        setContentView(R.layout.activity_registration);

        ButterKnife.bind(this);
        // This comes after ButterKnife.bind, since mUsernameView is null until the views are
        // bound.
        mUsernameView.addTextChangedListener(new UsernameTextWatcher(this));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        attemptCount = 0;
        // The saved state is passed in so the controller can restore itself after recreation.
        photoController = new PhotoController(this, this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setSubscription(null);
        if (photoController != null) {
            // isFinishing tells a final finish apart from a configuration change when the
            // controller is released.
            photoController.release(isFinishing());
            photoController = null;
        }
    }

    @OnClick(R.id.register)
    public void onRegister() {
        attemptRegistration();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading state is cleared on every resume, then the username field is focused with
        // the keyboard shown.
        setLoading(false);
        showUsernameInput();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        photoController.saveState(outState);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ivSupport)
    public void onSupportClick() {
        // The dialog is shown under a fixed fragment tag.
        SupportDialogFragment.newInstance(true, true, AnalyticsEvent.ONBOARDING_LOGOUT_TAP, null)
                .show(getFragmentManager(), "SUPPORT_DIALOG_TAG");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.userIcon)
    public void onUserIconClick() {
        // The tap is logged before the picker opens.
        Analytics.logEvent(AnalyticsEvent.SIGNUP_PROFILE_PIC_TAP);
        showPhotoPicker();
    }
}
