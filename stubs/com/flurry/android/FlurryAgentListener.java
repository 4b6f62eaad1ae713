package com.flurry.android;

/**
 * Stand-in for the Flurry analytics SDK's session listener (an outside analytics service).
 */
public interface FlurryAgentListener {
    void onSessionStarted();

    void onSessionEnded();
}
