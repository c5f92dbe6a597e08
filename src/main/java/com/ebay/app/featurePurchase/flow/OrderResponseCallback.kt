/*
 * Handles the API reply to a submitted feature order. On success it packs the order, the PayPal
 * URL, the post data and the order id into arguments. It then opens the PayPal web view, either in
 * place or through FeaturePurchaseActivity. On failure it hides progress and passes the error
 * message to the handler's handleResult.
 */
package com.ebay.app.featurePurchase.flow

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity
import com.ebay.app.featurePurchase.fragments.PayPalWebViewFragment
import com.ebay.app.featurePurchase.models.PurchasableItemOrder
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse

class OrderResponseCallback(private val handler: DefaultPurchaseHandler,
                            private val order: PurchasableItemOrder) : ApiCallback<RawFeatureOrderResponse>() {

    override fun onSuccess(orderResponse: RawFeatureOrderResponse) {
        handler.hideAllProgress()
        val args = Bundle()
        args.putParcelable("feature_order", order)
        val builder = PayPalUrlBuilder()

        Log.d(DefaultPurchaseHandler.TAG, "Starting webView with URL: ${builder.getRedirectUrl(orderResponse)}")
        Log.d(DefaultPurchaseHandler.TAG, "Starting webView with parameters: ${builder.buildPostData(orderResponse)}")
        // The URL is the response's redirect URL if that is valid, else the configured checkout
        // URL. Post data is empty in the redirect case.
        args.putString("WebViewFragment.url", builder.getRedirectUrl(orderResponse))
        args.putString("WebViewFragment.postData", builder.buildPostData(orderResponse))
        args.putString("orderId", orderResponse.id)

        // Promote screens swap in the web view fragment. Other callers start
        // FeaturePurchaseActivity with the same arguments under "args".
        if (handler.isFromPromoteActivity) {
            val frag = PayPalWebViewFragment()
            frag.arguments = args
            handler.navigateTo(frag)
        } else {
            val intent = Intent()
            intent.putExtra("args", args)
            intent.setClass(DefaultAppInstance.getInstance(), FeaturePurchaseActivity::class.java)
            handler.context.startActivity(intent)
        }
    }


    override fun onFail(apiError: ApiError) {
        handler.hideAllProgress()
        handler.handleResult(apiError.message)
    }

}
