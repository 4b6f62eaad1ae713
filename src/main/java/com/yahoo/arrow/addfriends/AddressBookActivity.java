/*
 * Runs the address-book step on its own, outside AddFriendsActivity: onCreate reads the new-user
 * flag from the launching intent and, on a fresh start, shows either the address list or the
 * approval screen depending on whether access was already approved. As AddFriendsDelegate it swaps
 * in the list when asked and, when the flow ends, opens the home grid and finishes. Back also
 * opens the home grid after the default handling.
 */
package com.yahoo.arrow.addfriends;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.BaseActivity;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.homegrid.HomeGridActivity;
import com.yahoo.arrow.util.Credentials;

import javax.inject.Inject;

public class AddressBookActivity extends BaseActivity implements AddFriendsDelegate {
    private boolean newUserFlow;

    @Inject
    Credentials featureConfig;

    public static Intent createIntent(Context context, boolean isNewUserFlow) {
        Intent intent = new Intent(context, AddressBookActivity.class);
        intent.putExtra("EXTRA_NEW_USER_FLOW", isNewUserFlow);
        return intent;
    }

    @Override
    public void finishFlow() {
        startActivity(HomeGridActivity.createIntent(this, null, false));
        finish();
    }

    @Override
    public void showAddressBook() {
        AddressBookFragment addressBookFragment = AddressBookFragment.newInstance(newUserFlow);
        // replace, not add, so the approval fragment in android.R.id.content is swapped out for
        // the list.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, addressBookFragment)
                .commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getComponent(this).inject(this);
        // An absent extra means false, so only createIntent callers that pass true get the
        // new-user flow and its onboarding analytics.
        newUserFlow = getIntent().getBooleanExtra("EXTRA_NEW_USER_FLOW", false);
        if (savedInstanceState == null) {
            Fragment fragment = null;

            if (featureConfig.isAddressBookApproved()) {
                fragment = AddressBookFragment.newInstance(newUserFlow);
            } else {
                fragment = AddressBookApprovalFragment.newInstance(newUserFlow);
            }
            getFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (newUserFlow) {
            Analytics.logEvent(AnalyticsEvent.ONBOARDING_FIND_FRIENDS_VIEW, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(HomeGridActivity.createIntent(this, null, false));
    }
}
