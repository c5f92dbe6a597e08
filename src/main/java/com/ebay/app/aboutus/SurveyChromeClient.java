/*
 * Ends the survey from page scripts. When the page closes its window or asks for a JavaScript
 * confirm, the fragment stack is cleared back to AboutFragment.
 */
package com.ebay.app.aboutus;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SurveyChromeClient extends WebChromeClient {
    final SurveyFragment fragment;

    SurveyChromeClient(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseWindow(WebView window) {
        this.fragment.clearStackToFragment(AboutFragment.class.getName());
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        Log.d(SurveyFragment.TAG, "onJsConfirm: url '" + url + "' message '" + message + "'");

        // Both clients are detached before leaving, so the page can trigger no further callbacks
        // into the fragment.
        fragment.webView.setWebChromeClient(null);
        fragment.webView.setWebViewClient(null);
        fragment.clearStackToFragment(AboutFragment.class.getName());

        // Returning true means the WebView shows no confirm dialog of its own.
        return true;
    }
}
