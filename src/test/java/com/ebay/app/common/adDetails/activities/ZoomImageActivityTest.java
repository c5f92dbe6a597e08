/*
 * Builds ZoomImageActivity straight from an intent for a made-up ad, without the backend rule, and
 * drives it with synthesized touches on Robolectric's main looper. One open helper makes one
 * address per picture that nothing in the test serves, so only the picture count and start
 * position matter. The other helper fills an AdPictureList keyed by the app's default image size.
 * The test then serves one JPEG from a local HTTP server that holds each reply until a latch
 * opens, so a double tap lands before the picture arrives. It then checks that a single tap hides
 * the counter and zooming in shows it again.
 */
package com.ebay.app.common.adDetails.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.common.widgets.ZoomImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

/** The full-screen gallery opens at the picture asked for, counts the ad's pictures and shows the count when zoomed in. */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageActivityTest {

    /** Opens the gallery of an ad with the given number of pictures at the given one. */
    public static Activity open(int count, int position) {
        String[] urls = new String[count];
        for (int i = 0; i < count; i++) {
            // For a count of 3, this gives .../0.jpg, .../1.jpg and .../2.jpg.
            urls[i] = "http://127.0.0.1:9/pictures/" + i + ".jpg";
        }
        return open(position, urls);
    }

    /** Opens the gallery of an ad whose pictures are at the given addresses, at the given one. */
    static Activity open(int position, String... urls) {
        Ad ad = new Ad("1004");
        AdPictureList pictures = new AdPictureList();
        for (String url : urls) {
            AdPicture picture = new AdPicture();
            // Each picture holds one address, stored under AppConfig's default image size.
            picture.getImageUrls().put(AppConfig.getInstance().getDefaultImageSize(), url);
            pictures.add(picture);
        }
        ad.setPictures(pictures);
        // A plain activity that is never started, used only as the Context for createIntent.
        Activity page = Robolectric.buildActivity(Activity.class).get();
        // setup() takes the gallery through create, start and resume. Idling the looper afterwards
        // runs work the activity posted along the way.
        Activity zoom = Robolectric.buildActivity(ZoomImageActivity.class,
                ZoomImageActivity.createIntent(page, ad, "speaker", "21", "11", position, "VIP")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return zoom;
    }

    /** Taps the middle of the view once, or twice in quick succession. */
    static void tap(Activity activity, View view, int taps) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates: a 360x560 view at (0,80) is tapped at
        // (180,360).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < taps; i++) {
            // Taps start 150 ms apart and each lifts 50 ms after its down, well inside Android's
            // default 300 ms double-tap timeout, so two taps read as a double tap.
            long down = start + i * 150;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    static void waitMillis(long millis) {
        // Advances the main looper's clock by the given amount and runs whatever falls due; no
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensAtTheChosenPicture() throws Exception {
        Activity zoom = open(3, 1);
        // Position 1 of 3 shows as "2/3" because the counter is one-based.
        assertEquals("2/3", ((TextView) zoom.findViewById(R.id.image_counter)).getText().toString());

        // On a slow network the user zooms in before the picture arrives; once it has arrived,
        // a tap hides the counter and zooming in again shows it.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 2x2 JPEG encoded in memory is enough for the picture to decode.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        CountDownLatch sent = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back to build the picture's
        // URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // Each request blocks here until the latch opens, so the picture can't arrive
                // before the double tap.
                sent.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
            // Content length is exactly the JPEG's byte count.
            exchange.sendResponseHeaders(200, jpeg.size());
            exchange.getResponseBody().write(jpeg.toByteArray());
            exchange.close();
        });
        slow.start();
        try {
            String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/pictures/0.jpg";
            Activity gallery = open(0, url);
            View counter = gallery.findViewById(R.id.image_counter);
            ZoomImageView picture = (ZoomImageView) ((ViewGroup) gallery.findViewById(R.id.zoomImageViewPager)).getChildAt(0);
            tap(gallery, picture, 2);
            // Releases the server's reply only after the double tap has been dispatched.
            sent.countDown();
            assertTrue(StartHost.waitFor(() -> {
                // Each poll first moves the looper clock 100 ms, so the loaded image can be
                // delivered on the main thread, then checks for a drawable.
                waitMillis(100);
                return picture.getDrawable() != null;
            }));
            waitMillis(1000);
            tap(gallery, picture, 1);
            // 400 ms outlasts the 300 ms double-tap timeout, so the lone tap is settled as a
            // single tap before the counter is checked.
            waitMillis(400);
            assertEquals(View.GONE, counter.getVisibility());
            tap(gallery, picture, 2);
            assertTrue("zooming in shows the picture counter again", counter.isShown());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges, and runs even when
            // an assertion fails.
            slow.stop(0);
        }
    }
}
