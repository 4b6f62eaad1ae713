/*
 * Snapshot of app settings that is read-only after construction, each field starting at a built-in
 * default. The ExperimentSdk constructor overwrites every field with its key's value, falls back
 * to the current default when the key is absent, and logs the result. Nothing writes the fields
 * afterwards, so ConfigFetchCallback replaces the whole object on each fetch. The build-type
 * getters use BuildFlags to pick among the per-channel variants.
 */
package com.yahoo.arrow.analytics;

import com.yahoo.arrow.BuildFlags;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.util.ToStringHelpers;
import com.yahoo.config.sdk.ExperimentSdk;

/**
 * Holder object for config values read from {@link ExperimentSdk}.
 */
public class ConfigValues {
    private static final String TAG = ConfigValues.class.getSimpleName();

    // URLs
    private String inviteUrl = "http://invite.example/go";

    /**
     * Off until config says otherwise; ConfigFetchCallback passes this value to
     * RequestStats.setTrackTelemetry.
     */
    private boolean trackTelemetry = false;

    /**
     * Per-channel mandatory upgrade versions, zero by default; getMandatoryUpgradeVersion returns
     * the one that matches the current build.
     */
    private int mandatoryUpgradeVersionDogfood = 0;
    private int mandatoryUpgradeVersionHockey = 0;
    private int mandatoryUpgradeVersionProduction = 0;

    /**
     * Web install pages per channel, returned by getInstallUri.
     */
    private String installUriDogfoodWeb = "https://dogfood.example/api/v3/download/com.yahoo.arrow/";
    private String installUriHockeyWeb = "https://rink.hockeyapp.net/apps/HOCKEYAPP_APP_ID";
    private String installUriProductionWeb = "https://play.google.com/store/apps/details?id=com.yahoo.arrow";

    /**
     * Install URIs per channel, returned by getInstallAppUri.
     */
    private String installUriDogfoodApp = "";
    private String installUriHockeyApp = "";
    private String installUriProductionApp = "market://details?id=com.yahoo.arrow";

    /**
     * Durations in milliseconds, 500 ms, 5 s and 30 s by default.
     */
    private long minInitialRandomMs = 500;
    private long maxInitialRandomMs = 5_000;
    private long maxRetryMs = 30_000;
    
    // RTC
    private long webRtcConfigFetchMs = 60_000;

    /**
     * The rtc_poor_fps_* keys overwrite these three values; the defaults are 0, 0 and 3.
     */
    private int rtcPoorFpsInMinimum = 0;
    
    private int rtcPoorFpsOutMinimum = 0;
    
    private int rtcPoorFpsPeriod = 3;
    
    /**
     * Yields a snapshot made only of defaults, which ConfigLoader holds until the first fetch
     * arrives.
     */
    public ConfigValues() {
    }

    public ConfigValues(ExperimentSdk config) {
        loadFromConfig(config);
    }

    /**
     * Each read passes the field's current value as its default, so a key missing from config
     * leaves the built-in value; with no invite_url key, for example, inviteUrl stays as
     * initialised. Every key maps to its own field, so the order of the reads does not matter.
     */
    private void loadFromConfig(ExperimentSdk config) {
        this.inviteUrl = config.getString("invite_url", this.inviteUrl);
        this.trackTelemetry = config.getBoolean("track_telemetry", this.trackTelemetry);

        // Keys are fixed strings matched exactly, so renaming one here makes that field fall back
        // to its default.
        this.mandatoryUpgradeVersionDogfood = config.getInt("mandatory_upgrade_version_dogfood", this.mandatoryUpgradeVersionDogfood);
        this.mandatoryUpgradeVersionHockey = config.getInt("mandatory_upgrade_version_hockey", this.mandatoryUpgradeVersionHockey);
        this.mandatoryUpgradeVersionProduction = config.getInt("mandatory_upgrade_version_production", this.mandatoryUpgradeVersionProduction);
        
        this.installUriDogfoodWeb = config.getString("install_uri_dogfood_web", this.installUriDogfoodWeb);
        this.installUriHockeyWeb = config.getString("install_uri_hockey_web", this.installUriHockeyWeb);
        this.installUriProductionWeb = config.getString("install_uri_production_web", this.installUriProductionWeb);
        this.installUriDogfoodApp = config.getString("install_uri_dogfood_app", this.installUriDogfoodApp);
        this.installUriHockeyApp = config.getString("install_uri_hockey_app", this.installUriHockeyApp);
        this.installUriProductionApp = config.getString("install_uri_production_app", this.installUriProductionApp);

        this.minInitialRandomMs = config.getLong("min_initial_random_ms", this.minInitialRandomMs);
        this.maxInitialRandomMs = config.getLong("max_initial_random_ms", this.maxInitialRandomMs);
        this.maxRetryMs = config.getLong("max_retry_ms", this.maxRetryMs);
        this.webRtcConfigFetchMs = config.getLong("web_rtc_config_fetch_ms", this.webRtcConfigFetchMs);

        this.rtcPoorFpsInMinimum = config.getInt("rtc_poor_fps_in_minimum", this.rtcPoorFpsInMinimum);
        this.rtcPoorFpsOutMinimum = config.getInt("rtc_poor_fps_out_minimum", this.rtcPoorFpsOutMinimum);
        this.rtcPoorFpsPeriod = config.getInt("rtc_poor_fps_period", this.rtcPoorFpsPeriod);

        // The log is built after all reads, so it shows the final values, defaults included.
        Logger.debugLines(TAG,
            ToStringHelpers.toStringHelper("Read from YConfig")
                    .add("invite_url", this.inviteUrl)
                    .add("track_telemetry", this.trackTelemetry)
                    .add("min_initial_random_ms", this.minInitialRandomMs)
                    .add("max_initial_random_ms", this.maxInitialRandomMs)
                    .add("max_retry_ms", this.maxRetryMs)
                    .add("web_rtc_config_fetch_ms", this.webRtcConfigFetchMs)
                    .add("mandatory_upgrade_version_dogfood", this.mandatoryUpgradeVersionDogfood)
                    .add("mandatory_upgrade_version_hockey", this.mandatoryUpgradeVersionHockey)
                    .add("mandatory_upgrade_version_production", this.mandatoryUpgradeVersionProduction)
                    .add("install_uri_dogfood_web", this.installUriDogfoodWeb)
                    .add("install_uri_hockey_web", this.installUriHockeyWeb)
                    .add("install_uri_production_web", this.installUriProductionWeb)
                    .add("install_uri_dogfood_app", this.installUriDogfoodApp)
                    .add("install_uri_hockey_app", this.installUriHockeyApp)
                    .add("install_uri_production_app", this.installUriProductionApp)
                    .add("rtc_poor_fps_in_minimum", this.rtcPoorFpsInMinimum)
                    .add("rtc_poor_fps_out_minimum", this.rtcPoorFpsOutMinimum)
                    .add("rtc_poor_fps_period", this.rtcPoorFpsPeriod)
                    .toString());
    }

    /**
     * Legacy is tested before dogfood and production, so a build flagged as more than one takes
     * the first match; legacy plus dogfood, for example, yields mandatoryUpgradeVersionHockey.
     */
    public int getMandatoryUpgradeVersion() {
        int verison;        
	    if (BuildFlags.isLegacyEnabled()) {
	    	verison = mandatoryUpgradeVersionHockey;
	    } else if (BuildFlags.isDogfood()) {
	    	verison = mandatoryUpgradeVersionDogfood;
	    } else if (BuildFlags.isProduction()) {
	    	verison = mandatoryUpgradeVersionProduction;
	    } else {
	    	// Unknown build type: no mandatory version applies.
            Logger.debugLines(TAG, "Build type could not be determined for mandatory version, ignoring");
	    	// Integer.MIN_VALUE is below every other int, so any version compares as at least this
	    	// large.
	    	verison = Integer.MIN_VALUE;
	    }
	    return verison;
    }

    /**
     * Unlike getMandatoryUpgradeVersion, this has no unknown case: any build that is neither
     * legacy nor dogfood gets the production page.
     */
    public String getInstallUri() {
	    if (BuildFlags.isLegacyEnabled()) {
	    	return installUriHockeyWeb;
	    } else if (BuildFlags.isDogfood()) {
	    	return installUriDogfoodWeb;
	    } else {	// We can assume this is production.
	    	return installUriProductionWeb;
	    }
    }

    /**
     * Uses the same branch order as getInstallUri, but chooses among the app URIs.
     */
    public String getInstallAppUri() {
	    if (BuildFlags.isLegacyEnabled()) {
	    	return installUriHockeyApp;
	    } else if (BuildFlags.isDogfood()) {
	    	return installUriDogfoodApp;
	    } else {	// We can assume this is production.
	    	return installUriProductionApp;
	    }
    }
    
	public String getInviteUrl() {
		return inviteUrl;
	}

	public boolean isTrackTelemetry() {
		return trackTelemetry;
	}
	
	/**
	 * Returned exactly as loaded; these getters add no bounds and no unit conversion.
	 */
	public long getMinInitialRandomMs() {
		return minInitialRandomMs;
	}
	
	public long getMaxInitialRandomMs() {
		return maxInitialRandomMs;
	}
	
	public long getMaxRetryMs() {
		return maxRetryMs;
	}

	public long getWebRtcConfigFetchMs() {
		return webRtcConfigFetchMs;
	}

	public int getRtcPoorFpsInMinimum() {
		return rtcPoorFpsInMinimum;
	}

	public int getRtcPoorFpsOutMinimum() {
		return rtcPoorFpsOutMinimum;
	}

	public int getRtcPoorFpsPeriod() {
		return rtcPoorFpsPeriod;
	}
}
