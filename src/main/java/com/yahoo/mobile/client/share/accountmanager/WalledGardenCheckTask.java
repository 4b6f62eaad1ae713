/*
 * Probes a known endpoint off the main thread to tell whether the network sits behind a captive
 * portal, and reports the result back to its owning checker. The owner's inProgress flag is set
 * before the probe and cleared afterwards. Its lastCheckTime is then updated, and its callback
 * always receives the result.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.os.AsyncTask;

import com.yahoo.mobile.client.share.logging.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

class WalledGardenCheckTask extends AsyncTask<Void, Void, WalledGardenResult> {

    final WalledGardenChecker owner;

    WalledGardenCheckTask(WalledGardenChecker owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.inProgress = true;
    }


    @Override
    protected WalledGardenResult doInBackground(Void... params) {
        final String TAG = "BaseWebViewActivity";
        final String TEST_URL = "http://clients3.google.com/generate_204";

        WalledGardenResult result;
        HttpURLConnection urlConnection = null;

        try {
            // Set up URL connection.
            //
            URL url = new URL(TEST_URL);
            urlConnection = (HttpURLConnection)url.openConnection();
            // Redirects are not followed, so a portal's redirect shows up as its own status code
            // instead of the final page.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setUseCaches(false);

            // Run the query.
            //
            urlConnection.getInputStream();

            // The endpoint answers 204 on an open network; any other code, such as 200 or a 3xx,
            // means something intercepted the request.
            if (urlConnection.getResponseCode() == 204) {
                // No walled garden
                result = WalledGardenResult.NOT_WALLED_GARDEN;
            } else {
                // 200 OK or other
                result = WalledGardenResult.WALLED_GARDEN;
            }
        } catch (IOException e) {
            Logger.error(TAG, "Walled garden check - probably not a portal: exception " + e);

            // Probably not a portal if no response received.
            //
            result = WalledGardenResult.UNKNOWN;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(WalledGardenResult result) {
        owner.inProgress = false;

        // NOT_WALLED_GARDEN sets lastCheckTime to -1, WALLED_GARDEN records the current wall-clock
        // time in milliseconds, and UNKNOWN keeps the earlier value.
        switch (result) {
            case NOT_WALLED_GARDEN:
                // No portal detected: reset the last check time.
                //
                owner.lastCheckTime = -1;
                break;
            case WALLED_GARDEN:
                // Portal detected: remember when it was found.
                //
                owner.lastCheckTime = Calendar.getInstance().getTimeInMillis();
                break;
            default:
                // Unknown result: no changes.
                break;
        }

        owner.callback.onResult(result);
    }
}
