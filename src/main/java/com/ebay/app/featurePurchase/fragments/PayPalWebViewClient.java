/*
 * Watches the PayPal payment page's navigation for the hosting fragment. Page start and finish
 * toggle the fragment's progress bar, and each resource load checks connectivity and asks for a
 * retry when offline. SSL errors go to the app's configured SSL policy. Every navigation is
 * intercepted: a success URL marks the payment handled and posts a sticky event to apply features
 * or reconcile, a cancel URL posts a cancel event, and any other URL is reloaded with an m=1 query
 * parameter.
 */
package com.ebay.app.featurePurchase.fragments;

import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.NetworkUtil;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.featurePurchase.events.PayPalWebViewStateEvent;

import org.greenrobot.eventbus.EventBus;

class PayPalWebViewClient extends WebViewClient {

    private final PayPalWebViewFragment fragment;

    PayPalWebViewClient(PayPalWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Check for network connection only when loading a resource
        if (!NetworkUtil.isNetworkAvailable(CoreApplication.getInstance())) {
            fragment.showRetryDialog();
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (fragment.isProgressBarVisible()) {
            fragment.hideProgressBar();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.showProgressBar();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // Attempt to handle the ssl error
        AppConfig.getInstance().getSslPolicy().onReceivedSslError(PayPalConfig.getInstance().isPayPalOnly(), handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Once the success branch has run, all later navigations are swallowed, so the completion
        // flow is started only once.
        if (fragment.paymentHandled) {
            //we already fired off a success event
            //lets not refire
            return true;
        }

        final String debugUrl = withMobileParam(url);

        //Check to see if this is cancelled, or success, or retry
        if (fragment.isSuccessUrl(debugUrl)) {
            fragment.paymentHandled = true;
            // The direct flow stores the tx parameter in the fragment before the event triggers
            // applyPurchasedFeatures, which reads it as the payment reference.
            if (AppConfig.getInstance().isPayPalDirectFlow()) {
                //this is the proper paypal flow
                fragment.setTransactionIdFromUrl(debugUrl);
                EventBus.getDefault().postSticky(new PayPalWebViewStateEvent(PayPalWebViewStateEvent.State.APPLY_PURCHASED_FEATURES));
            } else {
                EventBus.getDefault().postSticky(new PayPalWebViewStateEvent(PayPalWebViewStateEvent.State.CALL_RECONCILE));
            }
        } else if (fragment.isCancelUrl(debugUrl)) {
            EventBus.getDefault().postSticky(new PayPalWebViewStateEvent(PayPalWebViewStateEvent.State.CANCEL_PAYMENT_FROM_WEBVIEW));
        } else {
            fragment.webView.loadUrl(debugUrl);
        }

        // Returning true stops the WebView from navigating on its own; other URLs load only
        // through the explicit loadUrl above.
        return true;
    }

    private static String withMobileParam(String url) {
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || uri.getQueryParameter("m") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("m", "1").build().toString();
    }
}
