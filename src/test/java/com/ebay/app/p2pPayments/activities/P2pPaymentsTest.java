package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.postAd.PostingHost;

/**
 * J48: a seller asks a buyer for money (no amount is refused, an amount goes on to the review,
 * and the request sent from there, for the ad the buyer wrote about, closes the review with
 * RESULT_OK),
 * and linking the PayPal account from its tutorial ends in the error screen, as the backend
 * links no account.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pPaymentsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void requestNeedsAnAmountAndLinkingIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatHost.buyerWrites(backend.server, "Can I pay online?");
        PostingHost.signIn(PostingHost.SELLER);
        MyAdsRepository.getInstance().getAds(true, false);
        assertTrue(StartHost.waitFor(() -> !MyAdsRepository.getInstance().getCachedAds().isEmpty()));
        Ad ad = MyAdsRepository.getInstance().getCachedAds().stream().filter(a -> "1003".equals(a.getId())).findFirst().get();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        P2pInvoice invoice = new P2pInvoice("Bea Buyer", "Sam Seller", new AdSimpleViewModel(ad));
        invoice.setAmount("");
        P2pInvoiceActivity.start(host, 7, invoice, null);
        Activity amount = StartHost.open(shadowOf(host).getNextStartedActivity());
        assertTrue(StartHost.waitFor(() -> amount.findViewById(R.id.request_amount) != null));
        ((EditText) amount.findViewById(R.id.request_amount)).setText("");
        assertFalse(amount.findViewById(R.id.next_button).isEnabled());
        ((EditText) amount.findViewById(R.id.request_amount)).setText("1234");
        assertTrue(amount.findViewById(R.id.next_button).isEnabled());
        amount.findViewById(R.id.next_button).performClick();
        Activity review = StartHost.open(shadowOf(amount).getNextStartedActivity());
        assertTrue(StartHost.waitFor(() -> review.findViewById(R.id.p2p_invoice_request_payment_button) != null));
        review.findViewById(R.id.p2p_invoice_request_payment_button).performClick();
        assertTrue(StartHost.waitFor(review::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertTrue(backend.server.requests.stream().anyMatch(r -> r.startsWith("POST ") && r.contains("p2pPay/paypal/paymentRequest")));

        Activity tutorial = StartHost.open(new Intent(app, PayPalMarketingTutorialActivity.class));
        tutorial.findViewById(R.id.tutorialButton).performClick();
        assertTrue(StartHost.waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && P2pErrorActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        P2pErrorActivity error = (P2pErrorActivity) StartHost.open(shadowOf(app).getNextStartedActivity());
        assertEquals("PayPal accounts can't be linked.", String.valueOf(error.messageView.getText()));
    }
}
