package com.yahoo.arrow.start;

import static com.yahoo.arrow.BackendTests.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.JsonObject;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.TestMainApplication;
import com.yahoo.arrow.di.AppComponent;
import com.yahoo.arrow.standin.BackendServer;
import com.yahoo.config.server.ConfigServer;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.SignInCallback;
import com.yahoo.mobile.client.share.account.SignInResult;
import com.yahoo.mobile.client.share.account.server.SignInServer;
import com.yahoo.mobile.client.share.crashmanager.server.CrashServer;
import com.yahoo.uda.yi13n.server.CollectorServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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
        AppConfig.config.put("ACCOUNT_WEBLOGIN_URL", "http://%1$s/m");
        AppConfig.config.put("ACCOUNT_COMM_CHANNEL_URL", "http://" + loginHost + "/progreg/commchannel");
        standIns.signIn.setPhoneListener(standIns.backend::addPhone);
        AppConfig.config.put("CRASH_MANAGER_BASE_URL", standIns.crash.start());
        AppConfig.config.put("TRAFFIC_SPLITTER_ENV", "DEV");
        AppConfig.config.put("TRAFFIC_SPLITTER_URL_DEV", standIns.config.start());
        // Test ids for the analytics the collector takes (numeric, as the tracker wants them).
        AppConfig.config.put("ANALYTICS_ACCOUNT_ID", "1000");
        AppConfig.config.put("ANALYTICS_SERVICE_ID", "2000");
        final String collectorUrl = standIns.collector.start();
        final TestMainApplication.Settings api = settings(standIns.backend);
        TestMainApplication.beforeStart = context -> {
            api.apply(context);
            context.getSharedPreferences("yi13n_settings", Context.MODE_PRIVATE).edit()
                    .putString("collector_url", collectorUrl).apply();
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

    /**
     * Starts the manifest's launcher activity as the host does, lets it settle, and follows it to
     * the activity it opens, if any.
     */
    Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return next(activity);
    }

    /**
     * Signs a user in as the app's own sign-in does: the sign-in service holds the user, the SDK
     * signs them in, AuthManager copies the cookies into the app's settings, and the backend signs
     * the username up for that cookie, with a validated phone.
     */
    void signIn(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = MainApplication.getAppComponent(app);
        signIn.addUser(user, "password", user, "Tester", user + "@mail.example");
        AccountSessionManager manager = AccountSessionManager.getInstance(app);
        SignInResult result = manager.signIn(user, manager.getAppId(), "password", false, new SignInCallback() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        if (result != SignInResult.SUCCESS || !component.getAuthorizationManager().syncCookies(app)) {
            throw new IllegalStateException("sign-in failed: " + result);
        }
        JsonObject reply = component.getApiService().signUp(user).toBlocking().first();
        String id = reply.getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString();
        backend.setPhone(id, "+15550100");
        component.getServerConfig().setUser(id, user);
        // Past the first run's address-book step, as MainActivity.goToHomeGrid records it.
        component.getServerConfig().setNewUser(false);
    }

    /** Starts, as the host would, the activity that the given one last asked for, if any. */
    static Activity next(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return activity;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return started;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
