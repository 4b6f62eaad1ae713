package com.yahoo.arrow.authorization;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.ToolTip;
import com.yahoo.arrow.ToolTipPosition;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Inject;

/**
 * Third page. It shows onboarding_tool_tip_2 when the page is selected, until the preferences
 * report that the tip was seen.
 */
public class ThirdOnboardingFragment extends Fragment {

    public static ThirdOnboardingFragment newInstance() {
        return new ThirdOnboardingFragment();
    }

    @Inject
    AppPreferences prefs;

    @Inject
    FriendDialogs friendDialogs;

    /**
     * Called by MainActivity only when this fragment is added. Without the isShown guard, each
     * selection would queue another show task while the tip is already up.
     */
    public void showToolTip() {
        if (!prefs.isOnboardingMainTipShown() && !mOnBoardingToolTip.isShown()) {
            // The tip appears 500 ms after the page is selected, posted to the main looper.
            Handler h = new Handler(getActivity().getMainLooper());
            h.postDelayed(new ShowToolTipRunnable(this), 500);
            mOnBoardingToolTip.setDismissListener(new ThirdOnboardingCallback(this));
        }
    }

    @InjectView(R.id.onboardingToolTip2)
    ToolTip mOnBoardingToolTip;

    public ThirdOnboardingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_onboarding, container, false);
        ButterKnife.inject(this, view);
        MainApplication.getAppComponent(getActivity()).inject(this);
        // Adds the fullscreen flag to the host window each time this view is created.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume. With this setting, clicks on the tip itself do not dismiss
        // it.
        mOnBoardingToolTip.setDisableDismissOnClick(true);
        mOnBoardingToolTip.setTipPosition(ToolTipPosition.RIGHT_BOTTOM);
        mOnBoardingToolTip.setText(getString(R.string.onboarding_tool_tip_2));
    }

    @OnClick(R.id.ivSupport)
    public void onSupportClick() {
        Analytics.logEventWithFlag(AnalyticsEvent.SIGNUP_FEEDBACK_TAP, true);
        friendDialogs.showLogoutDialog(getActivity(), false, true);
    }
}
