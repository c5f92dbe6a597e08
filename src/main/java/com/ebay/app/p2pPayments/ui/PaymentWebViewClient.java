/*
 * Web view client for the payment web fragment. It sends URLs whose scheme equals the app's
 * url_scheme string out through a view intent. All other URLs, and every URL while the fragment is
 * detached or the URL is blank, get the default WebViewClient handling.
 */
package com.ebay.app.p2pPayments.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ebay.app.common.utils.AppSettingsImpl;
import com.drarotor.android.beta.R;

import app.logging.StringUtils;

class PaymentWebViewClient extends WebViewClient {

  final PaymentWebFragment fragment;

  PaymentWebViewClient(PaymentWebFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
    boolean isDebug = AppSettingsImpl.getInstance().isDebugBuild();
    if (isDebug) {
      sslErrorHandler.proceed();
    } else {
      sslErrorHandler.cancel();
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Checks isAdded first, because getString and startActivity need an attached fragment; blank
    // URLs skip parsing and fall through to the default handling.
    if (fragment.isAdded() && !StringUtils.isBlank(url)) {
      // URLs with the app's own scheme are handed out of the web view through a view intent.
      Uri uri = Uri.parse(url);
      String customUrl = fragment.getString(R.string.url_scheme);
      if (customUrl.equals(uri.getScheme())) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Returning true tells the web view not to load the URL itself.
        return true;
      } else {
        return super.shouldOverrideUrlLoading(view, url);
      }
    } else {
      return super.shouldOverrideUrlLoading(view, url);
    }
  }
}
