/*
 * Offers the user the choice to look for friends among contacts or, in the new-user flow, to skip.
 * Find friends opens ContactsPermissionDialog with the same flag, and skip logs an onboarding
 * event before sending MainActivity to its home grid.
 */
package com.yahoo.arrow;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.authorization.MainActivity;

public class AddressBookFragmentWithoutApproval extends Fragment {

    @InjectView(R.id.skip_button)
    Button mSkipButton;

    public static AddressBookFragmentWithoutApproval newInstance(boolean newUserFlow){
        Bundle args = new Bundle();
        args.putBoolean("isNewUserFlow", newUserFlow);

        AddressBookFragmentWithoutApproval fragment = new AddressBookFragmentWithoutApproval();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read from the arguments in onViewCreated; false until then.
     */
    boolean newUserFlow;

    @OnClick(R.id.find_friends)
    public void findFriends() {
        DialogFragment dialogFragment = ContactsPermissionDialog.newInstance(newUserFlow);
        dialogFragment.show(getFragmentManager(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_friends_on_arrow, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // The fragment must be built through newInstance, which always stores this key; otherwise
        // the view fails to come up.
        if (!getArguments().containsKey("isNewUserFlow")) {
            throw new IllegalArgumentException("Missing argument: isNewUserFlow");
        }
        newUserFlow = getArguments().getBoolean("isNewUserFlow", true);
        if (newUserFlow) {
            mSkipButton.setVisibility(View.VISIBLE);
        } else {
            mSkipButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.skip_button)
    public void skip() {
        // The cast below requires the host to be MainActivity; any other host throws
        // ClassCastException. The event is logged only in the new-user flow.
        if (getArguments().getBoolean("isNewUserFlow", true)) {
            Analytics.logEvent(AnalyticsEvent.ONBOARDING_FIND_FRIENDS_SKIP_TAP);
        }
        ((MainActivity)getActivity()).goToHomeGrid();
    }
}
