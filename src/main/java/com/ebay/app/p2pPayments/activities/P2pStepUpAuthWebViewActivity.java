/*
 * Hosts the PayPal buyer check in a WebView built in code and watches each URL the page navigates
 * to. A URL containing "success" posts a retry event. A URL containing "failure" or "cancel" posts
 * a cancel event. Either one finishes the screen.
 */
package com.ebay.app.p2pPayments.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.nudge.PaymentCancelledEvent;
import com.ebay.app.nudge.PaymentRetryEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * PayPal's extra check of the buyer ("step_up_url"): when PayPal sends the buyer on to its success
 * page the payment is tried again, any other end page cancels it.
 */
public class P2pStepUpAuthWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "success" is checked first, so a URL that contains both "success" and "cancel"
                // leads to a retry. Returning true stops the WebView from loading the end page.
                if (url.contains("success")) {
                    EventBus.getDefault().post(new PaymentRetryEvent());
                    finish();
                    return true;
                } else if (url.contains("failure") || url.contains("cancel")) {
                    // Cancel is posted sticky, unlike the retry, so a subscriber registered later
                    // still learns of it.
                    EventBus.getDefault().postSticky(new PaymentCancelledEvent());
                    finish();
                    return true;
                }
                return false;
            }
        });
        String stepUpUrl = getIntent().getStringExtra("step_up_url");
        // Without a "step_up_url" extra the WebView stays blank until the user leaves.
        if (stepUpUrl != null) {
            webView.loadUrl(stepUpUrl);
        }
    }

    @Override
    public View getRootView() {
        return webView;
    }
}
