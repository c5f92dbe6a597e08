package com.ebay.app.featurePurchase.flow;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.postAd.PostingHost;

/** J47: ordering a paid feature for an own ad; the unpaid order comes back as an error to the order screen. */
@RunWith(RobolectricTestRunner.class)
public class FeaturePurchaseTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void unpaidOrderReportsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostingHost.signIn(PostingHost.SELLER);
        PurchasableItemOrder order = new PurchasableItemOrder("1003", FeatureConstants.SellingPoint.UPSELL);
        FeaturePurchaseActivity activity = (FeaturePurchaseActivity) StartHost.open(new DefaultPurchaseHandler(app).createIntent(order));
        PurchasableFeature top = new PurchasableFeature();
        top.setName("AD_TOP");
        top.setAmount(new BigDecimal("4.99"));
        top.setCurrencyCode("GBP");
        order.addFeatureToOrder("1003", top);
        AtomicBoolean failed = new AtomicBoolean();
        new DefaultPurchaseHandler((BaseDrawerActivity) activity).executeWithListener(order, message -> failed.set(true));
        assertTrue(StartHost.waitFor(failed::get));
    }
}
