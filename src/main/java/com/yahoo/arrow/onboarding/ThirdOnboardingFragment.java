package com.yahoo.arrow.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.TipPosition;
import com.yahoo.arrow.ToolTip;
import com.yahoo.arrow.g.Credentials;

import javax.inject.Inject;

/**
 * Third page. It shows onboarding_tool_tip_2 when the page becomes visible, until the preferences
 * report that the tips were seen.
 */
public class ThirdOnboardingFragment extends BaseOnboardingFragment {

    public static ThirdOnboardingFragment newInstance() {
        return new ThirdOnboardingFragment();
    }

    @Inject
    Credentials preferences;

    @Override
    public void onUserVisible() {
        // Without this guard, each visibility change would queue another show task while the tip
        // is already up.
        if (!preferences.hasSeenOnboardingTips() && !mOnBoardingToolTip.isShown()) {
            // The tip appears 500 ms after the page becomes visible, posted to the main looper.
            Handler h = new Handler(getActivity().getMainLooper());
            h.postDelayed(new ThirdTipShowTask(this), 500);
            mOnBoardingToolTip.setDismissListener(new ThirdTipDismissListener(this));
        }
    }

    @Bind(R.id.onboardingToolTip2)
    ToolTip mOnBoardingToolTip;

    public ThirdOnboardingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_onboarding, container, false);
        ButterKnife.bind(this, view);
        MainApplication.getComponent(getActivity()).inject(this);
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
        mOnBoardingToolTip.setTipPosition(TipPosition.RIGHT_BOTTOM);
        mOnBoardingToolTip.setText(getString(R.string.onboarding_tool_tip_2));
    }
}
