/*
 * Walks a guest from an ad page's email contact button through the licence dialog and sign-in,
 * then attaches a file to a reply and sends it. Order matters here. While signed out, the first
 * click only raises the dialog tagged eulaDialog, and accepting it starts a login screen. Only the
 * click after signIn starts the contact-poster activity. The attachment arrives as a picker result
 * holding a file URI, and the queued upload is run by calling the service's onHandleWork directly.
 * Success is read from the posted notifications, and the backend's recorded requests are then
 * scanned for any copyMe request.
 */
package com.ebay.app.contactPoster.services;

import androidx.fragment.app.FragmentActivity;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.contactPoster.listeners.ReplyToAdFragment;
import com.ebay.app.postAd.PostingHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Once the licence is accepted and the buyer signed in, a reply through the ad's reply template with a file attached is uploaded and sent. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentReplyTest {

    /**
     * Besides serving the ad, the rule's server keeps the requests it received in server.requests,
     * which the last assertion scans.
     */
    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /**
     * Checks the notifications posted through the shadowed manager and returns true at the first
     * one whose title equals the given text. String.valueOf turns a missing title into the text
     * null instead of throwing.
     */
    static boolean notified(Context app, String title) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aReplyWithACvIsUploadedAndSent() throws Exception {
        Activity page = AdDetailsPageTest.openAdPage("table");
        // While signed out, this click only leads to the licence dialog and login; it does not
        // start the contact screen.
        page.findViewById(R.id.contact_email).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The guest accepts the licence, then signs in on the login screen that follows.
        ((ActionDialog) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("eulaDialog")).getDialog().findViewById(R.id.dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the licence must start an activity whose class name contains Login, which
        // proves the guest was sent to sign in.
        assertTrue(shadowOf(page.getApplication()).getNextStartedActivity().getComponent().getClassName().contains("Login"));
        AdDetailsPageTest.setShown(page, false); // the login screen covers the page
        PostingHost.signIn("buyer@example.test");
        // Now that the user is signed in, the same button starts the contact-poster activity.
        // StartHost.open below turns that started intent into a live activity.
        page.findViewById(R.id.contact_email).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContactPosterActivity screen = (ContactPosterActivity) StartHost.open(shadowOf(page.getApplication()).getNextStartedActivity());
        ReplyToAdFragment reply = (ReplyToAdFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        // The waitFor result is asserted, so a form that never becomes visible fails here instead
        // of at a later view lookup.
        assertTrue(StartHost.waitFor(() -> reply.getView().getVisibility() == View.VISIBLE));
        ((EditText) reply.getView().findViewById(R.id.your_message)).setText("Is the table still available?");

        // The file is written to the app's cache directory so that a file URI pointing to it can
        // be handed back as the picker's result.
        File cv = new File(screen.getCacheDir(), "cv.pdf");
        Files.write(cv.toPath(), "%PDF-1.4 my CV".getBytes(StandardCharsets.UTF_8));
        reply.onOptionsItemSelected(new RoboMenuItem(R.id.attachment_button));
        // The attachment menu item starts an activity for result; its intent is captured so the
        // result below answers that exact request.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cv)));
        TextView attached = reply.getView().findViewById(R.id.attachment_name);
        // The name label is filled after the result is processed, so it is polled; startsWith
        // allows extra text after the file name.
        assertTrue(StartHost.waitFor(() -> attached.getText().toString().startsWith("cv.pdf")));
        reply.onOptionsItemSelected(new RoboMenuItem(R.id.email_reply_send_button));

        // The platform runs the upload job the form queued.
        AttachmentUploadAndEmailService service = Robolectric.setupService(AttachmentUploadAndEmailService.class);
        // The notification titled with the upload-success string is the only sign checked that the
        // upload and send finished.
        service.onHandleWork(new Intent("com.ebay.app.action.newAttachmentUpload"));
        assertTrue(StartHost.waitFor(() -> notified(screen, screen.getString(R.string.upload_resume_success_notification_title))));
        // No copy was asked for, so none is requested.
        assertFalse(backend.server.requests.stream().anyMatch(r -> r.contains("copyMe")));
    }
}
