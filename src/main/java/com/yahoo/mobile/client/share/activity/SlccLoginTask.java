package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.account.AccountSessionManager;

/**
 * Signs in with an slcc handed over by another app; gives the signed-in account name, or null.
 */
public class SlccLoginTask extends AsyncTask<String, Void, String> {
    private final Context context;

    public SlccLoginTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... slcc) {
        return AccountSessionManager.getInstance(context).loginWithSlcc(slcc[0], this);
    }
}
