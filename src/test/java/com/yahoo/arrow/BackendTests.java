package com.yahoo.arrow;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.standin.BackendServer;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;

/**
 * What the tests against the backend stand-in share: the app's API settings pointed at it, a
 * client of its REST API under a cookie, as AppModule builds one, sign-up, and waiting on the
 * main looper.
 */
public final class BackendTests {
    private BackendTests() {
    }

    /** The API host, port and SSL settings for the server, and the given (key, value) preferences. */
    public static TestMainApplication.Settings settings(final BackendServer server, final String... preferences) {
        return context -> {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(context.getString(R.string.preference_key_api_host), "127.0.0.1")
                    .putInt(context.getString(R.string.preference_key_api_port), server.getPort())
                    .putBoolean(context.getString(R.string.preference_key_api_ssl), false);
            for (int i = 0; i < preferences.length; i += 2) {
                editor.putString(preferences[i], preferences[i + 1]);
            }
            editor.commit();
        };
    }

    public static UserService api(BackendServer server, final String cookie) {
        return new RestAdapter.Builder()
                .setEndpoint("http://127.0.0.1:" + server.getPort())
                .setRequestInterceptor(request -> request.addHeader("Cookie", cookie))
                .setExecutors(Executors.newSingleThreadExecutor(), null).build()
                .create(UserService.class);
    }

    /** Signs the name up for the cookie and returns the new user's id. */
    public static String signUp(BackendServer server, String cookie, String name) {
        JsonObject reply = api(server, cookie).signUp(name).toBlocking().single();
        return JsonResponses.getObject(reply, "user").get("id").getAsString();
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
