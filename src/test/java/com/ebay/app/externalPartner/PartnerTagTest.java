/*
 * Turns partner listings on through remote config defaults and opens search results for a keyword.
 * The first row must be an ordinary ad without the partner tag. The second must show the partner
 * item's title with its partner tag visible.
 */
package com.ebay.app.externalPartner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With partner listings on in remote config, a search with one partner item shows that item, tagged, in the partner row; an ordinary row has no tag. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTagTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void partnerRowShowsTheItemWithItsTag() throws Exception {
        // With the start position set to 1, the partner row is expected at child index 1, directly
        // after one ordinary row.
        FirebaseRemoteConfig.getInstance().setDefaults(Map.of("bTreebayEnabled", true, "iTreebaySRPStartPosition", 1));
        RecyclerView list = AdDetailsPageTest.openResults("table");
        // The wait needs the second row's text to include the partner title, since it must be
        // bound before the tag checks below run.
        SearchHost.waitFor(() -> list.getChildCount() > 1 && SearchHost.texts(list.getChildAt(1)).contains("[Dining table and chairs]"));
        View ordinary = list.getChildAt(0), partner = list.getChildAt(1);
        assertTrue(SearchHost.texts(ordinary).contains("[Oak dining table]"));
        assertTrue(partner.findViewById(R.id.partner_tag).isShown());
        assertFalse(ordinary.findViewById(R.id.partner_tag).isShown());
    }
}
