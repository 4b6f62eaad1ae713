/*
 * Starts a login request on each resume when a stored auth token exists; otherwise it shows an
 * error toast and logs out through the session navigator. onCreate injects the dependencies, sets
 * the layout and binds the views. LoginObserver handles the login result. onPause releases the
 * held subscription so the next resume begins from a clean state.
 */
package com.yahoo.arrow.authorization;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.arrow.BaseActivity;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.network.api.ApiService;
import com.yahoo.arrow.reactive.Observables;
import com.yahoo.arrow.util.Credentials;
import com.yahoo.arrow.util.StringUtils;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity {
    @Inject
    SessionNavigator sessionNavigator;

    @Inject
    Credentials credentials;

    @Inject
    ApiService apiService;

    @Bind(R.id.progress)
    View mProgressView;

    private d.n loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because onResume reads credentials and apiService.
        MainApplication.get(this).inject(this);
        setContentView(R.layout.activity_authorization);
        // Binding runs after setContentView so that the progress view exists when it is looked up.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loginSubscription != null) {
            loginSubscription.b();
            // The reference is cleared so a pause that follows a failed or empty resume skips the
            // b call.
            loginSubscription = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(credentials.getAuthToken())) {
            loginSubscription = Observables.applySchedulers(apiService.login())
                    .b(new LoginObserver(this, this));
        } else {
            // Without a stored token the login cannot proceed
            Toast.makeText(this, getString(R.string.error_invalid_authorization), Toast.LENGTH_LONG).show();
            sessionNavigator.logout((Context) this);
        }
    }
}
