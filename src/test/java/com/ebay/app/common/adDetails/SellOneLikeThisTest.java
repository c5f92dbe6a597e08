package com.ebay.app.common.adDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.SearchHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On a seller's ad page, the "sell one like this" entry opens the post form filled from that ad: title, category and price. */
@RunWith(RobolectricTestRunner.class)
public class SellOneLikeThisTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void opensThePostFormFilledFromTheAd() throws Exception {
        PostingHost.signIn(ChatHost.BUYER);
        Activity page = AdDetailsPageTest.openAdPage("speaker");
        View sell = page.findViewById(R.id.ad_details_similar_ad_post);
        assertTrue(sell.isShown());
        sell.performClick();
        System.setProperty("robolectric.areWindowsMarkedVisible", "true"); // windows shown when added, as the system shows them
        PostActivity post = (PostActivity) StartHost.open(shadowOf(page.getApplication()).getNextStartedActivity());
        TextView title = post.findViewById(R.id.titleEditText);
        SearchHost.waitFor(() -> "Bluetooth speaker".equals(title.getText().toString()));
        TextView category = post.findViewById(R.id.spoke_label_text); // the form's first spoke: its category field
        assertEquals("For Sale > Electronics", category.getText().toString());
        assertEquals("45.00", ((TextView) post.findViewById(R.id.price_value)).getText().toString());
    }
}
