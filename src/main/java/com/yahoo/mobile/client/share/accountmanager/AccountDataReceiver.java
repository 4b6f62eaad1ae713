/*
 * Broadcast receiver that lets apps share the fc and fsc cookie values and a global salt through
 * ordered-broadcast result extras. For each kind of value, a request without a value asks for the
 * stored one, which is written into the result bundle if present. A request that carries a value
 * stores it when it differs from what is kept. Cookies live in the AccountSessionManager
 * singleton, and the salt lives in the library's private shared preferences under "v2_salt".
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.util.CommonUtils;

public class AccountDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getResultExtras(true) creates an empty bundle if the broadcast has none, so bundle is
        // never null. The same bundle is read for the request and handed back through
        // setResultExtras, so later receivers and the sender see the reply.
        Bundle bundle = getResultExtras(true);

        if (intent.getAction().equals( "com.yahoo.android.account.cookie")) {
            String cookieName = bundle.getString("cn");

            if (CommonUtils.isEmpty(cookieName)) {
                return;
            }

            String cookieValue = bundle.getString("cv");

            if (cookieName.equals("fc")) {
                if (CommonUtils.isEmpty(cookieValue)) {
                    String fcookie = AccountSessionManager.getInstance(context).getFcCookie();

                    if(!CommonUtils.isEmpty(fcookie)) {
                        bundle.putString("fc", fcookie);
                    }
                } else {
                    // Comparing first means an identical value causes no write to the session
                    // manager.
                    if(!cookieValue.equals(AccountSessionManager.getInstance(context).getFcCookie())) {
                        AccountSessionManager.getInstance(context).setFcCookie(cookieValue);
                    }
                }
            }

            if (cookieName.equals("fsc")) {
                if (CommonUtils.isEmpty(cookieValue)) {
                    String fscookie = AccountSessionManager.getInstance(context).getFscCookie();

                    if(!CommonUtils.isEmpty(fscookie)) {
                        bundle.putString("fsc", fscookie);
                    }
                } else {
                    if(!cookieValue.equals(AccountSessionManager.getInstance(context).getFscCookie())) {
                        AccountSessionManager.getInstance(context).setFscCookie(cookieValue);
                    }
                }
            }
        } else if (intent.getAction().equals( "com.yahoo.android.account.globalsalt")) {
            String globalSalt = bundle.getString("global_salt");

            // A missing stored salt falls back to an empty string, and an empty stored salt is not
            // copied into the reply.
            if (CommonUtils.isEmpty(globalSalt)) {

                String salt = context.getSharedPreferences(CommonUtils.getPrefsName(),
                        Context.MODE_PRIVATE).getString("v2_salt", "");

                if(!CommonUtils.isEmpty(salt)) {
                    bundle.putString("global_salt", salt);
                }
            } else {
                if(!context.getSharedPreferences(CommonUtils.getPrefsName(),
                        Context.MODE_PRIVATE).getString("v2_salt", "").equals(globalSalt)) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(CommonUtils.getPrefsName(),
                            Context.MODE_PRIVATE).edit();

                    editor.putString("v2_salt", globalSalt);

                    // commit() writes synchronously, so the new salt is saved before the result
                    // extras are set.
                    editor.commit();
                }
            }
        }

        setResultExtras(bundle);
    }
}
