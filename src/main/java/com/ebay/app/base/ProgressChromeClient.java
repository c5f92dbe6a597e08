/*
 * Relays WebView load progress to a WebViewFragment, showing its progress bar once while a page
 * loads and hiding it at 100.
 */
package com.ebay.app.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    ProgressChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // progressShowing limits the show call to one per load: progress 10 then 40 shows once,
        // then 100 hides and clears the flag.
        if (newProgress != 100 && !fragment.progressShowing) {
            fragment.showProgressBar();
            fragment.progressShowing = true;
        } else if (newProgress == 100) {
            fragment.hideProgressBar();
            fragment.progressShowing = false;
        }
    }
}
