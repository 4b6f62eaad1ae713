package com.yahoo.arrow.authorization;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.RxSchedulers;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.network.api.VerifyNumberCallback;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Asks the backend on first creation whether the user's phone number is validated. Once the phone
 * number screen has been launched, its result decides the next step.
 */
public class VerifyNumberFragment extends Fragment {
    private static final String TAG = VerifyNumberFragment.class.getSimpleName();

    private static final String ARG_PERFORM_LOGOUT = "performLogout";

    @Inject
    dagger.Lazy<UserService> api;

    private Subscription subscription;
    private boolean phoneAddStarted;

    public static VerifyNumberFragment newInstance(boolean performLogout) {
        VerifyNumberFragment fragment = new VerifyNumberFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PERFORM_LOGOUT, performLogout);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The field is overwritten without releasing a previous handle. This is only called once, from
     * onCreateView.
     */
    private void requestVerification() {
        subscription = RxSchedulers.applyIoSchedulers(api.get().getValidatedStatus())
                .subscribe(new VerifyNumberCallback(this));
    }

    /**
     * The number is not validated yet: the phone number page adds it.
     */
    public void showPhoneNotValidated() {
        phoneAddStarted = true;
        // 6000 must match the request code checked in onActivityResult.
        startActivityForResult(PhoneNumberAddActivity.createIntent(getActivity()), 6000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. A validated number goes on to the username step.
        if (requestCode == 6000) {
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) getActivity()).showPhoneAuthorization();
            } else if (getArguments().getBoolean(ARG_PERFORM_LOGOUT)) {
                MainApplication.getAppComponent(getActivity()).getAuthorizationManager()
                        .completeSignIn(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_authorization, container, false);
        MainApplication.getAppComponent(getActivity()).inject(this);

        // Restoring the flag stops a recreated fragment from requesting verification again while
        // the phone number screen is open.
        if (savedInstanceState != null) {
            phoneAddStarted = savedInstanceState.getBoolean("EXTRA_PHONE_ADD_STARTED", false);
        }

        // Once the phone number screen was started, the result arrives through onActivityResult
        if (!phoneAddStarted) {
            requestVerification();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView.
        outState.putBoolean("EXTRA_PHONE_ADD_STARTED", phoneAddStarted);
    }
}
