package com.yahoo.mobile.client.share.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.android.snoopy.Snoopy;
import com.yahoo.mobile.client.android.snoopy.SnoopyParams;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.message.BasicHeader;

/**
 * Account manager utility class.
 */
public class AccountUtils {

    /**
     * Finds a specific account of the current user matching the given YID.
     *
     * @param context the context.
     * @param yid     the {@link String} YID.
     * @return the {@link android.accounts.Account}.
     */
    public static Account findAccount(Context context, String yid) {
        AccountManager mgr = AccountManager.get(context);
        Account[] accounts = getAccounts(mgr);
        // Returns null when no accounts of ACCOUNT_TYPE exist or yid is empty.
        if (!CommonUtils.isEmpty(accounts) && !CommonUtils.isEmpty(yid)) {
            // The first account whose "yid" user data, "username" user data or name equals yid
            // wins.
            for (Account account : accounts) {
                // checks against the YID attribute
                if (yid.equals(mgr.getUserData(account, "yid"))
                        || yid.equals(mgr.getUserData(account, "username"))
                        || yid.equals(account.name)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Rounds the corners of a {@link android.graphics.Bitmap}
     *
     * @param src    the source {@link android.graphics.Bitmap}
     * @param radius the desired corner radius
     * @return the output {@link android.graphics.Bitmap}
     */
    public static Bitmap roundBitmap(Bitmap src, float radius) {
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded corners stays
        // transparent.
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears to fully transparent so the corners show through.
        canvas.drawARGB(0, 0, 0, 0);

        // First draws the rounded rectangle.
        paint.setColor(Color.WHITE);
        // White only serves as the mask. SRC_IN keeps the source pixels where this shape was
        // drawn, so the white never shows in the output.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Now applies the input bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);

        return output;
    }

    /**
     * Returns full name for an account
     *
     * @param account the account
     * @return the full name, or the username if no name is set
     */
    public static String getFullName(IAccount account) {
        String firstName = account.getFirstName();
        String lastName = account.getLastName();
        String fullName;

        // First "X" and last "Y" give "X Y". If only one is set, that one is used alone. If
        // neither is set, the username is used.
        if (!CommonUtils.isEmpty(firstName) && !CommonUtils.isEmpty(lastName)) {
            fullName = String.format("%s %s", firstName, lastName);
        }
        else if (!CommonUtils.isEmpty(lastName)) {
            fullName = lastName;
        }
        else if (!CommonUtils.isEmpty(firstName)) {
            fullName = firstName;
        }
        else {
            fullName = account.getUserName();
        }

        return fullName;
    }

    /**
     * Utility method to create cookie from name and string value
     *
     * @param name  the cookie name
     * @param value the cookie value followed by its attributes
     * @return the cookie, or null if name or value is empty
     */
    public static Cookie createCookie(String name, String value) {
        if (!CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(value)) {
            // Expects "v; expires=...; path=/; domain=...; secure". The first segment is the
            // value, and attribute names are matched with contains, so leading spaces do not
            // matter.
            String[] vals = value.split(";");
            BasicClientCookie cookie = new BasicClientCookie(name, vals[0]);
            String[] temp;
            for (int v = 1; v < vals.length; v++) {
                temp = vals[v].split("=", 2);
                if (temp[0].contains("expires")) {
                    try {
                        cookie.setExpiryDate(DateUtils.parseDate(temp[1]));
                    }
                    catch (DateParseException e) {
                        // Logged only when Logger.logLevel is 6 or lower.
                        if (Logger.logLevel <= Log.ERROR) {
                            Logger.error("AccountUtils", "Error while parsing expiry date.", e);
                        }
                    }
                } if (temp[0].contains("path")){
                    cookie.setPath(temp[1]);
                } if (temp[0].contains("domain")) {
                    cookie.setDomain(temp[1]);
                } if (temp[0].contains("secure")) {
                    cookie.setSecure(true);
                }
            }
            return cookie;
        }
        return null;
    }

    /**
     * Executes an {@link android.os.AsyncTask} taking advantage of the thread pool implementation.
     *
     * @param task   the task
     * @param params the params
     * @param <T>    the type of object
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        // From Honeycomb on, execute() runs tasks one at a time on a single thread. The thread
        // pool lets this task run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        else {
            task.execute(params);
        }
    }

    /**
     * Logs a screen view tagged with the SDK name and version. Any exception is logged and
     * swallowed so analytics never fails the caller.
     */
    public static void logEvent(String name) {
        try {
            SnoopyParams sp = new SnoopyParams();
            sp.put("sdk_name", "asdk_android");
            sp.put("sdk_ver", "2.3.8");
            Snoopy.getInstance().logScreenViewWithParams(name, true, sp, 2);
        } catch (Exception e ) {
            if (Logger.logLevel <= Log.ERROR) {
                Logger.error("AccountUtils", "error logging event", e);
            }
        }
    }

    public static void logEvent(String name, boolean flush, SnoopyParams sp) {
        try {
            // A null sp is allowed. A non-null sp is modified in place by the puts below.
            if (sp == null) {
                sp = new SnoopyParams();
            }
            sp.put("sdk_name", "asdk_android");
            sp.put("sdk_ver", "2.3.8");
            int flags = 0;
            // Sign-in, sign-out and cancel are sent with flags 3; every other event uses 0.
            if ("asdk_signin".equals(name) || "asdk_signout".equals(name) || "asdk_cancel".equals(name)) {
                flags = 3;
            }
            Snoopy.getInstance().logSimpleEventWithParams(name, flush, sp, flags);
        } catch (Exception e ) {
            if (Logger.logLevel <= Log.ERROR) {
                Logger.error("AccountUtils", "error logging event", e);
            }
        }
    }

    /**
     * True while connected or still connecting. False when the service or an active network is
     * absent.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean retVal = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null) {
                retVal = activeNetworkInfo.isConnectedOrConnecting();
            }
        }

        return retVal;
    }

    /**
     * Checks whether at least two accounts match the specified {@code yid}
     * or {@code existingUsername}.
     *
     * @param context          the context.
     * @param yid              the {@link String} YID.
     * @param existingUsername the account name to match as well.
     * @return true if at least two accounts match.
     */
    public static boolean hasMatchingAccounts(Context context, String yid, String existingUsername) {
        int matches = 0;
        AccountManager mgr = AccountManager.get(context);
        Account[] accounts = getAccounts(mgr);
        if (!CommonUtils.isEmpty(accounts) && !CommonUtils.isEmpty(yid)) {
            // The else-if chain counts each account at most once. existingUsername is dereferenced
            // whenever an account fails all three yid checks, so it must be non-null then.
            for (Account account : accounts) {
                // checks against the YID attribute
                if (yid.equals(mgr.getUserData(account, "yid"))) {
                    matches++;
                } else if (yid.equals(mgr.getUserData(account, "username"))) {
                    matches++;
                } else if (yid.equals(account.name)) {
                    matches++;
                } else if (existingUsername.equals(account.name)) {
                    matches++;
                }
            }
        }
        // One match is the account itself, so two are needed to report a duplicate.
        return matches >= 2;
    }

    /**
     * Retrieves the list of {@link android.accounts.Account} of current user.
     *
     * @param mgr the {@link AccountManager}
     * @return the {@link android.accounts.Account} list
     */
    private static Account[] getAccounts(AccountManager mgr) {
        return mgr.getAccountsByType(AccountConstants.ACCOUNT_TYPE);
    }

    /**
     * Opens the URL in the browser.
     *
     * @param context the context.
     * @param url     the {@link String} URL.
     */
    public static void openUrlInBrowser(final Context context, final String url) {
        // A null url does nothing.
        if (url == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * The cookie is parsed as if ACCOUNT_URL had set it. It is valid only if it parses, passes
     * validation against that origin and has a non-empty value.
     */
    public static boolean isCookieValid(String cookieStr) {
        final String ACCOUNT_URL = "https://login.accounts.example/auth/1.0/login";
        if (CommonUtils.isEmpty(cookieStr)) {
            return false;
        }
        List<String> cookiesStr = new ArrayList<String>();
        cookiesStr.add(cookieStr);
        URI uri = null;
        try {
            uri = new URI(ACCOUNT_URL);
        } catch (URISyntaxException e) {
            return false;
        }
        int port = uri.getPort();
        // URI.getPort returns -1 when the URL has no explicit port, and CookieOrigin rejects
        // negative ports.
        if (port < 0) {
            port = 80;
        }
        boolean isBXauthCookie = false;
        boolean isSecure = URLUtil.isHttpsUrl(uri.toString());
        CookieOrigin generator = new CookieOrigin(uri.getHost(), port, uri.getPath(), isSecure);
        for (String cookie: cookiesStr) {
            Header cookieHeader = new BasicHeader("Set-Cookie", cookie);
            CookieSpec cookieSpec = new BrowserCompatSpec();
            Cookie cookieValue;
            try {
                List<Cookie> cookies = cookieSpec.parse(cookieHeader, generator);
                cookieValue = cookies.get(0);
                // Validation checks the cookie's domain and path against the origin built above. A
                // mismatch throws MalformedCookieException, which returns false.
                cookieSpec.validate(cookieValue, generator);
            } catch (MalformedCookieException e) {
                return false;
            }
            isBXauthCookie = !CommonUtils.isEmpty(cookieValue.getValue());
            if (!isBXauthCookie) {
                break;
            }
        }
        return isBXauthCookie;
    }

    public static CharSequence getAppLabel(Context context) {
        final ApplicationInfo ai = context.getApplicationInfo();
        CharSequence applicationName = null;
        int labelRes = ai.labelRes;
        // When labelRes is 0, the label is not a string resource, so PackageManager resolves it
        // instead. A missing resource leaves the result null.
        if (labelRes != 0) {
            try {
                applicationName = context.getString(labelRes);
            } catch (Resources.NotFoundException e) {
                // Do nothing.
            }
        } else {
            final PackageManager pm = context.getPackageManager();
            applicationName = pm.getApplicationLabel(ai);
        }
        return applicationName;
    }

}
