/*
 * Base for onboarding pages: the host activity must be an OnboardingFragmentDelegate, support taps
 * are forwarded to it, and a true user-visible hint becomes an onUserVisible call that subclasses
 * override. Views are bound with ButterKnife once the view exists.
 */
package com.yahoo.arrow.onboarding;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.yahoo.arrow.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class BaseOnboardingFragment extends Fragment {
    private OnboardingFragmentDelegate delegate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing on attach means a wrong host is caught when the page is added, not later when
        // support is first tapped.
        if (activity instanceof OnboardingFragmentDelegate) {
            this.delegate = (OnboardingFragmentDelegate) activity;
        } else {
            throw new IllegalStateException(
                activity.getClass().getSimpleName() +
                " must implement OnboardingFragmentDelegate");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    /**
     * Empty hook; subclasses put work here that should run each time the page is marked visible.
     */
    public void onUserVisible() {
    }

    @OnClick(R.id.ivSupport)
    public void onSupportCLick() {
        if (delegate != null) {
            delegate.onSupportRequested();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
