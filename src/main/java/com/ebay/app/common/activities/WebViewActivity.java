/*
 * Drawer activity that shows one web page in a WebViewFragment. It picks the title and URL from
 * the WebViewContent extra in onCreate, before calling super.onCreate. Legal and help pages come
 * from string resources, and for the CA locale the privacy policy and help desk switch to
 * alternate URLs unless the tag is en-CA. Vehicle report and external pages take their URL from
 * the intent. onResume creates the fragment once, back presses walk the web history first, and the
 * menu can copy the URL or open it in a browser.
 */
package com.ebay.app.common.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.base.WebViewFragment;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

/**
 * An activity to load a web page inside a WebView
 */
public class WebViewActivity extends BaseDrawerActivity {
    public interface WebViewListener {

    }

    /**
     * Set by getInitialFragment; onResume checks it for null so the fragment is created only once
     * per instance.
     */
    protected WebViewFragment webFragment;
    protected String url;
    protected String title;
    private String contentKey;
    /**
     * Computed only for the CA locale and stays false for every other locale.
     */
    private boolean useAlternateUrl;

    /**
     * Appends the query parameters starting with "?", so the base URL must not already hold a
     * query string. A base of help becomes help?apptype=android_app&appversion= followed by the
     * version name.
     */
    private String appendAppInfo(StringBuffer stringBuffer) {
        stringBuffer.append("?apptype=android_app");
        stringBuffer.append("&appversion=").append(getAppVersion(this));

        return stringBuffer.toString();
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        return false;
    }

    @Override
    public BaseFragment getInitialFragment() {
        webFragment = WebViewFragment.newInstance(url);
        return webFragment;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void onBackPressed() {

        // If user is in Registration flow, track the return from the legal pages separately.
        if (contentKey != null && !UserAccountManager.getInstance().isLoggedIn()) {
            // Legal pages opened while logged out count as part of registration, so leaving one
            // sends a registration return event. Other keys and logged-in users send nothing.
            switch (contentKey) {

                case "PrivacyPolicy":
                case "CookiePolicy":
                case "TermsAndConditions":

                    // Call analytics
                    AnalyticsBuilder ab = new AnalyticsBuilder();
                    ab.addDefaultDimensions();
                    ab.setPageName("UserRegistrationForm");
                    ab.sendEvent("UserRegistrationLegalReturnClicked");
                    break;

            }
        }

        // Back steps through the WebView's own history before the activity's default back handling
        // runs.
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // A missing WebViewContent extra skips the switch entirely, leaving url and title null.
        contentKey = intent.getStringExtra("WebViewContent");
        if (AppConfig.getInstance().getAppLocale() == Constants.AppLocale.LocaleCA) {
            // For the CA locale, a tag of fr-CA sets useAlternateUrl to true and a tag of en-CA
            // sets it to false.
            useAlternateUrl = !AppConfig.getInstance().getLocaleTag().equals("en-CA");
        }

        if (contentKey != null) {
            switch (contentKey) {
                case "PrivacyPolicy": {
                    title = getResources().getString(R.string.privacy_policy);
                    if (useAlternateUrl) {
                        url = getResources().getString(R.string.privacyPolicyAlternateURL);
                    } else {
                        url = getResources().getString(R.string.privacyPolicyURL);
                    }

                    break;
                }
                case "TermsAndConditions": {
                    title = getResources().getString(R.string.terms_of_use);
                    url = getResources().getString(R.string.termsAndConditionsURL);
                    break;
                }
                case "CookiePolicy": {
                    title = getResources().getString(R.string.cookie_policy);
                    url = getResources().getString(R.string.cookiePolicyURL);
                    break;
                }
                case "VehicleReport": {
                    title = getResources().getString(R.string.VehicleReportWebViewTitle);
                    // The URL is taken as given in the WebViewUrl extra and may be null.
                    url = intent.getStringExtra("WebViewUrl");
                    break;
                }
                case "HelpDesk": {
                    title = getString(R.string.HelpDesk);
                    StringBuffer comURL = useAlternateUrl ? new StringBuffer(getResources().getString(R.string.helpDeskAlternateURL))
                            : new StringBuffer(getResources().getString(R.string.helpDeskURL));
                    url = appendAppInfo(comURL);
                    break;
                }
                case "ExternalWebsite": {
                    url = intent.getStringExtra("WebViewUrl");
                    title = intent.getStringExtra("WebViewTitle");
                    break;
                }
                default: {
                    // Unknown keys fall back to an empty URL and an empty title.
                    url = "";
                    title = "";
                }

            }
        }
        // Runs last so url and title are already set in case the base class's onCreate calls
        // getInitialFragment or getActivityTitle.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.copyLink) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the current url to the clipboard as plain text under the label websiteUrl.
            ClipData clip = ClipData.newPlainText("websiteUrl", url);
            clipboard.setPrimaryClip(clip);
            return true;
        } else if (id == R.id.openInBrowser) {
            // Opens the same url in an external app. The intent passes through BaseActivity's
            // startActivity, whose login redirect leaves it unchanged because it names no
            // component.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is created only when none exists yet, which is the case on the first
        // resume.
        if (webFragment == null) {
            replaceStack(getInitialFragment());
        }

        // The left drawer is locked again on every resume.
        lockLeftDrawer();
    }

    /**
     * Returns an empty string when the package lookup fails, which leaves the appversion parameter
     * empty.
     */
    private static String getAppVersion(final Context context) {
        String versionName = "";
        try {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // keep the empty default versionName
        }

        return versionName;
    }
}
