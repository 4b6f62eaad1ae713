/*
 * Base activity that ties the connectivity overlay and the WebRTC chat manager to its lifecycle.
 * Both are attached and resumed after super.onResume, and detached and paused after super.onPause.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.AuthorizedActivity;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.network.WebRtcChatManager;

import javax.inject.Inject;

public abstract class BaseHomeGridFragment extends AuthorizedActivity {
    // Dependencies
    @Inject WebRtcChatManager networkManager;
    @Inject ConnectivityOverlay overlay;

    @Override
    public void onPause() {
        super.onPause();
        overlay.detach(this);
        networkManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        overlay.attach(this);
        networkManager.resume();
    }
}
