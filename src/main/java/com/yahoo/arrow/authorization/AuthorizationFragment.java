/*
 * Runs the sign-up screen: a username step, a registration call, then choosing and uploading a
 * profile photo. When the fragment is not in register mode and a cookie is stored, it loads the
 * auth status instead. onResume picks the path. Picked images come back through onActivityResult,
 * which keeps or deletes the stored photo file. Image loading and uploads run on the injected
 * executor. Each network call goes through setSubscription, which keeps one live request and
 * cancels the one before it. The bitmap, imageSource and uploadResult fields carry state between
 * these steps; decodeImageFile and uploadImage share the bitmap under the fragment's lock.
 */
package com.yahoo.arrow.authorization;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.RxSchedulers;
import com.yahoo.arrow.R;
import com.yahoo.arrow.drawable.AvatarDrawable;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.image.BitmapHelper;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.image.ImageSource;
import com.yahoo.arrow.network.api.ProfilePicSignupCallback;
import com.yahoo.arrow.network.api.SignupCompleteCallback;
import com.yahoo.arrow.network.api.UserService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

import dagger.Lazy;
import rx.Subscription;

/**
 * Registration screen. Allows the user to choose a username and register with it.
 */
public class AuthorizationFragment extends Fragment {

    @InjectView(R.id.username)
    EditText mUsernameView;

    @InjectView(R.id.userIcon)
    ImageView mUserIcon;

    @InjectView(R.id.ivOverlay)
    ImageView mOverlay;

    @InjectView(R.id.ivCameraIcon)
    ImageView mCameraIcon;

    @InjectView(R.id.login_progress)
    View mProgressView;

    @InjectView(R.id.tvAddPhoto)
    TextView mAddPhotoTextView;

    @InjectView(R.id.username_register_form)
    View mLoginFormView;

    @InjectView(R.id.ivSupport)
    View mSupport;

    @InjectView(R.id.register)
    Button mRegister;

    /**
     * Wrapped in Lazy, so the UserService is only built at the first api.get().
     */
    @Inject
    Lazy<UserService> api;

    @Inject
    AppPreferences preferences;

    @Inject
    BitmapHelper imageHelper;

    @Inject
    FriendDialogs dialogHelper;

    /**
     * Last decoded photo. decodeImageFile sets it, and uploadImage compresses it and then clears
     * it.
     */
    private Bitmap bitmap = null;

    /**
     * Selects the decoder in decodeImageFile. showProfileImage resets it to NONE, which stops
     * prepareUsernameStep from reloading the photo.
     */
    ImageSource imageSource = ImageSource.NONE;

    @Inject
    @Named("DefaultBackground")
    Executor executor;

    /**
     * The request in flight; replace it only through setSubscription so the old one is cancelled.
     */
    protected Subscription subscription;

    @Inject
    AuthManager authManager;

    private InputMethodManager inputMethodManager;

    private static final String TAG = AuthorizationFragment.class.getSimpleName();

    /**
     * Taken from the "register" argument in onAttach; setRegisterMode may change it later.
     */
    private boolean isRegisterMode;

    /**
     * Makes the choose-username view event log at most once per fragment instance.
     */
    private boolean usernamePromptShown;

    /**
     * The mode is stored in the arguments Bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static AuthorizationFragment newInstance(boolean isRegisterMode) {
        Bundle args = new Bundle();
        args.putBoolean("register", isRegisterMode);
        AuthorizationFragment fragment = new AuthorizationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-null photo becomes a round avatar with the camera icon and overlay showing. Null
     * restores the add-photo placeholder and shows an error toast.
     */
    void showProfileImage(Bitmap photo) {
        if (photo != null) {
            mUserIcon.setImageDrawable(new AvatarDrawable(photo, ImageSize.TO_SERVER));
            mAddPhotoTextView.setVisibility(View.INVISIBLE);
            mCameraIcon.setVisibility(View.VISIBLE);
            mOverlay.setVisibility(View.VISIBLE);
        } else {

            mUserIcon.setImageResource(R.drawable.add_photo);
            mAddPhotoTextView.setVisibility(View.VISIBLE);
            mCameraIcon.setVisibility(View.INVISIBLE);
            mOverlay.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), getString(R.string.error_image_capture), Toast.LENGTH_LONG).show();
        }
        imageSource = ImageSource.NONE;
    }

    /**
     * Unsubscribes the previous request before storing the new one. Passing null, as onDetach
     * does, just cancels.
     */
    private synchronized void setSubscription(Subscription subscription) {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        this.subscription = subscription;
    }

    private void loadImageAsync(String path) {
        // Decoding happens on the background executor rather than the UI thread.
        executor.execute(new ProfilePicLoadRunnable(this, path));
    }

    /**
     * A blank path returns null and leaves bitmap untouched. Non-camera images decode as RGB_565
     * at 2 bytes per pixel, so a 1000x1000 image takes about 2 MB instead of 4 MB at ARGB_8888.
     */
    synchronized Bitmap decodeImageFile(final String fPath) {
        if (StringUtils.isNullOrBlank(fPath)) {
            return null;
        }
        if (imageSource == ImageSource.CAMERA) {
            bitmap = imageHelper.loadFromPath(fPath);
        } else {
            BitmapFactory.Options bfOpts = new BitmapFactory.Options();
            bfOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            bfOpts.inDither = true;
            bfOpts.inJustDecodeBounds = false;    //false - ok!
            bitmap = BitmapFactory.decodeFile(fPath, bfOpts);
        }
        return bitmap;
    }

    final void showPhotoDialog() {
        // Without the fragment attached, getActivity() has no Activity to build the dialog on.
        if (!isAdded()) return;
        AlertDialog dialog = dialogHelper.createItemsDialog(getActivity(), R.array.take_picture,
                new ProfilePicChooserListener(this));
        dialog.setCancelable(true);
        dialog.show();
    }

    @TargetApi(13)
    private void setProgressVisible(final boolean visible) {
        // Posts the change to the UI thread, so callers on any thread can use it. The fragment
        // must still be attached.
        getActivity().runOnUiThread(new LoginFormAnimatorRunnable(this, visible));
    }

    private void prepareUsernameStep() {
        if (!usernamePromptShown) {
            Analytics.logEventWithFlag(AnalyticsEvent.SIGNUP_CHOOSEUSERNAME_VIEW, false);
            usernamePromptShown = true;
        }

        mUsernameView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mUsernameView, InputMethodManager.SHOW_IMPLICIT);

        String path = preferences.getPhotoFilePath();
        // uploadResult starts at -1, which equals Activity.RESULT_OK. With a source chosen but no
        // stored path, the error toast is therefore skipped only after a cancelled pick.
        if (imageSource != ImageSource.NONE) {
            if (!StringUtils.isNullOrBlank(path)) {
                loadImageAsync(path);
            } else if (uploadResult != 0) {
                Toast.makeText(getActivity(), getString(R.string.error_image_capture), Toast.LENGTH_LONG).show();
            }
        }
        // Moves on by stored username: either the photo chooser or the upload.
        continueSignup();
    }

    /**
     * Does nothing until a photo has been decoded. The upload's result goes to
     * SignupCompleteCallback along with the username.
     */
    synchronized void uploadImage(String username) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Quality 100 keeps full quality. The field is cleared after its bytes are copied,
            // so a second call does nothing; the bitmap stays shown on the screen.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            NamedByteArray nba = new NamedByteArray(this, "image/jpeg", baos.toByteArray(), username);
            bitmap = null;
            if (nba != null) {
                setSubscription(RxSchedulers.applyIoSchedulers(api.get().uploadProfilePic(nba))
                        .subscribe(new SignupCompleteCallback(getActivity(), this, username)));
            }
        }
    }

    /**
     * The text colour follows the enabled state, so a disabled button also looks disabled.
     */
    void setRegisterEnabled(boolean enabled) {
        mRegister.setEnabled(enabled);
        mRegister.setTextColor(enabled
                        ? getResources().getColor(R.color.continue_btn_text_enabled)
                        : getResources().getColor(R.color.continue_btn_text_disabled)
        );
    }

    /**
     * ProfilePicSignupCallback handles the auth status response. The progress stays visible until
     * something calls hideProgress.
     */
    private void loadProfile() {
        setProgressVisible(true);
        setSubscription(RxSchedulers.applyIoSchedulers(api.get().getAuthStatus())
                .subscribe(new ProfilePicSignupCallback(this)));
    }

    /**
     * With no stored id the user is not yet registered, so the username is signed up. Otherwise
     * the flow goes straight to the photo step.
     */
    private void attemptRegister() {
        if (validateUsername()) {
            final String username = mUsernameView.getText().toString();
            if (StringUtils.isNullOrBlank(preferences.getId())) {
                registerUsername(username);
            } else {
                continueSignup();
            }
        }
    }

    /**
     * Does nothing without a stored username. With no stored photo path it asks for a picture;
     * otherwise it uploads the stored one.
     */
    final void continueSignup() {
        final String username = preferences.getUsername();
        if ( !StringUtils.isNullOrBlank(username)) {
            if (StringUtils.isNullOrBlank(preferences.getPhotoFilePath())) {
                // show dialog to choose the profile pic
                showPhotoChooser();
            } else {
                loadUserIcon(username);
            }
        }
    }

    /**
     * The only rule is non-blank. Input such as "   " gets the required error, the field is
     * emptied and focus moves to it.
     */
    private boolean validateUsername() {
        boolean cancel = false;
        View focusView = null;

        mUsernameView.setError(null);

        String username = mUsernameView.getText() != null ? mUsernameView.getText().toString() : null;

        if (StringUtils.isNullOrBlank(username)) {
            mUsernameView.setError(getString(R.string.error_field_required));
            mUsernameView.setText("");
            focusView = mUsernameView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        }
        return !cancel;
    }

    private int requestCounter = 0;

    /**
     * Pre-increment, so the first id after onCreateView resets the counter is 1.
     */
    public int nextRequestId() {
        return ++requestCounter;
    }

    /**
     * Hides the keyboard and shows progress before sending. Each response handler gets a fresh
     * request id.
     */
    public void registerUsername(String username) {
        toggleKeyboard(false);

        setProgressVisible(true);
        setSubscription(RxSchedulers.applyIoSchedulers(api.get().signUp(username))
                .subscribe(new LoginResponseHandler(this, this, nextRequestId())));
    }

    public final void hideProgress() {
        setProgressVisible(false);
    }

    /**
     * Progress is shown here and the upload runs on the background executor.
     */
    public void loadUserIcon(String username) {
        setProgressVisible(true);
        executor.execute(new ProfilePicUploadRunnable(this, username));
    }

    public void setRegisterMode(boolean registerMode) {
        isRegisterMode = registerMode;
        // If the fragment is not resumed, the new mode takes effect in the next onResume.
        if (isRegisterMode && isResumed())
            prepareUsernameStep();
    }

    public void showPhotoChooser() {
        if (!isAdded()) return;

        final AlertDialog dialog = dialogHelper.createNegativeButtonDialog(
                getActivity(),
                getString(R.string.profile_pic_dialog_title),
                getString(R.string.profile_pic_dialog_message),
                null,
                getString(R.string.choose_pic_button),
                new ProfilePicAlertListener(this)
        );
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Relies on inputMethodManager, which is only set in onCreateView.
     */
    public void toggleKeyboard(boolean on) {
        if (on) {
            inputMethodManager.showSoftInput(mUsernameView, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(mUsernameView.getWindowToken(), 0);
        }
    }

    private int uploadResult = -1;

    /**
     * requestCode 1 re-encodes the gallery image as JPEG into a new image file, and requestCode 0
     * is accepted as it is. A cancel, any other request code or any failure leaves cleared false,
     * so the finally block deletes the stored photo file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean cleared = false;
        try {

            if (resultCode == Activity.RESULT_OK) {
                uploadResult = Activity.RESULT_OK;
                // image picked from the gallery
                if ( requestCode == 1 ) {
                    FileOutputStream stream = null;
                    boolean failed = false;
                    try {
                        Bitmap bitmap = imageHelper.loadFromUri(getActivity().getContentResolver(), data.getData());
                        if (bitmap != null) {
                            byte[] bytes1;
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            bytes1 = os.toByteArray();

                            File f = imageHelper.createImageFile();
                            stream = new FileOutputStream(f);
                            stream.write(bytes1);
                            // The bitmap is no longer needed once its bytes are in the file, so
                            // its pixel memory is freed.
                            bitmap.recycle();
                        } else {
                            failed = true;
                        }
                    } catch (IOException e) {
                        Logger.error(TAG, "Could not create bitmap file: " + e.getMessage());
                        failed = true;
                    } finally {
                        if (stream != null) {
                            try {
                                stream.flush();
                                stream.close();
                            } catch (IOException e) {
                                Logger.error(TAG, "Error flushing stream of image file: " + e.getMessage());
                                // A failed flush or close also counts as a failure, so a partly
                                // written file is removed.
                                failed = true;
                            }
                        }
                    }
                    if (!failed) {
                        cleared = true;
                    }
                } else if (requestCode == 0) {
                    cleared = true;
                }
            } else {
                uploadResult = Activity.RESULT_CANCELED;
            }

        } finally {
            if (!cleared) {
                preferences.deletePhotoFile();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() must hold the flag, as newInstance sets it; a fragment built any other
        // way has no arguments here.
        isRegisterMode = getArguments().getBoolean("register");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields before any later lifecycle step uses them.
        MainApplication.getAppComponent(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_authorization, container, false);
        // Views must be bound before the text watcher is attached to mUsernameView.
        ButterKnife.inject(this, view);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mUsernameView.addTextChangedListener(new UsernameTextWatcher(this));

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Request ids restart at 1 for each new view.
        requestCounter = 0;

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any pending request so its callback does not reach a detached fragment.
        setSubscription(null);
    }

    @OnClick(R.id.register)
    public void onRegister() {
        attemptRegister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any progress left over from before the pause.
        setProgressVisible(false);
        if (isRegisterMode) {
            prepareUsernameStep();
        } else
        if (!StringUtils.isNullOrBlank(preferences.getCookie())) {
            loadProfile();
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.error_invalid_authorization), Toast.LENGTH_LONG).show();
            authManager.completeSignIn((Context) getActivity());
        }
    }

    @OnClick(R.id.ivSupport)
    public void onSupportClick() {
        dialogHelper.showLogoutDialog(getActivity(), true, true);
    }

    @OnClick(R.id.userIcon)
    public void onUserIconClick() {
        Analytics.logEvent(AnalyticsEvent.SIGNUP_PROFILE_PIC_TAP);
        showPhotoDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //set icon from local path
        String path = preferences.getPhotoFilePath();
        // Restores a previously chosen photo as soon as the view exists.
        if (!StringUtils.isNullOrBlank(path)) {
            loadImageAsync(path);
        }
    }
}
