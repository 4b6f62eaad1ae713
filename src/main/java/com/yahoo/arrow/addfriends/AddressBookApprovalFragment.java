/*
 * Asks the user to allow address-book access, as the first address-book screen shown when access
 * is not yet approved. The hosting activity must implement AddFriendsDelegate, checked in
 * onAttach, and the arguments must hold the new-user flag set by newInstance, checked in
 * onViewCreated. Skip ends the flow through the delegate, and find friends opens
 * AddressBookPermissionDialog with the same flag.
 */
package com.yahoo.arrow.addfriends;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.R;

/**
 * The screen to ask for the user's approval to access the address book.
 *
 */
public class AddressBookApprovalFragment extends Fragment {

    private AddFriendsDelegate delegate;
    @Bind(R.id.skip_button)
    Button mSkipButton;
    boolean newUserFlow;
    /**
     * Creates a new instance of {@link AddressBookApprovalFragment}.
     *
     * @return The new instance of {@link AddressBookApprovalFragment}.
     */
    public static AddressBookApprovalFragment newInstance(boolean newUserFlag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewUserFlow", newUserFlag);
        AddressBookApprovalFragment fragment = new AddressBookApprovalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AddFriendsDelegate) {
            // Kept for skip; any other host fails here with IllegalStateException before the view
            // exists.
            delegate = (AddFriendsDelegate) activity;
        } else {
            throw new IllegalStateException(activity.getClass().getSimpleName()
                    + " must implement AddressBookApprovalFragment.Delegate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_friends_on_arrow, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (!getArguments().containsKey("isNewUserFlow")) {
            throw new IllegalArgumentException("Missing argument: isNewUserFlow");
        }
        // The default true is never used, since the key was checked above; in the new-user flow
        // the skip button is shown, otherwise it is removed from the layout.
        newUserFlow = getArguments().getBoolean("isNewUserFlow", true);
        if(newUserFlow){
            mSkipButton.setVisibility(View.VISIBLE);
        } else {
            mSkipButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.skip_button)
    public void skip() {
        // Skip is logged only in the new-user flow, but the delegate ends the flow either way.
        if (getArguments().getBoolean("isNewUserFlow", true)) {
            Analytics.logEvent(AnalyticsEvent.ONBOARDING_FIND_FRIENDS_SKIP_TAP);
        }
        delegate.finishFlow();
    }

    @OnClick(R.id.find_friends)
    public void findFriends() {
        // Shown with this fragment's own fragment manager and no tag.
        AddressBookPermissionDialog.newInstance(newUserFlow)
                .show(getFragmentManager(), null);
    }
}
