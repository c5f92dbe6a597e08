package com.ebay.app.common.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ebay.app.common.push.PushNotificationPreferences;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;

/**
 * A token the system hands the messaging service replaces the stored one, and an empty one
 * keeps it; for a signed-in user the enabled notification types are subscribed at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void newTokenIsStoredAndSubscribedForASignedInUser() {
        EcgFcmMessagingService service = Robolectric.setupService(EcgFcmMessagingService.class);
        service.onNewToken("token-1");
        service.onNewToken("");
        assertEquals("token-1", FcmRegistrationStore.getInstance().getRegistrationId());

        PostingHost.signIn(PostingHost.SELLER);
        service.onNewToken("token-2");
        assertEquals("token-2", FcmRegistrationStore.getInstance().getRegistrationId());
        PushNotificationPreferences preferences = new PushNotificationPreferences();
        assertTrue(StartHost.waitFor(() -> !preferences.getEnabledTypes().isEmpty() && preferences.getEnabledTypes().stream()
                .allMatch(type -> !preferences.getNotificationId(type).isEmpty())));
    }
}
