package com.yahoo.arrow.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.yahoo.arrow.R;
import com.yahoo.arrow.TestMainApplication;
import com.yahoo.arrow.standin.BackendServer;
import com.yahoo.config.server.ConfigServer;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.account.server.SignInServer;
import com.yahoo.mobile.client.share.crashmanager.server.CrashServer;
import com.yahoo.uda.yi13n.server.CollectorServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The stand-in servers of the start command and the start test, all on 127.0.0.1, and the app's
 * settings that point at them: the API host, port and SSL preferences (backend and chat socket),
 * the sign-in environment, the crash-upload base, the config environment and the collector.
 */
final class StandIns {
    final BackendServer backend;
    final SignInServer signIn = new SignInServer();
    final CrashServer crash = new CrashServer();
    final CollectorServer collector = new CollectorServer();
    final ConfigServer config;

    private StandIns() throws Exception {
        backend = new BackendServer(0);
        config = new ConfigServer("{\"experiments\": {}, \"feature\": {}}");
    }

    /** Starts the servers; call it before the application is created (in a @BeforeClass). */
    static StandIns start() throws Exception {
        final StandIns standIns = new StandIns();
        String loginHost = standIns.signIn.start();
        AppConfig.config.put("LOGIN_ENVIRONMENT", "local");
        AppConfig.config.put("LOGIN_HOST", loginHost);
        AppConfig.config.put("PROFILE_URL", "http://" + loginHost + "/v1/console/yql?%1$s");
        AppConfig.config.put("CRASH_MANAGER_BASE_URL", standIns.crash.start());
        AppConfig.config.put("TRAFFIC_SPLITTER_ENV", "DEV");
        AppConfig.config.put("TRAFFIC_SPLITTER_URL_DEV", standIns.config.start());
        final String collectorUrl = standIns.collector.start();
        TestMainApplication.beforeStart = new TestMainApplication.Settings() {
            @Override
            public void apply(Context context) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(context.getString(R.string.preference_key_api_host), "127.0.0.1")
                        .putInt(context.getString(R.string.preference_key_api_port), standIns.backend.getPort())
                        .putBoolean(context.getString(R.string.preference_key_api_ssl), false)
                        .apply();
                context.getSharedPreferences("yi13n_settings", Context.MODE_PRIVATE).edit()
                        .putString("collector_url", collectorUrl).apply();
            }
        };
        return standIns;
    }

    void stop() throws Exception {
        TestMainApplication.beforeStart = null;
        backend.stop();
        signIn.stop();
        crash.stop();
        collector.stop();
        config.stop();
    }

    /** Starts the manifest's launcher activity as the host does and lets it settle. */
    Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    void signIn(String user) throws Exception {
        throw new UnsupportedOperationException("signed-in start: " + user);
    }
}
