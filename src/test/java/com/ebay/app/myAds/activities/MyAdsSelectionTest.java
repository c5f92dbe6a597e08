/*
 * Opens my ads for the seeded seller on a tall h1200dp screen so both ad rows are laid out
 * together, long-presses one row and compares the activation overlay of the two rows. Rows are
 * matched by text through MyAdsTest.row.
 */
package com.ebay.app.myAds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;

/** In my ads, a row selected by a long press shows its selection overlay; the others don't. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyAdsSelectionTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void selectedRowShowsItsOverlay() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        RecyclerView list = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class)).findViewById(R.id.adRecyclerView);
        // row returns null for an ad that isn't bound yet, so both rows must be present before the
        // long press.
        assertTrue(StartHost.waitFor(() -> MyAdsTest.row(list, "Road bike") != null && MyAdsTest.row(list, "Bluetooth speaker") != null));
        MyAdsTest.row(list, "Road bike").performLongClick();
        // The selection shows in the activated state of the row, which can change after the press,
        // hence the wait.
        assertTrue(StartHost.waitFor(() -> MyAdsTest.row(list, "Road bike").isActivated()));
        assertEquals(View.VISIBLE, MyAdsTest.row(list, "Road bike").findViewById(R.id.activation_overlay).getVisibility());
        // The row that isn't selected must have its overlay GONE, not merely INVISIBLE.
        assertEquals(View.GONE, MyAdsTest.row(list, "Bluetooth speaker").findViewById(R.id.activation_overlay).getVisibility());
    }
}
