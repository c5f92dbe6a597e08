/*
 * Holds the shared DFP setup that app-specific subclasses extend. It maps ad placements to ad
 * sizes and ad unit ids, decides whether an ad's gallery shows a display ad, and builds the
 * targeting Bundle sent with each ad request. createBundle builds that Bundle by layering, in this
 * order, the placement extras, an optional QA flag, the GDPR npa flag and the request decorator.
 * formatAdUnitName normalises ad unit names through accent replacement, character filtering and
 * lowercasing. Subclasses must fill adSizeCollectors and categoryAdUnits and override the unit-id
 * getters that throw by default, and getInstance only works after setInstance has been called.
 */
package com.ebay.app.sponsoredAd.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.gdpr.repository.GdprRepositoryImpl;
import com.ebay.app.sponsoredAd.adProvider.AdRequestDecorator;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.googleAd.utils.AdSizeCollector;
import com.ebay.app.sponsoredAd.models.DfpExtras;
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class handles all DFP configuration, in particular it maintains the mapping of categories
 * and subcategories to DFP ad units. Other settings are also managed here.
 */
public abstract class DfpConfig {

    /**
     * Shared instance returned by getInstance; only setInstance assigns it, so getInstance yields
     * null until a subclass instance is registered.
     */
    private static DfpConfig instance;

    private FirebaseConfigWrapper firebaseConfig;
    private SponsoredAdConfig sponsoredAdConfig;

    /**
     * Filled by subclasses; getAdSizes throws for any placement without an entry here.
     */
    protected Map<SponsoredAdPlacement, AdSizeCollector> adSizeCollectors = new HashMap<>();

    /**
     * Protected so subclasses can replace these defaults, which are handed out as strings through
     * the getters below.
     */
    protected String defaultValueOne = "1";
    protected String defaultValueZero = "0";

    /**
     * Lookup from category id to ad unit, used by getCategoryAdUnit; an unknown id gives null.
     */
    protected Map<String, String> categoryAdUnits = new HashMap<>();

    protected Map<String, String> extraParams = new HashMap<>();

    /**
     * This is a character-class body, not a full regex: letters, digits, underscore and hyphen,
     * with the hyphen escaped so it is not read as a range. The regexes below wrap it in a negated
     * class.
     */
    protected String allowedChars = "A-Za-z0-9_\\-";
    private String allowedCharsAndSpace = allowedChars + " ";

    /**
     * Matches each run of one or more characters outside the allowed set, so a whole run collapses
     * into a single replacement, e.g. " & " becomes one "-".
     */
    private String nonAllowedCharsRegex = "[^" + allowedChars + "]+";
    private String nonAllowedCharsAndSpaceRegex = "[^" + allowedCharsAndSpace + "]+";
    /**
     * Matches runs of plain spaces only; tabs and other whitespace are left alone by
     * replaceSpaces.
     */
    private String spacesRegex = "[ ]+";

    private String parenthesisRegex = "\\(.*?\\)";

    /**
     * The name of the production environment.
     */
    private static String productionKey = "mapp_a";

    /**
     * The name of the test environment.
     */
    private static String testKey = "mapp_a_test";

    /**
     * Maps display name to environment key; the LinkedHashMap keeps Production before Test for any
     * list built from it.
     */
    private static LinkedHashMap<String, String> environmentNames = new LinkedHashMap<>();

    static {
        environmentNames.put("Production", productionKey);
        environmentNames.put("Test", testKey);
    }


    /**
     * Takes its remote-config source and ad config explicitly; the packageName field initializer
     * has already run by the time this body executes.
     */
    public DfpConfig(FirebaseConfigWrapper configWrapper, SponsoredAdConfig sponsoredAdConfig) {
        firebaseConfig = configWrapper;
        this.sponsoredAdConfig = sponsoredAdConfig;
    }

    public DfpConfig() {
        // Delegates with the app-wide singletons, so both must be ready before a subclass is built
        // through this constructor.
        this(FirebaseRemoteConfigManager.getConfig(), SponsoredAdConfig.getInstance());
    }

    public static DfpConfig getInstance() {
        return instance;
    }

    /**
     * Gets the configured ad sizes for a placement.
     *
     * @param placement the ad placement type
     * @return an array of ad sizes
     * @throws UnsupportedOperationException if no ad sizes are registered for the placement
     */
    public AdSize[] getAdSizes(SponsoredAdPlacement placement) {
        // Throws rather than returning null, so callers never receive a missing size array for an
        // unregistered placement.
        if (!adSizeCollectors.containsKey(placement)) {
            throw new UnsupportedOperationException("No ad sizes for " + placement + " have been registered for this placement type in DfpConfig!");
        }
        return adSizeCollectors.get(placement).getSizes();
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Deletes, rather than replaces, every character outside the allowed set, and null gives an
     * empty string; e.g. "a b!c" becomes "abc".
     */
    protected String removeNonAllowedChars(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll(nonAllowedCharsRegex, "");
    }

    public String getDefaultValueOne() {
        return defaultValueOne;
    }

    public String getDefaultValueZero() {
        return defaultValueZero;
    }

    /**
     * Registers the shared instance; any caller of getInstance depends on this having run first.
     */
    public static void setInstance(DfpConfig dfpConfig) {
        instance = dfpConfig;
    }

    /**
     * This initializer runs on every construction, before the constructor body, so CoreApplication
     * must already be set up when any DfpConfig is built.
     */
    protected String packageName = CoreApplication.getInstance().getPackageName();


    /**
     * Returns whether ad should be shown
     *
     * @param ad the ad
     * @return decision whether ad be shown
     */
    public boolean shouldShowAd(Ad ad) {
        // Both routes to true require at least one picture. An ad for which isTreebayAd is true
        // qualifies regardless of the display setting. Otherwise display must be enabled,
        // isZipRecruiterAd, isCASAd and isComFreeAd must all be false, and the job link must be
        // empty. E.g. an ordinary ad with three pictures and display enabled gives true, while any
        // ad with zero pictures gives false.
        return ((isVipGalleryDisplayEnabled() && !ad.isZipRecruiterAd() && !ad.isCASAd() && !ad.isComFreeAd() && TextUtils.isEmpty(ad.getJobLink())) || ad.isTreebayAd()) && ad.getPictureCount() > 0;
    }

    /**
     * Creates a {@link Bundle} object for use in DoubleClick ad calls.
     *
     * @return the bundle
     */
    public Bundle createBundleWithPrebid(SponsoredAdParams sponsoredAdParams, int index, String prebidVersion) {
        Bundle result = createBundle(sponsoredAdParams, index);
        // Added after createBundle has finished; a null or empty version adds no key.
        putStringParam(result, "g_prebid_version", prebidVersion);
        return result;
    }

    /**
     * Creates a {@link Bundle} object for use in DoubleClick ad calls.
     *
     * @return the bundle
     */
    public Bundle createBundle(SponsoredAdParams sponsoredAdParams, int index) {
        // Starts from the placement extras built by DfpExtras; the later steps add to or overwrite
        // keys in this same Bundle.
        final DfpExtras dfpExtras = new DfpExtras(sponsoredAdParams, index, sponsoredAdParams.getPlacement());
        Bundle result = dfpExtras.getExtras();

        // Extra params are added using the DefaultDfpConfig instance, not this object.
        dfpExtras.addParams(result, DefaultDfpConfig.getInstance());

        // Either the user-selected Test environment or the app state flag sends requests with
        // env=qa.
        if (isTestEnvironment() || isDfpEnvQa()) {
            result.putString("env", "qa");
        }
        // putAll runs after the extras, so any key the base bundle shares with them takes the base
        // bundle's value.
        result.putAll(createBaseBundle(sponsoredAdParams, index));
        // Decoration comes last, so it sees every key already set above.
        AdRequestDecorator.decorateBundle(result);
        return result;
    }

    protected Bundle createBaseBundle(SponsoredAdParams sponsoredAdParams, int index) {
        Bundle result = new Bundle();
        if (AppConfig.getInstance().getGdprConfig().getGdprEnabled()) {
            // npa is the inverse of consent being required: "0" when consent is required, "1"
            // otherwise. The key is left out entirely when GDPR is disabled.
            String npa = GdprRepositoryImpl.getInstance().isConsentRequired() ? "0" : "1";
            putStringParam(result, "npa", npa);
        }
        return result;
    }

    public String getCategoryAdUnit(SponsoredAdParams sponsoredAdParams) {
        // Null when the category id has no mapping.
        return categoryAdUnits.get(sponsoredAdParams.getCategoryId());
    }

    public abstract String getFeedAdUnitId(SponsoredAdParams sponsoredAdParams);

    public abstract String getHomeAdUnitId();

    public abstract String getFeedAdUnitIdByName(String adUnitName);

    public abstract String getPostAdUnitId(String adUnitName);

    public abstract String[] getSrpTargetingKeys(String adUnitName);

    public abstract String getSrpAdUnitId(String adUnitName);

    public abstract String getSrpStickyAdUnitId(SponsoredAdParams sponsoredAdParams);

    public abstract String[] getVipTargetingKeys(String adUnitName);

    public abstract String getVipGalleryAdUnitId(SponsoredAdParams sponsoredAdParams);

    public abstract String getVipAdUnitId(SponsoredAdParams sponsoredAdParams);

    public abstract String getListingAdUnitId();

    public abstract String getTopAdUnitId();


    /**
     * Null stays null here, unlike the helpers it calls, which turn null into an empty string.
     * E.g. "Cars & Trucks" has its run " & " replaced by one hyphen, giving "Cars-Trucks", and is
     * then lowercased to "cars-trucks".
     */
    public String formatAdUnitName(String categoryName) {
        if (categoryName == null) {
            return null;
        }
        categoryName = replaceAccents(categoryName);
        categoryName = replaceNonAllowedChars(categoryName, "-");
        // Lowercases in the device's default locale, so the result for some letters can differ
        // between locales.
        categoryName = categoryName.toLowerCase(Locale.getDefault());

        return categoryName;
    }

    /**
     * Adds an element to the {code Bundle} as a Integer param
     */
    public void putIntParam(Bundle result, String name, String value) {
        // Null or empty values are skipped, and others are trimmed before parsing. So " 12 "
        // stores 12, while "12a" is silently dropped.
        if (!TextUtils.isEmpty(value)) {
            try {
                result.putInt(name, Integer.parseInt(value.trim()));
            } catch (NumberFormatException ignored) {
                // ignored
            }
        }
    }

    public LinkedHashMap<String, String> getEnvironmentNames() {
        // Returns the shared static map itself, so a caller that changes it affects every
        // instance.
        return environmentNames;
    }

    protected String replaceSpaces(String value, String replaceWith) {
        if (value == null) {
            return "";
        }
        // Null gives an empty string; each run of spaces becomes one copy of replaceWith.
        return value.replaceAll(spacesRegex, replaceWith);
    }

    /**
     * Adds an element to the {code Bundle} as a String param
     */
    public void putStringParam(Bundle result, String name, String value) {
        // Null or empty values are never stored, so a missing value leaves any existing key under
        // that name untouched.
        if (!TextUtils.isEmpty(value)) {
            result.putString(name, value);
        }
    }

    public String replaceAccents(String text) {
        if (text == null) {
            return "";
        }
        // Maps each char on its own through replaceAccent, so the output has the same length as
        // the input.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            c = replaceAccent(c);
            sb.append(c);
        }
        return sb.toString();
    }


    //Normalize string without changing case
    public String replaceNonAllowedChars(String text, String replaceWith) {
        if (text == null) {
            return "";
        }
        // Each run of disallowed characters becomes one copy of replaceWith; unlike
        // removeNonAllowedChars, nothing is deleted outright.
        return text.replaceAll(nonAllowedCharsRegex, replaceWith);
    }

    public char replaceAccent(char c) {
        char[] accents = {0xC1, 0xE1, 0xC0, 0xE0, 0xC2, 0xE2, 0xC4, 0xE4, 0xC3,
                0xE3, 0xC5, 0xE5, 0xC6, 0xE6, 0xC7, 0xE7, 0xC9, 0xE9, 0xC8,
                0xE8, 0xCA, 0xEA, 0xCB, 0xEB, 0x0192, 0xCC, 0xEC, 0xCE, 0xEE,
                0xCF, 0xEF, 0xED, 0xED, 0xD1, 0xF1, 0xD3, 0xF3, 0xD4, 0xF4,
                0xD6, 0xF6, 0xD5, 0xF5, 0xF2, 0xF2, 0xDF, 0xDA, 0xFA, 0xD9,
                0xF9, 0xDB, 0xFB, 0xDC, 0xFC, 0xDD, 0xFD};
        char[] replacements = {'A', 'a', 'A', 'a', 'A', 'a', 'A', 'a', 'A', 'a',
                'A', 'a', 'E', 'e', 'C', 'c', 'E', 'e', 'E', 'e', 'E', 'e',
                'E', 'e', 'f', 'I', 'i', 'I', 'i', 'I', 'i', 'i', 'i', 'N',
                'n', 'o', 'o', 'O', 'o', 'O', 'o', 'O', 'o', 'o', 'o', 's',
                'U', 'u', 'U', 'u', 'U', 'u', 'U', 'u', 'Y', 'y'};
        // Linear search over two parallel arrays that returns the replacement at the index of the
        // first match. Any char not in the table comes back unchanged. The arrays must stay in
        // step, since a match at index i reads replacements[i].
        for (int i = 0; i < accents.length; i++) {
            if (c == accents[i]) {
                return replacements[i];
            }
        }
        return c;
    }

    public boolean isTestEnvironment() {
        // Compares the setting against the "Test" display name from environmentNames, not against
        // its key.
        return "Test".equals(AppSettingsImpl.getInstance().getDfpEnvironment());
    }

    public boolean isDfpEnvQa() {
        // A fresh StateUtils is created on every call, and no result is cached.
        return new StateUtils().isDfpEnvQa();
    }

    /** The search keywords as DFP targeting takes them. */
    public abstract String formatQuery(String query);

    /** The labels of a location and its parents, from the top level down. */
    public abstract String[] getLocationPath(String locationId);

    public abstract String getLocationLabel(String location);

    /** The labels of a category and its parents, from the top level down. */
    public abstract String[] getCategoryPath(String categoryId);

    public abstract String getCategoryLabel(String category);

    /** The custom targeting of a DFP request for the ad of these params at a position. */
    public abstract Bundle createDecorator(SponsoredAdParamData paramData, int position, String alternateAdUnitId);

    /** The custom targeting of a DFP request for a placement at a position, plus extra key-values. */
    public abstract Bundle createExtras(String adUnitName, int position, Map<String, String> targeting);

    public abstract Bundle buildExtras(SponsoredAdParams sponsoredAdParams, int position);

    public abstract String getAdUnitId(SponsoredAdPlacement placement);

    /** Whether the gallery of this ad shows a display ad. */
    public boolean isSponsoredAd(Ad ad) {
        // Delegates to shouldShowAd, so overriding shouldShowAd changes this method and
        // isEnabledForAd too.
        return shouldShowAd(ad);
    }

    public boolean isEnabled() {
        // Only the config switch, with no per-ad checks.
        return isVipGalleryDisplayEnabled();
    }

    public boolean isEnabledForAd(Ad ad) {
        return shouldShowAd(ad);
    }

    public abstract String getPlacementAdUnitId(SponsoredAdPlacement placement, int position);
    public abstract String getAdUnitIdForParams(SponsoredAdParams dfpParamData);

    public String getCustomAdUnitId(SponsoredAdParams sponsoredAdParams, int position) {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public abstract String getPageTypeName();

    public String getCategoryLandingPage() {
        return "CategoryLandingPage";
    }

    public String getPostAdSuccessName() {
        return "PostAdSuccess";
    }

    public String getVipName() {
        return "VIP";
    }

    public String getZsrpName() {
        return "zsrp";
    }

    public String getVipAdvertisingTabDfpUnitId(SponsoredAdParams sponsoredAdParams) {
        // These base getters throw until they are overridden. resolveAdUnitId reaches them for
        // ZSRP, watchlist, home-takeover, VIP partnership, advertising tab and post-success
        // placements.
        throw new UnsupportedOperationException("You must override getVipAdvertisingTabDfpUnitId() in the applications DfpConfig!");
    }

    public String getPostCompletedDfpUnitId(SponsoredAdParams sponsoredAdParams) {
        throw new UnsupportedOperationException("You must override getPostCompletedDfpUnitId() in the applications DfpConfig!");
    }

    public String getWatchListName() {
        return "WatchList";
    }

    public String getVipGalleryName() {
        return "VIPGallery";
    }

    public String getVipPartnershipDfpUnitId(SponsoredAdParams sponsoredAdParams) {
        throw new UnsupportedOperationException("You must override getVipPartnershipDfpUnitId() in the applications DfpConfig!");
    }

    public String getWatchlistDfpUnitId(SponsoredAdParams sponsoredAdParams) {
        throw new UnsupportedOperationException("You must override getWatchlistDfpUnitId() in the applications DfpConfig!");
    }

    public String getZsrpDfpUnitId(SponsoredAdParams sponsoredAdParams) {
        throw new UnsupportedOperationException("You must override getZsrpDfpUnitId() in the applications DfpConfig!");
    }

    public String getHomeTakeoverDfpId() {
        throw new UnsupportedOperationException("You must override getHomeTakeoverDfpId() in the applications DfpConfig!");
    }

    public boolean isVipGalleryDisplayEnabled() {
        // Reads the remote-config flag, passing the local ad-enabled setting as the second
        // argument to getBoolean.
        return firebaseConfig.getBoolean("bShowDisplayAdInVIPGallery", sponsoredAdConfig.isAdEnabled());
    }

    public AdSize[] getAdSizes(SponsoredAdParamData sponsoredAdParamData) {
        // Follows the same registration rule as the placement overload, so it throws if the
        // placement has no registered sizes.
        return getAdSizes(sponsoredAdParamData.getSponsoredAdPlacement());
    }

    public String resolveAdUnitId(SponsoredAdParamData sponsoredAdParamData) {
        // Routes groups of placements to the unit-id getters. Every SRP placement listed except
        // sticky shares getAdUnitIdForParams, and the three home below-fold and feed placements
        // share getHomeAdUnitId. E.g. SRP_DISPLAY_TOP goes to getAdUnitIdForParams with the
        // request's param data.
        switch (sponsoredAdParamData.getSponsoredAdPlacement()) {
            case SRP_TOP:
            case SRP_INLINE_BOTTOM:
            case SRP_TEXT:
            case SRP_DISPLAY:
            case SRP_DISPLAY_BOTTOM:
            case SRP_DISPLAY_TOP:
                return getAdUnitIdForParams(sponsoredAdParamData.getDfpParamData());
            case SRP_STICKY_BOTTOM:
                return getSrpStickyAdUnitId(sponsoredAdParamData.getDfpParamData());
            case ZSRP_TOP:
            case ZSRP_TEXT:
            case ZSRP_DISPLAY:
                return getZsrpDfpUnitId(sponsoredAdParamData.getDfpParamData());
            case WATCHLIST_STICKY_BOTTOM:
            case WATCHLIST_INLINE_BOTTOM:
                return getWatchlistDfpUnitId(sponsoredAdParamData.getDfpParamData());
            case HOME_ABOVE_THE_FOLD:
                return getHomeTakeoverDfpId();
            case HOME_BELOW_THE_FOLD:
            case HOME_FEED_DISPLAY:
            case HOME_FEED_NATIVE:
                return getHomeAdUnitId();
            case VIP_PRECEDING_BOTTOM_TEXT:
            case VIP_BOTTOM_TEXT:
            case VIP_BOTTOM_DISPLAY:
                return getVipAdUnitId(sponsoredAdParamData.getDfpParamData());
            case VIP_PARTNERSHIP_TOP:
            case VIP_PARTNERSHIP_BOTTOM:
                return getVipPartnershipDfpUnitId(sponsoredAdParamData.getDfpParamData());
            case VIP_ADVERTISING_TAB:
                return getVipAdvertisingTabDfpUnitId(sponsoredAdParamData.getDfpParamData());
            case VIP_GALLERY:
                return getVipGalleryAdUnitId(sponsoredAdParamData.getDfpParamData());
            case SYI_POST_SUCCESS_BOTTOM:
                return getPostCompletedDfpUnitId(sponsoredAdParamData.getDfpParamData());
            default:
                // Any placement without a case above ends here with an exception instead of a null
                // id.
                throw new UnsupportedOperationException("No adUnitId defined for placement:" + sponsoredAdParamData.getSponsoredAdPlacement());

        }
    }
}
