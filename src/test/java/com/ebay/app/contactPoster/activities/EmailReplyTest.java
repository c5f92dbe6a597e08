/*
 * Drives the contact-poster screen for one ad through two send attempts on the same reply form.
 * The first attempt has the email and name filled but no message; the second adds a message. After
 * the first, the message field must carry the Required error and no success dialog may exist.
 * After the second, a fragment tagged successDialog must eventually appear. The ad id is looked up
 * on the backend rule's server, so the rule must already be running when the intent is built.
 */
package com.ebay.app.contactPoster.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.contactPoster.ContactPosterIntents;
import com.ebay.app.contactPoster.listeners.ReplyToAdFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A guest's e-mail reply without a message is refused; once written, it is sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class EmailReplyTest {

    /**
     * The rule runs the backend that both the ad lookup and the send request go to; the test body
     * reads its server field.
     */
    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void anEmptyReplyIsRefusedAndAFilledOneSent() throws Exception {
        Ad ad = new Ad(AdDetailsPageTest.adId(backend.server, "speaker"));
        ContactPosterActivity screen = Robolectric.buildActivity(ContactPosterActivity.class,
                new ContactPosterIntents().buildContactIntent(ad)).setup().get();
        // The reply form is the fragment in the content container; setup() has already created it,
        // so getView() is non-null here.
        ReplyToAdFragment reply = (ReplyToAdFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        ((EditText) reply.getView().findViewById(R.id.email)).setText("guest@example.test");
        ((EditText) reply.getView().findViewById(R.id.name)).setText("Gus Guest");
        EditText message = reply.getView().findViewById(R.id.your_message);
        reply.onOptionsItemSelected(new RoboMenuItem(R.id.email_reply_send_button));
        // Idling the main looper runs the work posted by the first send, so the error and dialog
        // checks below see its outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.Required), String.valueOf(message.getError()));
        // With no message, no success dialog may exist yet, which shows the form refused the send
        // instead of posting it.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("successDialog"));
        message.setText("Is it still available?");
        reply.onOptionsItemSelected(new RoboMenuItem(R.id.email_reply_send_button));
        // The second send finishes asynchronously, so the test polls until the dialog is added
        // instead of idling the looper once.
        StartHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("successDialog") != null);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("successDialog"));
    }
}
