/*
 * Parses a sign-in cookie response string into "name=value" cookie strings, crumbs and an expiry,
 * or into a ChallengeResponse when the server asks for a challenge. The constructor branches on
 * the numeric "result". Results 0 and 1260 take the cookie path, 100 keeps a challenge, and any
 * other value throws ResponseException. The getters only expose what the constructor stored. On
 * the challenge path every cookie getter returns null, and on the cookie path getChallengeResponse
 * returns null.
 */
package com.yahoo.mobile.client.share.account.response;

import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieResponse {

    private int result;
    private String bCookie;
    private String fCookie;
    private String fsCookie;
    private String tCookie;
    private String yCookie;
    private String sslCookie;
    private String aoCookie;

    private String cookieExpiry;
    private String cookieString;
    private String progRegUri;

    private String crumb;
    private String scrumb;

    private ChallengeResponse challengeResponse;

    public CookieResponse(String response) throws ResponseException, JSONException {
        if (response == null) {
            throw new IllegalArgumentException("response can't be null");
        }

        JSONObject cookieObject = new JSONObject(response);

        // JsonHelper.getInt throws ResponseException when "result" is empty and JSONException when
        // it is missing.
        result = JsonHelper.getInt(cookieObject, "result");

        if (result == 0 || result == 1260) {
            JSONObject cookieObj = cookieObject.getJSONObject("cookies");

            cookieString = cookieObj.toString();

            // Reject the response if any cookie fails validation
            Iterator<String> iterator = cookieObj.keys();
            String temp = "";
            String cookieVal = "";

            // Every key/value pair is checked as "name=value" before any cookie field is set. One
            // invalid cookie therefore rejects the whole response, because the constructor throws
            // before finishing.
            while (iterator.hasNext()) {
                temp = iterator.next();

                cookieVal = temp + "=" + cookieObj.getString(temp);
                if (!AccountUtils.isCookieValid(cookieVal) ) {
                    throw new ResponseException();
                }
            }

            cookieString = cookieObj.toString();

            // B, Y, T and AO are required: JsonHelper.getString throws if any of them is missing
            // or empty. The stored form carries the name prefix; for example, a B value of abc
            // becomes "B=abc".
            bCookie = JsonHelper.getString(cookieObj, "B");
            bCookie = "B=" + bCookie;

            // F, FS and SSL are optional and get their prefix only when non-empty. An absent F
            // keeps whatever optString returned rather than becoming "F=".
            fCookie = JsonHelper.optString(cookieObj, "F");

            if(!CommonUtils.isEmpty(fCookie)) {
                fCookie = "F=" + fCookie;
            }

            fsCookie  = JsonHelper.optString(cookieObj, "FS");

            if(!CommonUtils.isEmpty(fsCookie)) {
                fsCookie = "FS=" + fsCookie;
            }

            yCookie = JsonHelper.getString(cookieObj, "Y");
            yCookie = "Y=" + yCookie;

            tCookie = JsonHelper.getString(cookieObj, "T");
            tCookie = "T=" + tCookie;

            sslCookie = JsonHelper.optString(cookieObj, "SSL");
            if(!CommonUtils.isEmpty(sslCookie)) {
                sslCookie = "SSL=" + sslCookie;
            }

            aoCookie = JsonHelper.getString(cookieObj, "AO");
            aoCookie = "AO=" + aoCookie;

            // The top-level value is multiplied by 1000 and stored as a decimal string; for
            // example, a tcookieexp of 1700 becomes "1700000". A missing key throws JSONException.
            cookieExpiry = Long.toString(cookieObject.getLong("tcookieexp") * 1000);

            progRegUri = JsonHelper.optString(cookieObject, "progreg_uri");

            // An empty progreg_uri is normalised to null, so getProgRegUri returns null rather
            // than an empty string when none was sent.
            if (CommonUtils.isEmpty(progRegUri)) {
                progRegUri = null;
            }

            crumb = JsonHelper.optString(cookieObject, "crumb");

            scrumb = JsonHelper.optString(cookieObject, "scrumb");

            return;
        }

        if (result == 100) {
            // This is a challenge response; keep it so the caller can handle it
            challengeResponse = new ChallengeResponse(cookieObject);
            return;
        }

        throw new ResponseException();
    }

    public int getResult() {
        return result;
    }

    public String getBCookie() {
        return bCookie;
    }

    public String getFCookie() {
        return fCookie;
    }

    public String getFsCookie() {
        return fsCookie;
    }

    public String getTCookie() {
        return tCookie;
    }

    public String getYCookie() {
        return yCookie;
    }

    public String getSslCookie() {
        return sslCookie;
    }

    public String getCookieExpiry() {
        return cookieExpiry;
    }

    public String getCookieString() {
        return cookieString;
    }

    public String getProgRegUri() {
        return progRegUri;
    }

    public String getScrumb() {
        return scrumb;
    }

    public String getCrumb() {
        return crumb;
    }

    public String getAoCookie() {
        return aoCookie;
    }

    public ChallengeResponse getChallengeResponse() {
        return challengeResponse;
    }
}
