/*
 * Supplies the UK market's settings to the shared AppConfig base class. The constructor overwrites
 * inherited fields with fixed flags, date formats, category ids, endpoints and image size names.
 * The overridden create and get methods hand the base class and its callers the concrete
 * collaborators and lookup tables for this market. Most create methods build a new object on every
 * call, while a few return shared objects from getInstance, INSTANCE or static getters. The
 * constructor reads string resources through AppInstance, so the application instance must be
 * available before this class is constructed.
 */
package com.drarotor.android;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.abTesting.AbTestInfo;
import com.ebay.app.abTesting.AddPhotosPostAdAbTest;
import com.ebay.app.abTesting.AdSenseAbTest;
import com.ebay.app.abTesting.AfsPageBasedAbTest;
import com.ebay.app.abTesting.FavoritesStickyBannerAbTest;
import com.ebay.app.abTesting.FeatureAbTest;
import com.ebay.app.abTesting.GlobalDominantCategoryAbTest;
import com.ebay.app.abTesting.HideSmsContactAbTest;
import com.ebay.app.abTesting.HomepageFeedAbTest;
import com.ebay.app.abTesting.IconBadgeAbTest;
import com.ebay.app.abTesting.LoginSplashAbTest;
import com.ebay.app.abTesting.NavBarAbTest;
import com.ebay.app.abTesting.QuickReplyAbTest;
import com.ebay.app.abTesting.SrpStickyBannerAbTest;
import com.ebay.app.abTesting.TitleLengthAbTest;
import com.ebay.app.abTesting.TrackingAbTest;
import com.ebay.app.abTesting.UserRatingAbTest;
import com.ebay.app.abTesting.VehicleValuationAbTest;
import com.ebay.app.abTesting.VipLoadAbTest;
import com.ebay.app.abTesting.variants.BaseTrackingVariants;
import com.ebay.app.abTesting.variants.BaseVariantSet;
import com.ebay.app.abTesting.variants.DisabledVariants;
import com.ebay.app.abTesting.variants.RatingAndReviewsFeature;
import com.ebay.app.abTesting.variants.ThreeBucketVariants;
import com.ebay.app.marketing.AuthSettings;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.activities.lifecycle.ActivityLifecycleListener;
import com.ebay.app.common.config.AlgoliaConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.CarsLandingConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.config.FeatureToggle;
import com.ebay.app.common.location.DistanceLocationLauncher;
import com.ebay.app.common.location.LocationLauncher;
import com.ebay.app.common.location.LocationProvider;
import com.ebay.app.common.location.mapping.LocationSuggestionMapper;
import com.ebay.app.common.location.models.LocationSuggestion;
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestion;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider;
import com.ebay.app.common.networking.client.DefaultSslPolicy;
import com.ebay.app.common.networking.client.SslPolicy;
import com.ebay.app.common.push.PushMessageParser;
import com.ebay.app.common.push.notification.MarketingPushNotification;
import com.ebay.app.common.startup.StartupStatusSource;
import com.ebay.app.common.startup.StartupTasksManager;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;
import com.ebay.app.api.ModelMapper;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.ebay.app.sponsor.DelegatingSponsoredAdHandler;
import com.ebay.app.sponsor.SponsoredAdHandler;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.flow.DefaultPurchaseHandler;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.models.SupportedFeatureFactory;
import com.ebay.app.flagAds.models.FlagAdReason;
import com.ebay.app.gdpr.config.GdprConfig;
import com.ebay.app.homefeed.sections.FeedHomeScreenConfig;
import com.ebay.app.homefeed.sections.HomeScreenConfig;
import com.ebay.app.indexing.DeepLinkHandler;
import com.ebay.app.indexing.IndexingProvider;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.postAd.config.AdParameterMapper;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.utils.UkAddressFormatter;
import com.ebay.app.settings.FeatureSettings;
import com.ebay.app.promotion.AdFeatureStrategy;
import com.ebay.app.promotion.TopAdFeatureStrategy;
import com.ebay.app.saveSearchReminder.DistanceRangeMapper;
import com.ebay.app.saveSearchReminder.SearchSuggestionsLoader;
import com.ebay.app.attribute.util.CategoryRefineFilter;
import com.ebay.app.attribute.util.ImageRequirementRefine;
import com.ebay.app.attribute.util.LocationRefineFilter;
import com.ebay.app.attribute.util.MetadataDistanceRefine;
import com.ebay.app.attribute.util.PriceRefineFilter;
import com.ebay.app.attribute.util.RefineDrawerProvider;
import com.ebay.app.attribute.util.SortRefine;
import com.ebay.app.location.suggestions.SuggestionProvider;
import com.ebay.app.location.suggestions.ZeroOrFiveSuggestionProvider;
import com.ebay.app.search.browse.config.CarsPriceConfig;
import com.ebay.app.search.refine.models.DistanceRowProcessor;
import com.ebay.app.search.refine.models.PriceRowFilter;
import com.ebay.app.search.refine.models.RefineRowProcessor;
import com.ebay.app.sponsoredAd.config.DefaultSponsoredAdConfig;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.userAccount.login.LoginProvider;
import com.ebay.app.userAccount.login.socialLogin.DefaultSocialLoginConfig;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.app.userAccount.registration.RegistrationFragmentFactory;
import com.drarotor.android.beta.R;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replace the typical strings in the base config with the ones for this app. Can also replace any
 * feature toggles with specific values.
 * <p>
 * see {@link com.ebay.app.common.config} for a list of items to replace
 */

public class UkAppConfig extends AppConfig {
    /**
     * Static, so every instance shares it; the static block creates it empty when the class loads.
     */
    private static Set<String> stringSet;

    static {
        UkAppConfig.stringSet = new HashSet<>();
    }

    /**
     * Fetched once in the constructor and returned unchanged by getBrowseConfig, so every caller
     * of one config object sees the same browse config.
     */
    private CarsPriceConfig browseConfig;

    public UkAppConfig() {
        this.browseConfig = BrowseConfigProvider.getBrowseConfig();
        // Environment setup runs every time a config is constructed, not once per class load.
        ApiEnvironmentConfig.configureEnvironments();
        // Each assignment below replaces the inherited value for this market; fields not assigned
        // here keep whatever value AppConfig gave them.
        this.featureEnabled = true;
        this.maxSets = 1;
        this.sortEnabled = true;
        this.adsEnabled = true;
        this.searchEnabled = true;
        this.offlineEnabled = false;
        this.locationEnabled = false;
        this.cacheEnabled = true;
        this.trackingDisabled = false;
        this.newsEnabled = true;
        this.shareEnabled = true;
        this.messagingEnabled = true;
        this.pushEnabled = true;
        this.chatEnabled = true;
        this.reportEnabled = true;
        this.galleryEnabled = true;
        this.savedSearchEnabled = true;
        this.priceEnabled = true;
        this.inlineEnabled = true;
        this.attachmentEnabled = true;
        this.sponsoredEnabled = true;
        this.favouritesVisible = true;
        this.paymentsEnabled = false;
        this.watchlistEnabled = true;
        this.legacyEnabled = false;
        this.redirectEnabled = false;
        this.debugEnabled = false;
        // Postcode checks use the pattern defined in UkAddressFormatter, the same class later set
        // as the location suggestion provider, so both read one definition.
        this.postcodePattern = UkAddressFormatter.POSTCODE_PATTERN;
        this.loginEnabled = true;
        this.registrationEnabled = true;
        this.mapEnabled = false;
        this.ratingsEnabled = false;
        this.bannerEnabled = true;
        this.adEnabled = true;
        this.vipEnabled = true;
        this.guestEnabled = true;
        this.sellEnabled = true;
        this.buyEnabled = true;
        this.dealerEnabled = true;
        this.gdprEnabled = false;
        this.shortLinkEnabled = true;
        this.emailEnabled = true;
        this.phoneEnabled = true;
        this.chatSupport = false;
        this.promotionEnabled = true;
        this.noticeEnabled = true;
        this.vatEnabled = true;
        this.fieldsEnabled = true;
        this.adjustEnabled = true;
        this.adjustEventEnabled = true;
        this.socialEnabled = true;
        this.alertEnabled = true;
        this.listingEnabled = true;
        this.feeEnabled = false;
        this.listingFee = "AD_INSERTION";
        // Both API formats use the same pattern with milliseconds, and the quoted 'Z' is matched
        // as literal text, so no zone offset is parsed from it.
        this.apiDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        this.apiDateFormatMillis = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        this.sellerKey = "vyo5ky";
        this.appIdValue = "10000392";
        this.appName = "United Kingrom";
        this.displayDateFormat = "dd/MM/yyyy";
        // Day comes before month, and hh with a gives a 12-hour clock with an AM/PM marker.
        this.displayDateTimeFormat = "dd/MM/yyyy hh:mm a";
        this.latitudeOffset = 53.778166;
        this.longitudeOffset = -2.84967;
        this.zoomLevel = 6;
        // Holds the same value as appIdValue above.
        this.defaultFee = "10000392";
        this.premiumCategoryId = "2553";
        this.tokenBase = "5";
        this.sellerTypeKey = "seller_type";
        this.tradeValue = "trade";
        this.adFlag = 10;
        this.apiDatePattern = "yyyyMMdd";
        this.supportEmail = "help@marketplace.example";
        this.displayTimeFormat = "hh:mm a";
        this.push = true;
        this.showFooter = false;
        this.keepAlive = true;
        this.cacheable = true;
        // AppInstance must already be available here, because these values come from its string
        // resources.
        this.migrationCd25 = AppInstance.getInstance().getString(R.string.uk_migration_cd25);
        this.migrationPtgId = AppInstance.getInstance().getString(R.string.uk_migration_ptg_id);
        this.defaultPage = 0;
        this.motorsCategoryId = "9311";
        this.vehicleMakeKey = "vehicle_make";
        this.vehicleModelKey = "vehicle_model";
        this.productStoreLink = AppInstance.getInstance().getString(R.string.product_store_link);
        this.apiKey = "https://www.marketplace.example/termsofuse";
        this.forgottenPasswordUrl = "https://my.marketplace.example/forgotten-password";
        this.shortLinkUrl = "https://my.marketplace.example/create-account";
        this.emptyUrl = "https://securepayments.paypal.com/webapps/HostedSoleSolutionApp/webflow/sparta/hostedSoleSolutionProcess";
        this.paypalConfirmUrl = "http://success.com";
        this.paypalCheckoutType = "paypal-pro-express-checkout";
        this.paypalCheckoutName = "PayPal Pro Express Checkout";
        this.manageAccountUrl = "https://my.marketplace.example/manage-account/";
        this.accountManageUrl = "https://my.marketplace.example/manage-account/";
        // Adds to the header map inherited from AppConfig rather than replacing it, so headers
        // already there are kept; the map must exist by the time this constructor runs.
        this.requestHeaders.put("X-ECG-USER-AGENT", "android");
        // HashSet copies the fixed-size Arrays.asList view, so the resulting set holds the single
        // id 2549 and can still be changed.
        this.keywordSet = new HashSet<>(Arrays.asList("2549"));
        // Includes 2553, the same id as premiumCategoryId; 2549 from the set above is not in this
        // array.
        this.validCategoryIds = new String[]{"2553", "2554"};
        // Both providers are created once per config object and kept for its lifetime.
        this.locationSuggestionProvider = new UkAddressFormatter();
        this.userAccountProvider = new ToolTipHandler();
        // getAppLocale returns the constant directly and not this field, so a change of locale has
        // to be made in both places.
        this.appLocale = Constants.AppLocale.LocaleUK;
        this.imageSizeBig = "big";
        this.imageSizePreview = "preview";
        this.imageSizeThumb = "thumb";
        this.imageSizeExtraBig = "extrabig";
        this.galleryImageSize = "big";
        this.defaultImageSize = "big";
        this.maxImageSize = "extrabig";
        this.refineTooltipSlotId = "AlertText";
        this.alertToolTipEnabled = false;
        // createFeatureToggle builds a separate RatingAndReviewsFeature on each call, so that
        // object and this one are distinct instances.
        this.appSettings = new RatingAndReviewsFeature();
    }

    @Override
    public DistanceRangeMapper createDistanceRangeMapper() {
        return new DistanceFormatter();
    }

    @Override
    public DefaultCategoryIconProvider createCategoryIconProvider() {
        // Comes from a static getter rather than a constructor call, so repeated calls need not
        // create new providers.
        return CategoryIconProvider.getGumtreeUK();
    }

    @Override
    public ActivityLifecycleListener createActivityLifecycleListener() {
        return new AddApptrLifecycleObserver();
    }

    @Override
    public BaseTrackingVariants createTrackingVariants() {
        // Tracking experiments get the three-bucket variants, whereas createVariantSet returns the
        // disabled set.
        return new ThreeBucketVariants();
    }

    @Override
    public BaseVariantSet createVariantSet() {
        return new DisabledVariants();
    }

    @Override
    public FeatureToggle createFeatureToggle() {
        return new RatingAndReviewsFeature();
    }

    @Override
    public AdFeatureStrategy createAdFeatureStrategy() {
        return new TopAdFeatureStrategy();
    }

    @Override
    public PushMessageParser createPushMessageParser() {
        return new MarketingPushProvider();
    }

    @Override
    public FeatureSettings createFeatureSettings() {
        // This is always the single UkFeatureSettings created when that class loads, so every
        // caller works on the same settings object.
        return UkFeatureSettings.getInstance();
    }

    @Override
    public SslPolicy createSslPolicy() {
        return new DefaultSslPolicy();
    }

    @Override
    public LoginProvider createLoginProvider() {
        return new LoginProvider();
    }

    @Override
    public LocationProvider createLocationProvider() {
        return new CurrentLocationHandler();
    }

    @Override
    public LocationLauncher createLocationLauncher() {
        return new DistanceLocationLauncher();
    }

    @Override
    public CarsLandingConfig createCarsLandingConfig() {
        // The cars landing config comes from a static provider, not from a new object.
        return SearchFilterConfigProvider.getSearchFilterConfig();
    }

    @Override
    public CarsPriceConfig getBrowseConfig() {
        // Returns the object fetched in the constructor; no new config is made here.
        return browseConfig;
    }

    @Override
    public DefaultSearchAttributeValueIconProvider createSearchAttributeValueIconProvider() {
        return SearchAttributeValueIconProvider.getGumtreeUK();
    }

    @Override
    protected List<SupportedFeature> createSupportedFeatures() {
        // Each call returns a new modifiable list of five features, with the configured feature
        // first, built through a factory made for that call.
        List<SupportedFeature> list = new ArrayList<>();

        SupportedFeatureFactory supportedFeatureFactory = new SupportedFeatureFactory();

        list.add(supportedFeatureFactory.createFeature(FeatureConstants.CONFIGURED_FEATURE_NAME));
        list.add(supportedFeatureFactory.createFeature("AD_BUMP_UP"));
        list.add(supportedFeatureFactory.createFeature("AD_GP_TOP_AD"));
        list.add(supportedFeatureFactory.createFeature("AD_URGENT"));
        list.add(supportedFeatureFactory.createFeature("AD_GP_HP_GALLERY"));

        return list;
    }

    @Override
    public RegistrationFragmentFactory createRegistrationFragmentFactory() {
        return new GetStartedFragmentFactory();
    }

    @Override
    public PostAdConfig createPostAdConfig() {
        return new PostAdConfig();
    }

    @Override
    public SuggestionProvider createSuggestionProvider() {
        return new ZeroOrFiveSuggestionProvider();
    }

    @Override
    public AdParameterMapper createAdParameterMapper() {
        return new AdParameterMapper();
    }

    @Override
    public ModelMapper<LocationSuggestion, RawCapiLocationSuggestion> createLocationSuggestionMapper() {
        return new LocationSuggestionMapper();
    }

    @Override
    public StartupStatusSource createStartupStatusSource() {
        // A new StartupTasksManager on each call, so two callers get separate status sources.
        return new StartupTasksManager();
    }

    @Override
    public HomeScreenConfig createHomeScreenConfig() {
        // Shared instance from getInstance rather than a new config per call.
        return FeedHomeScreenConfig.getInstance();
    }

    @Override
    public SponsoredAdConfig createSponsoredAdConfig() {
        return new DefaultSponsoredAdConfig();
    }

    @Override
    public AlgoliaConfig createAlgoliaConfig() {
        // Reached through the Kotlin companion object's getInstance, which is why Java code names
        // Companion explicitly.
        return AlgoliaConfig.Companion.getInstance();
    }

    @Override
    public List<FlagAdReason> getFlagAdReasons() {
        // Resources are looked up once and captured by the list initializer below, which can read
        // the local because it is never reassigned.
        Resources resources = AppInstance.getInstance().getResources();
        // Double-brace initialization: an anonymous ArrayList subclass whose instance initializer
        // adds the reasons, so each call returns a new, modifiable list.
        return new ArrayList<FlagAdReason>() {{
            // Each reason pairs a fixed code with a label from string resources, so labels follow
            // the device language while the codes stay the same; all five pass true and
            // CommentMode.ALLOWED.
            add(new FlagAdReason("InappropriateContent", resources.getString(R.string.flag_ad_inappropriate), true, FlagAdReason.CommentMode.ALLOWED));
            add(new FlagAdReason("DuplicateSpam", resources.getString(R.string.flag_ad_spam), true, FlagAdReason.CommentMode.ALLOWED));
            add(new FlagAdReason("PossibleFraud", resources.getString(R.string.flag_ad_fraud), true, FlagAdReason.CommentMode.ALLOWED));
            add(new FlagAdReason("NotRelevant", resources.getString(R.string.flag_ad_not_relevant), true, FlagAdReason.CommentMode.ALLOWED));
            add(new FlagAdReason("WrongCategory", resources.getString(R.string.flag_ad_wrong_category), true, FlagAdReason.CommentMode.ALLOWED));
        }};
    }

    @Override
    public GdprConfig createGdprConfig() {
        // A single shared INSTANCE, returned as the same object on every call.
        return AppGdprConfig.INSTANCE;
    }

    /**
     * A new array is built on each call and most tests are new objects every time.
     * AdSenseAbTest comes from getInstance and is not constructed here.
     */
    @Override
    public AbTestInfo[] createAbTests() {
        // Eighteen entries; callers see the tests in this array order.
        return new AbTestInfo[]{
                new FavoritesStickyBannerAbTest(),
                new SrpStickyBannerAbTest(),
                AdSenseAbTest.getInstance(),
                new VipLoadAbTest(),
                new GlobalDominantCategoryAbTest(),
                new HomepageFeedAbTest(),
                new IconBadgeAbTest(),
                new TrackingAbTest(),
                new NavBarAbTest(),
                new AfsPageBasedAbTest(),
                new VehicleValuationAbTest(),
                new FeatureAbTest(),
                new HideSmsContactAbTest(),
                new AddPhotosPostAdAbTest(),
                new TitleLengthAbTest(),
                new UserRatingAbTest(),
                new QuickReplyAbTest(),
                new LoginSplashAbTest()
        };
    }

    @Override
    public List<RefineDrawerProvider> createRefineDrawerProviders() {
        // Arrays.asList returns a fixed-size list backed by this array, so callers can replace
        // entries but add and remove throw UnsupportedOperationException.
        return Arrays.asList(new RefineDrawerProvider[]{
                new SortRefine(),
                new CategoryRefineFilter(),
                new LocationRefineFilter(),
                new MetadataDistanceRefine(),
                new PriceRefineFilter(),
                new ImageRequirementRefine()
        });
    }

    @Override
    public IndexingProvider createIndexingProvider() {
        return new AdvertIndexing();
    }

    @Override
    protected PayPalConfig createPayPalConfig() {
        // Protected, so callers are AppConfig, its subclasses or this package; each call makes a
        // new UkPayPalConfig.
        return new UkPayPalConfig();
    }

    @Override
    public PurchaseFlowHandler createPaymentProvider(final Context context) {
        // This method and createPurchaseFlowHandler both build a DefaultPurchaseHandler: this one
        // from any Context, the other from a BaseDrawerActivity.
        return new DefaultPurchaseHandler(context);
    }

    @Override
    public List<RefineRowProcessor> getRowProcessors() {
        // Price processor first, then distance, in the same kind of fixed-size list as the refine
        // drawers.
        return Arrays.asList(new RefineRowProcessor[]{
                new PriceRowFilter(),
                new DistanceRowProcessor()
        });
    }

    @Override
    public List<AttributeData.AttributeType> getAttributeTypes() {
        // Edits the superclass's list in place, so that list must be modifiable or remove throws
        // UnsupportedOperationException.
        List<AttributeData.AttributeType> list = super.getAttributeTypes();
        // remove(Object) drops only the first match, so the loop repeats until none is left; a
        // list holding DATETIME twice loses both after two passes, and the other types keep their
        // order.
        while (list.contains(AttributeData.AttributeType.DATETIME)) {
            list.remove(AttributeData.AttributeType.DATETIME);
        }
        return list;
    }

    @Override
    public MarketingPushNotification createMarketingPushNotification() {
        return new PushNotificationHandler();
    }

    @Override
    public AuthSettings createAuthSettings() {
        // Wraps the shared MarketingCloudManager.INSTANCE in a new adapter on each call, so the
        // adapters differ but all wrap one manager.
        return new MarketingPushAdapter(MarketingCloudManager.INSTANCE);
    }

    @Override
    public MessageBoxConfig createMessageBoxConfig() {
        // Taken from a static getter and not built here.
        return MessageBoxSettings.getConfig();
    }

    @Override
    public SponsoredAdHandler createSponsoredAdHandler() {
        return new DelegatingSponsoredAdHandler();
    }

    @Override
    public SocialLoginConfig createSocialLoginConfig() {
        return new DefaultSocialLoginConfig();
    }

    @Override
    public String socialProviderName(SocialLoginProvider provider) {
        // Enum constants are compared by identity; a null provider fails this test and is passed
        // to the superclass.
        if (provider == SocialLoginProvider.GOOGLE) {
            return "googleid";
        }
        // Every provider other than GOOGLE keeps the base class's name.
        return super.socialProviderName(provider);
    }

    @Override
    public SearchSuggestionsLoader createSearchSuggestionsLoader() {
        return new AlgoliaSuggestionsSource();
    }

    @Override
    public boolean isValidKeyword(String keyword) {
        // TextUtils.isEmpty is true for null or empty input, and && stops there, so null never
        // reaches length(). Otherwise the keyword needs seven or more characters: "bicycle" passes
        // and "guitar" (six) fails.
        return !TextUtils.isEmpty(keyword) && keyword.length() > 6;
    }

    @Override
    public AdSlotAnalyticsLabelProvider createAdSlotAnalyticsLabelProvider() {
        return new AdSlotAnalyticsLabelProvider();
    }

    @Override
    public String getZeroMode() {
        return "ZERO";
    }

    @Override
    public String booleanToString(boolean value) {
        // Booleans become single letters: true gives "Y" and false gives "N".
        return (value) ? "Y" : "N";
    }

    @Override
    public String getLocaleTag() {
        // BCP 47 tag for English as used in the United Kingdom, matching the LocaleUK value from
        // getAppLocale.
        return "en-GB";
    }

    @Override
    public int getNotificationIcon() {
        // Android drawable resource id resolved through the generated R class.
        return R.drawable.ic_notify;
    }

    @Override
    public String getAdjustToken() {
        return "YOUR_ADJUST_APP_TOKEN";
    }

    @Override
    public String getChannelId() {
        // Each call makes a new ChannelIdProvider and returns only its id.
        return new ChannelIdProvider().getChannelId();
    }

    @Override
    public int getAppLogoResId() {
        return R.drawable.splash_product_logo;
    }

    @Override
    public Constants.AppLocale getAppLocale() {
        return Constants.AppLocale.LocaleUK;
    }

    @Override
    public PurchaseFlowHandler createPurchaseFlowHandler(BaseDrawerActivity activity) {
        // Same handler type as createPaymentProvider, built here from a drawer activity.
        return new DefaultPurchaseHandler(activity);
    }

    @Override
    public List<String> getDistanceLabels() {
        // Sixteen labels in increasing distance, with index 0 as "+ 0 miles" and Nationwide last.
        // The list is fixed in size, so callers cannot add or remove labels.
        return Arrays.asList(new String[]{"+ 0 miles", "+ 1/4 miles", "+ 1/2 miles", "+ 1 mile", "+ 3 miles", "+ 5 miles", "+ 10 miles", "+ 15 miles", "+ 30 miles", "+ 50 miles", "+ 75 miles", "+ 100 miles", "+ 150 miles", "+ 250 miles", "+ 500 miles", "Nationwide"});
    }

    @Override
    public Hashtable<String, Integer> getAttributeCounts() {
        // Returns null and not an empty table, so callers must check for null before use.
        return null;
    }

    @Override
    public Map<String, String> getGoogleAnalyticsIds() {
        // LinkedHashMap keeps insertion order, so iteration gives the Production entry before QA.
        Map<String, String> ids = new LinkedHashMap<>();
        ids.put("Production", "YOUR_GA_PRODUCTION_TRACKING_ID");
        ids.put("QA", "YOUR_GA_QA_TRACKING_ID");
        return ids;
    }

    @Override
    public DeepLinkHandler createIndexingHandler(final Uri uri) {
        // route() runs before the handler is returned, so routing happens at creation and the
        // caller receives a handler that has already routed the URI.
        SearchDeepLinkHandler handler = new SearchDeepLinkHandler(uri);
        handler.route();
        return handler;
    }

    @Override
    public Map<String, String> getAdjustTokenMap() {
        // Each call returns a new HashMap, so iteration does not follow the order of these puts;
        // it maps nineteen event names, each to a different token.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("PostAdGoodsSuccess", "w0sg4v");
        hashMap.put("PostAdFreeSuccess", "tkeg2t");
        hashMap.put("R2SEmailSuccess", "h37ur1");
        hashMap.put("R2SPhoneBegin", "oo16qw");
        hashMap.put("R2SSMSBegin", "pbknax");
        hashMap.put("PlayServicesCheck", "wn7wve");
        hashMap.put("FeatureAdSuccess", "ul4us8");
        hashMap.put("PostAdPaidSuccess", "m3hl7o");
        hashMap.put("R2SChatBegin", "ir1bia");
        hashMap.put("R2SExternalBegin", "jk22e9");
        hashMap.put("UserRegistrationSuccess", "z6hjbs");
        hashMap.put("PostAdBegin", "yhek1o");
        hashMap.put("FeatureAdBegin", "qyak56");
        hashMap.put("LoginSuccess", "wi9z8a");

        hashMap.put("ShareAdAttempt", "jxxmos");
        hashMap.put("WatchlistAdd", "93bjsi");
        hashMap.put("WatchlistRemove", "c9o0lz");
        hashMap.put("CategorySuggestedSelected", "j4nvr8");
        hashMap.put("R2SChatSuccess", "dc3lt5");

        return hashMap;
    }

    @Override
    public Map<String, String> getAdjustEventMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("VIP", "bajcxm");
        hashMap.put("ResultsBrowseList", "c3snl8");
        // ResultsSearchList and SavedSearchResultsList share one token, so both screens are
        // reported as the same event.
        hashMap.put("ResultsSearchList", "256ajm");
        hashMap.put("SavedSearchResultsList", "256ajm");

        return hashMap;
    }

    @Override
    public List<String> getExcludedKeys() {
        // Returns null and not an empty list, like getAttributeCounts, so callers must handle
        // null.
        return null;
    }

    @Override
    public boolean isContactUsEnabled() {
        return true;
    }
}
