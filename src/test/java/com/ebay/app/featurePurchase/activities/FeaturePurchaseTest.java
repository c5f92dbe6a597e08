/*
 * Signs in as the seller, opens my ads, and follows an ad's action button into the feature
 * purchase screen. That screen must list four features; the first is checked for name and price,
 * then selected. The promote bar is then clicked twice: first to reach review, where its label
 * shows the order price, and then to place the order. The backend declines payment, so the test
 * ends by reading the message argument of the fragment tagged paymentError.
 */
package com.ebay.app.featurePurchase.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.PostingHost;

/**
 * From my ads, an ad's promote entry shows the features and prices the backend offers; the
 * chosen feature is reviewed and ordered, and the unpaid order ends in the payment error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturePurchaseTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void unpaidOrderShowsThePaymentError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostingHost.signIn(PostingHost.SELLER);
        FragmentActivity myAds = (FragmentActivity) StartHost.open(new Intent(app, MyAdsActivity.class));
        // My ads fills asynchronously, so the action button can only be clicked once the waitFor
        // sees it.
        assertTrue(StartHost.waitFor(() -> myAds.findViewById(R.id.action_button_layout) != null));
        myAds.findViewById(R.id.action_button_layout).performClick();

        // The click only records a started intent; StartHost.open builds that activity so its
        // views can be read.
        FragmentActivity purchase = (FragmentActivity) StartHost.open(shadowOf(app).getNextStartedActivity());
        assertTrue(StartHost.waitFor(() -> purchase.findViewById(R.id.ad_feature_list_view) != null
                && ((ViewGroup) purchase.findViewById(R.id.ad_feature_list_view)).getChildCount() == 4));
        View topAd = ((ViewGroup) purchase.findViewById(R.id.ad_feature_list_view)).getChildAt(0);
        assertEquals("Top Ad (7 days)", text(topAd, R.id.feature_name));
        assertEquals("£4.99 (7 days)", text(topAd, R.id.feature_price));
        topAd.performClick();
        // The bar is enabled only after a feature is selected, so the test waits before clicking
        // it.
        StartHost.waitFor(() -> purchase.findViewById(R.id.promoteButtonBar).isEnabled());
        purchase.findViewById(R.id.promoteButtonBar).performClick();

        // The bar is clicked again only after its label reads the order text with the price, which
        // shows the first click reached review.
        assertTrue(StartHost.waitFor(() -> "Place Order £4.99".equals(text(purchase.getWindow().getDecorView(), R.id.promoteButtonBarActionText))));
        purchase.findViewById(R.id.promoteButtonBar).performClick();
        assertTrue(StartHost.waitFor(() -> purchase.getSupportFragmentManager().findFragmentByTag("paymentError") != null));
        Fragment error = purchase.getSupportFragmentManager().findFragmentByTag("paymentError");
        assertEquals("Payment declined: the order is not paid.", error.getArguments().getString("message"));
    }

    /**
     * Reads a child TextView's text by id; String.valueOf gives the text null for null text
     * instead of throwing.
     */
    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
