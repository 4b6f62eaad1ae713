package com.yahoo.mobile.client.share.account;

/**
 * The app's listener on the web sign-in: it hears how the screen ended (type 2: account removed
 * from the device, 5: cancelled, 6: no scrumb) and gets the scrumb URL to load.
 */
public interface AccountLoginListener {
    void onResult(int type, String message);

    void handleUrl(String url);
}
