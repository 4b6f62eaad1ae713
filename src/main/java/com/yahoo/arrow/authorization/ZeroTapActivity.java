package com.yahoo.arrow.authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.mobile.client.share.account.IAccount;

import javax.inject.Inject;

/**
 * One-tap sign-in: shows the only account on the device, which Continue signs in without a
 * password; the other choice opens the full sign-in.
 */
public class ZeroTapActivity extends ArrowBaseActivity implements AccountListener {

    @Inject
    AuthManager authManager;

    @Inject
    CrashReporter crashReporter;

    @InjectView(R.id.zeroTapName)
    TextView mName;

    @InjectView(R.id.zeroTapEmail)
    TextView mEmail;

    public static Intent createIntent(Context context) {
        return new Intent(context, ZeroTapActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getAppComponent(this).inject(this);
        setContentView(R.layout.activity_zero_tap);
        ButterKnife.inject(this);

        IAccount account = authManager.selectedAccount;
        if (account == null) {
            finish();
            return;
        }
        mName.setText(account.getFirstName() + " " + account.getLastName());
        mEmail.setText(account.getEmail());
    }

    @OnClick(R.id.zeroTapContinue)
    public void onContinue() {
        authManager.signInZeroTap(this);
    }

    @OnClick(R.id.zeroTapOtherAccount)
    public void onOtherAccountClick() {
        authManager.signIn(this);
    }

    /**
     * The full sign-in has ended; the launcher picks up the signed-in account on resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Signed in: back to the launcher, which continues with the account.
     */
    @Override
    public void onMessage(String msg) {
        authManager.listener = null;
        finish();
    }

    /**
     * Code 1: one-tap sign-in does not apply here, so the full sign-in runs instead. Any other
     * code means the stored sign-in no longer works.
     */
    @Override
    public void onError(int error, String msg) {
        authManager.listener = null;
        if (error == 1) {
            authManager.signIn(this);
        } else {
            crashReporter.logMessage("Zero-tap sign-in failed: " + error + " " + msg);
            runOnUiThread(new InvalidCookieRunnable(this));
        }
    }
}
