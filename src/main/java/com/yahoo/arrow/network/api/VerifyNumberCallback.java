/*
 * Reads data.hasValidatedPhone from the verification response. If true, it moves the hosting
 * MainActivity to authorization without the phone step; if false, it tells the fragment the phone
 * is not validated.
 */
package com.yahoo.arrow.network.api;

import com.google.gson.JsonObject;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.authorization.VerifyNumberFragment;
import com.yahoo.arrow.network.ApiCallback;

public class VerifyNumberCallback extends ApiCallback {
    private static final String TAG = VerifyNumberCallback.class.getSimpleName();
    private VerifyNumberFragment fragment;

    public VerifyNumberCallback(VerifyNumberFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonObject response) {
        // Both data and hasValidatedPhone must be present. If either is missing, this line fails
        // before either branch runs.
        boolean hasPhoneVerified = response.getAsJsonObject("data").get("hasValidatedPhone").getAsBoolean();
        
        if (hasPhoneVerified) {
            
            MainActivity activity = (MainActivity)fragment.getActivity();
            activity.showAuthorizationWithoutPhone();
        } else {
            fragment.showPhoneNotValidated();
        }
    }
}
