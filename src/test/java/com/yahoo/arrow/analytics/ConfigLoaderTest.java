/*
 * Checks that ConfigLoader fetches its config from a local ConfigServer that serves a JSON
 * catalog, and what it hands on when the server is down, when a value is null, or when the
 * attribution tracker is switched off. load() points the static AppConfig traffic-splitter
 * settings at the server, initializes a new loader on the Robolectric application, and blocks
 * until observeConfig emits. The tests then read ConfigValues from the loader. tearDown stops any
 * server and puts back the two AppConfig entries, because AppConfig.config is static and outlives
 * each test.
 */
package com.yahoo.arrow.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.yahoo.config.sdk.ExperimentSdk;
import com.yahoo.config.server.ConfigServer;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.android.kochava.KochavaTracker;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.stats.RequestStats;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppUserAgentProvider.class)
public class ConfigLoaderTest {

    /**
     * One experiment, invite, has a single variant whose invite_url competes with the feature
     * value of the same key. Feature values are keyed by app id, so other.app's max_retry_ms must
     * not reach com.yahoo.arrow. rtc_poor_fps_period is a __device_type map with tablet 9 and
     * __def 5, and on the default test device it resolves to 5.
     */
    private static final String CATALOG = "{"
            + "\"experiments\": {\"invite\": {\"variants\": {\"only\": "
            + "  {\"com.yahoo.arrow\": {\"invite_url\": \"http://invite.test/experiment\"}}}}},"
            + "\"feature\": {"
            + "  \"com.yahoo.arrow\": {\"invite_url\": \"http://invite.test/feature\","
            + "    \"mandatory_upgrade_version_production\": 7,"
            + "    \"rtc_poor_fps_period\": {\"__device_type\": {\"tablet\": \"9\", \"__def\": \"5\"}}},"
            + "  \"other.app\": {\"max_retry_ms\": \"1\"}}}";

    private ConfigServer server;
    /**
     * JUnit builds a new instance for each test, so these hold the values from before that test's
     * load() overwrites them, and tearDown restores them.
     */
    private final Object env = AppConfig.config.get("TRAFFIC_SPLITTER_ENV");
    private final Object devUrl = AppConfig.config.get("TRAFFIC_SPLITTER_URL_DEV");

    @After
    public void tearDown() {
        // server stays null if a test fails before starting one.
        if (server != null) {
            server.stop();
        }
        AppConfig.config.put("TRAFFIC_SPLITTER_ENV", env);
        AppConfig.config.put("TRAFFIC_SPLITTER_URL_DEV", devUrl);
    }

    /** Starts the loader against the given URL and waits until it hands on a config. */
    private ConfigLoader load(String url) {
        // DEV picks TRAFFIC_SPLITTER_URL_DEV as the endpoint, so the next line decides which
        // server the loader reaches.
        AppConfig.config.put("TRAFFIC_SPLITTER_ENV", "DEV");
        AppConfig.config.put("TRAFFIC_SPLITTER_URL_DEV", url);
        Application app = RuntimeEnvironment.getApplication();
        // Each load gets its own single-thread scheduler, and CrashReporter gets a null argument.
        ConfigLoader loader = new ConfigLoader(Executors.newSingleThreadScheduledExecutor(),
                RequestStats.getInstance(), new CrashReporter(null));
        loader.initialize(app);
        // Waits on the test thread for the first emission; if none comes within 20 seconds the
        // timeout fails the test instead of hanging it.
        ExperimentSdk sdk = loader.observeConfig().timeout(20, TimeUnit.SECONDS).toBlocking().first();
        assertTrue(sdk != null);
        return loader;
    }

    @Test
    public void initializeFetchesTheServedValues() throws Exception {
        server = new ConfigServer(CATALOG);
        // server.start() returns the URL that load() then stores in AppConfig.
        ConfigValues config = load(server.start()).getConfig();

        // The experiment's assigned variant wins over the feature value.
        assertEquals("http://invite.test/experiment", config.getInviteUrl());
        // The served number 7 comes through as an int under the production key.
        assertEquals(7, config.getMandatoryUpgradeVersion());
        // Resolved for this device (a phone) from the meta tag.
        assertEquals(5, config.getRtcPoorFpsPeriod());
        // Another app's values don't reach this one.
        assertEquals(new ConfigValues().getMaxRetryMs(), config.getMaxRetryMs());
    }

    @Test
    public void serverDownGivesTheDefaults() throws Exception {
        server = new ConfigServer(CATALOG);
        // Starting and then stopping the server leaves a URL where nothing listens, so the fetch
        // fails but load() still gets an emission.
        String url = server.start();
        server.stop();
        ConfigValues config = load(url).getConfig();

        // A fresh ConfigValues holds the built-in defaults that a failed fetch must fall back to.
        ConfigValues defaults = new ConfigValues();
        assertEquals(defaults.getInviteUrl(), config.getInviteUrl());
        assertEquals(defaults.getMandatoryUpgradeVersion(), config.getMandatoryUpgradeVersion());
        assertEquals(defaults.getRtcPoorFpsPeriod(), config.getRtcPoorFpsPeriod());
    }

    @Test
    public void aNullValueLeavesTheOtherServedValues() throws Exception {
        // Adds "note": null to the com.yahoo.arrow feature object just before the upgrade key, so
        // the test checks that one null value does not throw away the rest.
        server = new ConfigServer(CATALOG.replace("\"mandatory_upgrade_version_production\"",
                "\"note\": null, \"mandatory_upgrade_version_production\""));
        assertEquals(7, load(server.start()).getConfig().getMandatoryUpgradeVersion());
    }

    /** A start with the attribution tracker switched off by the config leaves its init to a later start. */
    @Test
    public void attributionSwitchedOffLeavesItsInitToALaterStart() throws Exception {
        // A catalog whose only feature value sets EnableKochava to the string false.
        server = new ConfigServer("{\"experiments\": {}, \"feature\": {\"com.yahoo.arrow\": {\"EnableKochava\": \"false\"}}}");
        load(server.start());
        Application app = RuntimeEnvironment.getApplication();
        // The tracker is started only after the config has arrived, so the switched-off value is
        // already in effect.
        KochavaTracker.init(app, "kochava-app", new HashMap<String, Object>());
        // Runs up to three seconds of main-looper work, so any init the tracker posted has had its
        // chance to set the flag.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The flag stays false, which leaves the tracker's init for a later start.
        assertFalse(app.getSharedPreferences("kochava_settings", Context.MODE_PRIVATE).getBoolean("kochava_init", false));
    }
}
