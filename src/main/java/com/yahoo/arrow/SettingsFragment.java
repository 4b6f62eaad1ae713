/*
 * Runs the settings page at position 0 of HomeGridActivity's pager. It shows the user's name and
 * avatar, lets the user pick or take a new avatar picture and uploads it, shows the pending-friend
 * count, and opens friend screens and the logout dialog. The activity calls its page, scroll,
 * settling and idle callbacks, which rotate the swipe arrow and move the background between
 * startColor and settledColor; these callbacks share currentColor and isSettled. Setup runs in
 * order: onAttach registers with the activity, onCreate injects and reads colors, onCreateView
 * builds and binds the views, and onViewCreated builds the avatar model and subscribes to
 * thumbnail changes, which onDestroyView undoes.
 */
package com.yahoo.arrow;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.drawable.AvatarDrawable;
import com.yahoo.arrow.homegrid.OnUserCountListener;
import com.yahoo.arrow.homegrid.PageChangeListener;
import com.yahoo.arrow.homegrid.OnVisibilityListener;
import com.yahoo.arrow.image.BitmapHelper;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.image.ImageSource;
import com.yahoo.arrow.image.ViewHolder;
import com.yahoo.arrow.imageloader.ImageContainer;
import com.yahoo.arrow.homegrid.HomeGridActivity;
import com.yahoo.arrow.myfriends.FriendsActivity;
import com.yahoo.arrow.network.api.AvatarUploadCallback;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import javax.inject.Inject;

/** The fragment that displays the user's current settings including avatar and profile */
public class SettingsFragment extends Fragment implements OnUserCountListener,
        PageChangeListener, OnVisibilityListener, Serializable {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    // injected dependencies
    @Inject
    AuthManager authManager;
    @Inject
    UserService networkClient;
    @Inject
    FriendDialogs friendDialogs;
    @Inject
    CrashReporter analytics;
    @Inject
    com.yahoo.arrow.image.AvatarLoader avatarLoader;
    @Inject
    AppPreferences userSession;
    @Inject
    BitmapHelper photoSource;

    /**
     * Set when an avatar upload starts in onActivityResult.
     */
    protected rx.Subscription avatarUploadSubscription;

    @InjectView(R.id.ivUserIcon)
    ImageView mUserIcon;
    @InjectView(R.id.ivOverlay)
    ImageView mUserOverlay;
    @InjectView(R.id.ivSwipeArrow)
    ImageView mSwipeArrowIcon;
    @InjectView(R.id.tvAddFriends)
    TextView mTvAddFriends;
    @InjectView(R.id.tvMyFriends)
    TextView mTvMyFriends;
    @InjectView(R.id.tvPendingFriends)
    TextView mTvPendingFriends;
    @InjectView(R.id.tvBadgeCount)
    TextView mBadgeCount;
    @InjectView(R.id.inner_container)
    RelativeLayout mBackgroundView;
    @InjectView(R.id.ivCameraIcon)
    ImageView mCameraIcon;
    /**
     * The launcher icon drawable, loaded from resources in onCreate.
     */
    Drawable placeholderDrawable;

    /**
     * The request model for the avatar loader, built in onViewCreated. name carries the large
     * thumbnail value, and an empty one picks the dark camera icon.
     */
    ViewHolder userModel;
    /**
     * Handle of the latest avatar load; refreshAvatar cancels it before starting another.
     */
    private ImageContainer avatarLoadRequest;

    /**
     * Both rotations are created on first use in setArrowRotated and reused after that.
     */
    private RotateAnimation arrowCollapseAnimation;

    private RotateAnimation arrowExpandAnimation;
    /**
     * settledColor and startColor come from resources in onCreate. currentColor is the last color
     * applyBackgroundColor wrote, so a write of the same color is skipped; because it starts at 0,
     * a first request for color 0 is skipped too.
     */
    private int settledColor = 0, startColor = 0, currentColor = 0;
    /**
     * The previously selected pager position, compared in onPageSelected before being overwritten.
     */
    private int currentPage;
    private AlertDialog pictureDialog;
    /**
     * The thumbnail subscription from onViewCreated; it is nulled when a new photo replaces it or
     * the view is destroyed.
     */
    private rx.Subscription profileSubscription;
    /**
     * While true, animateBackground starts no animation.
     */
    boolean colorAnimationBlocked = false;

    /**
     * Reloads the avatar and picks the camera icon depending on whether a thumbnail is set.
     */
    final void refreshAvatar() {
        // Cancelling first means only the newest load is tracked in avatarLoadRequest.
        if (avatarLoadRequest != null) {
            avatarLoadRequest.cancelRequest();
        }
        avatarLoadRequest = avatarLoader.loadAvatar(userModel.name,
                userModel.badgeView,
                userModel.avatarView,
                userModel.size,
                R.drawable.avatar_large_placeholder_settings,
                userModel.selected);
        // A null or blank thumbnail picks the dark camera icon; any other value picks the regular
        // one.
        mCameraIcon.setImageResource(StringUtils.isNullOrBlank(userModel.name)
                ? R.drawable.camera_icon_dark
                : R.drawable.camera_icon);
    }

    private void animateBackground(int colorFrom, int colorTo) {
        // Skipped when currentColor already equals the target or animation is blocked. Each call
        // builds a fresh 200 ms animator whose ArgbEvaluator blends the two colors per channel,
        // and it reports frames and the end to listener objects given this fragment.
        if (currentColor != colorTo && !colorAnimationBlocked) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new SettingsAnimatorUpdateListener(this));
            colorAnimation.addListener(new SettingsAnimatorListener(this));
            colorAnimation.setDuration(200);
            colorAnimation.start();
        }
    }

    private void dismissDialogs() {
        // close an open logout dialog and the picture dialog
        Fragment logoutDialog = getFragmentManager().findFragmentByTag(FriendDialogs.LOGOUT_DIALOG_TAG);
        if (logoutDialog != null) {
            getFragmentManager().beginTransaction().remove(logoutDialog).commitAllowingStateLoss();
        }
        // The picture dialog is a plain AlertDialog, so it is dismissed directly and only while it
        // is showing.
        if (pictureDialog != null && pictureDialog.isShowing()) {
            pictureDialog.dismiss();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the settings page. The open event records slide as the inverse of the
        // activity's transition flag, and the flag is then cleared so it applies to one selection
        // only.
        if (position == 0) {
            Analytics.newEventBuilder()
                    .put("slide", !((HomeGridActivity)getActivity()).getTransitionFlag())
                    .log(AnalyticsEvent.FRIENDLIST_SETTINGS_OPEN, true);
            ((HomeGridActivity) getActivity()).setTransitionFlag(false);
            animateBackground(startColor, settledColor);
            Analytics.logEventWithFlag(AnalyticsEvent.SETTINGS_VIEW, false);
        } else {
            // Any other page snaps the background to startColor without animation. The close event
            // is logged only on a move from 0 to 1, so a move from 2 to 1 logs nothing.
            applyBackgroundColor(startColor);
            if (currentPage == 0 && position == 1) {
                Analytics.logEvent(AnalyticsEvent.SETTINGS_CLOSE_TAP);
            }
        }
        // Stored last so the check above compares against the previous page.
        currentPage = position;
    }

    final void applyBackgroundColor(int color) {
        if (currentColor != color) {
            mBackgroundView.setBackgroundColor(color);
            currentColor = color;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Once settled on page 0, a scroll with a nonzero offset starts fading back from
        // settledColor to startColor.
        if (isSettled && position == 0 && positionOffset != 0) {
            animateBackground(settledColor, startColor);
        }
    }

    /**
     * true turns the arrow from 0 to -180 degrees around its center over 500 ms, and false turns
     * it back; setFillAfter keeps the end angle. Does nothing while mSwipeArrowIcon is unbound.
     */
    public void setArrowRotated(boolean count) {
        if (mSwipeArrowIcon != null) {
            if (count) {
                if (arrowExpandAnimation == null) {
                    arrowExpandAnimation = new RotateAnimation(
                            0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f
                    );

                    arrowExpandAnimation.setDuration(500);
                    arrowExpandAnimation.setFillAfter(true);
                }
                mSwipeArrowIcon.startAnimation(arrowExpandAnimation);
            } else {
                if (arrowCollapseAnimation == null) {
                    arrowCollapseAnimation = new RotateAnimation(
                            -180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f
                    );

                    arrowCollapseAnimation.setDuration(500);
                    arrowCollapseAnimation.setFillAfter(true);
                }
                mSwipeArrowIcon.startAnimation(arrowCollapseAnimation);
            }
        }
    }

    // animate only when settings fragment is showing
    boolean isSettled = false;

    @Override
    public void onDragging(int state) {
    }

    @Override
    public void onSettling(int state) {
        // reverse the settings arrow when it's settling
        if (state == 0) {
            // State 0 brings the arrow back to 0 degrees; every other state turns it to -180.
            setArrowRotated(false);
        }
        else {
            setArrowRotated(true);
        }
    }

    @Override
    public void onIdle(int state) {
        // isSettled, read by onPageScrolled, is true only after an idle state of 0.
        isSettled = state == 0;
        // Idle at state 0 fades the background from startColor to settledColor.
        if (state == 0) {
            animateBackground(startColor, settledColor);
        }
    }

    @Override
    public void onVisibilityChanged(boolean invisible) {
        // Closes open dialogs whenever the page becomes invisible; becoming visible does nothing.
        if (invisible) {
            dismissDialogs();
        }
    }

    @Override
    public void onUserCountChanged(int newCount) {
        // Zero or negative counts clear and hide the badge, and onPendingFriendsClick reads that
        // empty text as 0.
        if (newCount > 0) {
            mBadgeCount.setText(Integer.toString(newCount));
            mBadgeCount.setVisibility(View.VISIBLE);
        } else {
            mBadgeCount.setText("");
            mBadgeCount.setVisibility(View.GONE);
        }
    }

    /**
     * -1 after an OK result, 0 after any other result.
     */
    private int pendingRequestCode = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 reads the image behind the returned content URI, and request 0 reads the file
        // at the session's photo path. Other request codes leave takenImage null, so the photo
        // file is deleted.
        if(resultCode == Activity.RESULT_OK) {
            pendingRequestCode = -1;
            Bitmap takenImage = null;
            if (requestCode == 1) {
                takenImage = photoSource.loadFromUri(getActivity().getContentResolver(), data.getData());

            }
            else if (requestCode == 0) {
                takenImage = photoSource.loadFromPath(userSession.getPhotoFilePath());
            }
            if (takenImage != null) {
                // Nulled after unsubscribing so onDestroyView does not release it again.
                if (profileSubscription != null) {
                    profileSubscription.unsubscribe(); // stop listening to thumbnail changes
                    profileSubscription = null;
                }
                // The new bitmap is shown at once, before the upload finishes.
                mUserIcon.setImageDrawable(new AvatarDrawable(takenImage, ImageSize.TO_SERVER));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The image is compressed as JPEG at quality 100 into memory, and the bytes are
                // sent with the matching image/jpeg type.
                takenImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                AvatarTypedByteArray avatarRequest = new AvatarTypedByteArray(this, "image/jpeg", byteArray);
                Analytics.logEventWithFlag(AnalyticsEvent.SETTINGS_AVATAR_PHOTO_UPLOAD, false);
                // applyIoSchedulers places the upload on its schedulers, and AvatarUploadCallback
                // receives the outcome along with the activity, crash reporter and session.
                avatarUploadSubscription = RxSchedulers.applyIoSchedulers(networkClient.uploadProfilePic(avatarRequest))
                        .subscribe(new AvatarUploadCallback(getActivity(), analytics, userSession));
            }
            else {
                userSession.deletePhotoFile();
            }
        }
        else {
            // A cancelled or failed pick also removes any photo file left behind.
            userSession.deletePhotoFile();
            pendingRequestCode = 0;
        }
    }

    /** Called when these Settings have been added to the activity */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is HomeGridActivity. The fragment
        // then registers itself and listens for friend counts and page changes.
        HomeGridActivity hga = (HomeGridActivity)activity;
        hga.registerFragment(HomeGridActivity.SETTINGS_FRAGMENT_TAG, this);
        hga.addFriendListener((OnUserCountListener)this);
        hga.addChatListener((PageChangeListener)this);
    }

    /** Called when these Settings are being created */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the userSession calls below.
        MainApplication.getAppComponent(getActivity()).inject(this);

        Resources res = getActivity().getResources();
        placeholderDrawable = res.getDrawable(R.drawable.ic_launcher);

        settledColor = res.getColor(R.color.settings_bg_settled_color);
        startColor = res.getColor(R.color.settings_bg_start_color);

        // A restore brings back the imageSource saved in onSaveInstanceState; a fresh start
        // instead deletes any photo file left from before.
        if (savedInstanceState != null) {
            imageSource = (ImageSource)savedInstanceState
                    .getSerializable("EXTRA_IMAGE_SOURCE");
        }
        else {
            // delete any leftover photo file
            userSession.deletePhotoFile();
        }
    }

    /** Creates the Settings view */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated settings layout and a developer label are stacked in a new RelativeLayout
        // that fills its parent, and that wrapper is the returned view.
        RelativeLayout container2 = new RelativeLayout(getActivity());
        container2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated without a parent, so its layout params are set by hand below.
        View main = inflater.inflate(R.layout.fragment_settings, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        main.setLayoutParams(params);
        container2.addView(main);

        View developerId = inflater.inflate(R.layout.fragment_developer, container, false);
        TextView developerIdText = (TextView) developerId.findViewById(R.id.developer);
        developerIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        developerIdText.setText("1.0.1523");
        // Only debug builds make the label clickable.
        if (BuildFlags.isDebug()) {
            developerIdText.setOnClickListener(new SettingsDeveloperClickListener(this));
        }
        RelativeLayout.LayoutParams developerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 30 on the left and 8 on top.
        developerParams.setMargins(30, 8, 0, 0);
        developerId.setLayoutParams(developerParams);
        container2.addView(developerId);

        // Binds only views inside fragment_settings; the developer label is outside it.
        ButterKnife.inject(this, main);

        // Sets the initial background and records startColor in currentColor.
        applyBackgroundColor(startColor);

        return container2;
    }

    /** Called when the view is being destroyed */
    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // Closes dialogs and releases the thumbnail subscription together with the view.
        dismissDialogs();

        if (profileSubscription != null) {
            profileSubscription.unsubscribe();
            profileSubscription = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Takes care of populating the image in the settings icon.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String email = userSession.getUsername();

        // show the user name
        ((TextView)view.findViewById(R.id.tvUserName)).setText(email);

        // model to be passed to image loader
        userModel = new com.yahoo.arrow.image.ViewHolder();
        userModel.badgeView = mUserOverlay;
        userModel.avatarView = mUserIcon;
        userModel.size = ImageSize.LARGE;
        // email gets the username, and name gets the current large thumbnail that refreshAvatar
        // loads.
        userModel.email = email;

        // listen to avatar thumbnail changes
        userModel.name = userSession.getLargeThumbnail();
        // Later thumbnail values arrive through SettingsNameChangeAction on the schedulers from
        // applyIoSchedulers, and refreshAvatar then loads the current value at once.
        profileSubscription = RxSchedulers
                .applyIoSchedulers(userSession.getLargeThumbnailSubject())
                .subscribe(new SettingsNameChangeAction(this));

        refreshAvatar();
    }

    @Override
    public void onSaveInstanceState(Bundle args) {
        super.onSaveInstanceState(args);
        // Read back in onCreate when the fragment is recreated.
        args.putSerializable("EXTRA_IMAGE_SOURCE", imageSource);
    }

    /**
     * Logging only; the view injector calls it after onUserIconClick on the same tap.
     */
    @OnClick(R.id.ivUserIcon)
    public void onAvatarClick() {
        Analytics.logEvent(AnalyticsEvent.SETTINGS_AVATAR_TAP);
    }

    @OnClick(R.id.ivUserIcon)
    public void onUserIconClick() {
        // A new dialog built from the take_picture items is made on every tap and kept in
        // pictureDialog so dismissDialogs can close it.
        pictureDialog = friendDialogs.createItemsDialog(getActivity(), R.array.take_picture,
                new SettingsAvatarDialogListener(this));
        pictureDialog.setCancelable(true);
        pictureDialog.show();
    }

    /**
     * Both swipe-arrow views select page 1.
     */
    @OnClick(R.id.ivSwipeArrow)
    public void onSwipeArrowCLick() {
        ((HomeGridActivity)getActivity()).setCurrentPage(1);
    }

    @OnClick(R.id.llSwipeArrow)
    public void onSwipeArrowLayoutCLick() {
        ((HomeGridActivity)getActivity()).setCurrentPage(1);
    }

    @OnClick(R.id.tvAddFriends)
    public void onAddFriendsCLick() {
        Analytics.logEvent(AnalyticsEvent.SETTINGS_ADDFRIENDS_TAP);
        startActivity(AddFriendsActivity.createIntent(getActivity()));
    }

    @OnClick(R.id.tvMyFriends)
    public void onMyFriendsClick() {
        Analytics.logEvent(AnalyticsEvent.SETTINGS_MYFRIENDS_TAP);
           startActivity(FriendsActivity.createIntent(getActivity()));
    }

    @OnClick(R.id.tvPendingFriends)
    public void onPendingFriendsClick() {
           // onUserCountChanged writes the badge text as either a decimal count or empty text, so
           // it parses to the count or falls back to 0.
           Analytics.newEventBuilder().put("pend_ct", TextUtils.isEmpty(mBadgeCount.getText()) ? 0
                   : Integer.valueOf(mBadgeCount.getText().toString())).log(AnalyticsEvent.SETTINGS_PENDINGLIST_TAP, true);

            startActivity(PendingFriendsActivity.createIntent(getActivity()));
    }

    @OnClick(R.id.ivSupport)
    public void onSupportCLick() {
        Analytics.logEvent(AnalyticsEvent.SETTINGS_SUPPORT_TAP);
        friendDialogs.showLogoutDialog(getActivity(), true, true);
    }

    /**
     * NONE until restored from saved state in onCreate; onSaveInstanceState saves it.
     */
    ImageSource imageSource = ImageSource.NONE;

}
