package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.partner.PartnerManager;

import java.util.List;

/**
 * Passes SDK and partner info to the event sinks as global params.
 */
public class SnoopyTracker {

    String sdkVersion;
    String flurryId;
    Environment environment;
    LogLevel logLevel;

    List<EventSink> observers;

    /**
     * Static, so every tracker instance shares it and the last successful init wins.
     */
    private static PartnerManager partnerManager;

    public SnoopyTracker(Context context, List<EventSink> observers, Environment environment,
            LogLevel logLevel, String flurryApiKey) {
        this(context, observers, environment, logLevel, flurryApiKey, false);
    }

    /**
     * Initializes the PartnerManager on the main thread or on a new thread,
     * then sends the SDK info to the observers.
     * @param context Context to use
     * @param observers EventSink Observers to send additional Partner info to
     * @param environment environment of where we are executing (sandbox, production, etc)
     * @param logLevel log level to use
     * @param flurryApiKey API key for Flurry service
     * @param mainThread Determine whether to create a new thread or run the PartnerInit on the MainThread
     */
    SnoopyTracker(Context context, List<EventSink> observers, Environment environment,
            LogLevel logLevel, String flurryApiKey, boolean mainThread) {
        this.environment = environment;
        // This value is sent to observers as snsdkver.
        sdkVersion = "3.2.2";
        this.logLevel = logLevel;
        this.observers = observers;
        flurryId = flurryApiKey;

        // Partner info is sent from this runnable. On the thread path it may reach observers
        // before or after the SDK info. On the main-thread path, when the constructor itself runs
        // on the main thread, it comes after.
        PartnerInitRunnable runner = new PartnerInitRunnable(this, context, logLevel);
        if (mainThread) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(runner);
        } else {
            Thread initThread = new Thread(runner, "YInitPartnerSDK");
            initThread.start();
        }

        // observers must not be null, because sendToObservers iterates over it.
        sendSdkInfo();
    }

    private void sendSdkInfo() {
        sendToObservers("at", environment.toString());
        sendToObservers("snsdkver", sdkVersion);
        // The flurry param is left out when no API key was given.
        if (flurryId != null) {
            sendToObservers("flurry", flurryId);
        }
    }

    void initPartnerManager(Context context, LogLevel logLevel) {
        try {
            partnerManager = PartnerManager.getInstance(context, logLevel);
        } catch (Exception e) {
            Log.e("$NPYEnvironment", "Error while initializing the Partner Manager. Default to no partner.");
        }
    }

    private void sendToObservers(String key, String value) {
        //iterate over sinks and pass down param
        for (EventSink sink : observers) {
            sink.setGlobalParam(key, value);
        }
    }

    final void sendPartnerInfo() {
        if (partnerManager == null) {
            return;
        }

        // Partner and campaign are sent only for a partner app or partner install. The referrer is
        // sent whenever one is present.
        if (partnerManager.isPartnerApp() || partnerManager.isPartnerInstall()) {
            String partner = partnerManager.getPartner();
            if (partner != null) {
                sendToObservers("prtr", partner);
            }

            String partnerCampaign = partnerManager.getPartnerCampaign();
            if (partnerCampaign != null) {
                sendToObservers("prtr_cpn", partnerCampaign);
            }
        }

        String referrer = partnerManager.getReferrer();
        if (referrer != null) {
            sendToObservers("referrer", referrer);
        }
    }
}
