/*
 * Seeds two buyer conversations, then two payment requests made as the seller through the
 * backend's API. It signs the buyer in and feeds one type-4 FCM data message per request straight
 * into the app's messaging service. It waits on the backend's request log until both ads have been
 * fetched, then checks that two notifications were posted. Finally it sends the content intent of
 * the one whose text names the road bike and expects the bike chat's first message.
 * ShadowPlayServices is installed through @Config for this class.
 */
package com.ebay.app.p2pPayments.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.concurrent.locks.LockSupport;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import com.drarotor.android.beta.R;
import com.ebay.app.common.push.fcm.EcgFcmMessagingService;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.postAd.PostingHost;

/**
 * The seller asks the buyer for money in two chats (the bike, 1003, and the table, 1005); both
 * payment pushes reach the buyer before either ad has loaded. Tapping the bike's notification opens
 * the bike's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class P2pPaymentPushTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void eachPaymentNotificationOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatHost.buyerWrites(backend.server, "1003", "Is the bike still for sale?");
        ChatHost.buyerWrites(backend.server, "1005", "Is the table still for sale?");
        // Each request's paymentId is parsed from the backend's answer and carried in the matching
        // push as requestId.
        String bike = request(backend.server, "1003"), table = request(backend.server, "1005");
        // The buyer signs in only after both requests exist; request() authenticates as the seller
        // on its own.
        PostingHost.signIn(ChatHost.BUYER);

        // setupService builds the service through its lifecycle, so onMessageReceived can be
        // called directly, as the messaging library would call it.
        EcgFcmMessagingService fcm = Robolectric.setupService(EcgFcmMessagingService.class);
        fcm.onMessageReceived(push("1003", bike));
        fcm.onMessageReceived(push("1005", table));
        // Both ads are asked for before the app gets either answer.
        long end = System.currentTimeMillis() + 15_000;
        // Polls every 50 ms for up to 15 000 ms until both ads show in the request log. A timeout
        // ends the loop without failing, and the notification count check below then decides.
        while (!(fetched("1003") && fetched("1005")) && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(50_000_000L);
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Two notifications are required, one per push, rather than one merged entry.
        assertTrue(StartHost.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 2));

        Notification bikes = null;
        // Keeps the last notification whose text mentions Road bike. If none does, bikes stays
        // null and the send below fails the test.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Road bike")) bikes = n;
        }
        bikes.contentIntent.send();
        // StartHost.follow is given 30 000 ms for the tapped intent to lead to an activity.
        Activity chat = StartHost.follow(shadowOf(app).getNextStartedActivity(), 30_000);
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(chat.findViewById(R.id.mb_id_conversationMessageRecyclerView),
                "Is the bike still for sale?")));
    }

    /** The seller asks the buyer to pay for the ad; gives the request's id. */
    private static String request(BackendServer backend, String adId) throws Exception {
        // The JSON body is built by concatenation, with the ad id used as both adId and memo for a
        // 60 GBP request. In the regex, (?s) lets .* cross line breaks, and the group keeps only
        // the paymentId value: {"paymentId":"p7","x":1} becomes p7. If there is no match, the
        // whole answer is returned unchanged.
        return ChatHost.call(backend.papiUrl() + "p2pPay/paypal/paymentRequest", "POST", "application/json",
                ChatHost.user(backend, ChatHost.SELLER), "{\"adId\":\"" + adId + "\",\"payerName\":\"Bea Buyer\",\"amount\":60,"
                        + "\"currency\":\"GBP\",\"memo\":\"" + adId + "\"}")
                .replaceAll("(?s).*\"paymentId\":\"([^\"]*)\".*", "$1");
    }

    /**
     * The server's threads add to requests while the test reads it, so the read holds the list's
     * lock. For ad 1003, "GET /api/ads/1003?x=1" matches but "GET /api/ads/10031" does not.
     */
    private boolean fetched(String adId) {
        synchronized (backend.server.requests) {
            return backend.server.requests.stream().anyMatch(r -> r.matches("GET /\\w+/ads/" + adId + "(\\?.*)?"));
        }
    }

    /**
     * Builds a data-only message with every value as a string. posterId and sellerId share one
     * value, and the sender string is only the builder's required target.
     */
    private static RemoteMessage push(String adId, String requestId) {
        return new RemoteMessage.Builder("sender@fcm").addData("type", "4").addData("AdId", adId)
                .addData("posterId", "1001").addData("sellerId", "1001").addData("requestId", requestId).build();
    }
}
