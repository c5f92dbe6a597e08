package com.ebay.app.common.config;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.adinterest.AdInterestApi;
import com.ebay.app.adinterest.AdInterestManager;
import com.ebay.app.abTesting.AbTestInfo;
import com.ebay.app.abTesting.FavoritesStickyBannerAbTest;
import com.ebay.app.abTesting.SrpStickyBannerAbTest;
import com.ebay.app.abTesting.GlobalDominantCategoryAbTest;
import com.ebay.app.abTesting.HomepageFeedAbTest;
import com.ebay.app.abTesting.TrackingAbTest;
import com.ebay.app.abTesting.AdSenseAbTest;
import com.ebay.app.abTesting.AfsPageBasedAbTest;
import com.ebay.app.abTesting.FeatureAbTest;
import com.ebay.app.abTesting.HideSmsContactAbTest;
import com.ebay.app.abTesting.AddPhotosPostAdAbTest;
import com.ebay.app.abTesting.UserRatingAbTest;
import com.ebay.app.abTesting.NavBarAbTest;
import com.ebay.app.abTesting.TitleLengthAbTest;
import com.ebay.app.abTesting.VehicleValuationAbTest;
import com.ebay.app.abTesting.VipLoadAbTest;
import com.ebay.app.abTesting.IconBadgeAbTest;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.abTesting.tracking.AbTestTracker;
import com.ebay.app.abTesting.tracking.AbTestTrackingConfig;
import com.ebay.app.billing.BillingConfig;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.activities.lifecycle.ActivityLifecycleHandler;
import com.ebay.app.common.activities.lifecycle.DefaultActivityLifecycleHandler;
import com.ebay.app.common.adDetails.views.AdDetailsConfig;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.location.DefaultLocationProvider;
import com.ebay.app.common.location.DefaultLocationSearchProvider;
import com.ebay.app.common.location.LocationProvider;
import com.ebay.app.common.location.LocationSearchProvider;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.mapping.LocationSuggestionMapper;
import com.ebay.app.common.location.models.LocationSuggestion;
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestion;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.EmailFooterLink;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider;
import com.ebay.app.common.networking.api.ApiEnvironment;
import com.ebay.app.common.networking.client.SslPolicy;
import com.ebay.app.common.push.PushMessageParser;
import com.ebay.app.common.push.builders.PushNotificationBuilder;
import com.ebay.app.common.startup.DefaultStartupTask;
import com.ebay.app.common.startup.StartupTask;
import com.ebay.app.common.utils.AddressValidator;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;
import com.ebay.app.core.analytics.AnalyticsConfig;
import com.ebay.app.core.handlers.ConfigHandler;
import com.ebay.app.core.handlers.DefaultConfigHandler;
import com.ebay.app.core.info.DeviceInfo;
import com.ebay.app.api.ModelMapper;
import com.ebay.app.display.banners.BannerConfig;
import com.ebay.app.common.analytics.EventDispatcher;
import com.ebay.app.events.dispatch.EventDispatchers;
import com.ebay.app.externalPartner.ExternalPartnerConfig;
import com.ebay.app.externalPartner.ExternalPartnerTracker;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.FeaturePurchaseHandler;
import com.ebay.app.featurePurchase.PurchaseCallback;
import com.ebay.app.featurePurchase.checkout.CheckoutHandler;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.FeatureManager;
import com.ebay.app.features.exposure.ExposureStrategy;
import com.ebay.app.flagAds.models.FlagAdReason;
import com.ebay.app.favorites.FavoritesFomoConfig;
import com.ebay.app.gdpr.config.GdprConfig;
import com.ebay.app.help.HelpConfig;
import com.ebay.app.home.repositories.remote.HomeFeedRepository;
import com.ebay.app.indexing.AppIndexer;
import com.ebay.app.indexing.AppIndexingLink;
import com.ebay.app.indexing.AppIndexingLinkParser;
import com.ebay.app.indexing.DefaultAppIndexer;
import com.ebay.app.messageBox.ConversationMapper;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messaging.ConversationRepository;
import com.ebay.app.messaging.RemoteConversationRepository;
import com.ebay.app.myAds.performanceTips.DefaultAdPerformanceTipProvider;
import com.ebay.app.notificationCenter.config.DefaultNotificationCenterConfig;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.config.PostAdFieldConfig;
import com.ebay.app.postAd.utils.UkAddressFormatter;
import com.ebay.app.promotion.FeatureStrategy;
import com.ebay.app.promotion.NoFeatureStrategy;
import com.ebay.app.requests.ApiClient;
import com.ebay.app.requests.builders.RequestBuilder;
import com.ebay.app.requests.builders.RequestConfig;
import com.ebay.app.search.browse.config.CarsPriceConfig;
import com.ebay.app.search.refine.models.RefineDrawerOptionRow;
import com.ebay.app.search.refine.models.RefineRowProcessor;
import com.ebay.app.shared.AppPreferences;
import com.ebay.app.shared.UsageTracker;
import com.ebay.app.shared.history.DefaultHistoryStore;
import com.ebay.app.shared.history.HistoryStore;
import com.ebay.app.shared.notifications.NotificationHelper;
import com.ebay.app.attribute.util.CategoryRefineFilter;
import com.ebay.app.attribute.util.ImageRequirementRefine;
import com.ebay.app.attribute.util.LocationRefineDrawer;
import com.ebay.app.attribute.util.PriceRefineFilter;
import com.ebay.app.attribute.util.RefineDrawerProvider;
import com.ebay.app.attribute.util.SortRefine;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.userAccount.authorization.AuthorizationHandler;
import com.ebay.app.userAccount.data.UserAccountRepository;
import com.ebay.app.userAccount.login.LoginHelper;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.core.interfaces.AppConfigCoreInterface;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.networking.api.Endpoint;
import com.ebay.app.abTesting.variants.BaseTrackingVariants;
import com.ebay.app.abTesting.variants.BaseVariantSet;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.activities.lifecycle.ActivityLifecycleListener;
import com.ebay.app.common.location.LocationLauncher;
import com.ebay.app.common.push.notification.MarketingPushNotification;
import com.ebay.app.common.startup.StartupStatusSource;
import com.ebay.app.feed.utils.HomeFeedWidgetConfig;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.homefeed.sections.HomeScreenConfig;
import com.ebay.app.indexing.DeepLinkHandler;
import com.ebay.app.indexing.IndexingProvider;
import com.ebay.app.location.suggestions.SuggestionProvider;
import com.ebay.app.marketing.AuthSettings;
import com.ebay.app.postAd.config.AdParameterMapper;
import com.ebay.app.promotion.AdFeatureStrategy;
import com.ebay.app.saveSearchReminder.DistanceRangeMapper;
import com.ebay.app.saveSearchReminder.SearchSuggestionsLoader;
import com.ebay.app.settings.FeatureSettings;
import com.ebay.app.sponsor.SponsoredAdHandler;
import com.ebay.app.userAccount.login.LoginProvider;
import com.ebay.app.userAccount.authorization.SharedIdContentProvider;
import com.ebay.app.userAccount.registration.RegistrationFragmentFactory;
import com.ebay.app.externalPartner.PartnerAdSource;
import com.ebay.app.externalPartner.PartnerAdConfig;
import com.ebay.app.cas.CasProvider;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Subclasses are the per-market configurations: each assigns the protected fields and implements
 * the abstract factories near the end of the class. Several concrete getters call those factories
 * on every use, so a subclass must return usable objects from them even where no screen asks
 * directly; getCategoryIconProvider, getSslPolicy, getLocationPicker and getAdFeaturesQueryConfig
 * each go straight to an abstract create method each time they are called.
 */
public abstract class AppConfig implements PurchaseCallback {
    /**
     * The process-wide configuration, null until setInstance runs, so any getInstance caller must
     * run after startup has set it. It is a plain static field with no volatile or locking, so a
     * write from one thread is only guaranteed visible to threads started afterwards or otherwise
     * synchronized with the writer.
     */
    private static AppConfig instance;
    /**
     * Static, so every AppConfig instance shares it: the first getSupportedFeatures call on any
     * instance fills it from that instance's createSupportedFeatures, and later instances reuse
     * that list instead of building their own. A subclass that assigns it directly makes
     * getSupportedFeatures skip createSupportedFeatures entirely.
     */
    protected static List<SupportedFeature> supportedFeatures;
    protected String countryCode;
    protected String appName;
    protected String brandName;
    /**
     * Returned without copying by getSocialSet, so a caller that adds to the returned set changes
     * this configuration for everyone.
     */
    protected Set<String> socialSet = new HashSet<>();
    protected String tncUrl;
    protected String webBaseUrl;
    protected String cdnUrl;
    /**
     * Left null here and filled on first use by getFeatureDisplayMap from createFeatureDisplayMap;
     * a subclass that assigns it beforehand bypasses the factory. Values may be null for display
     * kinds that have no listing types attached.
     */
    protected HashMap<FeatureConstants.FeatureDisplay, List<String>> featureDisplayMap;
    protected boolean bannerAdsEnabled;
    protected String apiKey;
    protected String itemBaseUrl;
    protected String clientId;
    protected String buildNumber;
    protected String sourceUrl;
    protected String partnerTag;
    protected String defaultSearchTerm;
    protected String sessionKey;
    protected String searchHint;
    protected Pattern urlPattern;
    /**
     * The display currency defaults; getCurrencySymbol and getCurrencyIso return the two fields
     * independently, so a market with another currency has to replace both for the symbol and the
     * code to agree.
     */
    protected String currencySymbol = "£";
    protected String currencyIso = "GBP";
    protected String extraLargeImageUrlSegment;
    protected String teaserImageUrlSegment;
    protected String thumbnailImageUrlSegment;
    public Set<String> keywordSet = new HashSet<>();
    /**
     * Only read through the private getBlockedCategoryIds inside checkCategoryBlocked. The empty
     * default blocks nothing. Because results are memoised in categoryBlockedCache, this must be
     * assigned before the first check; ids assigned later have no effect on categories that were
     * already looked up.
     */
    protected String[] blockedCategoryIds = new String[0];
    /** Cache of the blocked state per category id */
    protected Map<String, Boolean> categoryBlockedCache = new HashMap<>();
    /**
     * Returned without copying by getAdjustParams, so callers see and share this very map.
     */
    protected Map<String, String> adjustParams = new HashMap<>();
    protected String[] blockedKeywords = new String[0];
    /**
     * Empty by default, and getFlagAdReasons throws while it is empty, so a market that lets users
     * flag ads has to fill it.
     */
    protected List<FlagAdReason> flagAdReasons = new ArrayList<>();
    /**
     * Returned without copying by getAdjustEventTokens; callers share the same map.
     */
    protected HashMap<String, String> adjustEventTokens = new HashMap<>();
    /**
     * Minutes; 1440 minutes is 24 hours (1440 / 60 = 24).
     */
    protected int maxAgeMinutes = 1440;
    protected boolean dfpEnabled = true;
    protected boolean pushEnabled = true;
    protected boolean autoRenewInPromoteShown = false;
    protected boolean debugLoggingEnabled = true;
    /**
     * Field initialisers run top to bottom, so this copies the value debugLoggingEnabled has at
     * that moment, which is true. Assigning debugLoggingEnabled later, even in a subclass
     * constructor, leaves this field at true unless it is assigned as well.
     */
    protected boolean secureConnectionEnabled = debugLoggingEnabled;
    protected boolean debugMode = false;
    protected String apiHost = "";
    protected String apiPath = "";
    protected String userAgentSuffix = "";
    protected boolean lazyLoadEnabled = false;
    protected boolean sslPinningEnabled = true;
    protected boolean debugToolsEnabled = false;
    protected boolean inAppMessagingEnabled = false;
    protected boolean screenshotEnabled = false;
    protected boolean zipCodeSearchEnabled = true;
    protected boolean postAdVisible = false;
    protected boolean adsEnabled = false;
    protected boolean autoRefreshEnabled = false;
    protected boolean biometricEnabled = false;
    protected boolean searchSuggestionsEnabled = false;
    protected boolean nearbyEnabled = false;
    protected boolean ratingsEnabled = false;
    protected boolean chatEnabled = false;
    protected boolean favouritesEnabled = false;
    protected boolean sellerProfileEnabled = false;
    protected boolean shareEnabled = false;
    protected boolean mapEnabled = true;
    protected boolean videoUploadEnabled = false;
    protected boolean promotedAdsEnabled = false;
    protected boolean priceAlertsEnabled = false;
    protected boolean saveSearchEnabled = true;
    protected boolean premiumAdsEnabled = false;
    protected boolean mapViewEnabled = false;
    protected boolean categoryPickerEnabled = false;
    protected boolean weeklyDigestEnabled = false;
    protected boolean vatEnabled = false;
    protected boolean wishlistEnabled = false;
    protected boolean priceEditEnabled = false;
    protected boolean shortcutsEnabled = false;
    protected boolean notificationsEnabled = false;
    protected boolean tabletLayoutEnabled = false;
    protected boolean historyEnabled = false;
    protected boolean sponsoredAdEnabled = true;
    protected boolean emailVerificationEnabled = false;
    protected boolean locationCheckEnabled = false;
    protected boolean repostEnabled = false;
    protected boolean feedbackEnabled = false;
    protected boolean topAdsEnabled = false;
    protected boolean rateAppEnabled = true;
    protected boolean shareListingEnabled = false;
    protected boolean autoCompleteEnabled = false;
    protected boolean contactSellerEnabled = true;
    protected boolean liveAuctionEnabled = false;
    protected boolean dealerEnabled = false;
    protected boolean chatNotificationsEnabled = false;
    protected boolean reportAbuseEnabled = false;
    protected boolean shopsEnabled = false;
    protected boolean wishlistTabEnabled = false;
    protected boolean expiryReminderEnabled = false;
    protected boolean postAdPreviewEnabled = false;
    protected boolean bulkEditEnabled = true;
    protected boolean sellerVerificationEnabled = false;
    protected boolean deepLinkEnabled = false;
    protected boolean passwordResetEnabled = false;
    protected boolean favouriteSearchEnabled = false;
    protected boolean sellerRatingEnabled = true;
    protected boolean recommendationsEnabled = false;
    protected boolean chatBadgeEnabled = false;
    protected boolean adFreeEnabled = false;
    protected boolean reviewPromptEnabled = false;
    protected boolean locationPromptEnabled = true;
    protected boolean searchHistoryEnabled = false;
    protected boolean pushPromptEnabled = false;
    protected boolean reviewsTabEnabled = true;
    protected boolean nativeAdsEnabled = false;
    protected boolean profileEnabled = false;
    protected boolean reportListingEnabled = false;
    protected boolean autoShareEnabled = true;
    protected boolean smsEnabled = false;
    protected boolean cameraEnabled = false;
    protected boolean postAdPromptEnabled = false;
    protected boolean subscriptionsEnabled = false;
    protected boolean crashReportingEnabled = false;
    protected boolean chatTypingEnabled = false;
    protected boolean shareAdEnabled = false;
    protected boolean socialShareEnabled = true;
    protected boolean socialLoginEnabled = false;
    protected boolean tipsEnabled = false;
    protected boolean loginRequired = false;
    protected boolean photoEditEnabled = false;
    protected boolean imageZoomEnabled = false;
    protected boolean vipEnabled = false;
    protected boolean remoteConversationsEnabled = false;
    protected boolean interestManagerEnabled = false;
    protected boolean searchAlertsEnabled = true;
    protected boolean autoLoginEnabled = false;
    protected boolean emailFooterEnabled = false;
    protected boolean carouselEnabled = false;
    protected boolean cookiesEnabled = true;
    protected boolean offlineSearchEnabled = false;
    protected boolean priceChangeEnabled = false;
    protected boolean inactiveAdsEnabled = false;
    protected boolean featuredAdsEnabled = false;
    protected boolean bidEnabled = false;
    protected boolean shipmentEnabled = false;
    protected boolean tutorialEnabled = true;
    protected boolean quickSearchEnabled = true;
    protected boolean inlineSearchEnabled = false;
    protected boolean priceInputEnabled = true;
    protected boolean dismissBannerEnabled = false;
    protected boolean photoPreviewEnabled = false;
    protected boolean sellerContactEnabled = false;
    protected boolean alertsTabEnabled = false;
    protected boolean browseEnabled = false;
    protected boolean moreMenuEnabled = false;
    protected boolean loginFlowEnabled = false;
    protected boolean carMarketEnabled = false;
    protected boolean bayTreeEnabled = false;
    protected boolean dealerPromoEnabled = false;
    protected boolean vipPromoEnabled = false;
    protected boolean promoEnabled = false;
    protected boolean verifiedSellerEnabled = false;
    protected boolean salesEnabled = true;
    protected boolean hideUserEnabled = false;
    protected boolean tipsBannerEnabled = false;
    protected boolean premiumTabEnabled = false;
    protected boolean adsTabEnabled = false;
    protected boolean featureFlagEnabled = false;
    protected boolean messagingEnabled = true;
    protected boolean jobsEnabled = false;
    protected String listingFeeKey = "AD_LISTING_FEE";
    protected String feeValue = "0";
    protected String defaultFee = "0";
    protected String defaultListingFee = "25";
    protected boolean feeExempt = false;
    protected String tokenBase = "";
    protected String sessionToken = null;
    /**
     * Minimum length in characters; the matching maximum comes from getMaxPasswordLength, which is
     * a fixed getter (64) and not a field.
     */
    protected int minPasswordLength = 8;
    protected int maxSearchResults = 25;
    protected int minSearchLength = 1;
    protected int pageSize = 50;
    protected boolean sortEnabled = true;
    protected boolean hiddenPriceEnabled = false;
    protected boolean compactViewEnabled = false;
    protected int maxImages = 6;
    protected int maxKeywords = 15;
    protected int retryCount = 0;
    protected int timeoutSeconds = 30;
    /**
     * Bytes: 2,000,000 is 2 MB in decimal units, about 1.9 MiB (2,000,000 / 1,048,576).
     */
    protected long maxUploadBytes = 2000000L;
    protected int maxFavourites = 999;
    protected int maxRecentSearches = 5;
    protected String facebookAppId = "";
    /**
     * Extensions without a leading dot. getAllowedDocumentTypes returns this array itself rather
     * than a copy, so a caller that writes into it changes the configuration.
     */
    protected String[] allowedDocumentTypes = {"doc", "docx", "rtf", "pdf", "txt"};
    protected String attachmentTypesText = "";
    /**
     * Milliseconds: 2500 is 2.5 seconds.
     */
    protected long syncIntervalMs = 2500L;
    protected int maxRetries = 3;
    protected String fallbackUrl = null;
    protected String externalSourceName = "self-external-website";
    /**
     * One string holding both scopes separated by a comma and a space; getSocialScopes returns it
     * unchanged.
     */
    protected String socialScopes = "public_profile, email";
    /**
     * Besides their own getters, these names back the partner-ad image keys: getSmallImageKey,
     * getMediumImageKey, getLargeImageKey and getFullImageKey return thumbnailImageSize,
     * defaultImageSize, largeImageSize and extraLargeImageSize, so changing one of these fields
     * also changes the matching key.
     */
    protected String largeImageSize = "large";
    protected String extraExtraLargeImageSize = "extraExtraLarge";
    protected String extraLargeImageSize = "extraLarge";
    protected String teaserImageSize = "teaser";
    protected String thumbnailImageSize = "thumbnail";
    protected String srpImageSize = "srp";
    protected String defaultImageSize = "normal";
    protected String defaultShippingText = "";
    protected String loginHint = "";
    protected String paypalHost = "pilot-payflowlink.paypal.com";
    protected String paypalCancelUrl = "http://cancel.com";
    protected String paypalConfirmUrl = "http://confirm.com";
    protected String emptyUrl = "";
    protected String supportEmail = null;
    protected boolean featureEnabled = false;
    protected boolean watchlistEnabled = false;
    /**
     * Returned without copying by getCustomHeaders, so entries a subclass puts here reach every
     * caller of that getter.
     */
    protected Map<String, String> requestHeaders = new HashMap<>();
    protected int maxSets;
    protected boolean searchEnabled;
    protected boolean offlineEnabled;
    protected boolean locationEnabled;
    protected boolean cacheEnabled;
    protected boolean trackingDisabled;
    protected boolean newsEnabled;
    protected boolean reportEnabled;
    protected boolean galleryEnabled;
    /**
     * Read by isSavedSearchEnabled; it is a separate field from saveSearchEnabled, which
     * isSaveSearchEnabled reads, and both start as true.
     */
    protected boolean savedSearchEnabled = true;
    protected boolean priceEnabled;
    protected boolean inlineEnabled;
    protected boolean attachmentEnabled;
    protected boolean sponsoredEnabled;
    protected boolean favouritesVisible;
    protected boolean paymentsEnabled;
    protected boolean legacyEnabled;
    protected boolean redirectEnabled;
    protected boolean debugEnabled;
    /**
     * Null by default, so getPostalCodePattern returns null until a market assigns a pattern.
     */
    protected Pattern postcodePattern;
    protected boolean loginEnabled;
    protected boolean registrationEnabled;
    protected boolean bannerEnabled;
    protected boolean adEnabled;
    protected boolean guestEnabled;
    protected boolean sellEnabled;
    protected boolean buyEnabled;
    protected boolean gdprEnabled;
    protected boolean shortLinkEnabled;
    protected boolean emailEnabled;
    protected boolean phoneEnabled;
    protected boolean chatSupport;
    protected boolean promotionEnabled;
    protected boolean noticeEnabled;
    protected boolean fieldsEnabled;
    protected boolean adjustEnabled;
    protected boolean adjustEventEnabled;
    protected boolean socialEnabled;
    protected boolean alertEnabled;
    protected boolean listingEnabled;
    protected boolean feeEnabled;
    protected String listingFee;
    protected String sellerKey;
    protected String appIdValue;
    protected int zoomLevel;
    protected String premiumCategoryId;
    protected String sellerTypeKey;
    protected String tradeValue;
    protected String apiDatePattern;
    protected boolean push;
    protected boolean showFooter;
    protected boolean keepAlive;
    protected boolean cacheable;
    protected String migrationCd25;
    protected String migrationPtgId;
    protected int defaultPage;
    protected String motorsCategoryId;
    protected String vehicleMakeKey;
    protected String vehicleModelKey;
    protected String productStoreLink;
    protected String forgottenPasswordUrl;
    protected String manageAccountUrl;
    protected String accountManageUrl;
    protected String[] validCategoryIds;
    protected AddressValidator.AddressRules locationSuggestionProvider;
    protected com.ebay.app.tooltip.TooltipController userAccountProvider;
    protected Constants.AppLocale appLocale;
    protected String imageSizeBig;
    protected String imageSizePreview;
    protected String imageSizeThumb;
    protected String imageSizeExtraBig;
    protected String galleryImageSize;
    protected String maxImageSize;
    protected String refineTooltipSlotId;
    protected boolean alertToolTipEnabled;
    protected FeatureToggle appSettings;
    protected String paypalCheckoutType = "paypal-express-checkout";
    protected String paypalCheckoutName = "PayPal Express Checkout";
    protected String shortLinkBaseUrl = "http://get.a.link";
    protected String hackUrlFallback = "http://hack.only.used.by.marketplace.example";
    protected String shortLinkUrl = "http://get.a.link";
    protected String hackUrl = "http://hack.only.used.by.marketplace.example";
    protected double latitudeOffset = 0.0;
    protected double longitudeOffset = 0.0;
    protected int defaultRadiusIndex = 9;
    protected String promoText = "";
    protected String defaultPlacement = "";
    protected int maxDescriptionLength = 21;
    /**
     * In SimpleDateFormat patterns a quoted 'Z' is a literal letter, so a formatter built from
     * this writes and expects the character Z and does not convert to UTC by itself; the time zone
     * has to be set on the formatter.
     */
    protected String apiDateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Takes the initial value of apiDateFormat when fields are initialised; a subclass that
     * changes apiDateFormat later leaves this at the original pattern unless it assigns this field
     * too.
     */
    protected String apiDateFormatShort = apiDateFormat;
    /**
     * Like apiDateFormat but with three millisecond digits after the seconds and the same literal
     * Z.
     */
    protected String apiDateFormatMillis = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    protected String displayDateTimeFormat = "dd/MM/yyyy hh:mm a";
    protected String displayDateFormat = "dd/MM/yyyy";
    protected String displayTimeFormat = "hh:mm a";
    protected String numericChars = "0123456789.-+";
    protected String mediaSource = null;
    protected String cookieDomain = null;
    protected String privacyPolicyUrl = null;
    protected String forgotPasswordUrl = null;
    protected String loginForgotPasswordUrl = null;
    protected String sharedIdentityStrategySet = null;
    protected String verificationAttemptLimit = null;
    protected String defaultOtherType = "OTHER";
    protected boolean locationSharingEnabled = true;
    protected boolean draftsEnabled = false;
    /**
     * The default postal address rules; getAddressRules returns this object, so a market with
     * other address formats assigns its own.
     */
    protected AddressValidator.AddressRules addressFormatter = new UkAddressFormatter();
    protected ConfigHandler configHandler = new DefaultConfigHandler();
    protected ExposureStrategy exposureStrategy = ExposureStrategy.Presets.STANDARD;
    protected LegalConfig legalConfig = new DefaultLegalConfig();
    /**
     * getEulaVersionKey appends this value to its preference key, so changing it changes the key
     * and a stored acceptance under the old key no longer matches.
     */
    protected String eulaCode = "new Eula().code";
    /**
     * Searched by getPaymentMethodDisplayInfo, which returns null while the set is empty and
     * mutates the entries it matches.
     */
    protected Set<PaymentMethodDisplayInfo> paymentMethods = new HashSet<>();
    protected Set<String> featureSet = new HashSet<>();
    protected Set<String> excludedCategoryIds = new HashSet<>();
    /**
     * Empty until getAttachmentDisabledCategories first finds it empty and fills it from the
     * string array resource.
     */
    protected Set<String> attachmentDisabledCategories = new HashSet<>();
    protected int adFlag = -1;
    protected boolean experimentalFeaturesEnabled = false;
    protected String pendingText = "";
    protected float scaleFactor = 2.0F;
    protected String titleKey = "title";
    protected boolean searchRefinementEnabled = true;
    /**
     * Created together with this object; since ConfigValues is an inner class, its getters read
     * this instance's fields at call time, so later field changes show through.
     */
    private ConfigValues configValues = new ConfigValues();

    /**
     * Private, so a subclass changes the blocked ids by assigning blockedCategoryIds, not by
     * overriding this getter.
     */
    private String[] getBlockedCategoryIds() {
        return blockedCategoryIds;
    }

    /**
     * Replaces any earlier configuration. Objects already handed out or cached (including the
     * static supportedFeatures list) are not reset, so a new instance set later may still see
     * lists built by the previous one.
     */
    public static void setInstance(AppConfig config) {
        instance = config;
    }

    /**
     * Null before setInstance has run.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isNearbyEnabled() {
        return nearbyEnabled;
    }

    public Set<String> getFeatureSet() {
        return featureSet;
    }

    public String getWebBaseUrl() {
        return webBaseUrl;
    }

    /**
     * A new parser on each call; no parser state carries over between pushes.
     */
    public PushMessageParser createPushMessageParser() {
        return new PushMessageParser();
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public boolean isFavouriteSearchEnabled() {
        return favouriteSearchEnabled;
    }

    public boolean isRatingsEnabled() {
        return ratingsEnabled;
    }

    /**
     * The map holds only the catch-all key, so every listing type gets the same background unless
     * a market overrides this. A fresh map is built on each call, so callers may change it without
     * affecting later calls; getListingTypeColorMap returns the same result.
     */
    public HashMap<String, Integer> getListingTypeBackgroundColors() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE", com.drarotor.android.beta.R.color.freeListing);
        return map;
    }

    public LegalConfig getLegalConfig() {
        return legalConfig;
    }

    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    public boolean isVerifiedSellerEnabled() {
        return verifiedSellerEnabled;
    }

    public boolean isCrashReportingEnabled() {
        return crashReportingEnabled;
    }

    /**
     * Returns the shared AdDisplayConfig singleton, so every AppConfig instance hands out the same
     * object.
     */
    public AdDisplayConfig getAdDisplayConfig() {
        return AdDisplayConfig.getInstance();
    }

    /**
     * Text colours paired with getListingTypeBackgroundColors; likewise a fresh single-entry map
     * on each call, also returned by getListingTypeTextColorMap.
     */
    public HashMap<String, Integer> getListingTypeTextColors() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE",
                com.drarotor.android.beta.R.color.textPrimaryLightBackground);
        return map;
    }

    /**
     * A new NoFeatureStrategy on each call; a market with feature promotion overrides this.
     */
    public FeatureStrategy getFeatureStrategy() {
        return new NoFeatureStrategy();
    }

    public boolean isTopAdsEnabled() {
        return topAdsEnabled;
    }

    public boolean isBayTreeEnabled() {
        return bayTreeEnabled;
    }

    public boolean isWishlistEnabled() {
        return wishlistEnabled;
    }

    /**
     * A new default partner config on each call; nothing is cached.
     */
    public ExternalPartnerConfig getExternalPartnerConfig() {
        return new ExternalPartnerConfig.Default();
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getShortLinkUrl() {
        return shortLinkUrl;
    }

    public boolean isRateAppEnabled() {
        return rateAppEnabled;
    }

    public boolean isCarouselEnabled() {
        return carouselEnabled;
    }

    public boolean isChatTypingEnabled() {
        return chatTypingEnabled;
    }

    /**
     * A new mapper on each call.
     */
    public ConversationMapper getConversationMapper() {
        return new ConversationMapper();
    }

    /**
     * A new repository on each call, so callers that need one shared repository must keep the
     * instance they got.
     */
    public UserAccountRepository createUserAccountRepository() {
        return new UserAccountRepository();
    }

    public boolean isAutoCompleteEnabled() {
        return autoCompleteEnabled;
    }

    /**
     * Read from the remote configuration on each call; when the key is absent it falls back,
     * through ConfigValues, to the autoRenewInPromoteShown field, which is false unless a subclass
     * sets it.
     */
    public boolean showAutoRenewInPromote() {
        return FirebaseRemoteConfigManager.getConfig()
                .getBoolean("bShowAutoRenewInPromote", getConfigValues().isAutoRenewInPromoteShown());
    }

    public boolean isShareAdEnabled() {
        return shareAdEnabled;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public boolean isScreenshotEnabled() {
        return screenshotEnabled;
    }

    public boolean isLazyLoadEnabled() {
        return lazyLoadEnabled;
    }

    public boolean isProfileEnabled() {
        return profileEnabled;
    }

    public Map<String, String> getAdjustEventTokens() {
        return adjustEventTokens;
    }

    public Map<String, String> getAdjustParams() {
        return adjustParams;
    }

    public boolean isLiveAuctionEnabled() {
        return liveAuctionEnabled;
    }

    public boolean isVipPromoEnabled() {
        return vipPromoEnabled;
    }

    public boolean isSocialShareEnabled() {
        return socialShareEnabled;
    }

    /**
     * A new provider on each call; getCurrentLocationProcessor and getHomeFeedHeaderLocationConfig
     * both go through here, so each of their calls gets a separate provider as well.
     */
    public LocationProvider createLocationProvider() {
        return new DefaultLocationProvider();
    }

    /**
     * Returned without copying; additions by callers stay in this configuration.
     */
    public Set<String> getExcludedCategoryIds() {
        return excludedCategoryIds;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public boolean isDealerEnabled() {
        return dealerEnabled;
    }

    public boolean isPriceEditEnabled() {
        return priceEditEnabled;
    }

    public boolean isEmailFooterEnabled() {
        return emailFooterEnabled;
    }

    public int getMaxDescriptionLength() {
        return maxDescriptionLength;
    }

    /**
     * A new store on each call; two callers each get their own store object.
     */
    public HistoryStore createHistoryStore() {
        return new DefaultHistoryStore();
    }

    public boolean isChatNotificationsEnabled() {
        return chatNotificationsEnabled;
    }

    public boolean isPriceInputEnabled() {
        return priceInputEnabled;
    }

    public boolean isDraftsEnabled() {
        return draftsEnabled;
    }

    public String getDisplayDateFormat() {
        return displayDateFormat;
    }

    /**
     * A new empty map on each call, so no location has stored coordinates unless a market
     * overrides this.
     */
    public Map<String, LatLng> getLocationCoordinates() {
        return new HashMap<>();
    }

    // Search, map and saved-search settings the search screens read; a site changes them by
    // overriding the getter.

    /** Map centre used when a location has no coordinates: the middle of Great Britain. */
    public double getDefaultLatitude() {
        return 54.0;
    }

    /**
     * Pairs with getDefaultLatitude; together they give the fallback map point.
     */
    public double getDefaultLongitude() {
        return -2.5;
    }

    /** Where the root location sits on the map when {@link #hasRootLocationOverride()} is true. */
    public double getRootLatitude() {
        // Delegates to getDefaultLatitude, so a subclass that moves the default point moves the
        // root point too unless it overrides this as well.
        return getDefaultLatitude();
    }

    /**
     * Delegates to getDefaultLongitude, following the default point in the same way as
     * getRootLatitude.
     */
    public double getRootLongitude() {
        return getDefaultLongitude();
    }

    /** Whether the location tree is rebuilt as a copy after it is parsed. */
    public boolean isLocationCopyRequired() {
        return false;
    }

    /**
     * Locations up to this level that still have children are too wide to search without
     * refining; level 1 is the top level below the root.
     */
    public int getMaxUnrefinedLocationLevel() {
        return 1;
    }

    /**
     * Per geohash option, the map zoom at which each geohash precision starts: with
     * [0, 3, 5, 8, ...] zoom 4 searches with precision 2. Rows need at least seven entries.
     */
    public List<List<Float>> getZoomLevelTable() {
        // The outer list comes from Collections.singletonList and the row from Arrays.asList, so
        // callers cannot add rows or entries; a set on an entry is lost at the next call because
        // the table is rebuilt each time. By the counting rule above, zoom 11 passes 0, 3, 5, 8
        // and 10 and gives precision 5.
        return Collections.singletonList(Arrays.asList(0f, 3f, 5f, 8f, 10f, 12f, 14f, 16f));
    }

    /** The names of the rows of {@link #getZoomLevelTable()}, one per row. */
    public List<String> getMapZoomGeohashOptions() {
        // Must keep the same order and count as the rows of getZoomLevelTable, since each name
        // labels the row at its index.
        return Collections.singletonList("Default");
    }

    public List<Float> getPrecisionThresholds() {
        // Always takes row 0, so extra rows a market adds are ignored here; an override returning
        // an empty table would make this throw IndexOutOfBoundsException.
        return getZoomLevelTable().get(0);
    }

    /** The map zoom that shows a whole country. */
    public int getCountryPrecision() {
        return 5;
    }

    /** Attribute lists with at least this many options get a search field; 0 turns it off. */
    public int getAttributeSearchThreshold() {
        return 20;
    }

    /** The version of the recent searches database; raising it migrates the stored searches. */
    public int getDatabaseVersion() {
        return 1;
    }

    /** Whether recent searches in the special category (id 55555) are kept. */
    public boolean isSpecialCategoryAllowed() {
        return true;
    }

    /** Whether a category landing page without a location opens the location picker. */
    public boolean isLocationRequired() {
        return false;
    }

    public boolean isAlertFrequencyEnabled() {
        return true;
    }

    public boolean isSavedSearchNameEnabled() {
        return true;
    }

    public com.ebay.app.savedsearch.ui.AlertFrequencies getAlertFrequencies() {
        // A new set of frequencies on each call.
        return new com.ebay.app.savedsearch.ui.AlertFrequencies.DefaultAlertFrequencies();
    }

    /** The key of the push payload entry that holds the message JSON. */
    public String getPushMessageKey() {
        return "message";
    }

    /** The raw sound resource of notifications; 0 for the default sound. */
    public int getNotificationSoundResId() {
        return 0;
    }

    public com.ebay.app.search.browse.config.CarsPriceConfig getCarsPriceConfig() {
        // Delegates to getBrowseConfig, so overriding that one getter changes both results.
        return getBrowseConfig();
    }

    public CarsLandingConfig getCarsLandingConfig() {
        // Calls the abstract createCarsLandingConfig on every call, so whether callers share one
        // object depends on the subclass.
        return createCarsLandingConfig();
    }

    public NotificationHelper createNotificationHelper() {
        // A new default notification helper on each call.
        return new NotificationHelper.Default();
    }

    public boolean isDealerPromoEnabled() {
        return dealerPromoEnabled;
    }

    public boolean isQuickSearchEnabled() {
        return quickSearchEnabled;
    }

    /**
     * The list is fixed here and does not go through the abstract createAbTests, so overriding
     * only that factory does not change this result. It holds 16 tests.
     */
    public AbTestInfo[] getAbTests() {
        // A new array and new test objects are built on every call, except AdSenseAbTest, which is a
        // shared instance. Callers that keep state on these objects should hold on to the array
        // instead of calling again.
        return new AbTestInfo[]{new FavoritesStickyBannerAbTest(), new SrpStickyBannerAbTest(), AdSenseAbTest.getInstance(),
                new VipLoadAbTest(), new GlobalDominantCategoryAbTest(), new HomepageFeedAbTest(),
                new IconBadgeAbTest(), new TrackingAbTest(), new NavBarAbTest(),
                new AfsPageBasedAbTest(), new VehicleValuationAbTest(), new FeatureAbTest(),
                new HideSmsContactAbTest(), new AddPhotosPostAdAbTest(), new TitleLengthAbTest(), new UserRatingAbTest()};
    }

    public String getDisplayDateTimeFormat() {
        return displayDateTimeFormat;
    }

    public LocationCache createLocationRepository() {
        // Despite the create prefix this returns the shared LocationCache singleton, so every
        // caller sees the same cached locations.
        return LocationCache.getInstance();
    }

    public String getTitleKey() {
        return titleKey;
    }

    public boolean isFeeExempt() {
        return feeExempt;
    }

    public boolean isReportAbuseEnabled() {
        return reportAbuseEnabled;
    }

    public AdDetailsConfig createAdDetailsConfig() {
        // A new config on each call; getAdDetailsConfig delegates here, so it does not cache
        // either.
        return new AdDetailsConfig();
    }

    public double getLatitudeOffset() {
        return latitudeOffset;
    }

    public LocationSearchProvider createLocationSearchProvider() {
        // A new search provider on each call.
        return new DefaultLocationSearchProvider();
    }

    public DefaultSearchAttributeValueIconProvider getSearchAttributeValueIconProvider() {
        // Builds a DefaultSearchAttributeValueIconProvider directly and never calls the abstract
        // createSearchAttributeValueIconProvider, so overriding only that factory changes neither
        // this getter nor getDefaultSearchAttributeValueIconProvider, which delegates here.
        return new DefaultSearchAttributeValueIconProvider();
    }

    public boolean isLoginFlowEnabled() {
        return loginFlowEnabled;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public String getTeaserImageUrlSegment() {
        return teaserImageUrlSegment;
    }

    public double getLongitudeOffset() {
        return longitudeOffset;
    }

    public LoginHelper createLoginHelper() {
        // A new helper on each call.
        return new LoginHelper();
    }

    public AppPreferences createAppPreferences() {
        // A new preferences wrapper on each call.
        return new AppPreferences();
    }

    public boolean isForceUpgradeApp() {
        // Read from the remote configuration on each call, false when the key is absent.
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bForceUpgradeApp", false);
    }

    public boolean isSalesEnabled() {
        return salesEnabled;
    }

    public PostAdConfig createPostAdConfig() {
        // Builds a new config on every call; getPostAdConfig is the cached route, so code that
        // needs one shared config must use that getter instead.
        return new PostAdConfig();
    }

    public int getDefaultRadiusIndex() {
        return defaultRadiusIndex;
    }

    public String getItemBaseUrl() {
        return itemBaseUrl;
    }

    public HomeFeedRepository createHomeFeedRepository() {
        // A new repository on each call.
        return new HomeFeedRepository();
    }

    public boolean isExpiryReminderEnabled() {
        return expiryReminderEnabled;
    }

    public boolean isSellerContactEnabled() {
        return sellerContactEnabled;
    }

    public String getExtraLargeImageUrlSegment() {
        return extraLargeImageUrlSegment;
    }

    public String getClientId() {
        return clientId;
    }

    public AuthorizationHandler createAuthorizationHandler() {
        // A new default authorization handler on each call.
        return new AuthorizationHandler.Default();
    }

    public boolean isOfflineSearchEnabled() {
        return offlineSearchEnabled;
    }

    public boolean isPhotoPreviewEnabled() {
        return photoPreviewEnabled;
    }

    public String getListingFeeKey() {
        return listingFeeKey;
    }

    public int getMaxAgeMinutes() {
        return maxAgeMinutes;
    }

    public String getPendingText() {
        return pendingText;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public boolean isShipmentEnabled() {
        return shipmentEnabled;
    }

    public boolean isInlineSearchEnabled() {
        return inlineSearchEnabled;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getDefaultFee() {
        return defaultFee;
    }

    public String getDefaultPlacement() {
        return defaultPlacement;
    }

    public SocialLoginConfig createSocialLoginConfig() {
        // A new default social login config on each call.
        return new SocialLoginConfig.Default();
    }

    public boolean isTutorialEnabled() {
        return tutorialEnabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public DefaultAdPerformanceTipProvider createAdPerformanceTipProvider() {
        // A new provider on each call; getPerformanceTipProvider delegates here without caching.
        return new DefaultAdPerformanceTipProvider();
    }

    public String getDefaultListingFee() {
        return defaultListingFee;
    }

    public String getDeviceId() {
        // Constructs a DeviceInfo on each call and asks it for the id.
        return new DeviceInfo().getDeviceId();
    }

    public SponsoredAdConfig createSponsoredAdConfig() {
        // A new config on each call; getSponsoredAdConfig delegates here, so neither getter
        // caches.
        return new SponsoredAdConfig();
    }

    public boolean isMessagingEnabled() {
        return messagingEnabled;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public AdSlotAnalyticsLabelProvider createAdSlotAnalyticsLabelProvider() {
        return new AdSlotAnalyticsLabelProvider();
    }

    public ConfigValues getConfigValues() {
        // Always the same ConfigValues object for this instance.
        return configValues;
    }

    public PushNotificationBuilder createPushNotificationBuilder() {
        // A new builder on each call.
        return new PushNotificationBuilder();
    }

    public String getSrpImageSize() {
        return srpImageSize;
    }

    public boolean isBiometricEnabled() {
        return biometricEnabled;
    }

    public String getThumbnailImageUrlSegment() {
        return thumbnailImageUrlSegment;
    }

    public String getDefaultOtherType() {
        return defaultOtherType;
    }

    public HelpConfig createHelpConfig() {
        // A new help config on each call.
        return new HelpConfig();
    }

    public String getSearchHint() {
        return searchHint;
    }

    /**
     * Whether the splash opens the hack URL instead of its usual destination. Off unless a site
     * config turns it on.
     */
    public boolean isHackEnabled() {
        return false;
    }

    public String getHackUrl() {
        return hackUrl;
    }

    public boolean isBannerAdsEnabled() {
        return bannerAdsEnabled;
    }

    public StartupTask createStartupTask() {
        // A new startup task on each call.
        return new DefaultStartupTask();
    }

    public long getMaxUploadBytes() {
        return maxUploadBytes;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public boolean isSellerVerificationEnabled() {
        return sellerVerificationEnabled;
    }

    public AddressValidator.AddressRules getAddressRules() {
        // Returns the addressFormatter field, not a copy.
        return addressFormatter;
    }

    /** Loaded from resources on first use. */
    public Set<String> getAttachmentDisabledCategories() {
        // Loads lazily by testing for an empty set: if the resource array itself is empty, every
        // call reads the resource again. The check and fill are not synchronized.
        if (attachmentDisabledCategories.size() == 0) {
            // Needs the application instance to be set up, so calling this before that point
            // fails.
            Resources resources = AppInstance.getInstance().getResources();
            // Adds into the existing field and then returns that same set, so a caller's changes
            // to the result persist.
            attachmentDisabledCategories.addAll(Arrays.asList(
                    resources.getStringArray(com.drarotor.android.beta.R.array.attachment_disabled_categories)));
        }
        return attachmentDisabledCategories;
    }

    public int getMaxFavourites() {
        return maxFavourites;
    }

    public boolean isRepostEnabled() {
        return repostEnabled;
    }

    public boolean isPasswordResetEnabled() {
        return passwordResetEnabled;
    }

    public boolean isExperimentalFeaturesEnabled() {
        return experimentalFeaturesEnabled;
    }

    public Map<String, String> getAdjustPartnerParams() {
        // Throws on every call unless overridden, as do getAdjustAppToken and
        // getAdjustCallbackParams, so any code path that reaches them needs a subclass overriding
        // all three.
        throw new UnsupportedOperationException("Must be implemented if Adjust is enabled");
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getMaxRecentSearches() {
        return maxRecentSearches;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public String getAdjustAppToken() {
        throw new UnsupportedOperationException("Must be implemented if Adjust is enabled");
    }

    public int getMinSearchLength() {
        return minSearchLength;
    }

    /**
     * Cached result of createMessageBoxConfig; guarded by this object's lock through the
     * synchronized getter.
     */
    private MessageBoxConfig messageBoxConfig;

    /**
     * The first call builds the config through the abstract factory and later calls return that
     * object. If the factory returns null, the next call tries again.
     */
    public synchronized MessageBoxConfig getMessageBoxConfig() {
        if (messageBoxConfig == null) {
            messageBoxConfig = createMessageBoxConfig();
        }
        return messageBoxConfig;
    }

    public String getPartnerTag() {
        return partnerTag;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public Map<String, String> getAdjustCallbackParams() {
        throw new UnsupportedOperationException("Must be implemented if Adjust is enabled");
    }

    public UsageTracker createUsageTracker() {
        return new UsageTracker();
    }

    public int getAdFlag() {
        return adFlag;
    }

    public String getDefaultSearchTerm() {
        return defaultSearchTerm;
    }

    public boolean isSoftUpgradeApp() {
        // Read from the remote configuration on each call, false when the key is absent.
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bSoftUpgradeApp", false);
    }

    public boolean isHiddenPriceEnabled() {
        return hiddenPriceEnabled;
    }

    public List<String> getDistanceOptions() {
        // Eight values starting at "0", as strings; a new fixed-size list on each call, so callers
        // cannot add or remove entries.
        return Arrays.asList("0", "5", "10", "25", "50", "100", "250", "500");
    }

    public Set<String> getSocialSet() {
        // Returned without copying.
        return socialSet;
    }

    public ConfigHandler getConfigHandler() {
        return configHandler;
    }

    public boolean isDfpEnabled() {
        return dfpEnabled;
    }

    public AbTestTrackingConfig createAbTestTrackingConfig() {
        // A new tracking config on each call.
        return new AbTestTrackingConfig();
    }

    public List<RefineDrawerProvider> getRefineDrawerProviders() {
        // New provider objects in a fixed-size list on each call, so per-provider state does not
        // survive between calls.
        return Arrays.asList(
                new SortRefine(),
                new CategoryRefineFilter(),
                new LocationRefineDrawer(),
                new PriceRefineFilter(),
                new ImageRequirementRefine()
        );
    }

    /**
     * The refine drawer providers of the market; by default those above.
     */
    public List<RefineDrawerProvider> createRefineDrawerProviders() {
        // Because this delegates, overriding getRefineDrawerProviders alone also changes what this
        // returns.
        return getRefineDrawerProviders();
    }

    /**
     * Processors that adjust the refine drawer rows after each change; none by default.
     */
    public List<RefineRowProcessor> getRowProcessors() {
        // Collections.emptyList is immutable, so a caller adding processors to it throws.
        return Collections.emptyList();
    }

    public AppIndexer createAppIndexer() {
        // A new indexer on each call.
        return new DefaultAppIndexer();
    }

    public boolean isFeaturedAdsEnabled() {
        return featuredAdsEnabled;
    }

    public List<String> getEmptyStringList() {
        // A new mutable list on each call.
        return new ArrayList<>();
    }

    public String getPromoText() {
        return promoText;
    }

    public List<RefineDrawerOptionRow> getRefineOptions() {
        // Immutable empty list.
        return Collections.emptyList();
    }

    public List<AttributeData.AttributeType> getSupportedAttributeTypes() {
        // Only DATETIME and UNKNOWN, in a new mutable list on each call; getAttributeTypes is the
        // separate getter that returns every type.
        List<AttributeData.AttributeType> attributes = new ArrayList<>();
        attributes.add(AttributeData.AttributeType.DATETIME);
        attributes.add(AttributeData.AttributeType.UNKNOWN);
        return attributes;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    /**
     * Looks first in categoryBlockedCache; on a miss it tests the category against every blocked
     * id with equalsOrHasParent, stores true at the first hit or false after the loop, and returns
     * that. Example: with blocked ids {"10"} and a category whose equalsOrHasParent("10") is true,
     * the first call stores and returns true and later calls for that id read the cache. The cache
     * is never cleared, is a plain HashMap without locking, and a null category throws at getId.
     */
    public boolean checkCategoryBlocked(Category category) {
        String categoryId = category.getId();
        if (categoryBlockedCache.containsKey(categoryId)) {
            return categoryBlockedCache.get(categoryId).booleanValue();
        }
        String[] blockedIds = getBlockedCategoryIds();
        // With the empty default array the loop does not run, so every category is cached as not
        // blocked.
        for (String blockedId : blockedIds) {
            if (category.equalsOrHasParent(blockedId)) {
                categoryBlockedCache.put(categoryId, true);
                return true;
            }
        }
        categoryBlockedCache.put(categoryId, false);
        return false;
    }

    public AnalyticsConfig createAnalyticsConfig() {
        // A new default analytics config on each call.
        return new AnalyticsConfig.Default();
    }

    public Set<String> getEmptyStringSet() {
        // A new mutable set on each call.
        return new HashSet<>();
    }

    public String getKillOrUpgradeAlertActionButtonText() {
        // Read from the remote configuration on each call, empty when the key is absent.
        return FirebaseRemoteConfigManager.getConfig().getString("sKillOrUpgradeAlertActionButtonText", "");
    }

    public boolean isHideUserEnabled() {
        return hideUserEnabled;
    }

    /**
     * Six display kinds: two map to one listing type each, the other four to null. Callers must
     * handle a null list, and Collections.singletonList values cannot be changed.
     */
    protected HashMap<FeatureConstants.FeatureDisplay, List<String>> createFeatureDisplayMap() {
        HashMap<FeatureConstants.FeatureDisplay, List<String>> map = new HashMap<>();
        map.put(FeatureConstants.FeatureDisplay.FEATURE_FLAG, Collections.singletonList("AD_URGENT"));
        map.put(FeatureConstants.FeatureDisplay.FEATURE_STRIKE_THROUGH, null);
        map.put(FeatureConstants.FeatureDisplay.FEATURE_PARTNER_TAG, null);
        map.put(FeatureConstants.FeatureDisplay.FEATURE_BACKGROUND_COLOR, Collections.singletonList("AD_HIGHLIGHT"));
        map.put(FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS, null);
        map.put(FeatureConstants.FeatureDisplay.FEATURE_IN_LOCATION, null);
        return map;
    }

    public FeatureToggles getFeatureToggles() {
        // Returns the shared FeatureToggles instance.
        return FeatureToggles.Companion.getInstance();
    }

    public String getEulaCode() {
        return eulaCode;
    }

    public String getLargeImageSize() {
        return largeImageSize;
    }

    public String getKillOrUpgradeAlertDismissButtonText() {
        // Read from the remote configuration on each call; when the key is absent it falls back to
        // the string resource, so the application must be set up before this runs.
        return FirebaseRemoteConfigManager.getConfig()
                .getString("sKillOrUpgradeAlertDismissButtonText",
                        getStringResource(com.drarotor.android.beta.R.string.application_update_cancel_button));
    }

    public boolean isAutoShareEnabled() {
        return autoShareEnabled;
    }

    public boolean isCookiesEnabled() {
        return cookiesEnabled;
    }

    public ApiConfig getApiConfig() {
        // Comes from the shared ApiEnvironment, not from this configuration's fields.
        return ApiEnvironment.getInstance().getApiConfig();
    }

    public String getAppName() {
        return appName;
    }

    public DefaultNotificationCenterConfig getNotificationCenterConfig() {
        // Returns the shared notification center config.
        return DefaultNotificationCenterConfig.getInstance();
    }

    public boolean usePapiForConversationDetails() {
        // Read from the remote configuration on each call, false when the key is absent.
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bUsePapiForConversationDetails", false);
    }

    public boolean isReportListingEnabled() {
        return reportListingEnabled;
    }

    public boolean isSocialLoginEnabled() {
        return socialLoginEnabled;
    }

    public String getApiDateFormat() {
        return apiDateFormat;
    }

    public String getBrandName() {
        return brandName;
    }

    public ConversationRepository getConversationRepository() {
        // With remoteConversationsEnabled the shared remote repository is returned; otherwise a
        // new default repository on each call, so in that case callers don't share state.
        if (remoteConversationsEnabled) {
            return RemoteConversationRepository.getInstance();
        }
        return new ConversationRepository.Default();
    }

    public boolean isJobsEnabled() {
        return jobsEnabled;
    }

    public boolean isContactSellerEnabled() {
        return contactSellerEnabled;
    }

    public String getApiDateFormatMillis() {
        return apiDateFormatMillis;
    }

    public String getExternalSourceName() {
        return externalSourceName;
    }

    public String[] getAllowedDocumentTypes() {
        return allowedDocumentTypes;
    }

    public boolean isSslPinningEnabled() {
        return sslPinningEnabled;
    }

    public boolean isPostAdPreviewEnabled() {
        return postAdPreviewEnabled;
    }

    public String getAttachmentTypesText() {
        return attachmentTypesText;
    }

    public String getSocialScopes() {
        return socialScopes;
    }

    public RequestConfig createRequestConfig() {
        // A new request config on each call; createRequestBuilder calls this, so each builder gets
        // its own config.
        return new RequestConfig.Default();
    }

    public long getSyncIntervalMs() {
        return syncIntervalMs;
    }

    public boolean isPriceAlertsEnabled() {
        return priceAlertsEnabled;
    }

    public boolean isChatBadgeEnabled() {
        return chatBadgeEnabled;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public BannerConfig getBannerConfig() {
        // Returns the shared BannerConfig instance.
        return BannerConfig.getInstance();
    }

    public RequestBuilder createRequestBuilder() {
        // Combines a fresh request config with the application instance and the shared settings; a
        // market changes request behaviour by overriding createRequestConfig, which this calls.
        return new RequestBuilder(createRequestConfig(), AppInstance.getInstance(), AppSettingsImpl.getInstance());
    }

    public ExposureStrategy getExposureStrategy() {
        return exposureStrategy;
    }

    public boolean isPromotedAdsEnabled() {
        return promotedAdsEnabled;
    }

    public boolean isRecommendationsEnabled() {
        return recommendationsEnabled;
    }

    public HashMap<FeatureConstants.FeatureDisplay, List<String>> getFeatureDisplayMap() {
        // Lazy fill without locking; two threads racing here can each build a map, and the one
        // stored last is kept.
        if (featureDisplayMap == null) {
            featureDisplayMap = createFeatureDisplayMap();
        }
        return featureDisplayMap;
    }

    public String getDefaultImageSize() {
        return defaultImageSize;
    }

    public ExternalPartnerTracker createExternalPartnerTracker() {
        return new ExternalPartnerTracker.Default();
    }

    public boolean isTipsBannerEnabled() {
        return tipsBannerEnabled;
    }

    public boolean isVatEnabled() {
        return vatEnabled;
    }

    public String getAppStoreUrl() {
        // Read from the remote configuration on each call; when the key is absent the store link
        // is built from the app's own package name.
        return FirebaseRemoteConfigManager.getConfig()
                .getString("sAppStoreURL", "market://details?id=" + AppInstance.getInstance().getPackageName());
    }

    public int getMaxSearchResults() {
        return maxSearchResults;
    }

    public List<List<Float>> getPriceSliderSteps() {
        // Five rows of eight values, each row increasing; row 0 starts above zero and the others
        // start at 0. A new list is built on each call.
        List<List<Float>> output = new ArrayList<>();
        output.add(Arrays.asList(1.25f, 3.10f, 5.25f, 7.25f, 9.25f, 12.90f, 14.0f, 15.25f));
        output.add(Arrays.asList(0.00f, 1.20f, 3.50f, 6.00f, 8.00f, 12.00f, 13.5f, 16.00f));
        output.add(Arrays.asList(0.00f, 1.25f, 3.75f, 6.25f, 8.75f, 13.75f, 16.25f, 20.00f));
        output.add(Arrays.asList(0.00f, 1.56f, 4.69f, 7.81f, 10.94f, 17.19f, 20.30f, 25.00f));
        output.add(Arrays.asList(0.00f, 1.95f, 5.86f, 9.77f, 13.67f, 21.48f, 25.4f, 31.25f));

        return output;
    }

    public boolean isNativeAdsEnabled() {
        return nativeAdsEnabled;
    }

    public boolean isVipEnabled() {
        return vipEnabled;
    }

    public int getMinPasswordLength() {
        return minPasswordLength;
    }

    public List<Float> getRatingStops() {
        // Six increasing values as a new fixed-size list on each call.
        return Arrays.asList(0f, 4f, 5f, 7f, 11f, 14f);
    }

    public boolean isPremiumTabEnabled() {
        return premiumTabEnabled;
    }

    public boolean isMapEnabled() {
        return mapEnabled;
    }

    public Set<PaymentMethodDisplayInfo> getPaymentMethods() {
        return paymentMethods;
    }

    public EventDispatcher createEventDispatcher() {
        // A new dispatcher from the factory on each call, unless EventDispatchers.create returns a
        // shared one.
        return EventDispatchers.create();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isPhotoEditEnabled() {
        return photoEditEnabled;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public Map<String, Endpoint> getEndpoints() {
        // Comes from the shared ApiEnvironment; getServerEndpoints returns the same thing.
        return ApiEnvironment.getInstance().getEndpoints();
    }

    public List<FlagAdReason> getFlagAdReasons() {
        // Throws while flagAdReasons is empty, so the list must be filled before any flag screen
        // reads it; otherwise the field itself is returned.
        if (flagAdReasons.size() <= 0) {
            throw new UnsupportedOperationException("This must be overridden by the app if flag ads is enabled");
        }
        return flagAdReasons;
    }

    public String getPaypalCancelUrl() {
        return paypalCancelUrl;
    }

    public boolean isSellerProfileEnabled() {
        return sellerProfileEnabled;
    }

    public boolean isImageZoomEnabled() {
        return imageZoomEnabled;
    }

    public boolean isFavouritesEnabled() {
        return favouritesEnabled;
    }

    public ActivityLifecycleHandler createActivityLifecycleHandler() {
        // A new default lifecycle handler on each call.
        return new DefaultActivityLifecycleHandler();
    }

    public GdprConfig getGdprConfig() {
        // Returns the shared GdprConfig instance and does not call the abstract createGdprConfig.
        return GdprConfig.getInstance();
    }

    public String getEmptyUrl() {
        return emptyUrl;
    }

    public boolean isPromoEnabled() {
        return promoEnabled;
    }

    public boolean isSaveSearchEnabled() {
        return saveSearchEnabled;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public List<String> getBayTreeCategoryIds() {
        // Read from the remote configuration on each call as a comma-separated list; the default
        // string when the key is absent is "-1".
        return FirebaseRemoteConfigManager.getConfig().getStringCsvAsList("csvBayTreeCategoryIds", "-1");
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public String getPaypalConfirmUrl() {
        return paypalConfirmUrl;
    }

    public boolean isDebugLoggingEnabled() {
        return debugLoggingEnabled;
    }

    public boolean isCompactViewEnabled() {
        return compactViewEnabled;
    }

    public boolean isSearchHistoryEnabled() {
        return searchHistoryEnabled;
    }

    public String getBayTreeClickOutUrl() {
        // Read from the remote configuration on each call, empty when the key is absent; the other
        // bay tree texts and the terms link below follow the same pattern.
        return FirebaseRemoteConfigManager.getConfig().getString("sBayTreeClickOutUrl", "");
    }

    public String getDefaultShippingText() {
        return defaultShippingText;
    }

    public String getPaypalCheckoutName() {
        return paypalCheckoutName;
    }

    public boolean isInAppMessagingEnabled() {
        return inAppMessagingEnabled;
    }

    public boolean isPremiumAdsEnabled() {
        return premiumAdsEnabled;
    }

    public boolean isZipCodeSearchEnabled() {
        return zipCodeSearchEnabled;
    }

    public String getBayTreeLimitText() {
        return FirebaseRemoteConfigManager.getConfig().getString("sBayTreeLimitText", "");
    }

    public String getLoginHint() {
        return loginHint;
    }

    public String getPaypalCheckoutType() {
        return paypalCheckoutType;
    }

    public boolean isShareListingEnabled() {
        return shareListingEnabled;
    }

    public boolean isWeeklyDigestEnabled() {
        return weeklyDigestEnabled;
    }

    public boolean isVideoUploadEnabled() {
        return videoUploadEnabled;
    }

    public String getBayTreeTncText() {
        return FirebaseRemoteConfigManager.getConfig().getString("sBayTreeTncText", "");
    }

    public int getMaxImages() {
        return maxImages;
    }

    public String getApiPath() {
        return apiPath;
    }

    public boolean isSecureConnectionEnabled() {
        return secureConnectionEnabled;
    }

    public boolean isLocationPromptEnabled() {
        return locationPromptEnabled;
    }

    public boolean isShortcutsEnabled() {
        return shortcutsEnabled;
    }

    public String getBayTreeTncUrl() {
        return FirebaseRemoteConfigManager.getConfig().getString("sBayTreeTncUrl", "");
    }

    public int getMaxKeywords() {
        return maxKeywords;
    }

    public String getNumericChars() {
        return numericChars;
    }

    public boolean isBulkEditEnabled() {
        return bulkEditEnabled;
    }

    public boolean isAdsTabEnabled() {
        return adsTabEnabled;
    }

    public boolean isPushPromptEnabled() {
        return pushPromptEnabled;
    }

    public ModelMapper<LocationSuggestion, RawCapiLocationSuggestion> getCapiLocationSuggestionMapper() {
        // Builds a LocationSuggestionMapper directly and does not call the abstract
        // createLocationSuggestionMapper.
        return new LocationSuggestionMapper();
    }

    public AbTestTracker createAbTestTracker() {
        // A new tracker on each call.
        return new AbTestTracker();
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public boolean isSubscriptionsEnabled() {
        return subscriptionsEnabled;
    }

    public boolean isFeatureFlagEnabled() {
        return featureFlagEnabled;
    }

    public boolean isPostAdVisible() {
        return postAdVisible;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public FeatureManager getFeatureManager() {
        // Returns the shared FeatureManager instance.
        return FeatureManager.getInstance();
    }

    public String getApiDateFormatShort() {
        return apiDateFormatShort;
    }

    public boolean isPostAdPromptEnabled() {
        return postAdPromptEnabled;
    }

    public boolean isCarMarketEnabled() {
        return carMarketEnabled;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public boolean isAdFreeEnabled() {
        return adFreeEnabled;
    }

    public boolean isDebugToolsEnabled() {
        return debugToolsEnabled;
    }

    public boolean isReviewsTabEnabled() {
        return reviewsTabEnabled;
    }

    public String getCurrencyIso() {
        return currencyIso;
    }

    public String getApiHost() {
        return apiHost;
    }

    public boolean isSellerRatingEnabled() {
        return sellerRatingEnabled;
    }

    public boolean isMoreMenuEnabled() {
        return moreMenuEnabled;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public CarsPriceConfig getBrowseConfig() {
        // Returns the shared default from CarsPriceConfig; getCarsPriceConfig delegates here.
        return CarsPriceConfig.getDEFAULT();
    }

    public String getKillOrUpgradeAlertTitle() {
        // Read from the remote configuration on each call, empty when the key is absent.
        return FirebaseRemoteConfigManager.getConfig().getString("sKillOrUpgradeAlertTitle", "");
    }

    public Pattern getUrlPattern() {
        return urlPattern;
    }

    public boolean isSearchRefinementEnabled() {
        return searchRefinementEnabled;
    }

    public boolean isInterestManagerEnabled() {
        return interestManagerEnabled;
    }

    public boolean isSearchSuggestionsEnabled() {
        return searchSuggestionsEnabled;
    }

    public String getCookieDomain() {
        return cookieDomain;
    }

    public String getKillOrUpgradeAlertMessage() {
        // Read from the remote configuration on each call; when the key is absent it falls back to
        // the string resource.
        return FirebaseRemoteConfigManager.getConfig()
                .getString("sKillOrUpgradeAlertMessage",
                        getStringResource(com.drarotor.android.beta.R.string.application_disabled_message));
    }

    public FeaturePurchaseHandler createFeaturePurchaseHandler() {
        // A new default purchase handler on each call.
        return new FeaturePurchaseHandler.Default();
    }

    public boolean isSearchAlertsEnabled() {
        return searchAlertsEnabled;
    }

    public boolean isBrowseEnabled() {
        return browseEnabled;
    }

    public boolean isBidEnabled() {
        return bidEnabled;
    }

    public BillingConfig createBillingConfig() {
        // A new default billing config on each call.
        return new BillingConfig.Default();
    }

    public String getTncUrl() {
        return tncUrl;
    }

    public List<SupportedFeature> getSupportedFeatures() {
        // Lazy fill of the static list without locking, so the first instance to call this, on any
        // thread, decides the list for every instance.
        if (supportedFeatures == null) {
            supportedFeatures = createSupportedFeatures();
        }
        return supportedFeatures;
    }

    public boolean isKillApp() {
        // Read from the remote configuration on each call, false when the key is absent.
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bKillApp", false);
    }

    public boolean isAlertsTabEnabled() {
        return alertsTabEnabled;
    }

    public boolean isCategoryBlocked(Category category) {
        // Same result as checkCategoryBlocked, including its cache.
        return checkCategoryBlocked(category);
    }

    public CheckoutHandler createCheckoutHandler(Context context) {
        // The handler gets this configuration as well as the context.
        return new AppCheckoutHandler(this, context);
    }

    public CheckoutHandler createCheckoutHandler(BaseActivity activity) {
        // The cast makes Java pick the Context overload; without it this method would call itself
        // without end. Because of it, a subclass that overrides only the Context version covers
        // activities too.
        return createCheckoutHandler((Context) activity);
    }

    public PaymentMethodDisplayInfo getPaymentMethodDisplayInfo(PaymentMethod paymentMethod) {
        // Needs the application resources, because each display name is a string resource compared
        // with the method's name.
        Resources resources = AppInstance.getInstance().getResources();
        String name = paymentMethod.getName();
        PaymentMethodDisplayInfo matchingInfo = null;
        // The loop does not stop at a match: every matching entry is updated, and if several
        // match, the one visited last is returned, which depends on HashSet order.
        for (PaymentMethodDisplayInfo info : paymentMethods) {
            if (TextUtils.equals(name, resources.getString(info.mDisplayStringResource))) {
                PaymentMethod existingPaymentMethod = info.mPaymentMethod;
                // An entry that already holds a method copies the new one into it through
                // setPaymentMethod; an empty entry takes the passed object itself.
                if (existingPaymentMethod != null) {
                    existingPaymentMethod.setPaymentMethod(paymentMethod);
                } else {
                    info.mPaymentMethod = paymentMethod;
                }
                matchingInfo = info;
            }
        }
        // Null when no display name equals the method's name, including when paymentMethods is
        // empty.
        return matchingInfo;
    }

    protected List<SupportedFeature> createSupportedFeatures() {
        // A new empty list; getSupportedFeatures caches whatever this returns in the static field.
        return new ArrayList<>();
    }

    public String getSocialLoginRel(SocialLoginProvider provider) {
        // Only the two providers listed map to a rel; any other throws IllegalArgumentException,
        // and a null provider throws NullPointerException from the switch.
        switch (provider) {
            case FACEBOOK:
                return "facebook";
            case GOOGLE:
                return "google";
            default:
                throw new IllegalArgumentException("Unknown social login provider, don't know what rel to use: "
                        + provider.toString());
        }
    }

    public ApiClient createApiClient(AppConfigCoreInterface coreConfig, AppSettingsCoreInterface appSettings) {
        // A new client on each call from the two interfaces passed in.
        return new ApiClient(coreConfig, appSettings);
    }

    public AppIndexingLink parseAppIndexingLink(Uri uri) {
        // Asks the abstract createIndexingProvider for a new provider on each link parsed.
        return new AppIndexingLinkParser(uri, createIndexingProvider()).parse();
    }

    public boolean isAdobeCmEnabled() {
        // Read from the remote configuration on each call, false when the key is absent.
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bAdobeCMEnabled", false);
    }

    private String getStringResource(int resId) {
        // Needs the application instance to be set up.
        return AppInstance.getInstance().getString(resId);
    }

    public DefaultCategoryIconProvider getCategoryIconProvider() {
        // Calls the abstract createCategoryIconProvider on every call;
        // getDefaultCategoryIconProvider goes through here too.
        return createCategoryIconProvider();
    }

    public String getSiteName() {
        // Returns the same field as getAppName.
        return appName;
    }

    public Map<String, String> getExtraSearchParams() {
        // Null rather than an empty map, so callers must check for null before reading it.
        return null;
    }

    public Map<String, Integer> getCategoryIconResources() {
        // Null rather than an empty map, so callers must check for null.
        return null;
    }

    public SslPolicy getSslPolicy() {
        // Calls the abstract createSslPolicy on every call, so whether callers share one policy
        // depends on the subclass.
        return createSslPolicy();
    }

    public String getDefaultFeeValue() {
        // A fixed "0", separate from the defaultFee and feeValue fields, which also start at "0";
        // changing those fields does not change this.
        return "0";
    }

    public String getFooterText() {
        return "";
    }

    public int getDefaultValue() {
        return 0;
    }

    public String booleanToString(boolean value) {
        // Gives the same strings as String.valueOf(boolean).
        if (value) {
            return "true";
        }
        return "false";
    }

    /**
     * Does nothing here; a market that adds ad details to the text overrides it.
     */
    public void appendAdInfo(StringBuilder sb, Ad ad) {
    }

    public boolean isValidKeyword(String keyword) {
        // Accepts every keyword, including null and empty, until a market overrides it.
        return true;
    }

    public List<EmailFooterLink> getEmailFooterLinks() {
        // Null rather than an empty list, so callers must check for null.
        return null;
    }

    /**
     * Resource id of the market's logo; each subclass must supply one.
     */
    public abstract int getAppLogoResId();

    public int getDefaultCount() {
        return 0;
    }

    public Constants.AppLocale getSupportedLocale() {
        // Delegates to the abstract getAppLocale.
        return getAppLocale();
    }

    public String getOptionalString() {
        return null;
    }

    public Map<String, String> getCustomHeaders() {
        // Returns the requestHeaders field itself, so headers a subclass puts there are what
        // callers get.
        return requestHeaders;
    }

    public List<String> getSupportedKeywords() {
        return new ArrayList<>();
    }

    public Hashtable<String, Integer> getFieldLimits() {
        // A new empty table on each call.
        return new Hashtable<>();
    }

    public PostAdFieldConfig getPostAdFieldConfig() {
        // A new field config on each call.
        return new PostAdFieldConfig();
    }

    /**
     * Non-static so it can read the enclosing instance's fields; it copies nothing and always
     * reflects their current values.
     */
    public class ConfigValues {
        public String getFacebookAppId() {
            return AppConfig.this.facebookAppId;
        }

        public String getTokenBase() {
            return AppConfig.this.tokenBase;
        }

        /**
         * Package-private, so only code in this package, such as showAutoRenewInPromote, reads it.
         */
        boolean isAutoRenewInPromoteShown() {
            return AppConfig.this.autoRenewInPromoteShown;
        }
    }

    // Settings that the screens read and that a site may change by overriding the getter.

    /**
     * The Accept-Language header sent to the backend: the device language.
     */
    public String getAcceptLanguage() {
        // A BCP 47 tag with a hyphen: a default locale of English in Great Britain gives "en-GB".
        // It follows the device default at call time, so a change of device language shows on the
        // next call.
        return java.util.Locale.getDefault().toLanguageTag();
    }

    /**
     * Whether requests carry the device's machine id.
     */
    public boolean isMachineIdEnabled() {
        return true;
    }

    public boolean isCategorySuggestionsAlternativeEnabled() {
        return false;
    }

    /**
     * The EULA page; a site sets it.
     */
    public String getEulaLink() {
        return "";
    }

    /**
     * The French EULA page, from the remote configuration.
     */
    public String getEulaLinkFr() {
        // Read from the remote configuration on each call, empty when the key is absent.
        return FirebaseRemoteConfigManager.getConfig().getString("sEulaLinkFr", "");
    }

    /**
     * The locale the EULA is chosen by.
     */
    public String getEulaLocale() {
        // Locale.toString uses an underscore, so the same locale that gives "en-GB" from
        // getAcceptLanguage gives "en_GB" here; compare with the right form.
        return java.util.Locale.getDefault().toString();
    }

    /**
     * The preference key under which the accepted EULA version is stored.
     */
    public String getEulaVersionKey() {
        // The key is the fixed prefix followed by the eulaCode field's value, so two markets with
        // different eulaCode values store their acceptances under different keys.
        return "EulaAcceptedVersion" + eulaCode;
    }

    public String getExtraExtraLargeImageSize() {
        return extraExtraLargeImageSize;
    }

    public String getExtraLargeImageSize() {
        return extraLargeImageSize;
    }

    /**
     * Whether a newly created ad waits for payment (PAYABLE) rather than review (PENDING).
     */
    public boolean createdAdsArePayable() {
        return false;
    }

    /**
     * Whether a price of 0 shows as an amount rather than as free.
     */
    public boolean showZeroPriceAsAmount() {
        return false;
    }

    /**
     * The category of cars; a site sets it.
     */
    public String getAutosCategoryId() {
        return "";
    }

    /**
     * The category of jobs; a site sets it.
     */
    public String getJobsCategoryId() {
        return "";
    }

    /**
     * The category of pets; a site sets it.
     */
    public String getPetsCategoryId() {
        return "";
    }

    /**
     * A category whose ads show no price; a site sets it.
     */
    public String getNoPriceCategoryId() {
        return "";
    }

    public String getRestrictedCategoryId() {
        return "";
    }

    /**
     * The id of the root category.
     */
    public String getRootCategoryId() {
        return "0";
    }

    public String getSelectedCategoryId() {
        return "";
    }

    /**
     * The id of the root location ("all locations").
     */
    public String getAllLocationId() {
        return "0";
    }

    /**
     * The map zoom for a location without coordinates (the default latitude and longitude).
     */
    public float getDefaultZoom() {
        return 5f;
    }

    public String paypalHost() {
        // Returns the paypalHost field.
        return paypalHost;
    }

    public AdParameterMapper getAdFeaturesQueryConfig() {
        // Calls the abstract createAdParameterMapper on every call.
        return createAdParameterMapper();
    }

    public HomeFeedWidgetConfig getHomeFeedWidgetConfig() {
        // A new widget config on each call.
        return new HomeFeedWidgetConfig();
    }

    public String getEmailDomain() {
        return "";
    }

    public String getDealerEmailDomain() {
        return "";
    }

    /**
     * The link of an ad that leads to its poster's own website.
     */
    public String getExternalWebsiteLinkKey() {
        // Returns the same field as getExternalSourceName.
        return externalSourceName;
    }

    /**
     * Pages of results from this one on show the page number as "big".
     */
    public int getMaxDisplayedPageNumber() {
        return 100;
    }

    public int getFeaturedAdPageLimit() {
        return 1;
    }

    public int getTopAdPageLimit() {
        return 1;
    }

    /**
     * A search with this many results or fewer is offered a wider location.
     */
    public int getLocationRedirectResultThreshold() {
        // With 0, only searches with no results at all are offered a wider location.
        return 0;
    }

    public int getMaxNameLength() {
        return 50;
    }

    public int getMinNameLength() {
        return 1;
    }

    public int getMaxPasswordLength() {
        return 64;
    }

    /**
     * Milliseconds the posting form waits before saving the draft.
     */
    public int getDefaultDraftAdDelay() {
        // 3000 ms is 3 seconds.
        return 3000;
    }

    /**
     * Milliseconds an ad must stay on screen to count as seen.
     */
    public int getDwellThresholdMs() {
        // 3000 ms is 3 seconds.
        return 3000;
    }

    public String getGaTrackingId() {
        return "";
    }

    public String getTrackingCode() {
        return "";
    }

    public String getAdjustToken() {
        return "";
    }

    public String getPaypalCheckoutId() {
        return "";
    }

    public String getParentAttributeName() {
        return "";
    }

    public String getChildAttributeName() {
        return "";
    }

    public boolean isUserProxyEnabled() {
        return false;
    }

    /**
     * Whether an attribute offering a fixed list of values is shown as a choice.
     */
    public boolean useEnumTypeForSupportedValues() {
        return true;
    }

    /**
     * Whether the server may move a search to another category or location.
     */
    public boolean isSearchRedirectEnabled() {
        return true;
    }

    /**
     * Whether an ad's page view is counted once per app session.
     */
    public boolean isSingleVipCounterPerSession() {
        return true;
    }

    public boolean isSilentActivationEnabled() {
        return false;
    }

    public boolean isCreateUserProfileEnabled() {
        return true;
    }

    public boolean isEchelonEnabled() {
        return false;
    }

    public boolean isFreebieEnabled() {
        return false;
    }

    public boolean isGaEnabled() {
        return false;
    }

    public boolean isJobLinkEnabled() {
        return false;
    }

    public boolean isAdRankEnabled() {
        return true;
    }

    public boolean isPageNumberEnabled() {
        return true;
    }

    public boolean isAdPageNumberEnabled() {
        return true;
    }

    public boolean isBumpUpEnabled() {
        return false;
    }

    public boolean isResponseTimeEnabled() {
        return false;
    }

    public boolean isPendingAdActivationEnabled() {
        return false;
    }

    public boolean isPostSimilarAdEnabled() {
        return true;
    }

    public boolean isFeatureLongDescriptionEnabled() {
        return false;
    }

    public boolean isFooterActionsEnabled() {
        return true;
    }

    public boolean isNearestLocationLookupEnabled() {
        return true;
    }

    public boolean isPayPalAcceptanceEnabled() {
        return false;
    }

    public boolean isPayPalCheckoutEnabled() {
        return false;
    }

    public boolean isLocationPickerEnabled() {
        return false;
    }

    public boolean isSaveSearchReminderEnabled() {
        return false;
    }

    public boolean isSavedSearchEnabled() {
        // Reads savedSearchEnabled, not saveSearchEnabled, which isSaveSearchEnabled reads; a
        // market has to set the field this getter uses.
        return savedSearchEnabled;
    }

    public boolean isMarketingOptInEnabled() {
        return true;
    }

    public boolean hasRootLocationOverride() {
        return false;
    }

    public boolean hasSupportedFeatureList() {
        return false;
    }

    public boolean hasUserAccountProvider() {
        return false;
    }

    public boolean hideEmptyViewCount() {
        return false;
    }

    public boolean matchSupportedFeaturesByDuration() {
        return false;
    }

    public boolean requiresPlaceholderNickName() {
        return false;
    }

    public boolean restrictNearbyToTopLevel() {
        return false;
    }

    public boolean shouldSkipActiveAdCount() {
        return false;
    }

    public boolean usesSingleSearchLocation() {
        return true;
    }

    public boolean useUserIdForFavorites() {
        return false;
    }

    public Map<String, Endpoint> getServerEndpoints() {
        // Same map as getEndpoints, from the shared ApiEnvironment.
        return getEndpoints();
    }

    /**
     * The analytics property for each server key (see AppSettingsImpl.getGAKey).
     */
    public Map<String, String> getGoogleAnalyticsKeys() {
        // One entry under "Production" whose value is getGaTrackingId, which is empty by default;
        // a new map on each call.
        Map<String, String> keys = new HashMap<>();
        keys.put("Production", getGaTrackingId());
        return keys;
    }

    public Map<String, String> getGaKeys() {
        // Delegates to getGoogleAnalyticsKeys, so overriding that one covers both.
        return getGoogleAnalyticsKeys();
    }

    public Map<String, String> getAdjustTokenMap() {
        // A new empty map on each call.
        return new HashMap<>();
    }

    public Map<String, String> getAdjustEventMap() {
        // A new empty map on each call.
        return new HashMap<>();
    }

    public List<String> getExcludedAttributeNames() {
        return new ArrayList<>();
    }

    public List<String> getFilteredAttributeNames() {
        return new ArrayList<>();
    }

    public List<AttributeData.AttributeType> getExcludedAttributeTypes() {
        return new ArrayList<>();
    }

    public Hashtable<String, Integer> getAttributeRuleMasks() {
        return new Hashtable<>();
    }

    /**
     * Cars, jobs and pets ads link out to a partner only where a site configures one.
     */
    public CasProvider getCasProvider() {
        return new CasProvider.NoOpCasProvider();
    }

    public PartnerAdConfig getZipRecruiterConfig() {
        // A null-object partner config, so callers get an object without a null check.
        return new PartnerAdConfig.NullPartnerConfig();
    }

    public PartnerAdSource getComFreePartnerSource() {
        // A null-object partner source, so callers get an object without a null check.
        return new PartnerAdSource.NullPartnerAdSource();
    }

    public MessagingConfig getMessagingConfig() {
        // A new messaging config on each call.
        return new MessagingConfig();
    }

    /**
     * Whether the poster's ratings are shown, by the remote configuration.
     */
    public FeatureToggle getUserRatingsFeature() {
        // The lambda reads the remote configuration each time the toggle is asked, not when it is
        // created, so one toggle object follows later changes; true when the key is absent.
        return () -> FirebaseRemoteConfigManager.getConfig().getBoolean("bUserRatingsEnabled", true);
    }

    /**
     * The language tag of the site's locale, sent with each request.
     */
    public String getLocale() {
        // Delegates to getAcceptLanguage, so it returns the hyphenated tag form, such as "en-GB".
        return getAcceptLanguage();
    }

    /**
     * The values a site starts from when the remote configuration has none.
     */
    public Defaults getDefaults() {
        // A new Defaults on each call; a market overrides this to return a subclass of Defaults.
        return new Defaults();
    }

    public static class Defaults {
        /**
         * Keywords, comma-separated, whose search opens the cars landing page; none by default.
         */
        public String getCarsLandingPageRedirectKeywords() {
            return "";
        }
    }

    // What each site's configuration supplies.

    public abstract DistanceRangeMapper createDistanceRangeMapper();

    /**
     * Called on every getCategoryIconProvider and getDefaultCategoryIconProvider call.
     */
    public abstract DefaultCategoryIconProvider createCategoryIconProvider();

    public abstract ActivityLifecycleListener createActivityLifecycleListener();

    public abstract BaseTrackingVariants createTrackingVariants();

    public abstract BaseVariantSet createVariantSet();

    public abstract FeatureToggle createFeatureToggle();

    public abstract AdFeatureStrategy createAdFeatureStrategy();

    public abstract FeatureSettings createFeatureSettings();

    /**
     * Called on every getSslPolicy call.
     */
    public abstract SslPolicy createSslPolicy();

    public abstract LoginProvider createLoginProvider();

    /**
     * Called each time getLocationPicker builds a picker.
     */
    public abstract LocationLauncher createLocationLauncher();

    /**
     * Called on every getCarsLandingConfig call.
     */
    public abstract CarsLandingConfig createCarsLandingConfig();

    public abstract DefaultSearchAttributeValueIconProvider createSearchAttributeValueIconProvider();

    public abstract RegistrationFragmentFactory createRegistrationFragmentFactory();

    /**
     * Called on every getLocationDistanceProvider call.
     */
    public abstract SuggestionProvider createSuggestionProvider();

    /**
     * Called on every getAdFeaturesQueryConfig call.
     */
    public abstract AdParameterMapper createAdParameterMapper();

    public abstract ModelMapper<LocationSuggestion, RawCapiLocationSuggestion> createLocationSuggestionMapper();

    public abstract StartupStatusSource createStartupStatusSource();

    /**
     * Called on every getHomeScreenConfig call.
     */
    public abstract HomeScreenConfig createHomeScreenConfig();

    public abstract AlgoliaConfig createAlgoliaConfig();

    public abstract GdprConfig createGdprConfig();

    /**
     * getAbTests does not call this; the two lists are independent.
     */
    public abstract AbTestInfo[] createAbTests();

    /**
     * Called once for each link passed to parseAppIndexingLink.
     */
    public abstract IndexingProvider createIndexingProvider();

    public abstract PurchaseFlowHandler createPaymentProvider(Context context);

    public List<AttributeData.AttributeType> getAttributeTypes() {
        // Every AttributeType in declaration order, copied into a new mutable list on each call.
        return new ArrayList<>(Arrays.asList(AttributeData.AttributeType.values()));
    }

    public abstract MarketingPushNotification createMarketingPushNotification();

    public abstract AuthSettings createAuthSettings();

    /**
     * getMessageBoxConfig calls this once per instance and caches the result.
     */
    public abstract MessageBoxConfig createMessageBoxConfig();

    public abstract SponsoredAdHandler createSponsoredAdHandler();

    /**
     * Where the ad screens report what the user does with an ad (pager shown, zoom, contact...);
     * it times the dwell on an ad and fires the CAS counters.
     */
    public com.ebay.app.adinterest.AdInterestApi getAdInterestApi() {
        // Returns the shared manager; getUserInterestTracker returns the same instance.
        return com.ebay.app.adinterest.AdInterestManager.getInstance();
    }

    public String socialProviderName(SocialLoginProvider provider) {
        return provider.name().toLowerCase(java.util.Locale.US);
    }

    public abstract SearchSuggestionsLoader createSearchSuggestionsLoader();

    public abstract String getZeroMode();

    public abstract String getLocaleTag();

    /**
     * Read by getNotificationSmallIcon and getNotificationSmallIconResId, which both return it
     * unchanged.
     */
    public abstract int getNotificationIcon();

    public abstract String getChannelId();

    /**
     * Read through getSupportedLocale.
     */
    public abstract Constants.AppLocale getAppLocale();

    /**
     * getOrderPlacementManager and createPaymentStrategy both delegate here.
     */
    public abstract PurchaseFlowHandler createPurchaseFlowHandler(BaseDrawerActivity activity);

    /**
     * The purchase flow a screen's fragment starts payments with.
     */
    public PurchaseFlowHandler createPaymentStrategy(BaseDrawerActivity activity) {
        // Delegates, so overriding createPurchaseFlowHandler alone changes this too.
        return createPurchaseFlowHandler(activity);
    }

    /**
     * Read through getDistanceList.
     */
    public abstract List<String> getDistanceLabels();

    public abstract Hashtable<String, Integer> getAttributeCounts();

    public abstract Map<String, String> getGoogleAnalyticsIds();

    public abstract DeepLinkHandler createIndexingHandler(Uri uri);

    public abstract List<String> getExcludedKeys();

    // Settings the screens read; a site changes them by overriding the getter.

    public boolean isBumpUpPushEnabled() {
        return true;
    }

    public boolean isSavedSearchPushEnabled() {
        return true;
    }

    public boolean isNameFieldEnabled() {
        return true;
    }

    public boolean isOptInVisible() {
        return true;
    }

    public boolean isSocialButtonsVisible() {
        return true;
    }

    public boolean isSocialSignInEnabled() {
        return true;
    }

    public boolean isSaveDistanceEnabled() {
        return true;
    }

    public boolean isDistanceEnabled() {
        return true;
    }

    public boolean isDistanceSupported() {
        return true;
    }

    public boolean isCurrentLocationEnabled() {
        return true;
    }

    public boolean isPurchaseSupported() {
        return true;
    }

    public boolean useNativeRegistration() {
        return true;
    }

    public boolean isAccountDetailsClickOutEnabled() {
        return false;
    }

    public boolean isAdjustSdkEnabled() {
        return false;
    }

    public boolean isLogoutConfirmationEnabled() {
        return false;
    }

    public boolean isEditEnabled() {
        return true;
    }

    public boolean canEditPhoto() {
        return true;
    }

    public boolean isPlusEnabled() {
        return true;
    }

    public boolean isOfferEntityEnabled() {
        return false;
    }

    public FavoritesFomoConfig getFavoritesFomoConfig() {
        return new FavoritesFomoConfig(true, true);
    }

    public SharedIdContentProvider getSharedIdContentProvider() {
        return new SharedIdContentProvider.NoOpSharedIdContentProvider();
    }

    /** The survey page of the About screen; null where the site runs no survey. */
    public String getSurveyUrl() {
        return null;
    }

    public String getAfterSurveyUrl() {
        return null;
    }

    public String getSurveyCompleteUrlPart() {
        return null;
    }

    public String getCountryName() {
        return CoreApplication.getInstance().getCountryName();
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public boolean isContactUsEnabled() {
        return false;
    }

    public boolean isHelpDeskEnabled() {
        return false;
    }

    public boolean isReplyTemplateEnabled() {
        return true;
    }

    public boolean isLoginRegChoiceTrackingEnabled() {
        return false;
    }

    public boolean isUserRatingsTrackingEnabled() {
        return false;
    }

    public boolean isContactRatingsEnabled() {
        return false;
    }

    /** Categories whose dealer ads ask the replier for name and phone. */
    public Set<String> getDisabledSet() {
        return Collections.emptySet();
    }

    public boolean isLoggedOutReplyAllowed() {
        return false;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isWatchListEnabled() {
        return watchlistEnabled;
    }

    public boolean isPriceDropFeatureEnabled() {
        return false;
    }

    public boolean isProfileImageSyncEnabled() {
        return false;
    }

    public boolean isPasswordResetGreetingEnabled() {
        return true;
    }

    public boolean isTintEnabled() {
        return false;
    }

    public boolean isMarketingEmailClickOutEnabled() {
        return false;
    }

    public boolean isMarketingPushAvailable() {
        return false;
    }

    public boolean isMarketingPushEnabled() {
        return false;
    }

    public boolean isMarketingPushManagerEnabled() {
        return false;
    }

    public boolean isPaymentDialogEnabled() {
        return false;
    }

    public boolean isProfileImageRequired() {
        return false;
    }

    public boolean isPromoteTrackingEnabled() {
        return false;
    }

    public boolean isSaveSearchNudgeEnabled() {
        return false;
    }

    public boolean isSrpSponsoredAdEnabled() {
        return false;
    }

    public boolean supportsMarketingPush() {
        return false;
    }

    public boolean useCategoryTitleLengths() {
        return false;
    }

    public boolean useWordCountForTitle() {
        return false;
    }

    public boolean requiresCameraPermission() {
        return false;
    }

    public String getAccountDetailsSettingsClickOutUrl() {
        return "";
    }

    public String getMarketingEmailSettingsClickOutUrl() {
        return "";
    }

    public String getLoginUrl() {
        return "";
    }

    public String getPayPalWebViewCheckoutUrl() {
        return "";
    }

    public String getPtgKeyword() {
        return "";
    }

    public String getHardCodedABTestLabel() {
        return "";
    }

    public String getCarCategory() {
        return "";
    }

    public String getJobCategory() {
        return "";
    }

    public String getRealEstateCategory() {
        return "";
    }

    public String registrationVariant() {
        return "";
    }

    public SponsoredAdConfig getSponsoredAdConfig() {
        // None of the getters in this group cache: each calls its factory again on every call, so
        // two calls may return different objects.
        return createSponsoredAdConfig();
    }

    public LoginProvider getLoginProvider() {
        return createLoginProvider();
    }

    public SuggestionProvider getLocationDistanceProvider() {
        return createSuggestionProvider();
    }

    public LocationProvider getCurrentLocationProcessor() {
        return createLocationProvider();
    }

    public StartupStatusSource getAdditionalStartupTasks() {
        return createStartupStatusSource();
    }

    public AlgoliaConfig getAlgoliaConfig() {
        return createAlgoliaConfig();
    }

    public HomeScreenConfig getHomeScreenConfig() {
        return createHomeScreenConfig();
    }

    public RegistrationFragmentFactory getRegistrationFragmentFactory() {
        return createRegistrationFragmentFactory();
    }

    public AuthSettings getMarketingPushNotificationsManager() {
        return createAuthSettings();
    }

    public com.ebay.app.p2pfunding.paypal.PayPalConfig getP2pPaymentConfig() {
        // Returns the PayPalConfig singleton, not the per-instance object that getPayPalConfig
        // caches from createPayPalConfig; the two routes can return different configs.
        return com.ebay.app.p2pfunding.paypal.PayPalConfig.getInstance();
    }

    public List<String> getDistanceList() {
        // Delegates to the abstract getDistanceLabels.
        return getDistanceLabels();
    }

    public int getNotificationSmallIcon() {
        // Same value as getNotificationSmallIconResId; both delegate to getNotificationIcon.
        return getNotificationIcon();
    }

    public int getNotificationSmallIconResId() {
        return getNotificationIcon();
    }

    /**
     * The pattern a postal code must match; null where the site has none.
     */
    public Pattern getPostalCodePattern() {
        // Returns the postcodePattern field, null unless a market assigns it.
        return postcodePattern;
    }

    // ---- Switches and settings the screens read. A market changes one by overriding its getter;
    // optional extras are off, the features the main flows use are on.

    public boolean canPromoteInactiveAds() {
        return false;
    }

    public boolean capitalizeUserNames() {
        return false;
    }

    public boolean isActivateListingEnabled() {
        return false;
    }

    public boolean isAdActivationEnabled() {
        return false;
    }

    public boolean isAdPauseEnabled() {
        return false;
    }

    public boolean isBackdropEnabled() {
        return false;
    }

    public boolean isDraftAdReminderEnabled() {
        return false;
    }

    public boolean isFeaturePurchaseEventsEnabled() {
        return false;
    }

    public boolean isListingTypeEventsEnabled() {
        return false;
    }

    public boolean isGoogleCampaignTrackingEnabled() {
        return false;
    }

    public boolean isNotifyBuyersOnDeleteEnabled() {
        return false;
    }

    public boolean isPapiConversationEndpointEnabled() {
        return false;
    }

    public boolean isPayPalDirectFlow() {
        return false;
    }

    public boolean isPayPalEnabled() {
        return false;
    }

    public boolean isPayToActivateEnabled() {
        return false;
    }

    public boolean isPostingFeeCheckRequired() {
        return false;
    }

    public boolean isUserStatusDimensionEnabled() {
        return false;
    }

    public boolean shouldPostPayableAdsAsPending() {
        return false;
    }

    public boolean showLastSegmentOnly() {
        return false;
    }

    public boolean isDeleteReasonsEnabled() {
        return true;
    }

    public boolean isDistanceSearchEnabled() {
        return true;
    }

    public boolean isFeaturePurchaseEnabled() {
        return true;
    }

    public boolean isMyAdsRefreshOnStartEnabled() {
        return true;
    }

    public boolean shouldCheckCameraPermission() {
        return true;
    }

    public boolean shouldToggleAdStatusInRepository() {
        return true;
    }

    public boolean isSearchDistanceEnabled() {
        return true;
    }

    public boolean shouldSaveLocationObjects() {
        return false;
    }

    /** Whether My Ads shows the link-out to an ad's status. */
    public boolean isStatusEnabled() {
        return false;
    }

    /** Whether the Criteo events of the Adjust tracker are sent. */
    public boolean defaultOtherType() {
        return false;
    }

    /** Whether the card form offers to save the card. */
    public boolean eulaCode() {
        return false;
    }

    /** Whether "save card" starts checked when it is offered. */
    public boolean featureSet() {
        return false;
    }

    /** Ad attributes whose ads can't be bumped up, by attribute name and value; none by default. */
    public Map<String, String> paypalCancelUrl() {
        return Collections.emptyMap();
    }

    /** Opens the location choice (the site's location launcher). */
    public LocationPicker getLocationPicker() {
        // Builds a new picker around a new launcher from the abstract createLocationLauncher on
        // every call.
        return new LocationPicker(createLocationLauncher());
    }

    public static class LocationPicker {
        /**
         * Set once in the constructor; the picker adds no behaviour of its own.
         */
        private final LocationLauncher launcher;

        public LocationPicker(LocationLauncher launcher) {
            this.launcher = launcher;
        }

        public void open(android.app.Activity activity, int requestCode, boolean allowCurrentLocation) {
            // Passes the arguments straight to the launcher; the result comes back to the activity
            // under requestCode.
            launcher.launch(activity, requestCode, allowCurrentLocation);
        }
    }

    public boolean isSignedIn() {
        // Reads the account manager at call time, so it reflects the current login state.
        return com.ebay.app.userAccount.UserAccountManager.getInstance().isLoggedIn();
    }

    public boolean userAccountProvider() {
        // Delegates to hasUserAccountProvider, which is false by default.
        return hasUserAccountProvider();
    }

    public String getAlternateApiDateFormat() {
        // Unlike the other API formats, the Z here is unquoted, so it reads and writes a numeric
        // zone offset such as +0000 instead of a literal Z, and it includes milliseconds.
        return "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    }

    public String getLocalDateFormat() {
        // Fixed day, month, four-digit year order; the same pattern as the displayDateFormat
        // field, but not read from it.
        return "dd/MM/yyyy";
    }

    public String getAppShareUrl() {
        // Delegates to getAppStoreUrl, so it follows the same remote key and fallback.
        return getAppStoreUrl();
    }

    /** Ads of this category (and below) show feature bullet points: motors. */

    public String getBulletPointsCategoryId() {
        // Follows getAutosCategoryId, which is empty by default, so no category gets bullet points
        // until a market sets the cars category.
        return getAutosCategoryId();
    }

    public String getConfiguredFeatureName() {
        return "";
    }

    public String getLegalFeatureName() {
        return "";
    }

    public String getListingTypeGroupType() {
        return "";
    }

    public String getDeeplinkToken() {
        return "";
    }

    /** The category of a search without one: the root. */

    public String getDefaultCategoryId() {
        // Fixed "1", independent of getRootCategoryId, which returns "0"; overriding one does not
        // change the other.
        return "1";
    }

    /** The stored default of the search distance; empty means no distance. */

    public String getDefaultSearchDistance() {
        return "";
    }

    public String getSupportUrl() {
        return "https://help.marketplace.example";
    }

    public String getPaymentUrl() {
        return "https://payments.marketplace.example";
    }

    public String getTrackedCategoryId() {
        return "";
    }

    /** The keys of a partner ad picture's sizes in its URL map. */

    public String getSmallImageKey() {
        // These keys reuse the image size fields, so changing a size field also changes the key
        // looked up in a partner ad's URL map.
        return thumbnailImageSize;
    }

    public String getMediumImageKey() {
        return defaultImageSize;
    }

    public String getLargeImageKey() {
        return getLargeImageSize();
    }

    public String getFullImageKey() {
        return getExtraLargeImageSize();
    }

    public int getLegalTextResId() {
        // Points at the shared legal text resource.
        return com.drarotor.android.beta.R.string.feature_purchase_legal_text;
    }

    public int getMinTitleLength() {
        // Title length range is 3 to 100 characters by these getters.
        return 3;
    }

    public int getMaxTitleLength() {
        return 100;
    }

    public int getMinDescriptionLength() {
        return 10;
    }

    public int getNotificationSound() {
        // Same 0 as getNotificationSoundResId, but the two getters are independent.
        return 0;
    }

    public List<Integer> getGeohashLevels() {
        // Five increasing levels as a new fixed-size list on each call.
        return Arrays.asList(3, 4, 5, 6, 7);
    }

    /** UK numbers: 10 or 11 digits with a leading 0, or +44 and 9 or 10 digits; spaces allowed. */

    public Pattern getPhoneNumberPattern() {
        // Compiles a new Pattern on each call. Trace for "07700 900123": the group matches "0"
        // plus "7700", and " 900123" is 7 characters, inside the 6 to 9 allowed, so it matches.
        // Spaces in the tail count toward those 6 to 9 characters.
        return Pattern.compile("^(\\+44\\s?\\d{2,4}|0\\d{2,4})[\\s\\d]{6,9}$");
    }

    /**
     * Null gives false; otherwise the number is trimmed before matching, so leading or trailing
     * spaces don't fail it. It does not read isPhoneValidationDisabled.
     */
    public boolean isValidPhoneNumber(String number) {
        return number != null && getPhoneNumberPattern().matcher(number.trim()).matches();
    }

    /** Where true, any phone number passes; the UK app checks them. */
    public boolean isPhoneValidationDisabled() {
        return false;
    }

    public HashMap<String, Integer> getListingTypeColorMap() {
        // Delegates to getListingTypeBackgroundColors.
        return getListingTypeBackgroundColors();
    }

    public HashMap<String, Integer> getListingTypeTextColorMap() {
        // Delegates to getListingTypeTextColors.
        return getListingTypeTextColors();
    }

    public PaymentMethodDisplayInfo findPaymentDisplayInfo(PaymentMethod paymentMethod) {
        // Same lookup and side effects as getPaymentMethodDisplayInfo.
        return getPaymentMethodDisplayInfo(paymentMethod);
    }

    // ---- The objects the screens get from the configuration.

    public AdDetailsConfig getAdDetailsConfig() {
        // No cache: a new config through createAdDetailsConfig on each call.
        return createAdDetailsConfig();
    }

    public DefaultSearchAttributeValueIconProvider getDefaultSearchAttributeValueIconProvider() {
        // Delegates to getSearchAttributeValueIconProvider, which doesn't use the abstract
        // factory.
        return getSearchAttributeValueIconProvider();
    }

    public DefaultCategoryIconProvider getDefaultCategoryIconProvider() {
        // Delegates to getCategoryIconProvider, which calls the abstract factory each time.
        return getCategoryIconProvider();
    }

    public ActivityLifecycleListener getLifecycleCallbacks() {
        // Calls the abstract createActivityLifecycleListener on every call.
        return createActivityLifecycleListener();
    }

    /**
     * Cached result of createPostAdConfig; guarded by this object's lock through the synchronized
     * getter.
     */
    private PostAdConfig postAdConfig;

    /**
     * The first call builds the config and later calls return that same object; a null from
     * createPostAdConfig makes the next call try again.
     */
    public synchronized PostAdConfig getPostAdConfig() {
        if (postAdConfig == null) {
            postAdConfig = createPostAdConfig();
        }
        return postAdConfig;
    }

    public DefaultAdPerformanceTipProvider getPerformanceTipProvider() {
        return createAdPerformanceTipProvider();
    }

    public PurchaseFlowHandler getOrderPlacementManager(BaseDrawerActivity activity) {
        // Calls the abstract createPurchaseFlowHandler with the activity on every call.
        return createPurchaseFlowHandler(activity);
    }

    /** Whether the home feed header shows the location icon. */

    public boolean getHomeFeedHeaderConfig() {
        return true;
    }

    public LocationProvider getHomeFeedHeaderLocationConfig() {
        // Delegates to getCurrentLocationProcessor, so each call gets a new provider from
        // createLocationProvider.
        return getCurrentLocationProcessor();
    }

    public com.ebay.app.adinterest.AdInterestApi getUserInterestTracker() {
        // Same shared manager as getAdInterestApi.
        return com.ebay.app.adinterest.AdInterestManager.getInstance();
    }

    /**
     * Cached result of createPayPalConfig; guarded by this object's lock through the synchronized
     * getter.
     */
    private com.ebay.app.p2pfunding.paypal.PayPalConfig payPalConfig;

    /**
     * Builds once through createPayPalConfig; getFundingConfig, getP2pConfig, getPaymentConfig and
     * getPaymentsConfig all return this same cached object.
     */
    public synchronized com.ebay.app.p2pfunding.paypal.PayPalConfig getPayPalConfig() {
        if (payPalConfig == null) {
            payPalConfig = createPayPalConfig();
        }
        return payPalConfig;
    }

    /** The PayPal payments settings; all off unless a market sets its own. */
    protected com.ebay.app.p2pfunding.paypal.PayPalConfig createPayPalConfig() {
        return new com.ebay.app.p2pfunding.paypal.PayPalConfig.PayPalConfigStub();
    }

    public com.ebay.app.p2pfunding.paypal.PayPalConfig getFundingConfig() {
        // Same cached object as getPayPalConfig.
        return getPayPalConfig();
    }

    public com.ebay.app.p2pfunding.paypal.PayPalConfig getP2pConfig() {
        return getPayPalConfig();
    }

    public com.ebay.app.p2pfunding.paypal.PayPalConfig getPaymentConfig() {
        return getPayPalConfig();
    }

    public com.ebay.app.p2pfunding.paypal.PayPalConfig getPaymentsConfig() {
        return getPayPalConfig();
    }

    public com.ebay.app.p2pfunding.paypal.PayPalUrls getPayPalUrls() {
        // A new URL holder on each call.
        return new com.ebay.app.p2pfunding.paypal.PayPalUrls();
    }

    public com.ebay.app.featurePurchase.PromoCodeConfig getPromoCodeConfig() {
        // A new config on each call from a fixed flag and four string resource ids.
        return new com.ebay.app.featurePurchase.PromoCodeConfig(false,
                com.drarotor.android.beta.R.string.promo_code_label, com.drarotor.android.beta.R.string.promo_code_applied,
                com.drarotor.android.beta.R.string.promo_code_dialog_title, com.drarotor.android.beta.R.string.promo_code_hint);
    }

    public BrandConfig getBrandConfig() {
        // A new settings object on each call; the nested classes below have no state, so separate
        // instances behave the same.
        return new BrandConfig();
    }

    public CasAdConfig getCasAdConfig() {
        return new CasAdConfig();
    }

    public Switch getCasWebsiteConfig() {
        // A new off switch on each call, as for getDeepLinkConfig, getPapiConfig and
        // getSuggestionConfig.
        return new Switch(false);
    }

    public CategoryConfig getCategoryConfig() {
        return new CategoryConfig();
    }

    public ChatConfig getChatConfig() {
        return new ChatConfig();
    }

    public Country getCurrentCountry() {
        // Always "GB", independent of the countryCode field and of getCountryName.
        return new Country("GB");
    }

    public Switch getDeepLinkConfig() {
        return new Switch(false);
    }

    public Switch getPapiConfig() {
        return new Switch(false);
    }

    public Switch getSuggestionConfig() {
        return new Switch(false);
    }

    public NotificationConfig getNotificationConfig() {
        return new NotificationConfig();
    }

    public FlagAdHelper getFlagAdHelper() {
        return new FlagAdHelper();
    }

    public PasswordResetConfig getPasswordResetConfig() {
        return new PasswordResetConfig();
    }

    public RecommendedFeatureProvider getRecommendedFeatureProvider() {
        return new RecommendedFeatureProvider();
    }

    public SmartLockConfig getSmartLockConfig() {
        return new SmartLockConfig();
    }

    public TooltipManager getTooltipManager() {
        return new TooltipManager();
    }

    public WatchlistConfig getWatchlistConfig() {
        return new WatchlistConfig();
    }

    public SponsoredAdTracker getAdTracker() {
        return new SponsoredAdTracker();
    }

    /** A feature that is on or off. */

    public static class Switch {
        /**
         * Final and set only in the constructor, so a Switch never changes after it is built.
         */
        private final boolean enabled;

        public Switch(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class BrandConfig {
        /** Whether the app shows the new brand. */
        public boolean isRebrand() {
            return false;
        }
    }

    /** Ads of the partner classifieds service (CAS): its request parameter and names. */

    public static class CasAdConfig {
        public String getParameter() {
            return "cas";
        }

        public String getPartnerName() {
            return "CAS";
        }

        public String getTrackingName() {
            return "CAS";
        }
    }

    public static class CategoryConfig {
        /** Categories whose ads can't be bumped up. */
        public Set<String> getBlockedCategoryIds() {
            return Collections.emptySet();
        }
    }

    public static class ChatConfig {
        public boolean isChatEnabled() {
            return true;
        }
    }

    public static class Country {
        /**
         * Final and set only in the constructor.
         */
        private final String countryCode;

        public Country(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }

    public static class NotificationConfig {
        public boolean isDisabled() {
            return false;
        }
    }

    /** Told when the user flags an ad; nothing to do unless a market tracks it. */

    public static class FlagAdHelper {
        /**
         * Does nothing; overriding it is how a market reacts to the flag click.
         */
        public void onFlagClicked(String categoryId) {
        }
    }

    public static class PasswordResetConfig {
        /** The query parameter of the reset link that holds the token. */
        public String getTokenParameterName() {
            return "token";
        }
    }

    /** The feature suggested for an ad in My Ads; none unless a market suggests one. */

    public static class RecommendedFeatureProvider {
        public com.ebay.app.featurePurchase.models.PurchasableFeature getRecommendedFeature(Ad ad) {
            // Null means no suggestion, so callers must handle null.
            return null;
        }
    }

    public static class SmartLockConfig {
        public boolean isContactsHintEnabled() {
            return false;
        }
    }

    public static class TooltipManager {
        public boolean shouldShow(com.ebay.app.tooltip.Tooltip tooltip) {
            // Shows no tooltip.
            return false;
        }
    }

    public static class WatchlistConfig {
        /** Whether an ad shows how many users watch it. */
        public boolean isCountEnabled() {
            return false;
        }
    }

    /** Adds the market's own parameters to a sponsored ad request; none by default. */

    public static class SponsoredAdTracker {
        /**
         * Adds nothing to the bundle.
         */
        public void addCustomParams(android.os.Bundle bundle, com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement placement, String screenName) {
        }
    }
}
