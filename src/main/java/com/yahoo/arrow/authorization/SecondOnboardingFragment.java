/*
 * Second page of the onboarding pager. Once its view is created it holds the bound tooltip and the
 * injected preferences, and onResume sets the tooltip's position, text and click behavior.
 * MainActivity calls showToolTip when this page is selected, and the tooltip is then scheduled on
 * the main thread.
 */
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
 * Second onboarding page. Shows a tooltip when the page is selected
 */
public class SecondOnboardingFragment extends Fragment {

    /**
     * Cast from the host, so any activity other than MainActivity throws ClassCastException.
     */
    private MainActivity activity;

    @Inject
    AppPreferences prefs;

    @Inject
    FriendDialogs supportHelper;

    @InjectView(R.id.onboardingToolTip2)
    ToolTip mOnBoardingToolTip;

    public static SecondOnboardingFragment newInstance() {
        return new SecondOnboardingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_second_onboarding, container, false);
        ButterKnife.inject(this, view);
        MainApplication.getAppComponent(getActivity()).inject(this);

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return view;
    }

    public void showToolTip() {
        // Skipped when the preference records the tip as already shown, or while the tip is on
        // screen; both prefs and the tooltip are set only after onCreateView has run.
        if (!prefs.isOnboardingMainTipShown() && !mOnBoardingToolTip.isShown()) {
            Handler h = new Handler(getActivity().getMainLooper());
            // The task runs 500 ms later on the main looper; the dismiss listener is attached
            // right away, so it is in place before the tip can appear.
            h.postDelayed(new SecondOnboardingTooltipTask(this), 500);
            mOnBoardingToolTip.setDismissListener(new SecondOnboardingReadyListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so taps never dismiss the tip.
        mOnBoardingToolTip.setDisableDismissOnClick(true);
        mOnBoardingToolTip.setTipPosition(ToolTipPosition.RIGHT_BOTTOM);
        mOnBoardingToolTip.setText(getString(R.string.onboarding_tool_tip_1));
    }

    @OnClick(R.id.ivSupport)
    public void onSupportClick() {
        Analytics.logEventWithFlag(AnalyticsEvent.SIGNUP_FEEDBACK_TAP, true);
        supportHelper.showLogoutDialog(getActivity(), false, true);
    }

}
