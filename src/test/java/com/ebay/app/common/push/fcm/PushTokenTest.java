package com.ebay.app.common.push.fcm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J56: a token the system hands the messaging service replaces the stored one, and an empty one keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void newTokenIsStoredAndEmptyOneIgnored() {
        EcgFcmMessagingService service = Robolectric.setupService(EcgFcmMessagingService.class);
        service.onNewToken("token-1");
        service.onNewToken("token-2");
        assertEquals("token-2", FcmRegistrationStore.getInstance().getRegistrationId());
        service.onNewToken("");
        assertEquals("token-2", FcmRegistrationStore.getInstance().getRegistrationId());
    }
}
