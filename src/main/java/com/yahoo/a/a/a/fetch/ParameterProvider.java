/*
 * Builds the JSON request body for HttpFetcher: response type, locale, app identity and version,
 * OS, device class and a map from SDK name to version. It returns root.toString() even after a
 * JSONException, so a partly filled object can be sent.
 */
package com.yahoo.a.a.a.fetch;

import android.content.Context;
import android.os.Build;

import com.yahoo.experiment.config.SdkInfo;
import com.yahoo.config.client.internal.util.DeviceUtils;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.logging.Logger;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ParameterProvider
{
    private final Context context;
    private final List<SdkInfo> sdks;
    private final ResponseType responseType;

    public ParameterProvider(Context context, List<SdkInfo> sdks)
    {
        this(context, sdks, ResponseType.ASSIGNED);
    }

    public ParameterProvider(Context context, List<SdkInfo> sdks,
        ResponseType responseType)
    {
        this.context = context;
        this.sdks = sdks;
        this.responseType = responseType;
    }

    public String toJson()
    {
        // The application object must implement AppUserAgentProvider; otherwise this cast throws
        // ClassCastException, which is not caught here and shows up in Fetcher.run() as an OTHER
        // error.
        AppUserAgentProvider uaProvider = (AppUserAgentProvider) context
            .getApplicationContext();
        JSONObject root = new JSONObject();

        try {
            root.put("responseType", responseType.toString());
            root.put("locale", Locale.getDefault().toString());
            root.put("appId", uaProvider.getPackageName());
            root.put("shortName",
                AppUserAgentProvider.getProperty("PROPERTY_SHORTNAME"));
            root.put("appVersion", uaProvider.getAppVersion());
            root.put("os", "Android");
            root.put("osVersion", Build.VERSION.RELEASE);
            root.put("deviceType",
                DeviceUtils.isTablet(context) ? "tablet" : "smartphone");

            JSONObject sdksJson = new JSONObject();

            // A null list yields "sdks": {}. For name "core" at version "1.2", the entry is
            // "core": {"version": "1.2"}. A repeated name keeps only its last version.
            if (sdks != null) {
                for (SdkInfo si : sdks) {
                    JSONObject one = new JSONObject();
                    one.put("version", si.getVersion());
                    sdksJson.put(si.getName(), one);
                }
            }

            root.put("sdks", sdksJson);
        } catch (JSONException e) {
            Logger.debug("YCONFIG", "ParameterProvider error", e);
        }

        return root.toString();
    }
}
