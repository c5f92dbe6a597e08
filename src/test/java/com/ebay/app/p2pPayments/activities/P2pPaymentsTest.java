/*
 * Runs one Robolectric scenario against the backend held by the rule. The buyer writes in the chat
 * about ad 1005, and the seller's chat then offers the payment menu item. The first tap on it goes
 * through the PayPal-link dialog, the tutorial and the error screen. Once the profile is marked
 * linked, the same item leads through the amount, review and confirmation screens, and the buyer's
 * copy of the chat keeps the item hidden. Each screen is taken from the application shadow's queue
 * of started intents and opened with StartHost, so the clicks and the takes must keep this order.
 */
package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.drarotor.android.beta.R;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.EventDispatcher;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.postAd.PostingHost;

/**
 * From the chat about the seller's ad (1005) the seller asks the buyer for money; the buyer's chat
 * offers no such item. Unlinked, the seller is asked to link PayPal (the tutorial, its view, link
 * attempt and failure logged, ends in the error screen, as the backend links no account); linked,
 * the seller enters an amount (none is refused), reviews it and sends the request, which the
 * confirmation repeats.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pPaymentsTest {

    /**
     * The rule supplies backend.server, which the test passes to ChatHost.buyerWrites to seed the
     * conversation the chats open.
     */
    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void sellerRequestsPaymentFromTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Listener callbacks add to this list while the test thread reads it in waitFor and in
        // logged.toString(). A copy-on-write list lets reads and adds overlap without a
        // ConcurrentModificationException.
        List<String> logged = new CopyOnWriteArrayList<>();
        // Page names from onPageView and actions from onEvent go into the same list, and onAction
        // adds nothing. The later contains checks therefore don't depend on which callback carried
        // a name.
        EventDispatcher.getInstance().addListener(new EventDispatcher.EventListener() {
            public void onPageView(AnalyticsBuilder b) { logged.add(b.getPageName()); }
            public void onAction(AnalyticsBuilder b) { }
            public void onEvent(AnalyticsBuilder b) { logged.add(b.getAction()); }
        });
        ChatHost.buyerWrites(backend.server, "1005", "Can I pay online?");
        Activity chat = chat(ChatHost.SELLER);
        // The item is null until the toolbar menu is built, so the null check must come before
        // isVisible. The test fails if the item never becomes visible for the seller.
        assertTrue(StartHost.waitFor(() -> payment(chat) != null && payment(chat).isVisible()));
        shadowOf(chat).clickMenuItem(R.id.mb_menu_conversation_payment);
        // Idling the main looper runs the work the click posted, so the link dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog link = ShadowDialog.getLatestDialog();
        assertTrue(ChatHost.shows(link.getWindow().getDecorView(), app.getString(R.string.LinkPayPalToAcceptMoney)));
        // The dialog's positive button starts the tutorial, which is then taken from the
        // started-activity queue.
        link.findViewById(R.id.dialog_button_positive).performClick();
        Activity tutorial = StartHost.open(shadowOf(app).getNextStartedActivity());
        tutorial.findViewById(R.id.tutorialButton).performClick();
        // peek leaves the intent queued, so the get on the next line still receives it.
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        P2pErrorActivity error = (P2pErrorActivity) StartHost.open(shadowOf(app).getNextStartedActivity());
        // messageView is read directly as a field of P2pErrorActivity.
        assertEquals("PayPal accounts can't be linked.", String.valueOf(error.messageView.getText()));
        // The failure event can arrive after the error screen opens, so the test waits for it
        // first. Passing logged.toString() as the message shows everything recorded if the primer
        // or attempt entry is missing.
        assertTrue(StartHost.waitFor(() -> logged.contains("P2PPaymentLinkFail")));
        assertTrue(logged.toString(), logged.contains("P2PPaymentLinkPrimer") && logged.contains("P2PPaymentLinkAttempt"));

        // The account is linked by setting the flag on the current profile. A second tap on the
        // same menu item then opens the amount screen instead of the dialog.
        assertTrue(StartHost.waitFor(() -> UserProfileManager.getInstance().getCurrentProfile() != null));
        UserProfileManager.getInstance().getCurrentProfile().setP2pPaypalLinked(true);
        shadowOf(chat).clickMenuItem(R.id.mb_menu_conversation_payment);
        Activity amount = StartHost.open(shadowOf(app).getNextStartedActivity());
        EditText input = amount.findViewById(R.id.request_amount);
        // The amount screen opens with 60.00 already filled in. Clearing the field must leave Next
        // disabled, so an empty amount cannot go forward.
        assertEquals("60.00", input.getText().toString());
        input.setText("");
        assertFalse(amount.findViewById(R.id.next_button).isEnabled());
        // Typed digits count in hundredths: 4500 shows as 45.00 on the review and as 45.0 GBP in
        // the confirmation.
        input.setText("4500");
        amount.findViewById(R.id.next_button).performClick();
        // PostingHost.shown marks the review window visible, so its views that listen only while
        // shown respond to the click.
        Activity review = PostingHost.shown(StartHost.open(shadowOf(app).getNextStartedActivity()));
        assertEquals("45.00", ((TextView) review.findViewById(R.id.invoice_amount)).getText().toString());
        TextView request = review.findViewById(R.id.p2p_invoice_request_payment_button);
        assertEquals(app.getString(R.string.P2pRequestPayment), request.getText().toString());
        request.performClick();
        // The confirmation starts only after the request has been sent, so the test waits for it
        // to be queued.
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        P2pMessageActivity sent = (P2pMessageActivity) StartHost.open(shadowOf(app).getNextStartedActivity());
        assertEquals("The buyer was asked to pay 45.0 GBP.", String.valueOf(sent.messageView.getText()));

        // This is the buyer's side of the same conversation. Its menu still gets the payment item,
        // which is checked to be hidden.
        Activity buyers = chat(ChatHost.BUYER);
        assertTrue(StartHost.waitFor(() -> payment(buyers) != null));
        assertFalse(payment(buyers).isVisible());
    }

    /** The chat's menu item that asks for a payment, in the activity's menu. */
    private static MenuItem payment(Activity chat) {
        // Reads the menu through the toolbar with id toolbar_actionbar. The result is null until
        // that menu holds the item.
        return ((Toolbar) chat.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.mb_menu_conversation_payment);
    }

    /** The user signs in, opens the inbox and there the one conversation. */
    private static Activity chat(String email) throws Exception {
        // The inbox's first child is the only conversation. The chat counts as ready once the
        // buyer's message shows in its list, and the result of that wait is not checked here.
        ChatHost.inbox(email).getChildAt(0).performClick();
        Activity chat = StartHost.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StartHost.waitFor(() -> ChatHost.shows(chat.findViewById(R.id.mb_id_conversationMessageRecyclerView), "Can I pay online?"));
        return chat;
    }
}
