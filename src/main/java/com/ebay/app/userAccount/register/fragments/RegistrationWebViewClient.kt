package com.ebay.app.userAccount.register.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.AppSettings

class RegistrationWebViewClient internal constructor(private val fragment: RegistrationWebFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // The progress bar is hidden only if it is visible.
        if (fragment.isProgressBarVisible) {
            fragment.hideProgressBar()
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // If we've been forwarded to a success page, don't pop this fragment. We'll post it
        // onto a handler where we formulate a success message.
        if (url.contains("result=success")) {
            view.stopLoading()
            view.loadUrl("about:blank")
            val message = Message()
            // Code 0 is the only code RegistrationHandler acts on.
            message.what = 0
            val email = Uri.parse(url).getQueryParameter("email")
            val bundle = Bundle()
            bundle.putString("email", email)
            message.data = bundle
            fragment.handler.sendMessage(message)
        } else if (url.contains(DefaultAppConfig.getInstance().loginUrl)) { // login link: go back to the previous screen
            view.stopLoading()
            // Throws if the fragment is no longer attached to an activity.
            fragment.activity!!.onBackPressed()
        } else {
            // Shown for every other page and hidden again in onPageFinished.
            fragment.showProgressBar()
            super.onPageStarted(view, url, favicon)
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
        // Delegate SSL errors to the configured handler.
        DefaultAppConfig.getInstance().sslPolicy.onReceivedSslError(AppSettings.getInstance().isDebugBuild, handler, error)
    }
}
