/*
 * Shows the configured survey in a WebView with JavaScript enabled, and returns to AboutFragment
 * when it completes or fails. SurveyWebViewClient watches page starts for completion URLs, records
 * "surveyDone" in the "EbayPrefs" preferences that AboutFragment reads, and then either leaves or
 * loads an after-survey page. surveyPending tracks whether the survey is still open, so leaving
 * early sends a FeedbackCancel event from onPause.
 */
package com.ebay.app.aboutus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.base.BaseFragment;
import com.drarotor.android.beta.R;

/**
 * Fragment representing the survey screen.
 */

public class SurveyFragment extends BaseFragment {
    /**
     * Also used for logging by SurveyChromeClient.
     */
    static final String TAG = "g";
    /**
     * Package-private so SurveyChromeClient can detach its clients.
     */
    WebView webView;

    /**
     * Set to true in onCreateView, and cleared once the after-survey page loads or a completion
     * URL is seen.
     */
    private boolean surveyPending;

    private void saveSurveyDone(boolean isDone) {
        SharedPreferences settings = getActivity().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("surveyDone", isDone);
        editor.apply();

    }

    /**
     * The progress bar shown here is hidden by onPageFinished or by an error, block or return
     * path.
     */
    protected void loadSurveyUrl() {
        showProgressBar();
        webView.loadUrl(AppConfig.getInstance().getSurveyUrl());

    }

    protected void loadAfterSurveyUrl() {
        surveyPending = false;
        String url = AppConfig.getInstance().getAfterSurveyUrl();

        // Without an after-survey page the fragment just returns to AboutFragment.
        if (url == null) {
            hideProgressBar();
            clearStackToFragment(AboutFragment.class.getName());
            return;
        }

        showProgressBar();
        webView.loadUrl(url);

    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.TakeOurSurvey);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surveyPending = true;
        View rootView = inflater.inflate(R.layout.survey, container, false);
        // Read before the WebView is set up and passed to loadSurveyPage.
        boolean isDone = getActivity().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).getBoolean("surveyDone", false);
        webView = rootView.findViewById(R.id.SurveyWebView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SurveyWebViewClient());

        SurveyChromeClient webChromeClient = new SurveyChromeClient(this);
        webView.setWebChromeClient(webChromeClient);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new SurveyTouchListener(this));

        // Load the follow-up page if the survey was already done.
        loadSurveyPage(isDone);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (surveyPending) {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.withCategory("Feedback");
            builder.sendEvent("FeedbackCancel");
        }
    }

    public void loadSurveyPage(boolean surveyDone) {
        // A finished survey with a follow-up page shows that page. Otherwise the survey itself
        // loads if configured; if neither is configured, nothing loads.
        if (surveyDone && AppConfig.getInstance().getAfterSurveyUrl() != null) {
            this.loadAfterSurveyUrl();
            return;
        }

        if (AppConfig.getInstance().getSurveyUrl() != null) {
            this.loadSurveyUrl();
        }
    }

    public final class SurveyWebViewClient extends WebViewClient {
        /**
         * Only used in the log line.
         */
        private int pageCount = 0;
        /**
         * Read by shouldOverrideUrlLoading to block every later navigation.
         */
        private boolean finished = false;

        @Override
        public final void onPageFinished(WebView view, String url) {
            hideProgressBar();
            Log.d(TAG, "onPageFinished: " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            synchronized (this) {
                this.pageCount++;

                Log.d(TAG, "count " + pageCount + " url '" + url + "'");

                // When an after-survey URL is configured, completion is detected by fixed URL
                // fragments. When it is not, the configured completion part is matched instead. In
                // that case loadAfterSurveyUrl finds no URL and returns to AboutFragment.
                if (AppConfig.getInstance().getAfterSurveyUrl() != null) {
                    if (url.contains("Home_Landing") || url.contains("s_thankyou")) {
                        this.finished = true;
                        saveSurveyDone(true);
                        surveyPending = false;
                        clearStackToFragment(AboutFragment.class.getName());
                    }
                } else if (AppConfig.getInstance().getSurveyCompleteUrlPart() != null && url.contains(AppConfig.getInstance().getSurveyCompleteUrlPart())) {
                    this.finished = true;
                    webView.setWebChromeClient(null);
                    saveSurveyDone(true);
                    loadAfterSurveyUrl();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ViewUtils.showToast(String.format(getString(R.string.WebPageLoadError), description),
                    Toast.LENGTH_LONG);

            // Any load error also ends the survey screen after the toast.
            clearStackToFragment(AboutFragment.class.getName());
        }

        /**
         * Blocks all navigation once the survey is finished, and also the SurveyMonkey pricing page.
         *
         * @param view Object for the web view.
         * @param url  Url to be loaded.
         * @return Whether the loading was blocked.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Shown before the decision, and hidden on each blocked path, since a blocked URL is
            // not loaded and so fires no onPageFinished.
            showProgressBar();

            Log.d(TAG, "shouldOverrideUrlLoading: " + url);

            synchronized (this) {
                if (finished) {
                    hideProgressBar();
                    return true;
                }
            }

            boolean blocked = url.equals("https://de.surveymonkey.com/pricing/")
                    || super.shouldOverrideUrlLoading(view, url);
            if (blocked) {
                hideProgressBar();
            }
            return blocked;

        }
    }
}
