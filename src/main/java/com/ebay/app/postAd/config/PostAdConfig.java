/*
 * Holds the post-ad form settings as protected fields with defaults, and exposes them through
 * plain getters. A few getters read outside state on every call instead of a field: getInstance
 * goes through AppConfig, isServerDraftEnabled asks the remote config, getMaxLength depends on the
 * API type, and isSignedIn goes to AppConfig. Several factory-style methods return fixed empty,
 * disabled or no-op objects, and a few limits are hard-coded to zero or an empty string. Because
 * the fields are protected, a subclass can change any default before the getters read it.
 */
package com.ebay.app.postAd.config;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.postAd.draft.PriceAnalysisRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Post Ad settings and features.
 */
public class PostAdConfig {


    /**
     * The instance comes from AppConfig rather than a static field here. Each call therefore
     * returns whatever PostAdConfig AppConfig holds at that moment.
     */
    public static PostAdConfig getInstance() {
        return AppConfig.getInstance().getPostAdConfig();
    }

    /**
     * getKeywords returns this mutable set itself, so a caller that adds or removes entries
     * changes the configuration for every other reader.
     */
    protected Set<String> keywords = new HashSet<>();

    /**
     * Stays null unless something assigns it, so callers of getSupportedValue must handle null.
     */
    protected SupportedValue supportedValue = null;

    protected boolean photoRequired = false;
    protected boolean descriptionVisible = true;

    protected boolean priceVisible = true;

    protected boolean locationVisible = false;
    protected boolean sellerEditable = false;

    protected boolean categoryRequired = false;
    protected boolean showTitle = false;
    protected boolean termsRequired = false;
    protected boolean previewEnabled = false;
    protected boolean vatVisible = false;
    protected boolean customFieldsVisible = false;
    protected boolean shippingEnabled = false;
    protected boolean shippingVisible = false;
    protected boolean paymentVisible = false;
    protected boolean imageUploadEnabled = false;
    protected boolean reviewEnabled = true;
    protected boolean multipleImages = false;
    protected boolean videoEnabled = false;
    protected boolean wordCountEnabled = false;

    /**
     * getMaxLength picks between these two values. With the CAPI API type it returns 2048; with
     * any other type it returns 4000.
     */
    protected int capiMaxLength = 2048;
    protected int legacyMaxLength = 4000;

    protected int maxPhotos = 13;
    protected int maxTitleLength = 100;
    protected int thumbnailSize = 70;
    protected int maxCategories = 6;
    /**
     * The value is copied from maxCategories when the object is built, because field initializers
     * run in order. The result is 6, and a later change to maxCategories does not carry over to
     * this field.
     */
    protected int maxSubcategories = maxCategories;
    protected int minPhotos = 2;

    protected int imageGridColumns = 8;
    protected int maxTags = 12;

    protected int imageWidth = 240;
    protected int imageHeight = 240;

    protected int minTitleWordCount = 3;

    protected boolean inlineEditEnabled = false;
    protected boolean strictLocationEnabled = false;
    protected boolean strictLeafLocationEnabled = false;
    protected boolean autoSaveEnabled = false;
    protected boolean confirmationEnabled = true;

    /**
     * An empty array by default, so getDefaultTags yields zero tags rather than null. The array is
     * returned as is, so writes into it are shared by every reader.
     */
    protected String[] defaultTags = new String[]{};
    /**
     * getAttachments returns this list directly, so callers share and can mutate it.
     */
    protected List<String> attachments = new ArrayList<>();

    protected boolean localDraftEnabled = false;
    protected boolean photoTipsVisible = true;
    protected boolean extraFieldsVisible = false;

    protected boolean smsVerificationEnabled = false;

    /**
     * getTypeface loads the font from this resource id on each call.
     */
    protected int fontResId = com.drarotor.android.beta.R.font.lato_regular;

    protected boolean zeroPriceKept = false;
    protected boolean currencyFormatEnabled = false;

    protected boolean conditionVisible = false;

    public int getMinTitleWordCount() {
        return minTitleWordCount;
    }

    public PostByRegistrationConfig getDraftSettings() {
        // Always returns the companion's empty settings; the fields of this class play no part in
        // the result.
        return PostByRegistrationConfig.Companion.getEmpty();
    }

    public CarReportSettings createPostOptions() {
        // Builds a new CarReportSettings.Empty object on every call.
        return new CarReportSettings.Empty();
    }


    public String[] getDefaultTags() {
        return defaultTags;
    }

    public PriceAnalysisRepository createAdFormBuilder() {
        // Returns a new no-op PriceAnalysisRepository on each call.
        return new PriceAnalysisRepository.NoOpPriceAnalysisRepository();
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }


    public boolean isPhotoRequired() {
        return photoRequired;
    }

    /** Whether a posted ad's location must be at the level its category asks for. */
    public boolean isStrictLocationEnabled() {
        return strictLocationEnabled;
    }

    /** Whether even a leaf location is checked against the category's level. */
    public boolean isStrictLeafLocationEnabled() {
        return strictLeafLocationEnabled;
    }

    public boolean isInlineEditEnabled() {
        return inlineEditEnabled;
    }

    public boolean isLocalDraftEnabled() {
        return localDraftEnabled;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public boolean isServerDraftEnabled() {
        // Read from the remote config on each call rather than cached, so the value can change
        // while the app runs. false is passed as the default for the key.
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bServerDraftEnabled", false);
    }

    /**
     * Indicates whether the description field could be displayed or not
     */
    public boolean isDescriptionVisible() {
        return descriptionVisible;
    }

    public boolean isPriceVisible() {
        return priceVisible;
    }

    public boolean isTermsRequired() {
        return termsRequired;
    }

    public boolean isReviewEnabled() {
        return reviewEnabled;
    }

    public boolean isSignedIn() {
        // Delegates to AppConfig, so the answer follows AppConfig's sign-in state, not any field
        // here.
        return AppConfig.getInstance().isSignedIn();
    }

    public boolean isMultipleImages() {
        return multipleImages;
    }

    public boolean isImageUploadEnabled() {
        return imageUploadEnabled;
    }

    public boolean isExtraFieldsVisible() {
        return extraFieldsVisible;
    }

    public boolean isPhotoTipsVisible() {
        return photoTipsVisible;
    }

    public boolean isVatVisible() {
        return vatVisible;
    }

    public boolean isVideoEnabled() { return videoEnabled; }

    public boolean isWordCountEnabled() {
        return wordCountEnabled;
    }

    public boolean isAutoSaveEnabled() {
        return autoSaveEnabled;
    }

    public boolean isConfirmationEnabled() {
        return confirmationEnabled;
    }

    public boolean isCurrencyFormatEnabled() {
        return currencyFormatEnabled;
    }

    public boolean isZeroPriceKept() {
        return zeroPriceKept;
    }

    public boolean isConditionVisible() {
        return conditionVisible;
    }

    public boolean isCustomFieldsVisible() {
        return customFieldsVisible;
    }

    public boolean isPaymentVisible() {
        return paymentVisible;
    }

    public boolean isShippingVisible() {
        return shippingVisible;
    }

    public SupportedValue getSupportedValue() {
        return supportedValue;
    }

    public CarReportConfig getAdTypeSettings() {
        // Always returns the disabled CarReportConfig from its companion.
        return CarReportConfig.Companion.getDisabled();
    }

    public List<Integer> getDefaultTabIds(){
        // An immutable empty list, so adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    public int getMinPhotos() {
        return minPhotos;
    }

    public int getMinDescriptionLength() {
        // A fixed 0, so no minimum description length applies.
        return 0;
    }

    public int getMaxLength() {
        // Looks up the API type on every call. For example, with ApiType.CAPI the limit is
        // capiMaxLength (2048 by default), and otherwise it is legacyMaxLength (4000).
        return AppConfig.getInstance().getApiConfig().getApiType() == ApiConfig.ApiType.CAPI ? capiMaxLength : legacyMaxLength;

    }

    public int getMaxTitleLength() {
        return maxTitleLength;
    }

    public int getThumbnailSize() {
        return thumbnailSize;
    }

    public int getMaxPhotos() {
        return maxPhotos;
    }

    public int getMaxCategories() {
        return maxCategories;
    }

    public int getMaxSubcategories() {
        return maxSubcategories;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public int getImageGridColumns() { return imageGridColumns; }

    /**
     * The maximum video count and the file-size bounds below are all fixed at 0.
     */
    public int getMaxVideos() { return 0; }

    public int getMaxFileSize() { return 0; }

    public int getMinFileSize() { return 0; }

    public int getMaxTags() {
        return maxTags;
    }

    public String getDefaultCategoryName() {
        // A fixed empty string, not null.
        return "";
    }

    /**
     * Returns the typeface used by the post ad screens.
     */
    public Typeface getTypeface(Context context) {
        // Loads the font through ResourcesCompat with the caller's Context, using fontResId.
        return ResourcesCompat.getFont(context, fontResId);
    }
}
