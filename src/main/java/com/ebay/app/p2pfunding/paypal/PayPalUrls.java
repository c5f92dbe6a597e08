package com.ebay.app.p2pfunding.paypal;

import android.net.Uri;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;

/**
 * PayPal URL lookups for the current environment
 */
public class PayPalUrls {
    /**
     * The fields are protected so subclasses can use them.
     */
    protected final PayPalConfig config;
    protected final CoreApplication resources;
    protected final AppSettingsImpl buildSettings;

    /**
     * Initialize based on the paypal configuration
     */
    public PayPalUrls() {
        // The config is fetched once here, so later changes to AppConfig's PayPal config are not
        // picked up.
        this(
                PayPalConfig.getInstance(),
                CoreApplication.getInstance(),
                AppSettingsImpl.getInstance()
        );
    }

    /**
     * Get the customer support URL
     */
    public String getSupportUrl() {
        return config.getCustomerSupportUrl(resources);
    }

    /**
     * Get the URL to unlink the account
     */
    public String getUnlinkUrl() {
        return config.getUnlinkUrl(resources);
    }

    /**
     * Get the PayPal protection URL
     */
    public String getProtectionUrl() {
        return config.getProtectionUrl(resources);
    }

    /**
     * Get the paypal account URL for the current server
     */
    public String getAccountUrl() {
        // The match is exact and case-sensitive. Any other server key selects the QA URL, and a
        // null key throws NullPointerException.
        return buildSettings.getServerKey().equals("Production") ? config.getAccountUrl(resources) : config.getAccountUrlQa(resources);
    }

    /**
     * Get the paypal wallet URL for the current server
     */
    public String getWalletUrl() {
        // This uses the same "Production" test as getAccountUrl. The two methods must stay in
        // step.
        return buildSettings.getServerKey().equals("Production") ? config.getWalletUrl(resources) : config.getWalletUrlQa(resources);
    }

    /**
     * Get the URL to visit paypal terms
     */
    public String getTermsUrl() {
        return config.getTermsUrl(resources);
    }

    /**
     * Get the URL to visit transaction fees
     */
    public String getTransactionFeesUrl() {
        return config.getTransactionFeesUrl(resources);
    }

    /**
     * Get the URL to contact helpdesk
     */
    public String getHelpUrl() {
        return config.getHelpDeskUrl(resources);
    }

    /**
     * Parse the string into a Uri
     */
    public Uri parseUri(String encoded) {
        // Uri.parse does not validate its input. A null string throws NullPointerException.
        return Uri.parse(encoded);
    }

    /**
     * All lookups use these three objects, so tests can pass in their own config and settings.
     */
    public PayPalUrls(PayPalConfig config, CoreApplication instance, AppSettingsImpl buildSettings) {
        this.config = config;
        this.resources = instance;
        this.buildSettings = buildSettings;
    }
}
