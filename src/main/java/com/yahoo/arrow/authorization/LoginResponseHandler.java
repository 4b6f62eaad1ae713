package com.yahoo.arrow.authorization;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.SignupErrorCallback;

class LoginResponseHandler extends SignupErrorCallback {
    final AuthorizationFragment fragment;

    LoginResponseHandler(AuthorizationFragment f, AuthorizationFragment parent, int mResource) {
        super(parent, mResource);
        fragment = f;
    }

    @Override
    public void onSuccess(JsonObject response) {
        // Base handling stores the user first; signup then continues with the photo step.
        super.onSuccess(response);
        fragment.continueSignup();
    }
}
