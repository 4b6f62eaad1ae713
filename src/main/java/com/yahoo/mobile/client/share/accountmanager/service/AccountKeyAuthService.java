/*
 * Receives the yes or no action from the account-key notification on the service's worker thread,
 * cancels that notification, and sends the chosen answer to the login host as a queued request.
 * onHandleIntent checks the action and reads the yid, the account's crumb and the matching path
 * extra, then passes them to submitAuthRequest. submitAuthRequest builds the target with
 * buildAuthUrl and attaches the listeners from createErrorListener and createResponseListener. The
 * accountYid field is written by onHandleIntent and later read by showAuthNotification, so that
 * method depends on an intent having been handled first.
 */
package com.yahoo.mobile.client.share.accountmanager.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ax;
import android.support.v4.app.ay;
import android.util.Log;

import com.a.a.u;
import com.a.a.v;
import com.yahoo.mobile.client.android.accountsdk.res.Drawables;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.notification.NotificationHelper;
import com.yahoo.mobile.client.share.accountmanager.LocaleInfo;
import com.yahoo.mobile.client.share.accountmanager.RequestManager;
import com.yahoo.mobile.client.share.activity.AuthorizationActivity;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Handles the yes/no actions of the account key authentication notification and sends the
 * user's response to the server.
 */
public class AccountKeyAuthService extends IntentService {

    /**
     * Yid from the most recently handled intent; showAuthNotification uses it for the notification
     * title, the tap intent's extras and the notification id.
     */
    private String accountYid;
    /**
     * Assigned when the service object is constructed, with the service itself passed as the
     * context.
     */
    private AccountManager accountManager = AccountManager.getInstance(this);

    private static final String TAG = "AccountKeyAuthService";

    public AccountKeyAuthService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Any intent whose action is not one of the two auth actions is dropped here before any
        // field is touched.
        if(intent == null || intent.getAction() == null ||
                !(intent.getAction().equals("com.yahoo.android.account.auth.yes") ||
                intent.getAction().equals("com.yahoo.android.account.auth.no"))) {
            return;
        }

        accountYid = intent.getStringExtra("yid");
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // The notification is cancelled by a fixed tag plus the yid's hashCode, the same id that
        // showAuthNotification posts with.
        notificationManager.cancel("account_auth_notification_tag", accountYid.hashCode());

        String crumb = accountManager.getAccount(accountYid).getCrumb();
        String yesNoPath;

        // The yes action reads the "yes" extra and every other accepted action reads "no"; each
        // holds a server path, not a full URL.
        if (intent.getAction().equals("com.yahoo.android.account.auth.yes")) {
            yesNoPath = intent.getStringExtra("yes");
        } else {
            yesNoPath = intent.getStringExtra("no");
        }

        // Nothing is sent unless all three values are non-empty; otherwise only an error is
        // logged.
        if(!StringUtils.isEmpty(yesNoPath) && !StringUtils.isEmpty(accountYid) &&
                !StringUtils.isEmpty(crumb)) {

            submitAuthRequest(yesNoPath, crumb, accountYid);

        } else {
            Log.e(TAG, "Missing params yid, crumb or yesNoPath");
        }
    }

    private void submitAuthRequest(String yesNoPath, String crumb, String yid) {
        // The request body is an empty JSON object; every value travels in the query string built
        // by buildAuthUrl.
        JSONObject requestJson = new JSONObject();
        AuthRequest request = new AuthRequest(this, 1, buildAuthUrl(yesNoPath, crumb),
                requestJson, createErrorListener(), createResponseListener(), yid);

        // The request is tagged with TAG on the shared queue.
        RequestManager.getInstance(this.getApplicationContext()).addToRequestQueue(request, TAG);
    }

    v createErrorListener() {
        return new AuthErrorListener(this);
    }

    u createResponseListener() {
        return new AuthResponseListener(this);
    }

    /**
     * Only the path and query of yesNoPath are kept; scheme and host are always replaced. For
     * example "/auth/yes?id=7" becomes https on the login host with path /auth/yes and query id=7,
     * then locale, lang, crumb, the four app/source values and .asdk_embedded=1 appended in that
     * order.
     */
    String buildAuthUrl(String yesNoPath, String crumb) {
        Uri baseGuideUrl = Uri.parse(yesNoPath);
        LocaleInfo locale = LocaleInfo.fromLocale(Locale.getDefault());

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(AccountManager.loginHost)
                .appendEncodedPath(baseGuideUrl.getEncodedPath())
                .encodedQuery(baseGuideUrl.getEncodedQuery())
                .appendQueryParameter("locale", locale.getLanguage())
                .appendQueryParameter("lang", locale.getLanguage())
                .appendQueryParameter("crumb", crumb)
                .appendQueryParameter("appsrc", accountManager.getAppSrc())
                .appendQueryParameter("appsrcv", accountManager.getAppSrcVersion())
                .appendQueryParameter("src", accountManager.getSrc())
                .appendQueryParameter("srcv", accountManager.getSrcVersion())
                .appendQueryParameter(".asdk_embedded", "1");
        return builder.toString();
    }

    /**
     * Posts a notification with the given message, titled with accountYid, that opens
     * AuthorizationActivity when tapped.
     */
    void showAuthNotification(final String message) {
        // If the user clicks on the notification itself, open the authorization screen
        Intent intent = new Intent(getApplicationContext(), AuthorizationActivity.class);
        intent.putExtra("yid", accountYid);
        // AuthorizationActivity reads this flag in onStart and reports it with its screen and
        // dismiss events.
        intent.putExtra("INVOKED_BY_NOTIF", 1);
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity; CLEAR_TASK makes it start a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ay notifBuilder = new ay(this);
        notifBuilder.a(PendingIntent.getActivity(this, 1 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)).a(accountYid)
                .a(Drawables.account_odp_notif_push_icon).b(message)
                .a(new ax().a(message)).b(-1)
                .c(2).a(true);
        Account account = accountManager.getAccount(accountYid);
        // Same hashCode id that onHandleIntent cancels; the tag here comes from the account.
        int notifId = accountYid.hashCode();
        String notifTag = account.getNotificationTag();
        NotificationHelper.showNotification(getApplication(), notifId, notifTag, notifBuilder);
    }
}
