/*
 * Has a buyer send two messages to the seller on the backend, signs the seller in, turns on the
 * notification centre and opens home with its drawer. The test then polls until the rows for
 * messages and notifications both show a badge of "2", and checks the toolbar badge. The badge
 * helper builds each menu row from the adapter, so the check does not depend on which rows the
 * list has laid out.
 */
package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.postAd.PostingHost;

/** The home screen's menu shows the stand-in's unread messages and new notifications as badges. */
@RunWith(RobolectricTestRunner.class)
public class DrawerBadgesTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void menuBadgesShowUnreadCounts() throws Exception {
        // Two unread messages, so the expected message count is "2".
        ChatHost.buyerWrites(backend.server, "Is it still for sale?");
        ChatHost.buyerWrites(backend.server, "Can you deliver?");
        PostingHost.signIn(ChatHost.SELLER);
        new StateUtils().setEnableNotificationCenter(true); // as the debug dialog's notification-centre switch does
        // Sign-in and the notification-centre switch are set before home opens, so that home
        // already uses them.
        Activity home = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ListView menu = home.findViewById(R.id.left_drawer);
        // The counts load asynchronously after home opens, so the test polls until both rows show
        // "2".
        assertTrue(StartHost.waitFor(() -> "2".equals(badge(menu, R.string.MessageBox)) && "2".equals(badge(menu, R.string.Notifications))));
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_toolbar_badge).getVisibility());
    }

    /** The badge shown on the menu row with the title, or null when it shows none. */
    private static String badge(ListView menu, int title) {
        for (int i = 0; i < menu.getCount(); i++) {
            // A fresh row from the adapter, with no recycled view, reflects the adapter's current
            // data.
            View row = menu.getAdapter().getView(i, null, menu);
            TextView name = row.findViewById(R.id.title), count = row.findViewById(R.id.drawer_numeric_badge);
            // Rows without a title view are skipped; the first row whose title matches decides the
            // result.
            if (name != null && menu.getContext().getString(title).equals(name.getText().toString())) {
                // A row whose badge is hidden gives null, the same as a missing row, so the wait
                // simply keeps polling.
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
            }
        }
        return null;
    }
}
