package com.ebay.app.p2pPayments.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ebay.app.base.WebViewFragment;

public class PaymentWebFragment extends WebViewFragment {

    /**
     * Create a new instance of the web view with the url in its arguments.
     *
     * @param url The string url to set for the view.
     * @return A new instance of a web view.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("WebViewFragment.url", url);
        PaymentWebFragment fragment = new PaymentWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    protected void setupWebView() {
        super.setupWebView();
        // Set after the base setup so this client replaces whatever client the base class
        // installed.
        webView.setWebViewClient(new PaymentWebViewClient(this));
    }

    @Override
    public boolean canGoBack() {
        // Always false, so back never steps through the web view's page history.
        return false;
    }
}
