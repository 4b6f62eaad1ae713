package com.yahoo.mobile.client.share.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.AuthRequest;
import com.yahoo.mobile.client.share.account.AuthTask;
import com.yahoo.mobile.client.share.account.AccountSource;
import com.yahoo.mobile.client.share.account.ResultCallback;
import com.yahoo.mobile.client.share.account.SignInResult;
import com.yahoo.mobile.client.share.accountmanager.DialogUtils;
import com.yahoo.mobile.client.share.accountmanager.activity.AccountServiceSelectActivity;
import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.mobile.client.android.snoopy.Snoopy;

/**
 * A base activity class for account module.
 */
public abstract class BaseAccountActivity extends AccountAuthenticatorActivity {

    /** Internal flag to hide UI when paused. */
    protected static final boolean hideOnPause = AppUserAgentProvider.getFlag("ACCOUNT_HIDE_ON_PAUSE");

    /**
     * Set in onCreate before readExtras, loadData and initViews run, so those hooks can already
     * use it.
     */
    protected AccountSessionManager accountManager;

    /** Indicate that the UI is set up to launch standard (settings) signin. */
    protected boolean launchFromSettings = false;

    /** Mode to indicate how sign in should be presented. */
    protected SignInMode signInMode = SignInMode.UNAMEPWD;

    protected View rootView;

    /** Progress dialog for in-progress sign in indication. */
    protected ProgressDialog progressDialog;

    /** Auth task of the current sign in. */
    protected AuthTask authTask;

    /**
     * Read from saved state or the launch intent, and replaced by any non-empty yid passed to
     * finishWithYid.
     */
    protected String yahooId;
    /**
     * When empty, signInWith builds a request with a null password and the fourth AuthRequest
     * argument set to true.
     */
    protected String password;

    /**
     * Passed unchanged into every AuthRequest built by signInWith.
     */
    protected boolean retryAllowed = false;

    /**
     * Created with the activity, so it is bound to the looper of the thread that constructs it.
     */
    protected Handler handler = new Handler();

    /**
     * Set up the views of the screen.
     */
    protected abstract void initViews();

    /**
     * Process received account ids or passed values on creation.
     *
     * @param savedInstanceState
     *            The bundle that was received by onCreate from the system, or
     *            null if the activity is newly created.
     */
    protected void readExtras(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent. On recreation launchFromSettings is not
        // read here; onRestoreInstanceState restores it after onCreate returns.
        if (savedInstanceState != null) {
            // For resume, read from saved instance state
            yahooId = savedInstanceState.getString("account_yid");
            // The password is not kept in saved state; it is read again from the launch intent
            password = getIntent().getStringExtra("account_password");
        } else {
            // In other cases, load from launch intent
            yahooId = getIntent().getStringExtra("account_yid");
            password = getIntent().getStringExtra("account_password");
            launchFromSettings = getIntent().getBooleanExtra("account_launch_from_setting", false);

            // The dark window background is applied only on a fresh launch from settings with the
            // hide flag on, not when recreated from saved state.
            if (hideOnPause && launchFromSettings) {
                int backgroundColor = getResources().getColor(R.color.account_background_dark);
                ColorDrawable backgroundDrawable = new ColorDrawable(backgroundColor);
                getWindow().setBackgroundDrawable(backgroundDrawable);
            }
        }
    }

    /**
     * Load any values or data required by the activity.
     */
    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: manager first, then extras, then loadData, then initViews, so each step
        // can rely on the ones before it.
        accountManager = AccountSessionManager.getInstance(this);

        readExtras(savedInstanceState);

        loadData();
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();

        // Use a 32-bit window format
        window.setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Only launchFromSettings and the yid are saved here, under the same keys as the launch intent
     * extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save UI state changes to the savedInstanceState.
        outState.putBoolean("account_launch_from_setting", launchFromSettings);
        outState.putString("account_yid", yahooId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        launchFromSettings = savedInstanceState.getBoolean("account_launch_from_setting");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The search key is consumed on both key down and key up, so it never reaches the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Does nothing when there is no window or decor view.
     */
    private void setDecorVisibility(int visibility) {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setVisibility(visibility);
        }
    }

    @Override
    protected void onPause() {
        // The flag is static, so onResume makes the decor visible again under exactly the same
        // condition that hid it here.
        if (hideOnPause) {
            // Hide the window content while paused.
            setDecorVisibility(View.GONE);
        }
        Snoopy.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // refreshOnResume runs before the decor is made visible and before super.onResume.
        refreshOnResume();
        if (hideOnPause) {
            setDecorVisibility(View.VISIBLE);
        }
        Snoopy.getInstance().onResume(this);
        super.onResume();
    }

    /**
     * Implement any necessary work as the activity is returned from the pause stage.
     */
    protected abstract void refreshOnResume();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelled after super.onDestroy; a dialog that was never shown or is already dismissed
        // is left alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 905: service selection started by finishWithYid
        if (launchFromSettings && requestCode == 905 && resultCode == RESULT_OK) {
            // Service selection from settings finishes without passing any result data back.
            setResult(RESULT_OK);
            finish();
            return;
        }

        // A 910 result passes its data through unchanged. Any other request code or result is
        // ignored here.
        if (requestCode == 910 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void onAccountResult(SignInResult result, int statusCode, String extraInfo) {
        // The dialog is cancelled only if the activity is not finishing. The field is cleared so a
        // later result does not cancel it again.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }

        // extraInfo is a yid for SUCCESS and status 107, and a JSON object for
        // LIMITED_CAPABILITIES. In every other case it is passed as is to onAuthError.
        switch (result) {
        case SUCCESS:
            finishWithYid(extraInfo);
            break;
        case FAILURE:
            switch (statusCode) {
            case 107:
                // Status 107 is handled like a success
                finishWithYid(extraInfo);
                break;

            default:
                // All other failures go to the error handler
                onAuthError(statusCode, extraInfo);
                break;
            }
            break;
        case LIMITED_CAPABILITIES: {
            startUpgrade(extraInfo);
            break;
        }
        default:
            // Unknown or unexpected failure
            onAuthError(statusCode, extraInfo);
            break;
        }

    }

    /**
     * Finish with the signed in yid, or go on to service selection when launched from settings.
     */
    protected void finishWithYid(String yid) {
        // Keep the given yid if present
        if (!Util.isEmpty(yid)) {
            // An empty yid keeps the current yahooId, which may itself be null.
            yahooId = yid;
        }

        if (!launchFromSettings) {
            // Regular authentication-only flow
            accountManager.updateZeroTapAccounts(yahooId, true);

            // The result carries the yid under the same account_yid key used for the launch extra.
            Intent intent = new Intent();
            intent.putExtra("account_yid", yahooId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, AccountServiceSelectActivity.class);
            intent.putExtra("account_yid", yahooId);
            // Request code 905 is matched in onActivityResult, which finishes the activity only on
            // RESULT_OK.
            startActivityForResult(intent, 905);
        }
    }

    /**
     * Perform actions on the failure from our authentication. Note that this needs to handle a variety of failure
     * types.
     */
    protected abstract void onAuthError(int statusCode, String extraInfo);

    /**
     * Plan the sign in with the specified mode.
     *
     * @param username
     *            The string passed on to the sign in request.
     * @param mode
     *            The sign in mode to use.
     */
    protected void startSignIn(String username, SignInMode mode) {
        // Stored before the mapping runs. Any mode not listed keeps signin_userpwd.
        signInMode = mode;

        String src_action = "signin_userpwd";
        switch (signInMode) {
        case PWD:
            src_action = "signin_pwd";
            break;
        case UNAMEPWD:
            src_action = "signin_userpwd";
            break;
        case SINGLETAP:
            src_action = "signin_onetap";
            break;
        default:
            break;
        }

        signInWith(username, src_action);
    }

    /**
     * Perform sign in for the current yahoo id.
     *
     * @param username
     *            The string passed on to the sign in request.
     * @param access_src_action
     *            The location where sign in is used, in string representation.
     */
    protected void signInWith(String username, String access_src_action) {
        // Each sign in replaces authTask, and SsoCancelListener cancels whatever task this field
        // holds.
        authTask = new AuthTask(this);

        ResultCallback callback = null;
        // Launches from settings pass a null callback, so the session manager's sign-in state is
        // not handed to the task.
        if (!launchFromSettings) {
            callback = accountManager.getSignInState();
        }

        // The fourth AuthRequest argument is true exactly when no password is present.
        if (Util.isEmpty(password)) {
            // No password given
            authTask.execute(new AuthRequest(yahooId, null, username, true, retryAllowed,
                    access_src_action, AccountSessionManager.getInstance(this).getAccountInfo()), callback);
        } else {
            // Use Password
            authTask.execute(new AuthRequest(yahooId, password, username, false, retryAllowed,
                    access_src_action, AccountSessionManager.getInstance(this).getAccountInfo()), callback);
        }
    }

    protected void startSignUp(String url) {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Preserve existing cookies
        intent.putExtra("intent_para_bcookie", AccountSessionManager.getInstance(this).getBCookie());
        intent.putExtra("intent_para_fcookie", AccountSessionManager.getInstance(this).getFcCookie());
        intent.putExtra("intent_para_fscookie",
                AccountSessionManager.getInstance(this).getFscCookie());

        // startSignUp sends request_code 3 and startUpgrade sends 2. Both start SignUpActivity
        // with request code 922.
        intent.putExtra("request_code", 3);
        intent.putExtra("upgrade_url", url);

        startActivityForResult(intent, 922);
    }

    protected void startUpgrade(String extraInfo) {
        try {
            // extraInfo must be a JSON object. Missing user_name or url keys give empty strings
            // through optString.
            JSONObject jsonExtraInfo = new JSONObject(extraInfo);
            String yid = jsonExtraInfo.optString("user_name");
            String url = jsonExtraInfo.optString("url");
            AccountSource accountManagerObserver = AccountSessionManager.getInstance(this);
            IAccount ac = accountManagerObserver.getAccount2(yid);

            Intent intent = new Intent(this, SignUpActivity.class);

            // Preserve existing cookies
            intent.putExtra("intent_para_bcookie", accountManagerObserver.getBCookie());
            intent.putExtra("intent_para_fcookie", accountManagerObserver.getFcCookie());
            intent.putExtra("intent_para_fscookie", accountManagerObserver.getFscCookie());
            // Besides the shared cookies, the cookies of the account named by user_name are passed
            // on.
            intent.putExtra("intent_para_ycookie", ac.getYCookie());
            intent.putExtra("intent_para_tcookie", ac.getTCookie());
            intent.putExtra("intent_para_sslcookie", ac.getSslCookie());

            intent.putExtra("request_code", 2);
            intent.putExtra("upgrade_url", url);

            startActivityForResult(intent, 922);
        } catch (JSONException e) {
            // failed to parse json extra info, ignored.
        }
    }

    /** Show the airplane mode dialog, offering the device settings. */
    protected void showAirplaneModeDialog() {
        Dialog airplaneDialog = new Dialog(this);
        DialogUtils.setupTwoButtonDialogWithTitle(airplaneDialog, getString(R.string.account_login_airplane_title),
                getString(R.string.account_login_airplane_mode), getString(R.string.account_android_settings),
                new AirplaneSettingsListener(this, airplaneDialog), getString(R.string.cancel),
                new AirplaneCancelListener(this, airplaneDialog));
        // The airplane dialog closes only through its buttons; back and outside touches are
        // ignored.
        airplaneDialog.setCancelable(false);
        airplaneDialog.setCanceledOnTouchOutside(false);
        airplaneDialog.show();
    }

    /**
     * Show dialog for network authentication that has to be done in the browser.
     */
    protected void showBrowserAuthDialog() {
        Dialog httpAuthDialog = new Dialog(this);

        DialogUtils.setupTwoButtonDialog(httpAuthDialog, getString(R.string.account_network_authentication_required),
                getString(R.string.account_go_to_browser), new BrowserAuthOkListener(this, httpAuthDialog),
                getString(R.string.cancel),
                new BrowserAuthCancelListener(this, httpAuthDialog));

        // Unlike the airplane dialog, this one also closes on back or an outside touch.
        httpAuthDialog.setCancelable(true);
        httpAuthDialog.setCanceledOnTouchOutside(true);
        httpAuthDialog.show();
    }

    /**
     * Return whether the current sign in state should inform any provided sign in listener.
     *
     * @return True if a notify should be provided, false otherwise.
     */
    protected boolean shouldNotifyListener() {
        // Notifying needs all three: a sign-in state, a launch not from settings, and the
        // notify_listener extra set to true (it defaults to false).
        ResultCallback signInState = accountManager.getSignInState();

        boolean notifyListener = !(signInState == null);
        notifyListener &= !launchFromSettings;
        notifyListener &= getIntent().getBooleanExtra("notify_listener", false);

        return notifyListener;
    }
}
