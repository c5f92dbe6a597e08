package com.ebay.app.p2pfunding.paypal;

import android.content.Context;

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.MyAdsPaypalNudge;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.tutorial.MaterialTutorial;
import com.drarotor.android.beta.R;

import java.math.BigDecimal;

/**
 * PayPal configuration and resource lookups.
 */
public abstract class PayPalConfig {
    protected final FirebaseConfigWrapper firebaseConfig;
    protected final LocationCache location;
    protected final MyAdsRepository myAdsRepository;
    /**
     * This is static, so the first SDK created is shared by every PayPalConfig instance and
     * subclass.
     */
    private static MaterialTutorial sdkInstance;

    /**
     * These are public, mutable statics, so any caller can change them for the whole process.
     */
    public static int decimalPlaces = 2;

    public static int defaultLimit = 10000;

    public abstract boolean canLinkAccount();

    public abstract boolean canUnlinkAccount();

    /**
     * @return object that advertises the availability of PayPal
     */
    public abstract MyAdsPaypalNudge getNudge();

    public abstract BigDecimal parseAmount(String v);

    public abstract BigDecimal getMaxAmount();

    public abstract BigDecimal getMinAmount();

    public abstract BigDecimal getFeeAmount();

    public abstract boolean hasPaypalAccount();

    public abstract boolean isPaymentsEnabled();

    /**
     * Defaults to false, which makes isAvailable false unless a subclass overrides this.
     */
    protected boolean isLinkingSupported() {
        return false;
    }

    public boolean isRefundSupported() {
        return false;
    }

    public abstract boolean isLinked();

    /**
     * @return String resource value.
     */
    public String getHelpDeskUrl(CoreApplication instance) {
        return instance.getString(R.string.helpDeskURL);
    }

    /**
     * Get message for failure screen
     */
    public String getFailureMessage(Context ctx) {
        // The string must hold one format placeholder, which is filled with the app name.
        return String.format(
                ctx.getString(R.string.P2pFailureSecondaryPlatformMessage),
                ctx.getString(R.string.app_name)
        );
    }

    public boolean isSellerProtectionEnabled() {
        return false;
    }

    /** Sellers see a confirmation screen after sending a payment request. */
    public boolean isSellerRequestConfirmationEnabled() {
        return true;
    }

    /**
     * Requires both a PayPal account and linking support.
     */
    public boolean isAvailable() {
        // isLinkingSupported is only called when hasPaypalAccount returns true.
        return hasPaypalAccount() && isLinkingSupported();
    }

    /**
     * Get message for unlink screen
     */
    public String getUnlinkMessage(Context ctx) {
        return String.format(
                ctx.getString(R.string.P2pUnlinkSecondaryMessage),
                ctx.getString(R.string.app_name)
        );
    }

    /**
     * fully formatted buyer protection message
     */
    public String getBuyerVerificationMessage(CoreApplication instance) {
        return String.format(
                instance.getString(R.string.p2p_buyer_verification_paypal_protection),
                instance.getString(R.string.brand_name)
        );
    }

    /**
     * Generate a message for a fulfilled payment.
     * @param ctx context
     */
    public String getSellerFulfilledMessage(Context ctx, String buyer) {
        // The buyer is the only format argument for SellerFulfilledPaymentMessage.
        return ctx.getString(R.string.SellerFulfilledPaymentMessage, buyer);
    }

    /**
     * Subclasses pass their collaborators in here directly. The no-argument constructor fills them
     * from the singletons.
     */
    protected PayPalConfig(FirebaseConfigWrapper firebase, LocationCache location, MyAdsRepository ads) {
        firebaseConfig = firebase;
        this.location = location;
        myAdsRepository = ads;
    }

    /**
     * The singletons are fetched when the config is constructed, not on each use.
     */
    public PayPalConfig() {
        this(
                FirebaseRemoteConfigManager.getConfig(),
                LocationCache.getInstance(),
                MyAdsRepository.getInstance()
        );
    }

    /**
     * @return resource value.
     */
    protected String getUnlinkUrl(CoreApplication instance) {
        // The URL getters are protected, but PayPalUrls calls them through package access.
        return instance.getString(R.string.paypal_unlink_url);
    }

    protected String getProtectionUrl(CoreApplication instance) {
        return instance.getString(R.string.paypal_protection_url);
    }

    /**
     * @return resource value. Production environment
     */
    protected String getAccountUrl(CoreApplication instance) {
        return instance.getString(R.string.paypal_account_url);
    }

    /**
     * @return resource value.
     */
    protected String getCustomerSupportUrl(CoreApplication instance) {
        return instance.getString(R.string.paypal_customer_support_url);
    }

    /**
     * @return resource value. Production environment
     */
    protected String getWalletUrl(CoreApplication instance) {
        return instance.getString(R.string.paypal_wallet_url);
    }

    /**
     * @return resource value. QA environment
     */
    protected String getWalletUrlQa(CoreApplication instance) {
        return instance.getString(R.string.paypal_wallet_url_qa);
    }

    /**
     * @return resource value. QA environment
     */
    protected String getAccountUrlQa(CoreApplication instance) {
        return instance.getString(R.string.paypal_account_url_qa);
    }

    protected String getTransactionFeesUrl(CoreApplication instance) {
        return instance.getString(R.string.paypal_transaction_fees);
    }

    /**
     * @return resource:value
     */
    protected String getTermsUrl(CoreApplication instance) {
        return instance.getString(R.string.paypal_see_terms_url);
    }

    /**
     * Get the SDK, creating it on first use.
     */
    public MaterialTutorial getCachedSdk() {
        // With the default createSdk, which returns null, nothing is cached. The check and
        // createSdk run again on every call.
        if (sdkInstance == null) {
            sdkInstance = createSdk();
        }
        return sdkInstance;
    }

    /**
     * Paid features are checked out through PayPal only (there is no other checkout here), so an
     * SSL error on the checkout page is critical and one checkout pays for one ad.
     */
    public boolean isPayPalOnly() {
        return true;
    }

    /** The PayPal marketing tutorial is shown only where the market supplies one. */
    public boolean isMarketingTutorialEnabled() {
        return getCachedSdk() != null;
    }

    /**
     * @return null by default
     */
    protected MaterialTutorial createSdk() {
        return null;
    }

    /**
     * Key of the notification data used as the title
     */
    public String getNotificationTitleKey() {
        return "title";
    }

    /**
     * Key of the notification data used as the body
     */
    public String getNotificationBodyKey() {
        // The body key is a nested data path, unlike the plain "title" key.
        return "gcm.notification.body";
    }

    /**
     * Singleton for the config.
     */
    public static PayPalConfig getInstance() {
        // AppConfig owns the instance. This class does not cache it.
        return AppConfig.getInstance().getPayPalConfig();
    }

    public static PayPalConfig get() {
        return getInstance();
    }

    /**
     * Configuration with all PayPal features turned off.
     */
    public static class PayPalConfigStub extends PayPalConfig {
        @Override
        public boolean hasPaypalAccount() {
            return false;
        }

        @Override
        public boolean isPaymentsEnabled() {
            return false;
        }

        @Override
        public boolean isLinked() {
            return false;
        }

        @Override
        public BigDecimal getMaxAmount() {
            // The stub returns null for all amounts, so callers must handle null.
            return null;
        }

        @Override
        public BigDecimal getMinAmount() {
            return null;
        }

        @Override
        public BigDecimal getFeeAmount() {
            return null;
        }

        @Override
        public BigDecimal parseAmount(String v) {
            return null;
        }

        @Override
        public MyAdsPaypalNudge getNudge() {
            // Each call returns a new nudge object.
            return new MyAdsPaypalNudge();
        }

        @Override
        public boolean canLinkAccount() {
            return false;
        }

        @Override
        public boolean canUnlinkAccount() {
            return false;
        }
    }
}
