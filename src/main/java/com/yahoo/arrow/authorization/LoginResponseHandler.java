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
    public void onResponse(JsonObject response) {
        // Base handling runs first; signup then continues for every response reaching onResponse.
        super.onResponse(response);
        fragment.continueSignup();
    }
}
