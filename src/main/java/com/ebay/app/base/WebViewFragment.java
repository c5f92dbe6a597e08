/*
 * Shows a single WebView that loads a URL put into the fragment arguments by newInstance and read
 * back in onCreate. onCreateView inflates a layout whose root is the WebView, turns on zoom, wide
 * viewport and JavaScript, attaches ProgressChromeClient to drive the progress bar, and loads the
 * URL. Options menu creation, preparation and item selection are passed to another fragment found
 * by listenerTag, when there is one. showRetryDialog asks whether to try again, and the answer
 * arrives in onClick, which reloads or clears the stack.
 */
package com.ebay.app.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.drarotor.android.beta.R;

import app.logging.AppLog;

/**
 * This is a basic fragment that loads a URL in a WebView widget.
 * The URL is passed as an argument via {@link #newInstance(String)}.
 *
 */
public class WebViewFragment extends BaseFragment
        implements BaseDialogFragment.ClickListener, WebViewActivity.WebViewListener {
    private static final String LOG_TAG = AppLog.tagFor(WebViewFragment.class);

    public WebView webView;
    // flag set during retry alerts
    protected boolean retryPending = false;
    /**
     * Written by ProgressChromeClient so the progress bar is shown only once per load until
     * progress reaches 100.
     */
    protected boolean progressShowing = false;

    protected String url;
    /**
     * Tag of the fragment that receives options menu calls; being private and set only in
     * onCreateView from saved state, it stays null on a first creation, so no menu calls are
     * passed on.
     */
    private String listenerTag;

    /**
     * Implemented by the fragment that fills and handles this fragment's options menu; the one
     * found by tag must implement it or the cast in getListener fails.
     */
    public interface OptionsMenuListener {
        void onPrepareWebViewOptionsMenu(Menu menu);

        void onCreateWebViewOptionsMenu(Menu menu, MenuInflater inflater);

        boolean onWebViewOptionsItemSelected(MenuItem item);
    }

    /**
     * Creates a fragment that loads the given URL.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle arguments = new Bundle();
        // This key must match the one onCreate reads.
        arguments.putString("WebViewFragment.url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    /**
     * webView is assigned only in onCreateView, so this and goBack need the view to exist first.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    protected OptionsMenuListener getListener() {
        FragmentManager manager = getFragmentManager();
        // An empty tag counts as no tag; findFragmentByTag also gives null when no fragment
        // carries it.
        if (listenerTag != null && listenerTag.length() > 0)
            return (OptionsMenuListener) manager.findFragmentByTag(listenerTag);
        return null;
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Must run after webView is assigned; the chrome client updates this fragment's
     * progressShowing flag.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(createWebViewClient());
    }

    protected void loadUrl() {
        // A fragment made without arguments has a null url and loads nothing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void showRetryDialog() {
        // While retryPending is set, further calls return early, so only one retry dialog is shown
        // until onClick clears it.
        if (retryPending) {
            return;
        }

        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("webViewRetry");
        builder.setTitle(getString(R.string.NetworkFailureTitle));
        builder.setMessage(getString(R.string.io_error));
        builder.setPositiveButton(getString(R.string.Retry));
        builder.setPositiveListener(getClass());
        builder.setNegativeButton(getString(R.string.Cancel));
        builder.setNegativeListener(getClass());
        ActionDialog dialog = builder.build();
        // Set before showing, so a call made while the dialog is up is ignored.
        retryPending = true;
        dialog.showReplacing(getActivity(), getFragmentManager());
    }

    @Override
    public void onClick(String action, int whichButton, Bundle bundle) {
        hideProgressBar();
        // Only the webViewRetry dialog is acted on; other actions just hide progress and reset
        // retryPending.
        if (action.equals("webViewRetry")) {
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                // Positive reloads the same url; any other button, such as Cancel, calls
                // clearStack.
                webView.loadUrl(url);
            } else {
                clearStack();
            }
        }
        // Cleared for every action so a later failure can show the dialog again.
        retryPending = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("WebViewFragment.url");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        OptionsMenuListener listener = getListener();
        if (listener != null) {
            listener.onCreateWebViewOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_fragment, container, false);
        // The layout root must be a WebView or this cast fails.
        webView = (WebView) view;
        setupWebView();
        // Runs on each onCreateView, so a recreated view loads the url again from the start.
        loadUrl();
        if (savedInstanceState != null) {
            listenerTag = savedInstanceState.getString("listener");
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        OptionsMenuListener listener = getListener();
        // No listener means false, that is, not handled.
        return listener != null && listener.onWebViewOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        OptionsMenuListener listener = getListener();
        if (listener != null) {
            listener.onPrepareWebViewOptionsMenu(menu);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the key onCreateView reads back.
        outState.putString("listener", listenerTag);
    }
}
