/*
 * Signs in as the seller, opens the my-ads screen and reads the profile block inside it. The
 * ratings count is polled until it is visible, so the name and star values are read only after the
 * block has been filled.
 */
package com.ebay.app.userAccount.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.PostingHost;

/** My ads shows the seller's profile block with the ratings the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileBlocksTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void showsProfileAndRatings() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        Activity myAds = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class));
        View block = myAds.findViewById(R.id.userProfileView);
        TextView ratings = block.findViewById(R.id.userProfileRatingsNumberView);
        assertTrue(StartHost.waitFor(() -> ratings.getVisibility() == View.VISIBLE));
        // Singular wording: the seller's data is expected to hold exactly one rating.
        assertEquals("1 rating", ratings.getText().toString());
        // A zero delta demands a rating of exactly five stars.
        assertEquals(5f, ((RatingBar) block.findViewById(R.id.userProfileRatingBarView)).getRating(), 0f);
        assertEquals("Sam Seller", ((TextView) block.findViewById(R.id.userProfileNameView)).getText().toString());
    }
}

