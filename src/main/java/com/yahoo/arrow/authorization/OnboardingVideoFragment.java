/*
 * First onboarding page. It inflates its layout, binds its views, receives its dependencies and
 * sets the window to fullscreen. When the view is created it starts a short color animation whose
 * updates go to a listener holding this fragment. Tapping the support icon logs an analytics event
 * and opens a dialog through the dialog helper.
 */
package com.yahoo.arrow.authorization;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Inject;

/**
 * Onboarding page that hosts the animation video
 */
public class OnboardingVideoFragment extends Fragment {

    @Inject
    AppPreferences prefs;

    @Inject
    FriendDialogs supportHelper;

    /**
     * Cast from the hosting activity, so this page works only inside MainActivity; any other host
     * throws ClassCastException.
     */
    private MainActivity activity;

    @InjectView(R.id.animationView)
    LinearLayout mAnimationView;

    public static OnboardingVideoFragment newInstance() {
        return new OnboardingVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_video_main, container, false);
        ButterKnife.inject(this, view);
        // Injection happens here, so supportHelper is available only after onCreateView has run.
        MainApplication.getAppComponent(getActivity()).inject(this);

        // The fullscreen flag is added to the host activity's window and is not cleared in this
        // class.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return view;
    }

    @OnClick(R.id.ivSupport)
    public void onSupportCLick() {
        Analytics.logEventWithFlag(AnalyticsEvent.SIGNUP_FEEDBACK_TAP, true);
        supportHelper.showLogoutDialog(getActivity(), false, true);
    }

    /**
     * Animates a color from gray to transparent over 1.5 seconds
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ArgbEvaluator blends each ARGB channel separately, so the value fades and darkens
        // together; halfway through, at 750 ms, it is a roughly half-transparent darker grey.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                Color.GRAY,
                Color.TRANSPARENT);
        colorAnimation.addUpdateListener(new OnboardingAnimationListener(this));
        colorAnimation.setDuration(1500);
        colorAnimation.start();
    }
}
