/*
 * Checks that loading an avatar by URL first returns a container with no bitmap and hides the
 * content view, then shows an AvatarDrawable of the small size once the image arrives. A JDK
 * HttpServer on a free loopback port serves a 16 by 16 PNG. The loader's collaborators are set by
 * hand: a same-thread executor, a bitmap cache, a helper, and an ImageLoader fed by a Volley
 * queue. The test then advances the main looper until the badge view holds the drawable.
 */
package com.yahoo.arrow.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;
import com.yahoo.arrow.R;
import com.yahoo.arrow.drawable.AvatarDrawable;
import com.yahoo.arrow.imageloader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AvatarLoaderTest {

    @Test
    public void loadAvatarShowsTheServedBitmap() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 16 by 16 RGB image is encoded to PNG, and its byte count becomes the response
        // length.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            AvatarLoader loader = new AvatarLoader();
            loader.context = context;
            loader.bitmapCache = new BitmapCache(context);
            // Runs submitted work at once on the calling thread.
            loader.executor = Runnable::run;
            loader.bitmapHelper = new BitmapHelper();
            loader.imageLoader = new ImageLoader(Volley.newRequestQueue(context), loader.bitmapCache);
            ImageView content = new ImageView(context);
            ImageView badge = new ImageView(context);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";

            // Nothing is cached yet, so the returned container has no bitmap, and the content view
            // is hidden while the load is pending.
            assertNull(loader.loadAvatar(url, content, badge, ImageSize.SMALL,
                    R.drawable.placeholder_notification, false).getBitmap());
            assertEquals(View.INVISIBLE, content.getVisibility());
            // Each of up to 200 rounds sleeps 50 ms and then runs 200 ms of main-looper time. This
            // lets the network threads finish and the delivery run on the main thread.
            for (int i = 0; i < 200 && !(badge.getDrawable() instanceof AvatarDrawable); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            Drawable shown = badge.getDrawable();
            assertTrue(shown instanceof AvatarDrawable);
            // The drawable is sized to ImageSize.SMALL's pixel count, not to the 16-pixel source.
            assertEquals(ImageSize.SMALL.pixels, shown.getIntrinsicWidth());
            // The content view becomes visible again once the image has loaded.
            assertEquals(View.VISIBLE, content.getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
