package net.hockeyapp.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * Stand-in for the HockeyApp SDK's update-check task (an outside update service). It fetches the
 * version list of the app from the update server and logs when a newer version than the
 * installed one is offered.
 */
public class CheckUpdateTask extends AsyncTask<Void, String, Object> {
    private static final String TAG = "HockeyApp";

    private final String serverUrl;
    private final String appId;
    private Activity activity;
    private final Context context;

    public CheckUpdateTask(Activity activity, String serverUrl, String appId, boolean checkStatus) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.serverUrl = serverUrl;
        this.appId = appId;
    }

    /** Hands the running task the current activity. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            String id = appId != null ? appId : context.getPackageName();
            conn = (HttpURLConnection) new URL(serverUrl + "api/2/apps/" + id + "?format=json").openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "update check failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Looks for a version newer than the installed one in the server's list. */
    protected void onUpdateInfo(JSONArray versions) {
        if (versions == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            for (int i = 0; i < versions.length(); i++) {
                int version = versions.getJSONObject(i).optInt("version");
                if (version > info.versionCode) {
                    Log.i(TAG, "update available: version " + version);
                    return;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "bad update info: " + e);
        }
    }
}
