/*
 * Default purchase flow handler, chosen by the payment provider. createIntent routes an order to
 * the right purchase activity, and startPurchase places non-empty orders through
 * FeaturePurchaseManager. executeWithListener marks the order as in review with PayPal Express
 * Checkout and submits it to the API; OrderResponseCallback handles the reply. startPurchase,
 * createIntent and executeWithListener first store the order in the inherited order field.
 */
package com.ebay.app.featurePurchase.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.featurePurchase.FeaturePurchaseManager
import com.ebay.app.featurePurchase.PaymentMethodManager
import com.ebay.app.featurePurchase.PurchaseOrderRequestBuilder
import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity
import com.ebay.app.featurePurchase.activities.PostFlowFeaturePurchaseActivity
import com.ebay.app.featurePurchase.models.PurchasableItemOrder

class DefaultPurchaseHandler : PurchaseFlowHandler {
    constructor(context: Context) : super(context)

    constructor(activity: BaseDrawerActivity) : super(activity)

    companion object {
        val TAG = DefaultPurchaseHandler::class.java.simpleName
    }

    /**
     * False when activity is null. OrderResponseCallback uses this flag to choose between an
     * in-place fragment and a new activity.
     */
    internal val isFromPromoteActivity: Boolean
        get() = activity?.isPromoteActivity ?: false

    override fun placeOrder(purchasableItemOrder: PurchasableItemOrder) {
        FeaturePurchaseManager.getInstance().placeOrder(purchasableItemOrder, this)
    }

    override fun startPurchase(purchasableItemOrder: PurchasableItemOrder) {
        this.order = purchasableItemOrder
        // An empty order is left to the superclass instead of being placed.
        if (!this.order.isEmpty) {
            placeOrder(this.order)
        } else {
            super.startPurchase(purchasableItemOrder)
        }
    }

    private fun submitOrder(order: PurchasableItemOrder) {
        val builder = PurchaseOrderRequestBuilder()
        // Target ids are assigned before the request body is built from the order.
        assignTargetIds(order)
        val orderRequest = builder.buildRequestBody(order, true)

        // Progress stays visible until OrderResponseCallback hides it, on success or on failure.
        showAllProgress()
        ApiServiceImpl.getInstance()
                .submitFeatureOrder(orderRequest)
                .enqueue(OrderResponseCallback(this, order))
    }

    override fun createIntent(purchasableItemOrder: PurchasableItemOrder): Intent {
        this.order = purchasableItemOrder
        val intentWithOrder = Bundle()
        val intent = Intent()
        intentWithOrder.putParcelable("feature_order", this.order)
        intent.putExtra("args", intentWithOrder)

        // New or edited ads go to the post-flow activity, which ends on the post-complete screen.
        // All others open the regular purchase activity.
        if (this.order.isEditedAd || this.order.isNewAd) {
            intent.setClass(DefaultAppInstance.getInstance(), PostFlowFeaturePurchaseActivity::class.java)
        } else {
            intent.setClass(DefaultAppInstance.getInstance(), FeaturePurchaseActivity::class.java)
        }

        return intent
    }

    override fun executeWithListener(purchasableItemOrder: PurchasableItemOrder, callback: FeaturePurchaseManager.ErrorListener) {
        this.order = purchasableItemOrder
        // The order is changed in place, so submitOrder gets the same object with the review flag
        // and payment method already set.
        this.order.isInReview = true
        this.order.paymentMethod = PaymentMethodManager.getInstance().createPayPalExpressCheckout()
        this.listener = callback
        submitOrder(purchasableItemOrder)
    }

    /**
     * The chosen features go on to the review screen (PromoteReviewOrderFragment for a non-empty
     * order), where the order is placed.
     */
    override fun executeWithCallback(purchasableItemOrder: PurchasableItemOrder, processOrderReviewCallback: FeaturePurchaseManager.PurchaseCallback) {
        val args = Bundle()
        args.putParcelable("feature_order", purchasableItemOrder)
        navigateTo(createFragment(args))
    }
}
