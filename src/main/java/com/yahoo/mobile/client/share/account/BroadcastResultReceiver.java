/*
 * Handles the result of an ordered broadcast for one cookie name. It opens that cookie's ready
 * condition on the owner, which lets BlockingWaitTask continue, and then stores any value
 * returned.
 */
package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.yahoo.mobile.client.share.util.CommonUtils;

class BroadcastResultReceiver extends BroadcastReceiver {

    final AccountSessionManager owner;
    final String requiredValue;
    final String extraKey;
    
    BroadcastResultReceiver(AccountSessionManager owner, String requiredValue, String extraKey) {
        super();
        this.owner = owner;
        this.requiredValue = requiredValue;
        this.extraKey = extraKey;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A non-empty requiredValue makes the receiver do nothing, so neither condition is opened.
        if (CommonUtils.isEmpty(requiredValue)) {
            // Passing true creates an empty extras map if the broadcast set none, so a missing
            // entry reads as null.
            String value = getResultExtras(true).getString(extraKey);
            // Release whoever is waiting for this cookie, even if none came back
            if ("fc".equals(extraKey)) {
                owner.fcReady.open();
            } else if ("fsc".equals(extraKey)) {
                owner.fscReady.open();
            }
            // Null or empty values are not saved. An extraKey other than fc or fsc opens nothing,
            // but its value is still saved.
            if (!CommonUtils.isEmpty(value)) {
                owner.saveCookie(extraKey, value);
            }
        }
    }

}
