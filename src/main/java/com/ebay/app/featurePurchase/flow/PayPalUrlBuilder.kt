/*
 * Works out the PayPal web view target from an order response. When the response carries a valid
 * redirect URL, that URL is loaded with no post data. Otherwise the configured checkout URL is
 * loaded, and buildPostData supplies a URL-encoded hosted-payment form built from the invoice and
 * the config.
 */
package com.ebay.app.featurePurchase.flow

import android.net.Uri
import android.webkit.URLUtil
import java.math.BigDecimal
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse

class PayPalUrlBuilder(private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()) {

    /**
     * Total minus tax as a decimal string, e.g. amounts "6.0" and "1.0" give "5.0".
     */
    private fun subtotalWithoutTax(response: RawFeatureOrderResponse): String {
        // Subtotal plus tax equals the invoice total, and BigDecimal keeps the decimal amounts
        // exact. A non-numeric amount makes the BigDecimal constructor throw.
        return BigDecimal(response.invoice.totalPrice.amount).subtract(BigDecimal(response.invoice.tax.amount)).toPlainString()
    }

    private fun hasRedirectUrl(response: RawFeatureOrderResponse?): Boolean {
        // A null response, payment or URL reaches URLUtil as null, which it reports as invalid.
        return URLUtil.isValidUrl(response?.payment?.redirectUrl)
    }

    fun buildPostData(orderResponse: RawFeatureOrderResponse): String {
        // A valid redirect URL needs no form, so the post data is empty.
        if (hasRedirectUrl(orderResponse)) return ""

        // Parameters are appended in this order and encoded by Uri.Builder.
        val builder = Uri.parse("http://host.com/").buildUpon()
                .appendQueryParameter("cmd", "_hosted-payment")
                .appendQueryParameter("paymentaction", "sale")
                .appendQueryParameter("template", "mobile-iframe")
                .appendQueryParameter("currency_code", "GBP")
                .appendQueryParameter("showBillingAddress", "false")
                .appendQueryParameter("showShippingAddress", "false")
                .appendQueryParameter("billing_first_name", "")
                .appendQueryParameter("billing_last_name", "")
                .appendQueryParameter("billing_country", "GB")
                .appendQueryParameter("business", orderResponse.payment.redirectUrl)
                .appendQueryParameter("showHostedThankyouPage", "false")
                .appendQueryParameter("return", appConfig.paypalConfirmUrl)
                .appendQueryParameter("cancel_return", appConfig.paypalCancelUrl)
                .appendQueryParameter("tax", orderResponse.invoice.tax.amount)
                .appendQueryParameter("subtotal", subtotalWithoutTax(orderResponse))
                .appendQueryParameter("custom", "android-app-4.18.0")
                .appendQueryParameter("invoice", orderResponse.invoice.id)
                .build()

        // Strip the placeholder base URL so only the encoded query remains as post data
        return builder.toString().replace("http://host.com/?", "")
    }

    /**
     * Uses the same redirect-URL check as buildPostData, so a valid redirect URL always comes
     * paired with empty post data.
     */
    fun getRedirectUrl(orderResponse: RawFeatureOrderResponse): String {
        return if (hasRedirectUrl(orderResponse)) orderResponse.payment.redirectUrl else appConfig.payPalWebViewCheckoutUrl
    }

}
