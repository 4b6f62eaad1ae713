/*
 * Parses the "challenges" block of a sign-in result into per-method attempt counters, an optional
 * security-question value, and lists of AEA and mobile challenge entries. The constructor does all
 * the work in one pass. It reads the top-level subcode, then the required challenges object, then
 * each optional section inside it. Both lists are created before any parsing, so they are empty
 * rather than null when a section is absent or the array has no entries.
 */
package com.yahoo.mobile.client.share.account.response;

import java.util.ArrayList;

import com.yahoo.mobile.client.share.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeInfo {

    private ArrayList<AeaChallenge> aeaChallenges;

    private ArrayList<MobileChallenge> mobileChallenges;

    private String squestionValue;

    private int resultSubcode;

    private int remainingSQuestionAttempts;

    private int remainingAeaAttempts;

    private int remainingMobileAttempts;

    public ChallengeInfo(JSONObject result) throws JSONException {

        aeaChallenges = new ArrayList<AeaChallenge>();
        mobileChallenges = new ArrayList<MobileChallenge>();

        // optInt leaves the subcode at 0 when "result_subcode" is missing or not numeric.
        resultSubcode = result.optInt("result_subcode");

        // Unlike the other keys, this one is required: getJSONObject throws JSONException if
        // "challenges" is missing or not an object, and the whole constructor fails.
        JSONObject object = result.getJSONObject("challenges");

        if (!CommonUtils.isEmpty(object)) {
            // optInt defaults each counter to 0 when its key is absent, so 0 can mean either "no
            // attempts left" or "not sent".
            remainingSQuestionAttempts = object.optInt("remainingSQuestionAttempts");
            remainingAeaAttempts = object.optInt("remainingAeaAttempts");
            remainingMobileAttempts = object.optInt("remainingMobileAttempts");

            JSONObject sqObject = object.optJSONObject("squestion");

            if (!CommonUtils.isEmpty(sqObject)) {
                squestionValue = JsonHelper.optString(sqObject, "value");
            }

            JSONArray aeaArray = object.optJSONArray("aeas");

            if (!CommonUtils.isEmpty(aeaArray)) {
                AeaChallenge challenge;

                aeaChallenges = new ArrayList<AeaChallenge>();

                // Each entry must carry value, uri and remainingSendAttempts. One missing key
                // throws JSONException and discards the whole ChallengeInfo, not just that entry.
                for (int i = 0; i < aeaArray.length(); i++) {
                    challenge = new AeaChallenge();

                    JSONObject aeaObject = aeaArray.getJSONObject(i);

                    challenge.value = aeaObject.getString("value");
                    challenge.uri = aeaObject.getString("uri");
                    challenge.remainingSendAttempts = aeaObject.getInt("remainingSendAttempts");

                    aeaChallenges.add(challenge);
                }
            }

            JSONArray mobileArray = object.optJSONArray("mobiles");

            if (!CommonUtils.isEmpty(mobileArray)) {
                MobileChallenge challenge;

                mobileChallenges = new ArrayList<MobileChallenge>();

                for (int i = 0; i < mobileArray.length(); i++) {
                    challenge = new MobileChallenge();

                    JSONObject mobileObject = mobileArray.getJSONObject(i);

                    // Mobile entries need both an SMS and a voice URI; either one missing throws
                    // JSONException in the same way.
                    challenge.value = mobileObject.getString("value");
                    challenge.smsUri = mobileObject.getString("sms_uri");
                    challenge.voiceUri = mobileObject.getString("voice_uri");
                    challenge.remainingSendAttempts = mobileObject.getInt("remainingSendAttempts");

                    mobileChallenges.add(challenge);
                }
            }
        }
    }
}
