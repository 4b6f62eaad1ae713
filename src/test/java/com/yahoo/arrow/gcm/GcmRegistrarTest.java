package com.yahoo.arrow.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.standin.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;

@RunWith(RobolectricTestRunner.class)
public class GcmRegistrarTest {

    @Test
    public void registrationIdIsStoredAndSentToTheBackend() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reports back for the endpoint.
        BackendServer server = new BackendServer(0);
        // The executor thread adds to this list and the test thread reads it, so it is a
        // concurrent list.
        List<String> accepted = new CopyOnWriteArrayList<>();
        UrlConnectionClient http = new UrlConnectionClient();
        UserService api = new RestAdapter.Builder()
                .setEndpoint("http://127.0.0.1:" + server.getPort())
                .setRequestInterceptor(request -> request.addHeader("Cookie", "Y=alice"))
                .setClient(request -> {
                    // The request goes through the real client first, so only requests the server
                    // answered with 200 are recorded.
                    retrofit.client.Response response = http.execute(request);
                    if (request.getUrl().endsWith("/v1/user/device") && response.getStatus() == 200) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        // The request body is written out again to capture the form fields that
                        // were sent, such as pushToken.
                        request.getBody().writeTo(body);
                        accepted.add(body.toString("UTF-8"));
                    }
                    return response;
                })
                .setExecutors(Executors.newSingleThreadExecutor(), null).build()
                .create(UserService.class);
        try {
            // Gives the cookie user Y=alice a backend account, so the later device post has a user
            // to attach to.
            api.signUp("alice").toBlocking().single();
            Context context = RuntimeEnvironment.getApplication();
            GcmRegistrar registrar = new GcmRegistrar(context, api);
            AppPreferences preferences = new AppPreferences(context, new Clock());
            // Swapping in this preferences object means the test reads the same store the
            // registrar writes.
            registrar.registrationStore = preferences;
            Activity activity = Robolectric.setupActivity(Activity.class);

            assertTrue(registrar.register(activity));
            // Each of up to 200 rounds sleeps 50 ms and then runs 100 ms of main-looper time,
            // which is about 10 s of wall time at most. The loop stops once a body is recorded and
            // the stored id is non-empty, because both background work and main-thread callbacks
            // must advance.
            for (int i = 0; i < 200 && (accepted.isEmpty() || preferences.getGcmRegistrationId().isEmpty()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // The comparison relies on the client handing back the same id for sender "sender" as
            // it gave the registrar.
            String id = GoogleCloudMessaging.getInstance(context).register("sender");
            assertEquals(id, preferences.getGcmRegistrationId());
            // Exactly one successful device post shows that the token was not sent twice.
            assertEquals(1, accepted.size());
            assertTrue(accepted.get(0).contains("pushToken=" + id));
        } finally {
            server.stop();
        }
    }
}
