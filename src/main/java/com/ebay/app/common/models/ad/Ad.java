/*
 * Holds one classified listing and turns its raw API strings (price type and value, address parts,
 * status names, feature codes, attributes) into display text, flags and intents. An Ad comes from
 * the XML reader plus mapper, from a Parcel, from the constructors followed by setters, or as a
 * Gson copy of another Ad. The three injected helpers (app config, category cache, resource
 * provider) drive the category checks, partner-ad checks and price labels. Some read paths also
 * write state: checking for a zero price strips the currency symbol and whitespace from the stored
 * price value, and building a free-price label turns a null price type into "".
 */
package com.ebay.app.common.models.ad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import app.logging.AppLog;
import app.logging.StringUtils;

import com.ebay.app.cas.CasProvider;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.PolicyRequired;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.mapping.CapiAdMapper;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ListTagHandler;
import com.ebay.app.common.utils.NumberUtils;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.externalPartner.PartnerAdSource;
import com.ebay.app.externalPartner.PartnerAdConfig;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.userAccount.UserAccountManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarotor.android.beta.R;
import com.vdurmont.emoji.EmojiParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.simpleframework.xml.core.Persister;

/**
 * Parcel reads and writes share one fixed field order, and equality depends only on the server id
 * and the local id.
 */
public class Ad implements Parcelable, AdInterface {
    private static final String TAG = AppLog.tagFor(Ad.class);
    public static final String AU_JOBS_HIGHLIGHTS_REGEX = ".*highlight$";
    public static final String AU_BUSINESS_LOGO_URL_REGEX = ".*businesslogourl$";
    public static final int MAXIMUM_AD_RANK = 600;

    /**
     * Each constant's val is written to a Parcel and read back as an index into values(), so val
     * must equal the declaration position.
     */
    public enum AdStatus {
        ACTIVE(0),
        PENDING(1),
        DELAYED(2),
        DELETED(3),
        INACTIVE(4),
        PAUSED(5),
        PAYABLE(6),
        UPLOADING(7),
        EXPIRED(8),
        ARCHIVED(9),
        CREATED(10);

        /**
         * Matches ordinal() for every constant, because the Parcel constructor reads it as an
         * array index.
         */
        private int val;

        AdStatus(int val) {
            this.val = val;
        }

        /**
         * Gives lowercase display labels, such as "upload in progress" for UPLOADING. These are
         * not the constant names, so the output of this method cannot be passed back to
         * setStatus(String): "active" would fall through to PENDING.
         */
        public String toString() {
            String s;
            switch (this) {
                case ACTIVE:
                    s = "active";
                    break;
                case PENDING:
                    s = "pending";
                    break;
                case DELAYED:
                    s = "delayed";
                    break;
                case DELETED:
                    s = "deleted";
                    break;
                case INACTIVE:
                    s = "inactive";
                    break;
                case PAUSED:
                    s = "paused";
                    break;
                case PAYABLE:
                    s = "payable";
                    break;
                case UPLOADING:
                    s = "upload in progress";
                    break;
                case EXPIRED:
                    s = "expired";
                    break;
                case ARCHIVED:
                    s = "archived";
                    break;
                case CREATED:
                    s = "created";
                    break;
                default:
                    s = "unknown";
                    break;
            }
            return s;
        }
    }

    public enum ContactMethod {

        PHONE("phone"),
        SMS("sms"),
        CHAT("chat"),
        EMAIL("email");

        /**
         * Matching ignores case, so "Phone" and "PHONE" both give PHONE. An unknown value gives
         * null, and so does null input, because equalsIgnoreCase(null) is false.
         */
        public static ContactMethod fromString(String value) {
            for (ContactMethod method : ContactMethod.values()) {
                if (method.getValue().equalsIgnoreCase(value)) {
                    return method;
                }
            }
            return null;
        }

        private String val;

        ContactMethod(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }

    }

    /**
     * These are the exact tokens the API uses. The price switches in this class match them with
     * case-sensitive switch statements or with equalsIgnoreCase, depending on the method.
     */
    private static final String API_PRICE_TYPE_FREE = "FREE";
    private static final String API_PRICE_TYPE_MAKE_OFFER = "MAKE_OFFER";
    private static final String API_PRICE_TYPE_SPECIFIED_AMOUNT = "SPECIFIED_AMOUNT";
    private static final String API_PRICE_TYPE_PLEASE_CONTACT = "PLEASE_CONTACT";
    private static final String API_PRICE_TYPE_SWAP_TRADE = "SWAP_TRADE";

    /**
     * @return The 'token' string used by the API for a give price type label
     */
    public static String getApiPriceTypeName(String priceType) {

        // Failsafe behaviour; if no price type is specified we return FREE
        if (priceType == null) {
            AppLog.error(TAG, "getApiPriceTypeName(): Price type token was null - returning FREE");
            return API_PRICE_TYPE_FREE;
        }

        String priceTypeName;
        // Matching is case-sensitive: "MAKE_OFFER" maps to itself, but "make_offer" reaches the
        // default branch, is logged and comes back as FREE.
        switch (priceType) {
            case API_PRICE_TYPE_FREE:
                priceTypeName = API_PRICE_TYPE_FREE;
                break;
            case API_PRICE_TYPE_MAKE_OFFER:
                priceTypeName = API_PRICE_TYPE_MAKE_OFFER;
                break;
            case API_PRICE_TYPE_SWAP_TRADE:
                priceTypeName = API_PRICE_TYPE_SWAP_TRADE;
                break;
            case API_PRICE_TYPE_PLEASE_CONTACT:
                priceTypeName = API_PRICE_TYPE_PLEASE_CONTACT;
                break;
            case API_PRICE_TYPE_SPECIFIED_AMOUNT:
                priceTypeName = API_PRICE_TYPE_SPECIFIED_AMOUNT;
                break;
            default:
                // Failsafe behaviour; if a price type is specified we don't recognise, return FREE
                AppLog.error(TAG, "getApiPriceTypeName(): Price type name look-up failed - returning FREE");
                priceTypeName = API_PRICE_TYPE_FREE;
        }

        return priceTypeName;
    }

    /**
     * Reads an XML response into RawCapiAd, maps it to an Ad and marks the details as loaded,
     * since the response holds the full listing rather than a search summary.
     */
    public static Ad createFromCapiRawAd(InputStream response) {
        RawCapiAd rawCapiAd;
        try {
            // Any parse failure, whether malformed XML or a missing required element, is rethrown
            // unchecked, so callers get a RuntimeException rather than a null Ad.
            Persister serializer = new Persister();
            rawCapiAd = serializer.read(RawCapiAd.class, response);
        } catch (Exception e) {
            AppLog.error(TAG, "Exception de-serializing Ad", e);
            throw new RuntimeException(e);
        }

        CapiAdMapper mapper = new CapiAdMapper();
        Ad ad = mapper.mapFromRaw(rawCapiAd);
        ad.setDetailsLoaded(true);
        return ad;
    }

    /**
     * Delegates to the Parcel constructor, which must read fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<Ad> CREATOR
            = new Parcelable.Creator<Ad>() {
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    /**
     * Raw description text, possibly containing HTML. The formatted Spanned below is built from
     * it.
     */
    private String description;
    /**
     * Transient, so Gson copies leave it null. getFormattedDescription then falls back to an
     * unstyled SpannableString of the raw description.
     */
    private transient Spanned mFormattedDescription;
    private boolean mDetailsLoaded;
    private boolean mHasReducedPrice;
    private boolean mIsPreviewAd;
    private String mFullAddress;
    private String mRadius;
    private String mAddressCity;
    private String mAddressLatitude;
    private String mAddressLongitude;
    private String mAddressState;
    private String mAddressStreet;
    private String mAddressZipCode;
    private String mNeighborhood;
    private String mDisplayDistance;
    private String mCategoryId;
    private String mCategoryName;
    private String mCurrencyCode;
    private String mCurrencySymbol;
    private Map<String, String> mHtLinks;
    private AdPictureList mAdPictures;
    private String mId;
    private String mLocalId;                        //random UUID assigned in setLocalId()
    private String mLocationId;
    private String mLocationLatitude;
    private String mLocationLocalizedName;
    private String mLocationLongitude;
    private String mLocationName;
    private String mModificationDateTime;
    private String mPhone;
    private String mPriceType;
    private String mPriceFrequency;
    private String mPriceValue;
    private String mHighestPriceValue;
    private long mPostDate;                         //ms since epoch
    private long mExpirationDate;                   //ms since epoch

    private String mapCount;
    private String phoneCount;
    private String rank;
    private String viewAdCount;
    private String pageNumber;
    private String replyCount;
    /**
     * Defaults to "0" rather than null, so a new Ad shows 0 in getDisplayAdWatchlistCount instead
     * of "-".
     */
    private String favoritesCount = "0";

    private String mExternalReferenceId;
    private String mAdType;
    private String mTitle;
    private transient String mUnicodeTitle;
    private AdStatus status;
    private String mUserId;
    private String mUserEmail;

    //Cas Ad properties
    private String mSourceId;
    private String mCasMerchantLogoURL;
    private String mChannelId;
    private String mSearchCorrellationId;
    private String mRecommendationId;
    private String mPosterContactName;
    private String mCasBusinessName;
    private String mCasProductUrl;
    private String mStoreMultiLocationUrl;

    private Map<String, String> mPriceOptions;
    private Map<ContactMethod, Boolean> mContactMethods;
    private Set<String> activeFeatures = new HashSet<>();
    private Set<String> purchasedFeatures = new HashSet<>();
    private String mActiveListingType;
    private String mActiveListingTypeLabel;
    private String mJobLink;

    private String mFeedSource;

    private List<AttributeData> mAttributeDataList = new ArrayList<>();

    // Obfuscated userId
    private String mHashedUserId = "";

    /**
     * Returns "" until generateCarsAttributeFieldText or setAttributeText has filled the text.
     */
    public String getAttributeFieldText() {
        return mAttributeText == null ? "" : mAttributeText;
    }

    public void setAttributeText(String attributeText) {
        this.mAttributeText = attributeText;
    }

    /**
     * Pipe-separated summary built by generateCarsAttributeFieldText, for example "Manual | 5000
     * km".
     */
    private String mAttributeText;
    private int mOptionalAttributesCount;

    /**
     * Not used by equals or hashCode, but carried through the Parcel.
     */
    private int mResultPageIndex;

    private PolicyRequired mPolicyRequired;

    private SpecialAdType mSpecialAdType;
    private String moveCrossPromotionUrl;

    public enum SpecialAdType {
        CAS
    }

    private String mPosterEmail;
    private String replyTemplateName;
    private String mVAT;
    private String visibleOnMapState;

    private List<ExtendedInfo> mExtendedInfos = new ArrayList<>();
    
    private List<AdSlot> mAdSlots = new ArrayList<>();
    // Inline ads appearing in adSlots
    private List<InlineAdSlot> mInlineAdSlots = new ArrayList<>();

    /**
     * All three dependencies are transient, so Gson neither writes nor reads them. A Gson copy
     * gets them from the no-arg constructor, which looks them up from the app singletons.
     */
    transient AppConfig mAppConfig;

    transient CategoryCache mCategoryRepository;

    transient ResourceProvider mResourceRetriever;

    /**
     * @return an a string that is the equivalent of the passed-in price value minus any white spaces and the passed-in currency symbol.
     */
    private String valueWithCurrencySymbolRemoved(String priceValueWithSymbols, String currencySymbol) {
        // Removes the literal symbol, then every whitespace run, including spaces inside the
        // number. With the symbol "€", "€ 1 200" becomes "1200".
        return priceValueWithSymbols
                .replace(currencySymbol, "")
                .replaceAll("\\s+", "");
    }

    /**
     * Null falls back to the app default currency, so later comparisons against the default never
     * receive null.
     */
    private String getNullSafeDefaultCurrencyCode(String currencyCodeOrNull) {
        return currencyCodeOrNull != null ? currencyCodeOrNull : SupportedCurrency.getDefaultCurrencyCode();
    }

    /**
     * Sets every collection to an empty instance and the status to ACTIVE, so getters that iterate
     * lists or test status work before any setter runs.
     */
    public Ad(AppConfig appConfig, CategoryCache categoryCache, ResourceProvider resourceRetriever) {
        mHtLinks = new HashMap<>();

        status = AdStatus.ACTIVE;
        mDetailsLoaded = false;
        mHasReducedPrice = false;
        mHashedUserId = "";
        mExtendedInfos = new ArrayList<>();
        mIsPreviewAd = false;
        mAdSlots = new ArrayList<>();
        mInlineAdSlots = new ArrayList<>();
        mUseExternalWebsiteInTestMode = false;

        //injected dependencies
        mAppConfig = appConfig;
        mCategoryRepository = categoryCache;
        mResourceRetriever = resourceRetriever;
    }

    /**
     * Used by the Parcel constructor, by the id constructor and, as Gson's no-args constructor, by
     * makeCopy. All of them get their dependencies from the app singletons this way.
     */
    public Ad() {
        this(AppConfig.getInstance(), CategoryCache.getInstance(), CoreApplication.getInstance());
    }

    /**
     * Only the id is set. Every other field keeps the defaults from the main constructor.
     */
    public Ad(String adId) {
        this();
        mId = adId;
    }

    /**
     * Starts from this() so collections and dependencies exist before any reads. The reads below
     * must mirror writeToParcel one for one, or every later field shifts.
     */
    public Ad(Parcel in) {
        this();

        description = in.readString();

        if (description != null) {
            // The formatted text is not parceled, so it is rebuilt here. Carriage returns are
            // dropped and each newline becomes <br/>, so "a\r\nb" renders as two lines.
            // ListTagHandler handles list tags that Html does not.
            mFormattedDescription = Html.fromHtml(description.replace("\r", "").replace("\n", "<br/>"), null, new ListTagHandler());
        }

        // Booleans travel as ints, and only 1 reads back as true.
        mDetailsLoaded = (in.readInt() == 1);
        mHasReducedPrice = (in.readInt() == 1);
        mIsPreviewAd = (in.readInt() == 1);
        mFullAddress = in.readString();
        mRadius = in.readString();
        mAddressCity = in.readString();
        mAddressLatitude = in.readString();
        mAddressLongitude = in.readString();
        mAddressState = in.readString();
        mAddressStreet = in.readString();
        mAddressZipCode = in.readString();
        mDisplayDistance = in.readString();
        mCategoryId = in.readString();
        mCategoryName = in.readString();
        mCurrencyCode = in.readString();
        mCurrencySymbol = in.readString();
        mHtLinks = FormatUtils.readHashtable(in);
        mAdPictures = in.readParcelable(AdPictureList.class.getClassLoader());
        mId = in.readString();
        mLocalId = in.readString();
        mLocationId = in.readString();
        mLocationLatitude = in.readString();
        mLocationLocalizedName = in.readString();
        mLocationLongitude = in.readString();
        mLocationName = in.readString();
        mModificationDateTime = in.readString();
        mPhone = in.readString();
        mPriceType = in.readString();
        mPriceFrequency = in.readString();
        mPriceValue = in.readString();
        mHighestPriceValue = in.readString();
        mPostDate = in.readLong();
        mExpirationDate = in.readLong();
        rank = in.readString();
        viewAdCount = in.readString();
        pageNumber = in.readString();
        replyCount = in.readString();
        favoritesCount = in.readString();
        mExternalReferenceId = in.readString();
        // Goes through setTitle rather than assigning the field, so the transient emoji-converted
        // title is rebuilt too.
        setTitle(in.readString());
        // Relies on AdStatus.val matching ordinal(). A val of 8 selects values()[8], EXPIRED.
        this.status = Ad.AdStatus.values()[in.readInt()];
        mUserId = in.readString();
        mUserEmail = in.readString();
        mSourceId = in.readString();
        mCasMerchantLogoURL = in.readString();
        mChannelId = in.readString();
        mSearchCorrellationId = in.readString();
        mRecommendationId = in.readString();
        mPosterContactName = in.readString();
        mCasBusinessName = in.readString();
        mCasProductUrl = in.readString();
        mStoreMultiLocationUrl = in.readString();
        mPriceOptions = FormatUtils.readStringMap(in);
        mContactMethods = FormatUtils.readContactMethodMap(in);
        activeFeatures = FormatUtils.readStringSet(in);
        purchasedFeatures = FormatUtils.readStringSet(in);
        mActiveListingType = in.readString();
        mActiveListingTypeLabel = in.readString();
        // readTypedList fills the list created in this(), so the lists arrive holding exactly the
        // parceled items.
        in.readTypedList(mExtendedInfos, ExtendedInfo.CREATOR);
        mJobLink = in.readString();
        mFeedSource = in.readString();
        in.readTypedList(mAdSlots, AdSlot.CREATOR);
        in.readTypedList(mInlineAdSlots, InlineAdSlot.CREATOR);
        mAttributeDataList = new ArrayList<>();
        in.readTypedList(mAttributeDataList, AttributeData.CREATOR);
        mHashedUserId = in.readString();
        mResultPageIndex = in.readInt();
        mPolicyRequired = in.readParcelable(PolicyRequired.class.getClassLoader());
        // Must decode what writeToParcel writes for the special type: -1 when absent, otherwise
        // the ordinal.
        mSpecialAdType = FormatUtils.readSpecialAdType(in);
        mPosterEmail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means adding a matching write here and a read in the Parcel constructor at
     * the same position in the sequence.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(description);
        out.writeInt(mDetailsLoaded ? 1 : 0);
        out.writeInt(mHasReducedPrice ? 1 : 0);
        out.writeInt(mIsPreviewAd ? 1 : 0);
        out.writeString(mFullAddress);
        out.writeString(mRadius);
        out.writeString(mAddressCity);
        out.writeString(mAddressLatitude);
        out.writeString(mAddressLongitude);
        out.writeString(mAddressState);
        out.writeString(mAddressStreet);
        out.writeString(mAddressZipCode);
        out.writeString(mDisplayDistance);
        out.writeString(mCategoryId);
        out.writeString(mCategoryName);
        out.writeString(mCurrencyCode);
        out.writeString(mCurrencySymbol);
        FormatUtils.writeMap(out, mHtLinks);
        out.writeParcelable(mAdPictures, flags);
        out.writeString(mId);
        out.writeString(mLocalId);
        out.writeString(mLocationId);
        out.writeString(mLocationLatitude);
        out.writeString(mLocationLocalizedName);
        out.writeString(mLocationLongitude);
        out.writeString(mLocationName);
        out.writeString(mModificationDateTime);
        out.writeString(mPhone);
        out.writeString(mPriceType);
        out.writeString(mPriceFrequency);
        out.writeString(mPriceValue);
        out.writeString(mHighestPriceValue);
        out.writeLong(mPostDate);
        out.writeLong(mExpirationDate);
        out.writeString(rank);
        out.writeString(viewAdCount);
        out.writeString(pageNumber);
        out.writeString(replyCount);
        out.writeString(favoritesCount);
        out.writeString(mExternalReferenceId);
        out.writeString(mTitle);
        // Writes val, not the enum name, to keep the parcel small. The reader indexes values()
        // with it.
        out.writeInt(status.val);
        out.writeString(mUserId);
        out.writeString(mUserEmail);
        out.writeString(mSourceId);
        out.writeString(mCasMerchantLogoURL);
        out.writeString(mChannelId);
        out.writeString(mSearchCorrellationId);
        out.writeString(mRecommendationId);
        out.writeString(mPosterContactName);
        out.writeString(mCasBusinessName);
        out.writeString(mCasProductUrl);
        out.writeString(mStoreMultiLocationUrl);
        FormatUtils.writeMap(out, mPriceOptions);
        FormatUtils.writeMap(out, mContactMethods);
        FormatUtils.writeCollection(out, activeFeatures);
        FormatUtils.writeCollection(out, purchasedFeatures);
        out.writeString(mActiveListingType);
        out.writeString(mActiveListingTypeLabel);
        out.writeTypedList(mExtendedInfos);
        out.writeString(mJobLink);
        out.writeString(mFeedSource);
        out.writeTypedList(mAdSlots);
        out.writeTypedList(mInlineAdSlots);
        out.writeTypedList(mAttributeDataList);
        out.writeString(mHashedUserId);
        out.writeInt(mResultPageIndex);
        out.writeParcelable(mPolicyRequired, flags);
        // -1 stands for a null special ad type. Any other number is the enum ordinal, so CAS is
        // written as 0.
        out.writeInt(mSpecialAdType == null ? -1 : ((SpecialAdType) mSpecialAdType).ordinal());
        out.writeString(mPosterEmail);
    }

    /**
     * @return the price type and value to show in some view, with the amount shortened
     */
    public AdPrice getPrice() {
        // Shortened amount, for list views. getVipPrice gives the full amount.
        return getPrice(true);
    }

    public AdPrice getVipPrice() {
        return getPrice(false);
    }

    /**
     * The shorten flag is passed straight to FormatUtils.formatAmount and only changes how the
     * number itself is formatted.
     */
    public AdPrice getPrice(boolean shorten) {

        String currencyCode = getNullSafeDefaultCurrencyCode(mCurrencyCode);

        // This check rewrites mPriceValue without its currency symbol and spaces before anything
        // below reads it. A zero or empty value gives a label chosen by price type instead of an
        // amount.
        if (priceValueShouldBeConsideredZero()) {
            return buildFreePrice();
        }

        String priceString;

        // Both conditions must hold: the currency is not the app default, and the stored symbol
        // equals the symbol derived from the code. Only then is the code appended, as in "1200
        // NZD". A null code was already replaced by the default, so it never takes this branch.
        boolean useCustomCurrencyCode = !SupportedCurrency.getDefaultCurrencyCode().equals(currencyCode)
                && TextUtils.equals(mCurrencySymbol, getDisplayCurrencySymbol());

        if (useCustomCurrencyCode) {
            priceString = String.format("%s %s", FormatUtils.formatAmount(mPriceValue, shorten), currencyCode);
        } else {
            priceString = FormatUtils.formatAmount(mPriceValue, shorten);
        }

        // The symbol, the side it appears on and the frequency are added here, so the custom-code
        // branch shows both a symbol and a code.
        return buildPriceWithCurrencySymbol(priceString);

    }

    /**
     * @return true if no price type is set, the price value is 0 and the config shows a zero price as an amount
     */
    private boolean shouldShowFreeAsAmount() {
        // Only reached from buildFreePrice after mPriceType has been made non-null. Only the exact
        // string "0" counts; "0.00" does not.
        if (mPriceType.isEmpty() && null != mPriceValue) {
            boolean priceIsZero = mPriceValue.equals("0");
            return priceIsZero && mAppConfig.showZeroPriceAsAmount();
        } else {
            return false;
        }

    }

    /**
     * @return AdPrice built based on the priceType and price value of the ad
     */
    private AdPrice buildFreePrice() {
        AdPrice freePrice;
        // Writes the normalisation back into the field, so after any zero-price lookup
        // getPriceType returns "" rather than null.
        mPriceType = mPriceType == null ? "" : mPriceType;

        // Matching is on the upper-cased type, so "free" and "FREE" give the same label.
        switch (mPriceType.toUpperCase()) {
            case API_PRICE_TYPE_FREE:
            // A specified amount that is zero or empty is shown as Free, the same as the FREE
            // type.
            case API_PRICE_TYPE_SPECIFIED_AMOUNT:
                freePrice = new AdPrice.Builder().price(mResourceRetriever.getString(R.string.Free))
                        .showApproxString(isApprox())
                        .build();

                break;
            case API_PRICE_TYPE_SWAP_TRADE:
                freePrice = new AdPrice.Builder().price(mResourceRetriever.getString(R.string.SwapTrade))
                        .showApproxString(isApprox())
                        .build();
                break;
            case API_PRICE_TYPE_MAKE_OFFER:
                freePrice = new AdPrice.Builder().price(mResourceRetriever.getString(R.string.MakeOffer))
                        .showApproxString(isApprox())
                        .build();
                break;
            case API_PRICE_TYPE_PLEASE_CONTACT:
                freePrice = new AdPrice.Builder().price("")
                        .showApproxString(isApprox())
                        .build();
                break;
            // Unknown or empty types show either the zero amount with a symbol, when config allows
            // it, or the raw type string itself, which is "" for an empty type.
            default:
                if (shouldShowFreeAsAmount()) {
                    freePrice = buildPriceWithCurrencySymbol(mPriceValue);
                } else {
                    freePrice = new AdPrice.Builder().price(mPriceType)
                            .showApproxString(isApprox())
                            .build();
                }
        }
        return freePrice;
    }

    /**
     * @return AdPrice with currency symbol
     */
    private AdPrice buildPriceWithCurrencySymbol(String price) {
        // The symbol comes from the currency code and is "" when no code is set. The frequency is
        // never null here, which keeps the builder input defined.
        return new AdPrice.Builder().price(price)
                .currencySymbol(getDisplayCurrencySymbol())
                .symbolOnLeft(new SupportedCurrency().showCurrencySymbolOnTheLeft())
                .showApproxString(isApprox())
                .priceFrequency(mPriceFrequency == null ? "" : mPriceFrequency)
                .build();

    }

    /**
     * @return <code>true</code> if the price value would leave the user with the impression that this is a free Ad,
     * <code>false</code> if not;
     */
    public boolean priceValueShouldBeConsideredZero() {
        // Also used by getPrice and getSrpDisplayPrice. It mutates mPriceValue, so later reads of
        // the field see the stripped form.
        String currencyCode = getNullSafeDefaultCurrencyCode(mCurrencyCode);

        if (mPriceValue != null) {
            // Strips the symbol of the effective currency, which is the default currency when none
            // is set.
            mPriceValue = valueWithCurrencySymbolRemoved(mPriceValue, SupportedCurrency.convertCurrencyCodeToSymbol(currencyCode));
        }

        // Only these four spellings, or null or empty, count as zero, so "0.000" or "0,00" are
        // treated as a real amount.
        return TextUtils.isEmpty(mPriceValue)
                || "0".equals(mPriceValue)
                || "0.0".equals(mPriceValue)
                || "0.00".equals(mPriceValue);
    }

    /**
     * @param extendedInfo {@link ExtendedInfo}
     */
    public void addExtendedInfo(ExtendedInfo extendedInfo) {
        // Duplicates are detected with ExtendedInfo.equals, so adding an equal item twice keeps a
        // single entry.
        if (!mExtendedInfos.contains(extendedInfo)) {
            mExtendedInfos.add(extendedInfo);
        }
    }

    public List<ExtendedInfo> getExtendedInfos() {
        return mExtendedInfos;
    }

    /**
     * Builds a geo: URI for a map app: "geo:0,0?q=LAT,LON(encoded address)" when coordinates
     * exist, otherwise "geo:0,0?q=encoded address" so the map searches the text.
     */
    public Intent getMapIntent() {
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("geo:0,0?q=");

        String lat = getAddressLatitude();
        String lon = getAddressLongitude();

        // Address coordinates win. The location coordinates are used only when either address
        // coordinate is missing, so the two sources are never mixed.
        if (lat != null && lon != null) {
            sbuf.append(lat);
            sbuf.append(",");
            sbuf.append(lon);
            sbuf.append("(");
            sbuf.append(Uri.encode(getAddressString()));
            sbuf.append(")");
        } else {
            lat = getLocationLatitude();
            lon = getLocationLongitude();

            if (lat != null && lon != null) {
                sbuf.append(lat);
                sbuf.append(",");
                sbuf.append(lon);
                sbuf.append("(");
                sbuf.append(Uri.encode(getAddressString()));
                sbuf.append(")");
            } else {
                sbuf.append(Uri.encode(getAddressString()));
            }
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(sbuf.toString()));
    }

    /**
     * Builds mAttributeText from two ordered resource arrays. The attribute-name array fixes the
     * output order, and the suffix array at the same index gives a unit.
     */
    public void generateCarsAttributeFieldText() {
        Resources resources = CoreApplication.getInstance().getResources();

        // With names ["transmission", "mileage"], suffixes ["", "km"] and values Manual and 5000,
        // the result is "Manual | 5000 km" no matter the order of the attribute data.
        List<String> shownAttributes = Arrays.asList(resources.getStringArray(R.array.AdAttributesShownInSrpOrdered));
        List<String> shownSuffixes = Arrays.asList(resources.getStringArray(R.array.AdAttributeSuffixesOrdered));
        if (shownAttributes.size() == 0) {
            return;
        }

        // One slot per shown attribute name. Slots left null are skipped when joining.
        String[] attr = new String[shownAttributes.size()];
        StringBuilder sbuf = new StringBuilder();

        for (AttributeData data : getAttributeDataList()) {
            if (data.getAttributeValueLabels().size() > 0) {
                String attrValue = data.getAttributeValueLabels().get(0);
                // Only the last segment of the attribute name is compared against the resource
                // list, and only its first value label is used.
                String attrKey = FormatUtils.lastSegment(data.getName());

                if (shownAttributes.contains(attrKey) && attrValue.trim().length() > 0) {
                    // A later attribute with the same key overwrites the earlier slot value.
                    for (int j = 0; j < attr.length; j++) {
                        if (shownAttributes.get(j).equals(attrKey)) {
                            attr[j] = attrValue;
                            //add suffix
                            if (j < shownSuffixes.size() && !TextUtils.isEmpty(shownSuffixes.get(j))) {
                                String attrSuffix = attr[j] + " " + shownSuffixes.get(j);
                                attr[j] = attrSuffix;
                            }
                            break;
                        }
                    }
                }
            }
        }

        for (String anAttr : attr) {
            if (anAttr != null && anAttr.length() > 0) {
                sbuf.append(anAttr).append(" | ");
            }
        }
        // Drops the trailing " | " added after the last value. An empty builder is left as "".
        if (sbuf.length() > 0) {
            sbuf.setLength(sbuf.length() - " | ".length());
        }

        mAttributeText = sbuf.toString();
    }

    /**
     * Set the local ID to a random UUID string
     */
    public void setLocalId() {
        // Each call makes a new UUID, which changes equals and hashCode. Call it before the Ad is
        // put in a hash-based set or map.
        mLocalId = UUID.randomUUID().toString();
    }

    public boolean acceptsPhoneCalls() {
        // False when contact methods are unset or PHONE is missing.
        return getContactMethodValue(ContactMethod.PHONE);
    }

    /**
     * True when the ad's category is the configured autos category or lies beneath it.
     */
    public boolean isAutosAd() {
        Category category = mCategoryRepository.getItem(getCategoryId());
        return category.equalsOrHasParent(mAppConfig.getAutosCategoryId());
    }

    /**
     * Checks the jobs id directly against the category id as well as through equalsOrHasParent.
     */
    public boolean isJobsAd() {
        Category category = mCategoryRepository.getItem(getCategoryId());
        String jobsCategoryId = mAppConfig.getJobsCategoryId();
        return jobsCategoryId.equals(category.getId()) || category.equalsOrHasParent(jobsCategoryId);
    }

    public boolean isPetsAd() {
        Category category = mCategoryRepository.getItem(getCategoryId());
        return category.equalsOrHasParent(mAppConfig.getPetsCategoryId());
    }

    /**
     * Counts calendar days, not 24-hour blocks. If getPostAge gives 30 hours and
     * FormatUtils.getMillisOfDay gives 5 hours, the result is 1 + 25/24 = 2. With an age of 3
     * hours and 5 hours of the day gone, the result is 0.
     */
    public long getPostAgeInDays() {
        long ageInMs = getPostAge();
        // We cannot just divide this because an ad which will be 24hrs old in 3hrs would have value 0 which is wrong
        // We therefore substract the amount of ms that corresponds to the time that has passed till the current day.
        // Then we can do the division to get an accurate number of days and add 1 for the 24hrs left to finish the day
        ageInMs -= FormatUtils.getMillisOfDay();

        if (ageInMs < 0) {
            return 0;
        } else {
            return 1 + (ageInMs / (1000 * 60 * 60 * 24));
        }
    }

    /**
     * Milliseconds between now and the post date. An unset post date (0) gives 0, and the result
     * is negative if the post date lies in the future.
     */
    public long getPostAge() {
        if (mPostDate == 0) {
            return 0;
        }

        long currTime = System.currentTimeMillis();
        long time = 0; // default if an exception occurred
        try {
            Calendar cal = Calendar.getInstance();
            // The Calendar round trip returns the same milliseconds. Any exception leaves the age
            // at 0.
            cal.setTime(new Date(mPostDate));
            time = cal.getTime().getTime();
            time = currTime - time;
        } catch (Exception ex) {
            AppLog.warn(TAG, "getPostDateSeconds exception: '" + mPostDate + "'", ex);
        }

        return time;
    }

    /**
     * Get the number of days until this ad expires
     *
     * @return Days until expiry, or -1 if the ad isn't active or has no expiration date
     */
    public long daysUntilAdExpires() {
        // -1 is a sentinel covering both any non-ACTIVE status and an unset expiration date.
        // Otherwise the count comes from FormatUtils.daysBetween, from now to the expiry.
        if (!isActive() || mExpirationDate == 0) {
            return -1;
        }

        Calendar expDate = Calendar.getInstance();
        expDate.setTime(new Date(mExpirationDate));
        return FormatUtils.daysBetween(Calendar.getInstance(), expDate);
    }

    public AdPictureList getPictures() {
        // Created lazily, so this getter never returns null. getPictureCount reads the field
        // without creating it.
        if (mAdPictures == null) {
            mAdPictures = new AdPictureList();
        }

        return mAdPictures;
    }

    public void setPictures(AdPictureList pictures) {
        mAdPictures = pictures;
    }

    /**
     * Packs ad type and price type into bit flags: 1 offered, 2 wanted, 16 specified amount, 32
     * free, 64 please contact, 128 swap or trade. WANTED with FREE gives 2 | 32 = 34.
     */
    public int getAdTypeAndPriceMask() {
        int fmask = 0;

        // ad type bits
        String adtype = getAdType();
        // A null ad type sets no type bit. Any type other than OFFERED or WANTED is treated as
        // offered.
        if (adtype != null) {
            switch (adtype) {
                case "OFFERED":
                    fmask |= 1;
                    break;

                case "WANTED":
                    fmask |= 2;
                    break;

                default:
                    fmask |= 1;
                    break;
            }
        }

        // price type bits
        String priceType = getPriceType();
        // Matching is case-sensitive. MAKE_OFFER and any unrecognised type fall to the default and
        // get 16, the same as SPECIFIED_AMOUNT. A null price type adds no price bit.
        if (priceType != null) {
            switch (priceType) {
                case API_PRICE_TYPE_FREE:
                    fmask |= 32;
                    break;

                case API_PRICE_TYPE_PLEASE_CONTACT:
                    fmask |= 64;
                    break;

                case API_PRICE_TYPE_SWAP_TRADE:
                    fmask |= 128;
                    break;

                case API_PRICE_TYPE_SPECIFIED_AMOUNT:
                    fmask |= 16;
                    break;

                default:
                    fmask |= 16;
                    break;
            }
        }

        AppLog.debug(TAG, "PostAdHelpers: adType '" + adtype + "' priceType '" + priceType + "' mask " + fmask);
        return fmask;
    }

    public String getNeighborhood() {
        return mNeighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        mNeighborhood = neighborhood;
    }

    public String getAddressCity() {
        return mAddressCity;
    }

    public void setAddressCity(String addressCity) {
        mAddressCity = addressCity;
    }

    public String getAddressLatitude() {
        return mAddressLatitude;
    }

    public void setAddressLatitude(String addressLatitude) {
        mAddressLatitude = addressLatitude;
    }

    public String getAddressLongitude() {
        return mAddressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        mAddressLongitude = addressLongitude;
    }

    public String getAddressState() {
        return mAddressState;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setAddressState(String addressState) {
        mAddressState = addressState;
    }

    public String getAddressStreet() {
        return mAddressStreet;
    }

    public void setAddressStreet(String addressStreet) {
        mAddressStreet = addressStreet;
    }

    public String getAddressZipCode() {
        return mAddressZipCode;
    }

    public void setAddressZipCode(String addressZipCode) {
        mAddressZipCode = addressZipCode;
    }

    public void setAdRank(String adRank) {
        rank = adRank;
    }

    public void setAdViewCount(String adViewCount) {
        viewAdCount = adViewCount;
    }

    public void setFavoritesCount(String favoritesCount) {
        this.favoritesCount = favoritesCount;
    }

    public void setMapCount(String count) {
        mapCount = count;
    }

    /**
     * Get the count for the ad's view.
     *
     * @return The count, as a String
     */
    public String getAdViewCount() {
        return viewAdCount;
    }

    /**
     * Get the view count for the ad.
     *
     * @return View count, as an int. -1 if it doesn't exist.
     */
    public int getAdViewCountAsInt() {
        // Unparsable or missing counts give -1, so callers must treat -1 as absent.
        return NumberUtils.parseIntOrDefault(viewAdCount, -1);
    }

    /**
     * Get the map count for the ad.
     *
     * @return Map count, as a String
     */
    public String getMapCount() {
        return mapCount;
    }

    public String getPhoneCount() {
        return phoneCount;
    }

    public void setPhoneCount(String count) {
        phoneCount = count;
    }

    public int getAdPageNumberAsInt() {
        // Same -1 convention as the other parsed stats.
        return NumberUtils.parseIntOrDefault(pageNumber, -1);
    }

    public void setAdPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setAdReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getFavoritesCount() {
        return favoritesCount;
    }

    /**
     * Get the integer rank for the ad.
     *
     * @return Rank, as an int. -1 if it doesn't exist.
     */
    public int getAdRankAsInt() {
        // -1 when the rank is missing or not an integer.
        return NumberUtils.parseIntOrDefault(rank, -1);
    }

    /**
     * Get the count for an ad's replies.
     *
     * @return the ad's reply count
     */
    public String getAdReplyCount() {
        return replyCount;
    }

    public void setSourceId(String sourceId) {
        this.mSourceId = sourceId;
    }

    public void setCasMerchantLogoURL(String casMerchantLogoURL) {
        this.mCasMerchantLogoURL = casMerchantLogoURL;
    }

    public String getCasMerchantLogoURL() {
        return mCasMerchantLogoURL;
    }

    public PolicyRequired getPolicyRequired() {
        return mPolicyRequired;
    }

    public void setPolicyRequired(PolicyRequired policyRequired) {
        this.mPolicyRequired = policyRequired;
    }

    /**
     * Set the search correlation ID.
     *
     * @param searchCorrellationId The search correlation ID returned from the push search API request
     */
    public void setSearchCorrelationId(String searchCorrellationId) {
        this.mSearchCorrellationId = searchCorrellationId;
    }

    /**
     * Get the search correlation ID.
     */
    public String getSearchCorrelationId() {
        return mSearchCorrellationId;
    }

    public void setRecommendationId(String recommendationId) {
        this.mRecommendationId = recommendationId;
    }

    public String getRecommendationId() {
        return mRecommendationId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public void setPosterContactName(String posterContactName) {
        this.mPosterContactName = posterContactName;
    }

    public String getPosterContactName() {
        return mPosterContactName;
    }

    public void setCasBusinessName(String casBusinessName) {
        this.mCasBusinessName = casBusinessName;
    }

    public String getCasBusinessName() {
        return mCasBusinessName;
    }

    public void setCasProductUrl(String casProductUrl) {
        this.mCasProductUrl = casProductUrl;
    }

    public String getCasProductUrl() {
        return mCasProductUrl;
    }

    public SpecialAdType getSpecialAdType() {
        return mSpecialAdType;
    }

    public void setSpecialAdType(SpecialAdType SpecialAdType) {
        this.mSpecialAdType = SpecialAdType;
    }

    public boolean isActive() {
        return getStatus() == AdStatus.ACTIVE;
    }

    public void setActive(boolean active) {
        // false maps to INACTIVE, not to any other non-active status.
        status = active ? AdStatus.ACTIVE : AdStatus.INACTIVE;
    }

    public boolean isPending() {
        return getStatus() == AdStatus.PENDING;
    }

    public boolean isDeleted() {
        return getStatus() == AdStatus.DELETED;
    }

    public boolean isPayable() {
        // True either for PAYABLE status or when setAdHasListingFee(true) was called, whatever the
        // status is.
        return getStatus() == AdStatus.PAYABLE || this.mHasListingFee;
    }

    public boolean isUploading() {
        return getStatus() == AdStatus.UPLOADING;
    }

    /**
     * These flags test the active feature set only. The purchased feature set is not consulted.
     */
    public boolean isUrgent() {
        return activeFeatures.contains("AD_URGENT");
    }

    public boolean isHighlighted() {
        return activeFeatures.contains("AD_HIGHLIGHT");
    }

    public boolean isPremium() {
        return activeFeatures.contains("SUPER_PREMIUM_AD");
    }

    public boolean isDelayed() {
        return getStatus() == AdStatus.DELAYED;
    }

    public boolean isPaused() {
        return getStatus() == AdStatus.PAUSED;
    }

    public boolean isReduced() {
        return activeFeatures.contains("AD_REDUCED");
    }

    public boolean isFeatured() {
        return activeFeatures.contains("PREMIUM_AD") || activeFeatures.contains("AD_FEATURED");
    }

    /**
     * @return true for Treebay ads.
     */
    public boolean isTreebayAd() {
        // Always false, so isApprox is false as well and every AdPrice in this class is built with
        // showApproxString(false).
        return false;
    }

    public boolean isApprox() {
        return isTreebayAd();
    }

    public boolean isExpired() {
        return getStatus() == AdStatus.EXPIRED;
    }

    public void setActiveListingType(String type) {
        this.mActiveListingType = type;
    }

    public String getActiveListingType() {
        return this.mActiveListingType;
    }

    public String getActiveListingTypeLabel() {
        return this.mActiveListingTypeLabel;
    }

    public void setActiveListingTypeLabel(String label) {
        this.mActiveListingTypeLabel = label;
    }

    public boolean hasPaidListingType() {
        // Any non-empty listing type except "FREE" counts as paid, including types this class does
        // not name.
        return !TextUtils.isEmpty(this.mActiveListingType) && !API_PRICE_TYPE_FREE.equals(mActiveListingType);
    }

    public boolean isPlus() {
        // Only these two exact listing type strings count.
        return mActiveListingType != null
                && (mActiveListingType.equals("B2C_PACKAGE_1") || mActiveListingType.equals("PACKAGE_1"));
    }

    public boolean hasReducedPrice() {
        return mHasReducedPrice;
    }

    public void setHasReducedPrice(boolean mHasReducedPrice) {
        this.mHasReducedPrice = mHasReducedPrice;
    }

    public boolean isExpiredDeletedOrArchived() {
        return isExpired() || isDeleted() || isArchived();
    }

    public boolean isArchived() {
        return getStatus() == AdStatus.ARCHIVED;
    }

    /**
     * @param link the job link URL
     */
    public void setJobLink(String link) {
        this.mJobLink = link;

    }

    /**
     * @return the URL set for the Ad
     */
    public String getJobLink() {
        return this.mJobLink;
    }

    /**
     * Mark ad as a preview ad
     *
     * @param previewAd is Preview Ad
     */
    public void setPreviewAd(boolean previewAd) {
        this.mIsPreviewAd = previewAd;
    }

    /*
    *  Is Preview Ad or not
    */
    public boolean isPreviewAd() {
        return mIsPreviewAd;
    }

    public List<AdSlot> getAdSlots() {
        return mAdSlots;
    }

    public List<InlineAdSlot> getInlineAdSlots() {
        return mInlineAdSlots;
    }

    public void setAdSlots(List<AdSlot> adSlots) {
        mAdSlots = adSlots;
    }

    public void setInlineAdSlots(List<InlineAdSlot> inlineAdSlots) {
        mInlineAdSlots = inlineAdSlots;
    }

    /**
     * ZipRecruiter is checked before CAS, so an ad that passes both checks is reported as a
     * ZipRecruiter ad.
     */
    public AdInterface.AdProvider getAdProvider() {
        if (isZipRecruiterAd()) {
            return AdProvider.ZIP_RECRUITER_AD;
        } else if (isCASAd()) {
            return AdProvider.CAS_AD;
        } else {
            return AdProvider.CLASSIFIED;
        }
    }

    public boolean isOrganicAd() {
        return getAdProvider() == AdProvider.CLASSIFIED || getAdProvider() == AdProvider.CAS_AD || getAdProvider() == AdProvider.ZIP_RECRUITER_AD;
    }

    public Date getExpirationDate() {
        // 0 stands for "no date" in storage and becomes null here. setExpirationDateOrNull does
        // the reverse.
        if (mExpirationDate == 0) {
            return null;
        } else {
            return new Date(mExpirationDate);
        }
    }

    public void setExpirationDateOrNull(Date dateOrNull) {
        this.mExpirationDate = dateOrNull == null ? 0 : dateOrNull.getTime();
    }

    public void setExternalReferenceId(String mExternalReferenceId) {
        this.mExternalReferenceId = mExternalReferenceId;
    }

    public String getHashedUserId() {
        // An empty or null stored value both come back as "".
        return TextUtils.isEmpty(this.mHashedUserId) ? "" : this.mHashedUserId;
    }

    public void setPosterEmail(String posterEmail) {
        this.mPosterEmail = posterEmail;
    }

    public String getPosterEmail() {
        return this.mPosterEmail;
    }

    public String getReplyTemplateName() {
        return replyTemplateName;
    }

    public void setReplyTemplateName(String replyTemplateName) {
        this.replyTemplateName = replyTemplateName;
    }

    public void setMoveCrossPromotionUrl(String url) {
        this.moveCrossPromotionUrl = url;
    }

    public String getMoveCrossPromotionUrl() {
        return this.moveCrossPromotionUrl;
    }

    public boolean isInHomePageGallery() {
        return activeFeatures.contains("AD_GP_HP_GALLERY");
    }

    public boolean isTopAd() {
        return activeFeatures.contains("AD_GP_TOP_AD");
    }

    public boolean isInHomeFeedGallery() {
        return activeFeatures.contains("GALLERY");
    }

    public boolean isExtendedAreaTopAd() {
        return activeFeatures.contains("AD_EXT_AREA_TOP_AD");
    }

    public boolean hasHomeFeedFeature() {
        return this.isInHomeFeedGallery();
    }

    /**
     * @return Set of ad features active (and not expired)
     */
    public Set<String> getActiveFeatures() {
        return activeFeatures;
    }

    /**
     * Adds a set of features to the set of active features
     */
    public void addActiveFeatures(Set<String> features) {
        this.activeFeatures.addAll(features);
    }

    /**
     * Clears the set of active ad features
     */
    public void clearActiveFeatures() {
        this.activeFeatures.clear();
    }


    /**
     * @return Set of ad features purchased. contains activeFeatures in it
     */
    public Set<String> getPurchasedFeatures() {
        return this.purchasedFeatures;
    }

    /**
     * Adds a set of features to the set of purchased features
     */
    public void addPurchasedFeatures(Set<String> features) {
        this.purchasedFeatures.addAll(features);
    }

    /**
     * Clears the set of purchased ad features
     */
    public void clearPurchasedFeatures() {
        this.purchasedFeatures.clear();
    }

    public boolean isWantedAd() {
        return "WANTED".equals(mAdType);
    }

    public boolean isOffering() {
        return !"WANTED".equals(mAdType);
    }


    public String getTrackingId() {
        // getId never returns null, so the string checks below cannot fail on a null id.
        String adId = getId();
        if (isCASAd() || isZipRecruiterAd()) {
            // For CAS and partner ads, the part after the first underscore is the tracking id:
            // "src_12345" gives "12345" and "src_" gives "". Ids without an underscore are
            // returned whole.
            if (adId.contains("_") && adId.indexOf("_") < adId.length()) {
                return adId.substring(adId.indexOf("_") + 1);
            }
        }

        return adId;
    }

    public boolean isCASAd() {
        // An explicit CAS special type wins without consulting config. Otherwise a missing config
        // means not CAS, and the provider must be both enabled and applicable to this ad.
        if (isSpecialAdTypeCasAd()) {
            return true;
        }

        if (mAppConfig == null) {
            return false;
        }
        CasProvider casProvider = mAppConfig.getCasProvider();

        return casProvider.isEnabled() && casProvider.isApplicable(this);
    }

    /**
     * Unlike isCASAd, this reads mAppConfig without a null check, so it needs the injected config.
     */
    public boolean isZipRecruiterAd() {
        PartnerAdConfig config = mAppConfig.getZipRecruiterConfig();
        return config.isEnabled() && config.isPartnerAd(this);
    }

    public boolean isComFreeAd() {
        PartnerAdSource config = mAppConfig.getComFreePartnerSource();
        return config.isEnabled() && config.isEligibleFor(this);
    }

    public boolean isCarouselPlaceHolder() {
        return false;
    }

    /**
     * The link map is keyed by the CAS placement name. A blank value or one URLUtil rejects gives
     * null, and valid values get their scheme normalised before parsing.
     */
    public Uri getCASExternalWebsiteUri() {
        String website = getLinks().get(mAppConfig.getCasProvider().getPlacement());

        if (StringUtils.isBlank(website) || !URLUtil.isValidUrl(website)) {
            return null;
        }
        return Uri.parse(StringUtils.normalizeScheme(website));
    }

    public Uri getZipRecruiterAdExternalWebsiteUri() {
        String website = getLinks().get(mAppConfig.getZipRecruiterConfig().getPartnerName());

        if (StringUtils.isBlank(website) || !URLUtil.isValidUrl(website)) {
            return null;
        }
        return Uri.parse(StringUtils.normalizeScheme(website));
    }

    public Uri getComfreeExternalWebsiteUri() {
        String website = getLinks().get(mAppConfig.getComFreePartnerSource().getName());
        if (StringUtils.isBlank(website) || !URLUtil.isValidUrl(website)) {
            return null;
        }
        return Uri.parse(StringUtils.normalizeScheme(website));
    }

    public String getStoreMultiLocationUrl() {
        return this.mStoreMultiLocationUrl;
    }

    public void setStoreMultiLocationUrl(String url) {
        this.mStoreMultiLocationUrl = url;
    }

    // Getters and Setters

    public String getAdType() {
        return this.mAdType;
    }

    /**
     * When the city, state, full address and street are all empty, the localized location name is
     * returned, which may be null. Otherwise a full address is used verbatim, and the parts are
     * only assembled when it is empty.
     */
    public String getAddressString(boolean includeZip) {

        String fullAddress = this.getFullAddress();
        String neighbourhood = this.getNeighborhood();
        String addressStreet = this.getAddressStreet();
        String addressCity = this.getAddressCity();
        String addressState = this.getAddressState();
        String addressZip = this.getAddressZipCode();

        StringBuilder sbuf = new StringBuilder();

        if (fullAddress == null)
            fullAddress = "";

        if (neighbourhood == null)
            neighbourhood = "";

        if (addressStreet == null)
            addressStreet = "";

        if (addressCity == null)
            addressCity = "";

        if (addressState == null)
            addressState = "";

        // Excluding the zip also moves the method into the no-zip layout below, which never uses
        // the neighbourhood.
        if (addressZip == null || !includeZip)
            addressZip = "";

        if (addressCity.equals("") && addressState.equals("") && fullAddress.equals("") && addressStreet.equals("")) {
            return this.getLocationLocalizedName();
        }

        if (fullAddress.length() > 0) {
            sbuf.append(fullAddress);
        } else {
            // Without a zip: street, city and state are joined with ", ", skipping empty parts, so
            // "1 Main St", "Town" and "ST" give "1 Main St, Town, ST".
            if (addressZip.equals("")) {
                if (addressStreet.length() > 0)
                    sbuf.append(addressStreet);

                if (addressStreet.length() > 0 && addressCity.length() != 0)
                    sbuf.append(", ");

                if (addressCity.length() > 0)
                    sbuf.append(addressCity);

                if (addressCity.length() > 0 && addressState.length() != 0)
                    sbuf.append(", ");

                if (addressState.length() > 0)
                    sbuf.append(addressState);
            } else {
                // With a zip and no street, the neighbourhood takes the street's place. "North",
                // "Town", "ST" and "3000" give "North, Town, ST 3000".
                if (addressStreet.equals("")) {
                    if (neighbourhood.length() > 0)
                        sbuf.append(neighbourhood);

                    if (neighbourhood.length() > 0 && addressCity.length() > 0)
                        sbuf.append(", ");

                    if (addressCity.length() > 0)
                        sbuf.append(addressCity);

                } else {
                    sbuf.append(addressStreet);

                    if (addressCity.length() > 0) {
                        sbuf.append(", ");
                        sbuf.append(addressCity);
                    }
                }

                // The comma before the state is only added when something precedes it, so a state
                // alone gives "ST 3000".
                if (addressState.length() > 0) {
                    if (sbuf.length() > 0)
                        sbuf.append(", ");

                    sbuf.append(addressState);
                }

                if (addressZip.length() > 0)
                    sbuf.append(" ");

                sbuf.append(addressZip);
            }
        }

        return sbuf.toString();
    }

    public String getAddressString() {
        return getAddressString(true);
    }

    /**
     * Tries in order: the localized name (used even if empty, as long as it is non-null), then
     * "city, state" or either one alone, then the name from LocationCache for the location id, and
     * finally a fixed "UNKNOWN LOCATION" string.
     */
    public String getBestLocalizedLocation() {
        String bestLocation;

        if (getLocationLocalizedName() != null) {
            // See if we have any localised name
            bestLocation = getLocationLocalizedName();
        } else if (getAddressCity() != null && getAddressCity().length() > 0) {
            // See if there is a city available
            if (getAddressState() != null && getAddressState().length() > 0) {
                // See if there is a state available
                bestLocation = getAddressCity() + ", " + getAddressState();
            } else {
                // Use city if no state available
                bestLocation = getAddressCity();
            }
        } else if (getAddressState() != null && getAddressState().length() > 0) {
            // Use state if no city available
            bestLocation = getAddressState();
        } else if (getLocationId() != null) {
            // See if there is a name available
            bestLocation = LocationCache.getInstance().getLocationById(getLocationId()).getName();
        } else {
            // If nothing else is available
            bestLocation = "UNKNOWN LOCATION";
        }

        return bestLocation;
    }

    public String getCurrencyCode() {
        return this.mCurrencyCode;
    }

    public String getCurrencySymbol() {
        return this.mCurrencySymbol;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDisplayAdPageNumber() {
        // Pending or delayed ads, and blank page numbers, show "-".
        if (isPending() || isDelayed() || StringUtils.isBlank(pageNumber)) {
            return "-";
        }

        // The parsed value is only used for the cap check. The original string is what gets
        // returned.
        int page = 0;
        try {
            page = Integer.parseInt(pageNumber);
        } catch (Exception e) {
            // unparsable page numbers count as 0
        }

        // Page numbers at or above the configured maximum show the BigStat string, formatted with
        // that maximum, instead of the number.
        if (page >= mAppConfig.getMaxDisplayedPageNumber()) {
            return CoreApplication.getInstance().getString(R.string.BigStat, mAppConfig.getMaxDisplayedPageNumber());
        }
        return pageNumber;
    }

    /**
     * Ranks above MAXIMUM_AD_RANK (600) show the BigStat string with 600. An unparsable rank
     * counts as 0 for the check, and the stored string, even null, is returned as is.
     */
    public String getDisplayAdRank() {
        if (isPending() || isDelayed()) {
            return "-";
        }

        String adRank = this.rank;
        int rankValue = 0;
        try {
            rankValue = Integer.parseInt(adRank);
        } catch (Exception e) {
            // unparsable ranks count as 0
        }

        return rankValue > MAXIMUM_AD_RANK
                ? CoreApplication.getInstance().getString(R.string.BigStat, MAXIMUM_AD_RANK)
                : adRank;
    }

    /**
     * These count getters show "-" for pending or delayed ads and for missing or empty counts, and
     * otherwise return the stored string unchanged.
     */
    public String getDisplayAdViewCount() {
        if (isPending() || isDelayed() || this.viewAdCount == null || this.viewAdCount.equals("")) {
            return "-";
        } else {
            return this.viewAdCount;
        }
    }

    public String getDisplayAdReplyCount() {
        if (isPending() || isDelayed() || this.replyCount == null || this.replyCount.equals("")) {
            return "-";
        } else {
            return this.replyCount;
        }
    }

    public String getDisplayAdWatchlistCount() {
        if (isPending() || isDelayed() || this.favoritesCount == null || this.favoritesCount.equals("")) {
            return "-";
        } else {
            return this.favoritesCount;
        }
    }

    /**
     * Returns "" when no currency code is set. getPrice instead falls back to the default code for
     * its own checks.
     */
    public String getDisplayCurrencySymbol() {
        if (mCurrencyCode != null) {
            return SupportedCurrency.convertCurrencyCodeToSymbol(mCurrencyCode);
        } else {
            return "";
        }
    }

    /**
     * Plain-string counterpart of getPrice(false) with no currency symbol: a price-type label for
     * zero prices, otherwise the default-formatted amount, with the code appended only in the
     * custom-currency case.
     */
    @Deprecated
    public String getSrpDisplayPrice() {


        ResourceProvider resourceProvider = CoreApplication.getInstance();
        String currencyCode = getNullSafeDefaultCurrencyCode(mCurrencyCode);


        // Strips mPriceValue as a side effect, the same as in getPrice.
        if (priceValueShouldBeConsideredZero()) {
            if (API_PRICE_TYPE_SWAP_TRADE.equalsIgnoreCase(mPriceType)) {
                return resourceProvider.getString(R.string.SwapTrade);
            }

            if (API_PRICE_TYPE_FREE.equalsIgnoreCase(mPriceType)) {
                return resourceProvider.getString(R.string.Free);
            }

            if (API_PRICE_TYPE_PLEASE_CONTACT.equalsIgnoreCase(mPriceType)) {
                return "";
            }

            if (API_PRICE_TYPE_MAKE_OFFER.equalsIgnoreCase(mPriceType)) {
                return resourceProvider.getString(R.string.MakeOffer);
            }

            if (API_PRICE_TYPE_SPECIFIED_AMOUNT.equalsIgnoreCase(mPriceType)) {
                return resourceProvider.getString(R.string.Free);
            }

            // Unrecognised types are returned raw, and a null type returns null.
            return mPriceType;
        }

        String displayPrice;

        // Same custom-currency rule as getPrice: a non-default code whose stored symbol matches
        // the derived symbol.
        boolean useCustomCurrencyCode = !SupportedCurrency.getDefaultCurrencyCode().equals(currencyCode)
                && TextUtils.equals(mCurrencySymbol, getDisplayCurrencySymbol());

        if (useCustomCurrencyCode) {
            displayPrice = String.format("%s %s", FormatUtils.formatAmountDefault(mPriceValue), currencyCode);
        } else {
            displayPrice = FormatUtils.formatAmountDefault(mPriceValue);
        }

        return displayPrice;
    }

    /**
     * Reads mPriceValue as stored, without stripping the symbol, so "0.00" reaches the amount
     * branch rather than the free branch. Only a value of exactly "0" is treated as free.
     */
    @SuppressLint("StringFormatMatches")
    @Deprecated
    public String getDisplayPrice() {

        ResourceProvider context = CoreApplication.getInstance();
        String currency = getNullSafeDefaultCurrencyCode(mCurrencyCode);
        String priceType = mPriceType;
        String priceValue = mPriceValue;
        StringBuilder sbuf = new StringBuilder();
        // SPECIFIED_AMOUNT with an empty value means the seller gave no price, shown as Please
        // Contact.
        if (priceType != null && priceValue != null && priceType.equalsIgnoreCase(API_PRICE_TYPE_SPECIFIED_AMOUNT)
                && priceValue.equals("")) {
            sbuf.append(context.getString(R.string.PleaseContact));
        } else if (priceValue != null && !priceValue.equals("")) {
            // A price value was provided
            if (currency == null || currency.equals("") || priceValue.equals("")) {
                // There wasn't previously a currency code defined
            } else if (priceValue.equals("0")) {
                // Value of 0 - free ad
                if (priceType != null && priceType.equalsIgnoreCase(API_PRICE_TYPE_PLEASE_CONTACT)) {
                    sbuf.append(context.getString(R.string.PleaseContact));
                } else {
                    sbuf.append(context.getString(R.string.Free));
                }
            } else {
                // Price value is more than 0 - ad costs money
                sbuf.append(context.getString(R.string.AdapterAmountFormat, SupportedCurrency.convertCurrencyCodeToSymbol(currency), FormatUtils.formatAmountDefault(priceValue), currency));

                // Config may append more ad details after the amount, before the price-type suffix
                // such as Please Contact or Drive Away.
                mAppConfig.appendAdInfo(sbuf, this);
                if (priceType != null && priceType.equalsIgnoreCase(API_PRICE_TYPE_PLEASE_CONTACT)) {
                    sbuf.append(" ");
                    sbuf.append(context.getString(R.string.PleaseContact));
                } else if (priceType != null && priceType.equalsIgnoreCase("DRIVE_AWAY")) {
                    sbuf.append(" ");
                    sbuf.append(context.getString(R.string.DriveAway));
                }
            }
        } else {
            // No price value provided
            if ((priceValue == null || priceValue.length() == 0) && priceType != null && priceType.equals(API_PRICE_TYPE_FREE)) {
                // "Free" should be implied
                sbuf.append(context.getString(R.string.Free));
            } else if (priceType != null) {
                // Using priceType directly
                String type = priceType.toLowerCase();
                // The type was lower-cased, and the comparisons ignore case, so known types map to
                // labels. Unknown types show lower-cased, for example "DRIVE_AWAY" with no value
                // shows "drive_away".
                if (type.equalsIgnoreCase(API_PRICE_TYPE_PLEASE_CONTACT)) {
                    type = context.getString(R.string.PleaseContact);
                } else if (type.equalsIgnoreCase(API_PRICE_TYPE_SWAP_TRADE)) {
                    type = context.getString(R.string.SwapTrade);
                } else if (type.equalsIgnoreCase(API_PRICE_TYPE_MAKE_OFFER)) {
                    type = context.getString(R.string.MakeOffer);
                }

                sbuf.append(type);
            }
        }

        return sbuf.toString();
    }

    public String getFeedSource() {
        return this.mFeedSource;
    }

    public String getFullAddress() {
        return mFullAddress;
    }

    /**
     * Non-blank values are formatted with FormatUtils.formatAmountDefault. Blank values are
     * returned unchanged, so null stays null, and hasPriceDropped relies on that.
     */
    public String getHighestPriceValue() {
        if (!StringUtils.isBlank(mHighestPriceValue)) {
            return FormatUtils.formatAmountDefault(mHighestPriceValue);
        }
        return mHighestPriceValue;
    }

    public String getHighestPriceValueWithoutShortening() {
        return mHighestPriceValue;
    }

    /**
     * Never null, so callers can call string methods on the result.
     */
    public String getId() {
        return mId == null ? "" : mId;
    }

    public List<String> getJobHighlights() {
        return getAttributeByNameRegex(AU_JOBS_HIGHLIGHTS_REGEX);
    }

    /**
     * getAttributeByNameRegex never returns an empty list, so a non-null result always has a first
     * element.
     */
    public String getJobListingBusinessLogoUrl() {
        List<String> result = getAttributeByNameRegex(AU_BUSINESS_LOGO_URL_REGEX);
        if (result != null) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * Pattern.matches must match the whole name, case-sensitively: ".*highlight$" matches
     * "job.highlight" but not "HighlightText". Only the first attribute whose name matches is
     * considered, even if it has no labels.
     */
    private List<String> getAttributeByNameRegex(String regex) {
        for (AttributeData data : getAttributeDataList()) {
            if (Pattern.matches(regex, data.getName())) {
                if (data.getAttributeValueLabels().size() > 0) {
                    return data.getAttributeValueLabels();
                }
                // only the first matching attribute is considered
                return null;
            }
        }

        return null;
    }

    /**
     * Exact, case-sensitive match on the full name, returning the first one found.
     */
    public AttributeData getAttributeData(String name) {
        for (AttributeData data : getAttributeDataList()) {
            if (data.getName().equals(name)) {
                return data;
            }
        }
        return null;
    }

    public Map<String, String> getLinks() {
        return this.mHtLinks;
    }

    /**
     * Get the most accurate available latitude and longitude for this ad as a Location object.
     * This will first use address lat/lng and fall back to location lat/lng.
     *
     * @return A Location object, or null if lat/lng couldn't be found
     */
    public Location getLocation() {
        // Address coordinates are used only as a pair. If either is null, both location
        // coordinates are used.
        String lat = getAddressLatitude();
        String lng = getAddressLongitude();
        if (lat == null || lng == null) {
            lat = getLocationLatitude();
            lng = getLocationLongitude();
        }

        if (lat != null && lng != null) {
            double dlat, dlng;
            try {
                dlat = Double.parseDouble(lat);
                dlng = Double.parseDouble(lng);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Invalid latitude or longitude", e);
                return null;
            }

            // The empty provider name marks the Location as built from ad data rather than from a
            // location source.
            Location location = new Location("");
            location.setLatitude(dlat);
            location.setLongitude(dlng);
            return location;
        }

        return null;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public String getLocationLatitude() {
        return mLocationLatitude;
    }

    public String getLocationLocalizedName() {
        return mLocationLocalizedName;
    }

    public String getLocationLongitude() {
        return mLocationLongitude;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getModificationDateTime() {
        return mModificationDateTime;
    }

    public String getPhoneNumber() {
        return mPhone;
    }

    public int getPictureCount() {
        return mAdPictures == null ? 0 : mAdPictures.size();
    }

    public String getPriceFrequency() {
        return mPriceFrequency;
    }

    public Map<String, String> getPriceOptions() {
        return mPriceOptions;
    }

    public String getPriceType() {
        return mPriceType;
    }

    /**
     * Read by editing and posting code, which needs "" rather than null for an absent price.
     */
    public String getPriceValue() {
        // "0" is hidden unless the post config keeps a zero price, and null or empty gives "". Other
        // zero spellings such as "0.00" are returned as stored.
        if (TextUtils.isEmpty(mPriceValue) || (mPriceValue.equals("0") && !PostAdConfig.getInstance().isZeroPriceKept())) {
            return "";
        }

        return mPriceValue;
    }

    public String getRadius() {
        return this.mRadius;
    }

    public String getSourceId() {
        return this.mSourceId;
    }

    public AdStatus getStatus() {
        return status;
    }

    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    /**
     * Stores the raw title and converts emoji aliases in the trimmed title to Unicode once,
     * caching the result in a transient field.
     */
    public void setTitle(String title) {
        mTitle = title;
        mUnicodeTitle = !TextUtils.isEmpty(title) ? EmojiParser.parseToUnicode(title.trim()) : "";
    }

    /**
     * After a Gson copy or a direct field set, the transient cache is empty, so it is rebuilt here
     * on first read.
     */
    public String getUnicodeTitle() {
        if (TextUtils.isEmpty(mUnicodeTitle) && !TextUtils.isEmpty(mTitle)) {
            mUnicodeTitle = EmojiParser.parseToUnicode(mTitle.trim());
        }

        return (null == mUnicodeTitle) ? "" : mUnicodeTitle;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getVAT() {
        return mVAT;
    }

    public String getVisibleOnMap() {
        return this.visibleOnMapState;
    }

    /**
     * getAddressString can return the localized location name, so a location name alone makes this
     * true.
     */
    public boolean hasPopulatedAddressElement() {
        return !(TextUtils.isEmpty(this.getAddressString()) &&
                TextUtils.isEmpty(this.getAddressStreet()) &&
                TextUtils.isEmpty(this.getAddressZipCode()));

    }

    /**
     * Needs both the price-drop feature and a non-null highest price.
     */
    public boolean hasPriceDropped() {
        return activeFeatures.contains("AD_PRICE_DROP") && null != this.getHighestPriceValue();
    }

    /**
     * True when config is missing. Otherwise the answer depends only on isCarouselPlaceHolder.
     */
    public boolean hasVIP() {
        if (mAppConfig == null) {
            return true;
        } else {
            boolean result = true;
            if (isCarouselPlaceHolder()) {
                result = false;
            }
            return result;
        }
    }

    public boolean isFreeCategoryOrFreePriceTypeAd() {
        Category category = mCategoryRepository.getItem(getCategoryId());
        return API_PRICE_TYPE_FREE.equals(mPriceType);
    }

    /**
     * Returns true or false depending on whether the current ad is in an auto dealer category.
     */
    public boolean isAutoDealerAd() {
        return isAutosAd() && isDealerAd();
    }

    public boolean isSpecialAdTypeCasAd() {
        return mSpecialAdType == SpecialAdType.CAS;
    }

    /**
     * CAS ads may appear more than once in a result list, which these types opt into.
     */
    public boolean allowAdDuplication() {
        return isCASAd() || isCarouselPlaceHolder();
    }

    /**
     * Update this ad's stats with stats from another ad.
     *
     * @param ad The ad with stats
     * @return True if things have changed, false otherwise
     */
    public boolean updateStats(Ad ad) {
        // Copies only values that are non-null in the other ad and differ from this one, so a null
        // stat there never clears a stat here. Returns whether any of the seven stats changed.
        boolean hasChanged = false;
        if (ad.rank != null && !ad.rank.equals(rank)) {
            rank = ad.rank;
            hasChanged = true;
        }

        if (ad.viewAdCount != null && !ad.viewAdCount.equals(viewAdCount)) {
            viewAdCount = ad.viewAdCount;
            hasChanged = true;
        }

        if (ad.mapCount != null && !ad.mapCount.equals(mapCount)) {
            mapCount = ad.mapCount;
            hasChanged = true;
        }

        if (ad.phoneCount != null && !ad.phoneCount.equals(phoneCount)) {
            phoneCount = ad.phoneCount;
            hasChanged = true;
        }

        if (ad.pageNumber != null && !ad.pageNumber.equals(pageNumber)) {
            pageNumber = ad.pageNumber;
            hasChanged = true;
        }

        if (ad.replyCount != null && !ad.replyCount.equals(replyCount)) {
            replyCount = ad.replyCount;
            hasChanged = true;
        }

        if (ad.favoritesCount != null && !ad.favoritesCount.equals(favoritesCount)) {
            favoritesCount = ad.favoritesCount;
            hasChanged = true;
        }

        return hasChanged;
    }

    /**
     * Set Ad status to AdStatus
     */
    public void setStatus(AdStatus newStatus) {
        status = newStatus;
    }

    /**
     * Set Ad status to one of AdStatus via a string. Falls back to PENDING if the desired status is invalid.
     *
     * @param newStatus A String to set the status to. It should be the name of one of the AdStatus values.
     */
    public void setStatus(String newStatus) {
        // valueOf needs the exact constant name, such as "ACTIVE". Lower-case labels from
        // AdStatus.toString raise IllegalArgumentException and end up as PENDING.
        try {
            status = AdStatus.valueOf(newStatus);
            // CREATED is never stored by this method. It becomes PAYABLE or PENDING depending on
            // config.
            if (status == AdStatus.CREATED) {
                if (mAppConfig.createdAdsArePayable()) {
                    status = AdStatus.PAYABLE;
                } else {
                    status = AdStatus.PENDING;
                }
            }
        } catch (IllegalArgumentException e) {
            // Unknown names fall back to PENDING rather than leaving the previous status.
            AppLog.warn(TAG, "setStatus of '" + newStatus + "' is not valid; setting to PENDING");
            setStatus(AdStatus.PENDING);
        } catch (Exception e) {
            // Covers null input, which makes valueOf throw NullPointerException, and a missing
            // config during the CREATED check. Both end as PENDING.
            AppLog.warn(TAG, "setStatus failure (exception " + e.getClass().getSimpleName() + "); setting to PENDING");
            setStatus(AdStatus.PENDING);
        }
    }

    // Getters/setters for helpers to apply results
    public void setAdType(String adType) {
        mAdType = adType;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.mCurrencyCode = currencyCode;
    }

    public void setCurrencySymbol(String symbol) {
        this.mCurrencySymbol = symbol;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailsLoaded(boolean isLoaded) {
        mDetailsLoaded = isLoaded;
    }

    public void setFeedSource(String feedSource) {
        mFeedSource = feedSource;
    }

    public void setFormattedDescription(Spanned formatted) {
        mFormattedDescription = formatted;
    }

    public void setFullAddress(String fullAddress) {
        this.mFullAddress = fullAddress;
    }

    public void setHashedUserId(String userId) {
        this.mHashedUserId = userId;
    }

    public void setHighestPriceValue(String highestPriceValue) {
        this.mHighestPriceValue = highestPriceValue;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLinks(Map<String, String> links) {
        // A null map is ignored and the current map kept, so getLinks stays non-null for an Ad
        // built through the constructors.
        if (links != null) {
            mHtLinks = links;
        }
    }

    public void setLocationId(String locationId) {
        mLocationId = locationId;
    }

    public void setLocationLatitude(String latitude) {
        this.mLocationLatitude = latitude;
    }

    public void setLocationLocalizedName(String localizedName) {
        mLocationLocalizedName = localizedName;
    }

    public void setLocationLongitude(String longitude) {
        this.mLocationLongitude = longitude;
    }

    public void setLocationName(String locationName) {
        this.mLocationName = locationName;
    }

    /**
     * A null date is stored as 0, which getPostAge, getPostAgeInDays and getPostDateOrNull all
     * treat as unset.
     */
    public void setPostDate(Date dateOrNull) {
        mPostDate = dateOrNull == null ? 0 : dateOrNull.getTime();
    }

    public Date getPostDateOrNull() {
        return mPostDate == 0 ? null : new Date(mPostDate);
    }

    public void setModificationDateTime(String dateTime) {
        mModificationDateTime = dateTime;
    }

    public void setPhoneNumber(String phone) {
        this.mPhone = phone;
    }

    public void setPriceFrequency(String priceFrequency) {
        this.mPriceFrequency = priceFrequency;
    }

    public void setPriceType(String priceType) {
        this.mPriceType = priceType;
    }

    public void setPriceOptions(Map<String, String> priceOptions) {
        this.mPriceOptions = priceOptions;
    }

    public void setPriceValue(String priceValue) {
        this.mPriceValue = priceValue;
    }

    public void setRadius(String radius) {
        this.mRadius = radius;
    }

    public void setUserEmail(String email) {
        this.mUserEmail = email;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setVisibleOnMap(String state) {
        this.visibleOnMapState = state;
    }

    public Map<ContactMethod, Boolean> getContactMethods() {
        return mContactMethods;
    }

    public void setContactMethods(Map<ContactMethod, Boolean> contactMethods) {
        this.mContactMethods = contactMethods;
    }

    public boolean hasContactMethodsSpecified() {
        return mContactMethods != null && mContactMethods.size() > 0;
    }

    /**
     * When chat is not separate from email, EMAIL and CHAT answer together: asking for either
     * returns true if either is enabled. Other methods are checked on their own.
     */
    public boolean isContactMethodEnabled(ContactMethod methodRequested) {
        if (mAppConfig.getMessagingConfig().isChatSeparateFromEmail() || (methodRequested != ContactMethod.EMAIL && methodRequested != ContactMethod.CHAT)) {
            return getContactMethodValue(methodRequested);
        }

        return getContactMethodValue(ContactMethod.EMAIL) || getContactMethodValue(ContactMethod.CHAT);
    }

    /**
     * Also needs UserAccountManager and MyAdsRepository through belongsToSignedInUser, so it
     * touches app-wide state.
     */
    public boolean supportsFavorites() {
        return !isCASAd()
                && !isZipRecruiterAd()
                && !isExpired()
                && !isTreebayAd()
                && !belongsToSignedInUser();
    }

    public boolean canBeShared() {
        return this.isActive() && !this.isZipRecruiterAd() && !this.isExpired();
    }

    /**
     * @param contactMethod the contact method to look up
     * @return the value of the contact method, or false if it isn't set for this Ad
     */
    public boolean getContactMethodValue(ContactMethod contactMethod) {
        // Absent map, absent key or a false value all give false.
        return mContactMethods != null && mContactMethods.containsKey(contactMethod)
                && mContactMethods.get(contactMethod);
    }

    /**
     * Read by isPayable. It is not written to the Parcel, so a parcelled copy reads false.
     */
    private boolean mHasListingFee;

    public void setAdHasListingFee(boolean hasListingFee) {
        this.mHasListingFee = hasListingFee;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, the server id and the local id, so equal ads hash
        // alike.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mLocalId != null ? mLocalId.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof Ad)) {
            return false;
        }
        Ad ad = (Ad) obj;
        // Ids must match, with two nulls counting as equal. Two ads with the same server id but
        // different local ids are different.
        if (mId != null ? !mId.equals(ad.mId) : ad.mId != null) return false;
        return !(mLocalId != null ? !mLocalId.equals(ad.mLocalId) : ad.mLocalId != null);

    }


    @Override
    public void pause() {
        //default no-op
    }

    @Override
    public void resume() {
        //default no-op
    }

    @Override
    public void destroy() {
        //default no-op
    }

    @Override
    public String toString() {
        // The picture list is printed with its own toString, and null fields print as "null".
        return mId + ": " + mTitle + ", images={ " + mAdPictures + "}";
    }

    /**
     * Takes in the newly obtained attributes data and replaces the current attributes with them,
     * carrying over certain values from current attributes with matching names.
     */
    public void setAttributesForNewCategory(List<AttributeData> newAttributes) {

        // Have the ad's attributes been set?
        if (mAttributeDataList != null) {
            // Go through the new attributes.
            for (AttributeData newAttribute : newAttributes) {
                // Makes sure newAttribute is not null
                if (newAttribute != null) {
                    // Go through the current attributes in the ad.
                    for (AttributeData oldAttribute : mAttributeDataList) {
                        // Makes sure oldAttribute is not null
                        if (oldAttribute != null) {
                            // If a new and current attribute have a matching names
                            if (oldAttribute.getName().equals(newAttribute.getName())) {

                                // Use the current's attributes options list if it has one
                                if (oldAttribute.getOptionsList() != null && !oldAttribute.getOptionsList().isEmpty()) {
                                    // Each new attribute takes from every old attribute with the
                                    // same name: a non-empty options list, a selected option,
                                    // range ends, value labels, posting values and preview date.
                                    // Old values that are null or empty do not override new ones,
                                    // but labels, values and preview data are copied even when
                                    // null. If several old attributes share a name, the last one
                                    // wins.
                                    newAttribute.setOptionsList(oldAttribute.getOptionsList());
                                }

                                // Use the current's attributes selected option if it has one
                                if (oldAttribute.getSelectedOption() != null) {
                                    newAttribute.setSelectedOption(oldAttribute.getSelectedOption());
                                }

                                // Use the current's attributes range end if it has one
                                if (oldAttribute.getRangeEnd() != null) {
                                    newAttribute.setRangeEnd(oldAttribute.getRangeEnd());
                                }

                                // Use the current's attributes range start if it has one
                                if (oldAttribute.getRangeStart() != null) {
                                    newAttribute.setRangeStart(oldAttribute.getRangeStart());
                                }

                                // If the new attribute is in range mode
                                if ("RANGE".equalsIgnoreCase(newAttribute.getSubType()) && oldAttribute.getSelectedOption() != null) {
                                    // A range selection is stored as "start,end": "100,500" gives
                                    // start "100" and end "500". These fill only range ends still
                                    // null after the copy above, and extra parts after the second
                                    // are ignored.
                                    String[] rangeValues = oldAttribute.getSelectedOption().split(",");

                                    if (rangeValues.length >= 2) {
                                        String rangeStart = rangeValues[0];
                                        String rangeEnd = rangeValues[1];

                                        if (newAttribute.getRangeStart() == null) {
                                            newAttribute.setRangeStart(rangeStart);
                                        }

                                        if (newAttribute.getRangeEnd() == null) {
                                            newAttribute.setRangeEnd(rangeEnd);
                                        }
                                    }
                                }

                                // Use the viewing attribute values for this attribute
                                newAttribute.setAttributeValueLabels(oldAttribute.getAttributeValueLabels());

                                // Use the posting attribute values for this attribute
                                newAttribute.setAttributeValues(oldAttribute.getAttributeValues());

                                // Use the preview date for this attribute
                                newAttribute.setPreviewDateDisplayData(oldAttribute.getPreviewDateDisplayData());
                            }
                        }
                    }
                }
            }
        }
        // The new list replaces the old one even when there was no old list, and the old objects
        // are dropped.
        this.mAttributeDataList = newAttributes;
    }

    public List<AttributeData> getAttributeDataList() {
        // Created lazily, so iteration in the attribute helpers never meets null.
        if (mAttributeDataList == null) {
            mAttributeDataList = new ArrayList<>();
        }
        return mAttributeDataList;
    }

    public void setAttributeDataList(List<AttributeData> attributeDataList) {
        this.mAttributeDataList = attributeDataList;
    }

    /**
     * Both config domains must be set. Only the first attribute whose name contains the email
     * domain is checked, and its first posting value must start with the dealer domain.
     */
    public boolean isDealerAd() {
        String emailDomain = mAppConfig.getEmailDomain();
        String emailDomainForDealer = mAppConfig.getDealerEmailDomain();
        if (emailDomain == null || emailDomainForDealer == null) {
            return false;
        } else {
            for (AttributeData data : getAttributeDataList()) {
                if (data.getName().contains(emailDomain)) {
                    // only the first matching attribute is checked
                    return data.getAttributeValues().size() > 0 && data.getAttributeValues().get(0).startsWith(emailDomainForDealer);
                }
            }
        }
        return false;
    }

    /**
     * Set only through the method below and never parceled. It takes effect only while debug is
     * enabled.
     */
    private boolean mUseExternalWebsiteInTestMode;

    public void useExteranlWebsiteInTestMode() {
        mUseExternalWebsiteInTestMode = true;
    }

    /**
     * The link key comes from config. In debug builds with test mode on, a fixed test URL is
     * returned before the link is even checked.
     */
    public Uri getExternalWebsiteUri() {
        String website = getLinks().get(mAppConfig.getExternalWebsiteLinkKey());
        if (AppSettingsImpl.getInstance().isDebugEnabled() && mUseExternalWebsiteInTestMode) {
            return Uri.parse("http://www.google.com");
        }
        // A blank link or one URLUtil rejects gives null, so callers must handle a missing
        // website.
        if (StringUtils.isBlank(website) || !URLUtil.isValidUrl(website)) {
            return null;
        }
        return Uri.parse(StringUtils.normalizeScheme(website));
    }

    /**
     * Empty, the literal "null" in any case, and "0" all count as no server id.
     */
    public boolean hasId() {
        return !TextUtils.isEmpty(mId) && !mId.equalsIgnoreCase("null") && !mId.equals("0");
    }

    /**
     * @return true if the signed in user's id matches this ad's user id, or the user's ads contain this ad
     */
    public boolean belongsToSignedInUser() {

        // The user-id comparison ignores case. A null signed-in id skips straight to the
        // repository check.
        String signedInUserId = UserAccountManager.getInstance().getUserId();
        if (signedInUserId != null && signedInUserId.equalsIgnoreCase(this.getUserId())) {
            return true;
        }

        // Falls back to the signed-in user's ad list, which matches through equals, meaning the id
        // and local id.
        return MyAdsRepository.getInstance().contains(this);
    }

    /**
     * Deep copy via a Gson round trip. Transient fields are not serialized, so the copy gets fresh
     * dependencies from the no-arg constructor, a formatted description of null and a lazily
     * rebuilt Unicode title. The local id is copied, so the copy equals the original.
     */
    public Ad makeCopy() {
        Gson gson = new GsonBuilder().create();
        String jsonString = gson.toJson(this);
        return gson.fromJson(jsonString, Ad.class);
    }

    public int getOptionalAttributesCount() {
        return mOptionalAttributesCount;
    }

    public void setOptionalAttributesCount(int count) {
        mOptionalAttributesCount = count;
    }

    public int getResultPageIndex() {
        return mResultPageIndex;
    }

    public void setResultPageIndex(int pageIndex) {
        mResultPageIndex = pageIndex;
    }

    public boolean getDetailsLoaded() {
        return mDetailsLoaded;
    }

    public Spanned getFormattedDescription() {
        // A copy or a hand-built ad without a formatted description falls back to the raw text, so
        // HTML tags show literally rather than as styling.
        return mFormattedDescription != null ? mFormattedDescription : new SpannableString(description);
    }

    public void setVAT(String VAT) {
        this.mVAT = VAT;
    }
}
