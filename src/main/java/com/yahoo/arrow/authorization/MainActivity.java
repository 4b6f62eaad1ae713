/*
 * Runs the onboarding screen: a three-page pager with dot indicators and a continue button,
 * followed by the sign-in, phone verification and authorization steps, which are shown as
 * fragments in the same container. onCreate sends already signed-in users straight on. onResume
 * either rebuilds the pager or jumps to verification, and proceedSignup picks one of three login
 * routes. phoneVerified and initiatedLogin survive recreation through the saved-state bundle,
 * while currentPage lets onResume put the pager back on the last selected page.
 */
package com.yahoo.arrow.authorization;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.AddressBookContainerFragment;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.BuildFlags;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.analytics.StartupTimer;
import com.yahoo.arrow.developer.DeveloperFragment;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.gcm.GcmRegistrar;
import com.yahoo.arrow.homegrid.HomeGridActivity;
import com.yahoo.mobile.client.android.hockeyapp.HockeyUpdateTask;

import javax.inject.Inject;

public class MainActivity extends ArrowBaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Bundle keys for the two flags written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_EXTRA_PHONE_VERIFIED = "STATE_EXTRA_PHONE_VERIFIED";

    private static final String STATE_EXTRA_INITIATED_LOGIN = "STATE_EXTRA_INITIATED_LOGIN";

    @Inject
    StartupTimer startupTimer;

    @Inject
    GcmRegistrar pushRegistrar;

    @Inject
    Clock clock;

    @Inject
    AppPreferences prefs;

    @Inject
    AuthManager loginHelper;

    @Inject
    FriendDialogs friendDialogs;

    /**
     * Assigned only in onResume's branch where cookies fail to sync; onPageSelected reads it to
     * reach the page fragments.
     */
    private OnboardingPagerAdapter pagerAdapter;

    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.onboardingContainer)
    View mOnBoardingContainer;

    @InjectView(R.id.tvContinue)
    TextView mContinue;

    @InjectView(R.id.dot1)
    ImageView mDot1;

    @InjectView(R.id.dot2)
    ImageView mDot2;

    @InjectView(R.id.dot3)
    ImageView mDot3;

    /**
     * Set once the authorization step has been shown
     */
    private boolean phoneVerified = false;

    /**
     * Indicates if user has started the login process
     */
    private boolean initiatedLogin = false;

    /**
     * The current onboarding page the activity is showing.
     * Used to restore the page when the activity resumes
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.setEnabled(false);
        super.onCreate(savedInstanceState);
        MainApplication.getAppComponent(this).inject(this);
        setContentView(R.layout.activity_onboarding_container);
        // Views are bound from the container inside the inflated layout, so the pager, dots and
        // continue button must be descendants of it.
        ButterKnife.inject(this, findViewById(R.id.container));

        if (!BuildFlags.isLegacyEnabled() && BuildFlags.isDogfood()) {
            HockeyUpdateTask.checkForUpdates(this, false);
        }

        prefs.setMascotHidden(true);

        // Flags are restored before the routing below, because the fresh-start branch resumes
        // login when initiatedLogin comes back true.
        if (savedInstanceState != null) {
            phoneVerified = savedInstanceState.getBoolean(STATE_EXTRA_PHONE_VERIFIED);
            initiatedLogin = savedInstanceState.getBoolean(STATE_EXTRA_INITIATED_LOGIN);
        }

        startupTimer.setColdStart(false);

        // A signed-in user whose cookies sync skips onboarding, but only if push registration also
        // succeeds; otherwise the activity stays and onResume takes over.
        if (prefs.isLoggedIn() && loginHelper.syncCookies(this)) {
            if (pushRegistrar.register(MainActivity.this)) {
                startupTimer.setColdStart(true);
                if (prefs.isNewUser()) {
                    // Display address book
                    showAddressBook();
                } else {
                    // Home Grid
                    goToHomeGrid();
                }
            }
        } else if (!isTaskRoot()) {
            // Main activity is not the root.

            // If the intent is a MAIN and CATEGORY_LAUNCHER then don't relaunch Main Activity.
            final Intent intent = getIntent();
            final String action = intent.getAction();
            // When launched from the home screen while this activity is not the task root, this
            // instance closes and the task underneath is kept; any other intent falls through and
            // the screen carries on as usual.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                Logger.warn(TAG, "Main Activity is not the root. Finishing Main Activity instead of launching.");
                finish();
            }
        } else {
            // On a fresh start the transaction adds the developer fragment only on debug builds
            // and is otherwise empty. After recreation, a login the user had already started is
            // picked up again.
            if (savedInstanceState == null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (BuildFlags.isDebug()) {
                    transaction.add(R.id.container, new DeveloperFragment());
                }
                transaction.commit();
            } else {
                if (initiatedLogin) {
                    // user clicked continue slide 3, continue login
                    proceedSignup();
                }
            }
        }
        // Keeps two pages on each side of the current one alive instead of the default one, so
        // pages are not torn down while the user swipes between them.
        mPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the intent that first
        // created the activity.
        setIntent(intent);
    }

    @OnClick(R.id.tvContinue)
    public void onContinue() {
        // Page 0, or any unexpected index, advances to 1; page 1 advances to 2; on the last page
        // the button starts signup instead of paging.
        switch (mPager.getCurrentItem()) {
            case 1:
                setPage(2);
                break;
            case 2:
                proceedSignup();
                break;
            default:
                setPage(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Synced cookies mean a signed-in session exists, so the verification screen replaces
        // onboarding unless the flow already reached authorization. Otherwise the pager is rebuilt
        // and returned to currentPage.
        if (loginHelper.syncCookies(this)) {
            if (!phoneVerified) {
                showVerifyNumber(false);
            }
        } else {
            pagerAdapter = new OnboardingPagerAdapter(getFragmentManager());
            mPager.setAdapter(pagerAdapter);
            mPager.setOnPageChangeListener(this);
            mPager.setCurrentItem(currentPage);
        }
        // Until the user is logged in, onboarding stays visible and the signup view is logged on
        // every resume.
        if (!prefs.isLoggedIn()) {
            mOnBoardingContainer.setVisibility(View.VISIBLE);
            Analytics.logEventWithFlag(AnalyticsEvent.SIGNUP_VIEW, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the pager one page backward, for example from page 2 to page 1, and leaves
        // the activity only from the first page.
        if (mPager.getCurrentItem() == 0) {
            finish();
        } else {
            setPage(mPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Each case swaps which dot is marked current and restyles the continue button. Pages 1
        // and 2 also ask their fragment to show its tooltip, with a guard because that fragment
        // may be null or not yet attached.
        switch (i) {
            case 1:
                mDot1.setImageResource(R.drawable.other_page_grey);
                mDot2.setImageResource(R.drawable.current_page_grey);
                mDot3.setImageResource(R.drawable.other_page_grey);
                mContinue.setText(getResources().getString(R.string.keep_going));
                mContinue.setBackgroundResource(R.drawable.pressed_states_get_started);
                Fragment secondFragment = pagerAdapter.getFragment(1);
                if (secondFragment != null && secondFragment.isAdded()) {
                    ((SecondOnboardingFragment) secondFragment).showToolTip();
                }
                break;
            case 2:
                Analytics.logEventWithFlag(AnalyticsEvent.SIGNUP_NEXT_TAPPED_1, true);
                mDot1.setImageResource(R.drawable.other_page_grey);
                mDot2.setImageResource(R.drawable.other_page_grey);
                mDot3.setImageResource(R.drawable.current_page_grey);
                mContinue.setBackgroundResource(R.drawable.pressed_states_got_it);
                mContinue.setText(getResources().getString(R.string.start_chatting));
                Fragment thirdFragment = pagerAdapter.getFragment(2);
                if (thirdFragment != null && thirdFragment.isAdded()) {
                    ((ThirdOnboardingFragment) thirdFragment).showToolTip();
                }
                break;
            default:
                mDot1.setImageResource(R.drawable.current_page_white);
                mDot2.setImageResource(R.drawable.other_page_white);
                mDot3.setImageResource(R.drawable.other_page_white);
                mContinue.setBackgroundResource(R.drawable.pressed_states_get_started);
                mContinue.setText(getResources().getString(R.string.get_started));
                break;
        }
        // Recorded so onResume can put the pager back on this page.
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void setPage(final int page) {
        // Animates the move; when onResume has installed the page-change listener, onPageSelected
        // then updates the indicators.
        mPager.setCurrentItem(page, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_EXTRA_PHONE_VERIFIED, phoneVerified);
        outState.putBoolean(STATE_EXTRA_INITIATED_LOGIN, initiatedLogin);
    }

    public void proceedSignup() {
        // Set first so that a recreation during the login flow resumes it from onCreate.
        initiatedLogin = true;
        // continue to verification if signed in, open the login flow otherwise
        if (loginHelper.syncCookies(this)) {
            Analytics.newEventBuilder()
                    .put("nd_sgnup", false)
                    .log(AnalyticsEvent.SIGNUP_CONTINUE_TAP, true);
            // phoneVerified is true once the authorization step has been reached, so verification
            // is skipped.
            if (phoneVerified) {
                showAuthorizationWithoutPhone();
            } else {
                showVerifyNumber(false);
            }
        } else if (loginHelper.selectSingleAccount()) {
            // A single selectable account goes through the zero-tap screen. nd_sgnup is false here
            // and true only in the full sign-in path below.
            Analytics.newEventBuilder()
                    .put("nd_sgnup", false)
                    .log(AnalyticsEvent.SIGNUP_CONTINUE_TAP, true);
            startActivity(ZeroTapActivity.createIntent(this));
        } else {
            Analytics.newEventBuilder()
                    .put("nd_sgnup", true)
                    .log(AnalyticsEvent.SIGNUP_CONTINUE_TAP, true);
            loginHelper.signIn(this);
        }
    }

    public void showVerifyNumber(boolean performLogout) {
        // Hides the pager overlay so the fragment placed in the shared container is what the user
        // sees.
        mOnBoardingContainer.setVisibility(View.GONE);
        getFragmentManager().beginTransaction()
                .replace(R.id.container, VerifyNumberFragment.newInstance(performLogout),
                        "VerifyNumberFragment").commit();
    }

    public void showPhoneAuthorization() {
        showAuthorizationFragment(true);
    }

    public void showAuthorizationWithoutPhone() {
        showAuthorizationFragment(false);
    }

    private void showAuthorizationFragment(boolean signUp) {
        mOnBoardingContainer.setVisibility(View.GONE);
        // Marking verification as done makes later resumes and proceedSignup go to authorization
        // instead of back to verification.
        phoneVerified = true;
        Fragment authFragment = getFragmentManager().findFragmentByTag("AuthorizationFragment");
        // A fragment still held under the tag is reused with its mode updated rather than rebuilt.
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        if (authFragment != null && authFragment instanceof AuthorizationFragment) {
            ((AuthorizationFragment) authFragment).setRegisterMode(signUp);
            getFragmentManager().beginTransaction()
                .replace(R.id.container, authFragment, "AuthorizationFragment")
                .commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction()
                .replace(R.id.container, AuthorizationFragment.newInstance(signUp), "AuthorizationFragment")
                .commitAllowingStateLoss();
        }
    }

    public void showAddressBook() {
        mOnBoardingContainer.setVisibility(View.GONE);
        getFragmentManager().beginTransaction()
                .replace(R.id.container, AddressBookContainerFragment.newInstance(true),
                        "AddressBookContainerFragment").commitAllowingStateLoss();
    }

    public void goToHomeGrid() {
        // Cleared before leaving so that the next launch of a signed-in user routes to the home
        // grid rather than the address book.
        prefs.setNewUser(false);
        Intent intent = HomeGridActivity.createIntent(this, null, false);
        startActivity(intent);
        // Zero animations make the switch instant, and finishing drops onboarding from the back
        // stack.
        overridePendingTransition(0, 0);
        finish();
    }
}
