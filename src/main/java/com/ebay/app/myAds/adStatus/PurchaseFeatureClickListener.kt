/*
 * Starts a feature purchase for the bound ad from the action row. With the payment dialog enabled,
 * it only shows that dialog; otherwise it gets a payment provider from AppConfig for the
 * containing fragment's drawer activity and orders the ad at the My Ads selling point.
 */
package com.ebay.app.myAds.adStatus

import android.view.View
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.featurePurchase.FeatureConstants
import com.ebay.app.featurePurchase.models.PurchasableItemOrder
import com.ebay.app.promotion.PaymentDialogHelper

internal class PurchaseFeatureClickListener(private val owner: PromoteViewHolder, private val ad: Ad) : View.OnClickListener {
    override fun onClick(view: View) {
        val productListAdapter = owner.getAdapter()
        if (AppConfig.getInstance().isPaymentDialogEnabled()) {
            PaymentDialogHelper.getInstance().showPaymentDialog(FormatUtils.getFragmentActivity(owner.adContext))
        } else {
            // When the adapter has no containing fragment, the tap does nothing.
            productListAdapter.containingFragment?.let {
                val config = AppConfig.getInstance()
                val provider = config.createPaymentProvider(it.drawerActivity)
                provider.startPurchase(PurchasableItemOrder(ad.id, FeatureConstants.SellingPoint.MY_ADS))
            }
        }
    }
}
