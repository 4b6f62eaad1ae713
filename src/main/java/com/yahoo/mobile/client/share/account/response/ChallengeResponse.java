package com.yahoo.mobile.client.share.account.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login answer with result 100: the service asks for a second challenge before it issues
 * cookies.
 */
public class ChallengeResponse {
    private final ChallengeInfo challengeInfo;

    public ChallengeResponse(JSONObject result) throws JSONException {
        challengeInfo = new ChallengeInfo(result);
    }
}
