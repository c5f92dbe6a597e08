/*
 * Shows the consent-management page in a WebView and watches where the page navigates. onCreate
 * loads the configured page and routes every navigation through onPageUrl, which waits for a url
 * containing the configured redirect path. When that url arrives, it reads the consent values from
 * its query, saves them through the consent repository and closes the screen. The config and the
 * repository are looked up lazily, on first use.
 */
package com.ebay.app.gdpr.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.gdpr.config.GdprConfig
import com.ebay.app.gdpr.consent.GdprConsentData
import com.ebay.app.gdpr.repository.GdprConsentManager
import com.ebay.app.gdpr.repository.GdprRepositoryImpl

/**
 * The consent-management page. When the page has saved the user's choices it redirects to the
 * configured path, carrying the consent string and vendor list version, which are stored here.
 */
class GdprWebActivity : AppCompatActivity() {

    private val gdprConfig: GdprConfig by lazy { DefaultAppConfig.getInstance().gdprConfig }
    private val consentManager: GdprConsentManager by lazy { GdprRepositoryImpl.instance }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // The consent page is a script-driven web page, so it cannot run without JavaScript.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load the url itself; returning true stops the
            // navigation.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = onPageUrl(url)
        }
        setContentView(webView)
        // A null or empty primary url falls back to the fallback url.
        webView.loadUrl(gdprConfig.primaryUrl?.takeIf { it.isNotEmpty() } ?: gdprConfig.fallbackUrl)
    }

    /**
     * True when the url is the redirect after saving: the consent is stored and the page closes.
     */
    internal fun onPageUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        // This is a substring match, so the redirect path counts anywhere in the url, query
        // included.
        if (!url.contains(gdprConfig.redirectPath)) {
            return false
        }
        // A missing consent string is saved as empty, and a missing or non-numeric version is
        // saved as 0: "12" gives 12, "abc" gives 0.
        val consentString = uri.getQueryParameter(CONSENT_STRING) ?: ""
        val vendorListVersion = uri.getQueryParameter(VENDOR_LIST_VERSION)?.toLongOrNull() ?: 0L
        consentManager.saveConsent(GdprConsentData(consentString, vendorListVersion,
                uri.getBooleanQueryParameter(PERSONALISED_ADS, false),
                uri.getBooleanQueryParameter(CONSENTED_TO_EVERYTHING, false)))
        // The screen closes only after the consent is handed to the repository.
        finish()
        return true
    }

    companion object {
        /**
         * These are the query parameter names the redirect url carries.
         */
        private const val CONSENT_STRING = "consentString"
        private const val VENDOR_LIST_VERSION = "vendorListVersion"
        private const val PERSONALISED_ADS = "personalisedGoogleAds"
        private const val CONSENTED_TO_EVERYTHING = "consentedToEverything"

        @JvmStatic
        fun start(context: Context) {
            // Needs no extras, since both urls come from the config.
            context.startActivity(Intent(context, GdprWebActivity::class.java))
        }
    }
}
