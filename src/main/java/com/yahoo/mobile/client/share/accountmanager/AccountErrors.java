/*
 * Turns server error codes into the library's account error codes, and those codes into localized
 * user-facing messages. mapErrorCode is applied first. Each code it can return, 2200 and 2300
 * through 2308, has a case in getMessage, so a mapped code yields a message whenever the context
 * is usable. getMessage also accepts raw login codes such as 1212 directly. An empty string
 * signals a missing context or resources, and null signals an unknown code.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.logging.Logger;

/**
 * Maps account errors to error codes and user-facing messages.
 */
public class AccountErrors {

    /**
     * Map a server error and its sub-error to an account error code
     */
    public static int mapErrorCode(final int error, final int subError) {
        // Error 500 is refined by its sub-error: sub-error 2 gives 2302 and sub-error 6 gives
        // 2304, while an unlisted one such as 3 falls through to 2300. Codes outside the switch,
        // for example 404, map to 2200.
        switch( error) {
           case 500:
               switch(subError) {
                   case 2:
                       // timeout
                       return 2302;
                   case 4:
                       // airplane mode
                       return 2301;
                   case 5:
                       // authentication required
                       return 2303;
                   case 6:
                       // network unreachable
                       return 2304;
               }

               return 2300;
           // 2308 passes through unchanged, so it means the same before and after mapping.
           case 2308:
               return 2308;
           case 4000:
               return 2305;
           case 4002:
               return 2306;
           case 123457:
               return 2307;
        }
        return 2200;
    }

    /**
     * Get the messages for Account-related errors
     * @param errorCode
     * @return The error message to be displayed, or null for an unknown code
     */
    public static String getMessage(final Context context, final int errorCode) {
        // The three guards below return an empty string, not null, so callers can tell a missing
        // context from an unknown code. The message itself is then loaded through the context that
        // was passed in.
        String message = null;

        if (context == null) {
         Logger.e("AccountErrors", "getMessage got a null context");
         return "";
        }

        Context appContext = context.getApplicationContext();

        if ( null == appContext) {
            Logger.e("AccountErrors", "getMessage got a null app context");
            return "";
        }

        if ( appContext.getResources() == null) {
          Logger.e("AccountErrors", "getMessage got a null resource");
         return "";
        }

        switch(errorCode) {
            case 2200:

                message = context.getString(R.string.account_login_transport_error);

                break;
            // Several codes share one message, both here and below. For example,
            // mapErrorCode(4000, 0) gives 2305, which shows the same no-internet message as 2300.
            case 1212:
            case 1235:

                message = context.getString(R.string.account_login_invalid_uid_or_password_error);

                break;
            case 1219:

                message = context.getString(R.string.account_login_invalid_challenge_error);

                break;
            case 1213:

                message = context.getString(R.string.account_login_acct_antibot_state_error);

                break;
            case 1214:
            case 1221:

                message = context.getString(R.string.account_login_acct_antibot_state_max_retries_error);

                break;
            case 1218:

                message = context.getString(R.string.account_login_acct_locked_state_error);

                break;
            case 2999:

                message = context.getString(R.string.account_login_default_error);

            break;
            case 2300:
            case 2305:
            case 2307:
                message = context.getString(R.string.account_no_internet_connection);
                break;

            case 2301:
                message = context.getString(R.string.account_login_airplane_mode);
                break;

            case 2302:
                message = context.getString(R.string.account_network_timeout);
                break;

            case 2303:
            case 2306:
                message = context.getString(R.string.account_network_authentication_required);
                break;

            case 2304:
                message = context.getString(R.string.account_network_unreachable);
                break;

            case 2308:
                message = context.getString(R.string.account_error_check_date_time);
                break;
            case 1236:
                message = context.getString(R.string.account_login_too_many_failed_attempts);
                break;
            case 1238:
                message = context.getString(R.string.account_login_user_below_13_yrs_error);
                break;
            case 1241:
                message = context.getString(R.string.account_login_second_challenge_no_attempts);
                break;
            case 1242:
            case 100:
            case 200:
                message = context.getString(R.string.account_login_session_expired);
                break;
            // Any code not listed, including raw server codes that were not mapped first, leaves
            // message null.
            default:
                break;
        }

        return message;
    }
}
