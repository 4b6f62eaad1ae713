/*
 * Lists the accounts in a pager and turns each user choice into sign-in, credential refresh or an
 * account switch. onStart fills the pager or, when there are no accounts, starts sign-in at once.
 * onAccountClicked switches to a logged-in account, refreshes a partially signed-in one through
 * VerifyAccountTask, and opens SignInWebActivity for a signed-out one. Results come back through
 * onActivityResult, the refresh listener or the static forwarders into onSignInResult, which
 * dispatches account events and, on success, finishes with RESULT_OK. previousYid holds the
 * current account from before sign-in, so single-account mode can sign it out when a different
 * account signs in.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yahoo.mobile.client.android.accountsdk.res.Ids;
import com.yahoo.mobile.client.android.accountsdk.res.Layouts;
import com.yahoo.mobile.client.android.accountsdk.res.Strings;
import com.yahoo.mobile.client.android.accountsdk.res.Styles;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountEvent;
import com.yahoo.mobile.client.share.account.AccountEventType;
import com.yahoo.mobile.client.share.account.AccountListener;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountOpInfo;
import com.yahoo.mobile.client.share.account.SignInType;
import com.yahoo.mobile.client.share.account.VerifyAccountTask;
import com.yahoo.mobile.client.share.accountmanager.AccountTracker;
import com.yahoo.mobile.client.share.accountmanager.DialogHelper;
import com.yahoo.mobile.client.share.activity.ui.ManageAccountsViewPager;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Set;

/**
 * Shows a list of accounts that the user has already signed in.
 * <p>
 * This activity will spawn the webpage {@link com.yahoo.mobile.client.share.activity.SignInWebActivity}
 * as prompted by the user.
 * </p>
 */
public class ManageAccountsActivity extends android.support.v4.app.n implements View.OnClickListener, AccountPagerHost, AccountActionListener {

    private Button addAccountButton;
    ManageAccountsViewPager accountPager;

    private ProgressDialog progressDialog;
    /**
     * Set while a credential refresh runs and cleared in onSignInResult for any status.
     */
    VerifyAccountTask verifyTask;
    /**
     * Yid whose credentials are being refreshed, set in startCredentialRefresh.
     */
    String pendingYid;
    private AccountManager accountManager;

    // Current yid stored before starting the sign-in page
    private String previousYid;

    /**
     * Forwards to the private onSignInResult so other classes, such as the refresh listener, can
     * report a result.
     */
    static void access$5100(ManageAccountsActivity activity, String s1, int i1) {
        activity.onSignInResult(s1, i1);
    }

    /**
     * Forwards to the private showSessionExpiredDialog for the same reason.
     */
    static void access$5200(ManageAccountsActivity activity, String s1, String s2) {
        activity.showSessionExpiredDialog(s1, s2);
    }

    /**
     * This method starts sign in with WebView.
     *
     * @param accountYid This field represents the sign in account.
     *                   If null, sign in the user with "add new account"
     *                   If not null, sign in with "switch account"
     */
    final void startSignIn(String accountYid) {
        // Captured before launching so onSignInResult can compare the newly signed-in yid with it.
        previousYid = accountManager.getCurrentYid();
        Intent intent = new Intent(this, SignInWebActivity.class);
        intent.putExtra("signin_uri", AccountManager.getSignInUrl());
        intent.putExtra("signin_method", "signin");
        if(!StringUtils.isEmpty(accountYid)) {
            intent.putExtra("account_yid", accountYid);
        }
        // Request code 921 is the one onActivityResult matches for sign-in results.
        startActivityForResult(intent, 921);
    }

    @Override
    public void selectAccount(String yid) {
        accountPager.setCurrentItem(yid);
    }

    @Override
    public boolean isCurrentAccount(String yid) {
        // Returns false when the pager has no current account instead of comparing against null.
        return accountPager.getCurrentAccount() != null && accountPager.getCurrentAccount().getYid().equals(yid);
    }

    @Override
    public void refreshAccount(String yid) {
        Account acct = accountManager.getAccount(yid);
        acct.refresh(this);
    }

    /**
     * onClick listener for account status changes
     */
    @Override
    public void onAccountClicked(String yid) {
        Account account = accountManager.getAccount(yid);
        // Logged-in is checked first, so a logged-in account that also holds a partial credential
        // switches directly without a refresh.
        boolean isAccountOnline = account.isLoggedIn();
        boolean isAccountPartial = !StringUtils.isEmpty(account.getPartialCredential());
        if (isAccountOnline) {
            accountManager.setCurrentYid(yid);
            onSignInResult(yid, 0);
        }
        else if (isAccountPartial) { // Account is partial signed-in
            startCredentialRefresh(yid);
        }
        else { // Account is signed out
            startSignIn(yid);
        }
    }

    /**
     * onClick listener for account remove button
     */
    @Override
    public void onAccountRemoved(String deletedYid) {
        // When the manager reports a single account, the pager's first entry is removed and
        // sign-in for a new account starts immediately, so the screen is never left empty.
        if (accountManager.getAccountCount() == 1) {
            accountPager.removeAccountAt(0);
            startSignIn(null);
        } else {
            accountPager.removeAccount(deletedYid);
        }
    }

    /**
     * Sign in result caller, takes the sign in results from caller
     *
     * @param yid    Yahoo ID
     * @param status Sign-in result status code
     */
    private void onSignInResult(String yid, int status) {
        // The progress dialog is dismissed and verifyTask cleared whatever the status is.
        dismissProgress();

        verifyTask = null;

        // compose sign in result
        if (status == 0) {
            // Sign out of previous account
            if (accountManager.isSingleAccountMode()) {
                // Only sign out (yid != previousYid) so that user won't
                // sign out the account when the user only click "add account"
                if (!StringUtils.isEmpty(previousYid) && !previousYid.equals(yid)) {
                    // The previous account is marked signed out and its SIGN_OUT event is
                    // dispatched before the SIGN_IN event below.
                    accountManager.setAccountSignedIn(previousYid, false);
                    accountManager.getEventDispatcher().dispatch(new AccountEvent(AccountEventType.SIGN_OUT, 0, previousYid));
                }
            }

            accountManager.getEventDispatcher().dispatch(new AccountEvent(AccountEventType.SIGN_IN, status, yid));

            setResult(RESULT_OK);
            finish();
        } else if (status != 102) {
            accountManager.getEventDispatcher().dispatch(new AccountEvent(AccountEventType.SIGN_IN, status, yid));
        }
    }

    private void showSessionExpiredDialog(final String yid, final String password) {
        final Dialog dialog = new Dialog(this);

        // The confirm listener receives the password together with the dialog; the cancel listener
        // receives only the dialog.
        DialogHelper.setUpTwoButtonDialog(dialog, getString(Strings.account_session_expired),
                getString(Strings.cancel),
                new SessionExpiredCancelListener(this, dialog),
                getString(Strings.account_ok),
                new SessionExpiredConfirmListener(this, dialog, password));
        // The dialog closes on back or on a touch outside it without running either button
        // listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    void startAddAccount() {
        AccountTracker.logUserAction("add_account");
        startSignIn(null);
    }

    /**
     * This method starts refresh credential.
     *
     * @param accountYid This field represents the refresh account.
     */
    private void startCredentialRefresh(String accountYid) {
        // Each refresh creates a new task; its result reaches accountListener, the
        // RefreshAccountListener built for this activity.
        verifyTask = new VerifyAccountTask(this);
        pendingYid = accountYid;
        // Cancelling the progress dialog runs a RefreshCancelListener bound to this yid.
        showProgressDialog(new RefreshCancelListener(this, accountYid));

        AccountListener listener = getAccountListener();

        AccountOpInfo accountOpInfo = new AccountOpInfo(accountYid,
                null, null, true, false, SignInType.SINGLETAP.toString(), accountManager.getClientAppId());
        verifyTask.execute(accountOpInfo, listener);
    }

    /**
     * @return AccountListener which listens to refresh account status.
     */
    AccountListener getAccountListener() {
        return accountListener;
    }

    void showProgressDialog(DialogInterface.OnCancelListener listener) {
        progressDialog = new ProgressDialog(this, Styles.Theme_Account_Dialog);
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(Strings.account_logging_into_yahoo));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(listener);
        // Back cancels the dialog and runs the listener; a touch outside it does nothing.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // sign in activity result.
        if (requestCode == 921) {
            if (resultCode == RESULT_OK) {
                String yid = data.getStringExtra("account_yid");
                if (StringUtils.isEmpty(yid)) {
                    // A missing yid becomes "" so onSignInResult always receives a non-null value.
                    // In single-account mode a non-empty previousYid differs from "", so the
                    // previous account is signed out.
                    yid = "";
                }
                // tell account manager sign-in succeeded
                onSignInResult(yid, 0);
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled sign-in finishes this screen only when no accounts remain; otherwise
                // the list stays open.
                if(StringUtils.isEmpty(accountManager.getAllAccounts())) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }

        else if (requestCode == 922) {
            // Any RESULT_OK under request code 922 closes this screen with RESULT_OK as well.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.account_add_account) {
            startAddAccount();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The progress dialog is closed whenever the activity stops, so it is not left showing
        // afterwards.
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Created with the activity; getAccountListener always returns this same instance.
     */
    private AccountListener accountListener = new RefreshAccountListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.manage_accounts_activity);

        accountPager = (ManageAccountsViewPager) findViewById(Ids.account_pager);
        // The other methods use accountManager, which is only assigned here, so they rely on
        // onCreate having run first.
        accountManager = AccountManager.getInstance(this);

        addAccountButton = (Button) findViewById(Ids.account_add_account);
        addAccountButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int accountsCount = accountManager.getAccountCount();
        EventParams param = new EventParams();
        param.put("a_nitems", accountsCount);
        AccountTracker.logScreenView("asdk_manage_accounts_screen", param, 3);

        // Refreshed on every start so it reflects the current account before any sign-in begins.
        previousYid = accountManager.getCurrentYid();

        Set<Account> allAccounts = accountManager.getAllAccounts();
        // With no accounts, sign-in for a new account starts at once instead of showing an empty
        // pager.
        if (StringUtils.isEmpty(allAccounts)) {
            startSignIn(null);
        } else {
            accountPager.setAccounts(allAccounts);
        }
    }
}
