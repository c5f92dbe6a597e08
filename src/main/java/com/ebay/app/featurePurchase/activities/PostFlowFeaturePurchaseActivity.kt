/*
 * Post-ad variant of the purchase screen. Leaving the screen, or finishing the order, shows the
 * post-complete screen; only going back from an order in review uses the parent's navigation.
 */
package com.ebay.app.featurePurchase.activities

import com.ebay.app.myAds.repositories.MyAdsRepository

class PostFlowFeaturePurchaseActivity : FeaturePurchaseActivity() {
    override fun navigateBack() {
        if (!order.isInReview) {
            showPostComplete(order)
        } else {
            super.navigateBack()
        }

    }

    override fun showOrderCompleteDialog() {
        val ad = MyAdsRepository.getInstance().getAd(order.singleOrderAdId)
        // A payable ad in the repository is marked active once its order completes.
        ad?.takeIf { it.isPayable }?.setActive(true)
        showPostComplete(order)
    }
}
