/*
 * Extracts supplementary-registration data from a result object: crumbs, the set of requested
 * targets, a validated URI, and the SSL, Y and T cookies. Everything is read from the optional
 * "suppreg" object except the URI, which comes from the top-level "suppreguri". When "suppreg" is
 * absent, every field stays null. Cookies are validated as a group before any is kept, and any
 * failure throws ResponseException.
 */
package com.yahoo.mobile.client.share.account.response;

import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuppRegResponse {
    private String sslCookie;
    private String yCookie;
    private String tCookie;
    private String scrumb;
    private String crumb;
    private String pwqa2Target;
    private String mobileTarget;
    private String aeaTarget;
    private String suppRegUri;

    private String cookies;

    public SuppRegResponse(JSONObject result) throws ResponseException, JSONException {
        JSONObject suppRegObject = result.optJSONObject("suppreg");

        if (!CommonUtils.isEmpty(suppRegObject)) {
            // Once suppreg is present, crumb and scrumb are required; an empty or missing one
            // throws.
            crumb = JsonHelper.getString(suppRegObject, "crumb");
            scrumb = JsonHelper.getString(suppRegObject, "scrumb");

            JSONArray targets = suppRegObject.optJSONArray("suppregtargets");

            if (!CommonUtils.isEmpty(targets)) {
                for (int i = 0; i < targets.length(); i++) {
                    String target = targets.optString(i);

                    if (!CommonUtils.isEmpty(target)) {
                        // Each known target name only sets its field to that fixed name, so
                        // duplicates are harmless and unknown names are ignored. A target that is
                        // not listed leaves its getter returning null.
                        if (target.equals("PWQA2")) {
                            pwqa2Target = "PWQA2";
                        } else if (target.equals("AEA")) {
                            aeaTarget = "AEA";
                        } else if (target.equals("MOBILE")) {
                            mobileTarget = "MOBILE";
                        }
                    }
                }
            }

            // Read from the outer result rather than from suppreg, and null whenever UrlValidator
            // rejects the value.
            suppRegUri = JsonHelper.optValidString(result, "suppreguri");

            JSONObject cookieObj = suppRegObject.optJSONObject("cookies");

            if (!CommonUtils.isEmpty(cookieObj)) {
                Iterator<String> iterator = cookieObj.keys();
                String temp = "";

                while (iterator.hasNext()) {
                    temp = iterator.next();

                    // Reject the response if any cookie fails validation
                    String cookieVal = temp + "=" + cookieObj.getString(temp);
                    if (!AccountUtils.isCookieValid(cookieVal) ) {
                        throw new ResponseException();
                    }
                }

                cookies = cookieObj.toString();

                // SSL, Y and T must all be present and non-empty once a cookies object exists.
                // Unlike in CookieResponse, these values are stored without a "name=" prefix.
                sslCookie = JsonHelper.getString(cookieObj, "SSL");
                yCookie = JsonHelper.getString(cookieObj, "Y");
                tCookie = JsonHelper.getString(cookieObj, "T");
            }
        }
    }

    public String getSuppRegUri() {
        return suppRegUri;
    }

    public String getScrumb() {
        return scrumb;
    }
    public String getCrumb() {
        return crumb;
    }

    public String getSslCookie() {
        return sslCookie;
    }

    public String getYCookie() {
        return yCookie;
    }

    public String getTCookie() {
        return tCookie;
    }

    public String getPwqa2Target() {
        return pwqa2Target;
    }

    public String getMobileTarget() {
        return mobileTarget;
    }

    public String getAeaTarget() {
        return aeaTarget;
    }
}
