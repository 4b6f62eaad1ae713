package com.yahoo.arrow.authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.arrow.BaseActivity;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.network.api.ApiService;
import com.yahoo.arrow.reactive.Observables;

import javax.inject.Inject;

/**
 * Requests number verification on first creation. Once the phone number screen has been launched,
 * its result decides this activity's result.
 */
public class VerifyNumberActivity extends BaseActivity {
    private static final String TAG = VerifyNumberActivity.class.getSimpleName();

    @Inject
    dagger.Lazy<ApiService> apiProvider;

    @Bind(R.id.progress)
    View mProgressView;

    private d.n subscription;
    private boolean phoneAddStarted;

    public static Intent newIntent(Context context) {
        return new Intent(context, VerifyNumberActivity.class);
    }

    /**
     * The field is overwritten without releasing a previous handle. This is only called once, from
     * onCreate.
     */
    private void requestVerification() {
        subscription = Observables.applySchedulers(apiProvider.get().verifyNumber())
                .b(new VerificationObserver(this, this));
    }

    final void launchPhoneNumberAdd() {
        phoneAddStarted = true;
        // 6000 must match the request code checked in onActivityResult.
        startActivityForResult(PhoneNumberAddActivity.newIntent(this), 6000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. Any result other than RESULT_OK, including the user
        // backing out, maps to RESULT_FIRST_USER so the caller can tell it apart from success.
        if (requestCode == 6000) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(RESULT_FIRST_USER);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.get(this).inject(this);
        setContentView(R.layout.activity_authorization);
        ButterKnife.bind(this);

        // Restoring the flag stops a recreated activity from requesting verification again while
        // the phone number screen is open.
        if (savedInstanceState != null) {
            phoneAddStarted = savedInstanceState.getBoolean("EXTRA_PHONE_ADD_STARTED", false);
        }

        // Once the phone number screen was started, the result arrives through onActivityResult
        if (!phoneAddStarted) {
            requestVerification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.b();
        }
        subscription = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("EXTRA_PHONE_ADD_STARTED", phoneAddStarted);
    }
}
