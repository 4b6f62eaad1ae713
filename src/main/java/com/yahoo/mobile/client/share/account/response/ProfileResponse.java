/*
 * Parses a profile query response, found under query.results.profile, into a guid, image URL,
 * names, primary email and member-since string. guid and image.imageUrl are required and throw
 * JSONException when absent; the other fields use optString. The email comes from an entry marked
 * primary, and "emails" may hold either a single object or an array.
 */
package com.yahoo.mobile.client.share.account.response;

import com.yahoo.mobile.client.share.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponse {

    private String guid;

    private String imageUrl;

    private String email;

    private String givenName;

    private String familyName;

    private String memberSince;

    public ProfileResponse(String response) throws JSONException {
        if (response == null) {
            throw new IllegalArgumentException("response can't be null");
        }

        JSONObject obj = new JSONObject(response)
                .getJSONObject("query")
                .getJSONObject("results")
                .getJSONObject("profile");

        String guid = obj.getString("guid");
        String imageUrl = obj.getJSONObject("image").getString("imageUrl");
        String givenName = obj.optString("givenName");
        String familyName = obj.optString("familyName");
        String email = null;
        JSONObject emailObj = obj.optJSONObject("emails");

        // When "emails" is not a usable object, it is tried as an array. In the array case each
        // primary entry overwrites the previous one, so the last primary entry wins. If no entry
        // is primary, email stays null.
        if (CommonUtils.isEmpty(emailObj)) {
            JSONArray emailArray = obj.optJSONArray("emails");

            if (!CommonUtils.isEmpty(emailArray)) {
                for (int i = 0; i < emailArray.length(); i++) {
                    JSONObject object = emailArray.optJSONObject(i);

                    if (!CommonUtils.isEmpty(object)) {
                        if (object.optBoolean("primary")) {
                            email = object.optString("handle");
                        }
                    }
                }
            }
        } else {
            if (emailObj.optBoolean("primary")) {
                email = emailObj.optString("handle");
            }
        }

        // Fields are assigned only after the required lookups above have succeeded, so a parse
        // failure throws before any of them is set.
        this.guid = guid;
        this.givenName = givenName;
        this.familyName = familyName;
        this.imageUrl = imageUrl;
        this.email = email;
        memberSince = obj.optString("memberSince");
    }

    public String getGuid() {
        return guid;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getMemberSince() {
        return memberSince;
    }

}
