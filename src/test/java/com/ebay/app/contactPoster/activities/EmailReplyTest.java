package com.ebay.app.contactPoster.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.contactPoster.ContactPosterIntents;
import com.ebay.app.contactPoster.listeners.ReplyToAdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import backend.BackendServer;

/** J25: a guest's e-mail reply written on the contact screen is sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class EmailReplyTest {

    @Test
    public void aFilledReplyIsSentAndConfirmed() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            StartHost.pointAt(backend);
            Ad ad = new Ad(AdDetailsPageTest.adId(backend, "speaker"));
            ContactPosterActivity screen = Robolectric.buildActivity(ContactPosterActivity.class,
                    new ContactPosterIntents().buildContactIntent(ad)).setup().get();
            ReplyToAdFragment reply = (ReplyToAdFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
            ((EditText) reply.getView().findViewById(R.id.email)).setText("guest@example.test");
            ((EditText) reply.getView().findViewById(R.id.name)).setText("Gus Guest");
            ((EditText) reply.getView().findViewById(R.id.your_message)).setText("Is it still available?");
            reply.onOptionsItemSelected(new RoboMenuItem(R.id.email_reply_send_button));
            long end = System.currentTimeMillis() + 10_000;
            while (screen.getSupportFragmentManager().findFragmentByTag("successDialog") == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("successDialog"));
        } finally {
            backend.stop();
        }
    }
}
