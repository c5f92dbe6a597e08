package com.ebay.app.common.analytics;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.cache.events.TrackingActionEvent;
import com.ebay.app.cache.events.TrackingActionSentEvent;
import com.ebay.app.cache.events.TrackingDisabledEvent;
import com.ebay.app.cache.events.TrackingEvent;
import com.ebay.app.common.analytics.trace.TraceRegistry;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.recentSearch.models.RecentSearch;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.UserRatings;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Fluent builder for one hit: page, action, label, custom dimensions, metrics and ecommerce data.
 * Sending hands it to a sink that delivers it asynchronously, so a sent builder should not be
 * reused.
 */
public class AnalyticsBuilder {
    private String pageName;
    private String redirectedCategory;
    private Boolean redirectedSearch;
    private String category;
    private String label;
    private ProductAction productAction;
    private StringBuilder labelDetails;
    private StringBuilder actionDetails;
    private boolean flagged;
    private String referrer;

    private String pageGroup;
    private SearchParameters searchParameters;
    private List<Ad> ads;
    private String userStatus;
    private Ad currentAd;
    private String type;
    private String action;
    private String firebaseRemoteGroups;
    private String heapGroups;
    private String promotionAction;
    private boolean nonInteractive;

    /**
     * Keyed by dimension id. Only putDimension, appendDimension and clear change it, all under the
     * instance lock.
     */
    private SparseArray<String> customDimensions = new SparseArray<>();
    private SparseArray<Float> metrics = new SparseArray<>();
    private List<Promotion> promotions = new ArrayList<>();
    private List<Product> products = new ArrayList<>();

    private ProductFactory productFactory;
    private CategoryCache categoryCache;
    private LocationCache locationManager;
    private MyAdsRepository myAdsRepository;

    /**
     * Static and created lazily by getSink. A value assigned before the first send replaces the
     * dispatching sink for every builder.
     */
    static AnalyticsSink sink;

    public AnalyticsBuilder(ProductFactory productFactory,
                            CategoryCache categoryCache,
                            LocationCache locationManager,
                            MyAdsRepository myAdsRepository) {
        this.productFactory = productFactory;
        this.categoryCache = categoryCache;
        this.locationManager = locationManager;
        this.myAdsRepository = myAdsRepository;
    }

    public AnalyticsBuilder() {
        this(new ProductFactory(),
                CategoryCache.getInstance(),
                LocationCache.getInstance(),
                MyAdsRepository.getInstance());
    }

    /**
     * Forgets the event part (label, action, their details, type, flag) so a kept builder can
     * describe the next event; dimensions stay until clearExtras.
     */
    public AnalyticsBuilder reset() {
        label = null;
        action = null;
        type = null;
        labelDetails = null;
        actionDetails = null;
        flagged = false;
        return this;
    }

    /**
     * Drops the custom dimensions, metrics, promotions and products.
     */
    public synchronized AnalyticsBuilder clearExtras() {
        customDimensions.clear();
        metrics.clear();
        promotions.clear();
        products.clear();
        return this;
    }

    /** Remote-config A/B test groups in this hit, ";"-separated (null when none). */
    public String getFirebaseRemoteGroups() {
        return firebaseRemoteGroups;
    }

    /** Sponsored-ad (Liberty) configuration groups in this hit, ";"-separated (null when none). */
    public String getHeapGroups() {
        return heapGroups;
    }

    public AnalyticsBuilder addExperimentLabel(String label) {
        firebaseRemoteGroups = joinGroup(firebaseRemoteGroups, label);
        return this;
    }

    public AnalyticsBuilder addLibertyLabel(String label) {
        heapGroups = joinGroup(heapGroups, label);
        return this;
    }

    private static String joinGroup(String groups, String label) {
        if (TextUtils.isEmpty(label)) {
            return groups;
        }
        return TextUtils.isEmpty(groups) ? label : groups + ";" + label;
    }

    /**
     * TextUtils.equals treats two nulls as equal. A null buyer id therefore matches a null user id
     * or email and yields "B2S".
     */
    private String getBuyerSellerDirection(Conversation conversation) {
        String userId = UserAccountManager.getInstance().getUserId();
        String email = UserAccountManager.getInstance().getUserEmail();
        if (TextUtils.equals(conversation.getBuyerId(), userId)
                || TextUtils.equals(conversation.getBuyerId(), email)) {
            return "B2S";
        } else {
            return "S2B";
        }
    }

    /**
     * Adds information about promotions.
     * @param creative The creative name.
     * @param slotName The slot the promotion is shown in, e.g. a carousel square.
     * @param promoId The promotion id.
     */
    public AnalyticsBuilder withPromotion(String creative, String slotName, String promoId) {
        // Each call adds another promotion; nothing removes duplicates.
        promotions.add(new Promotion()
                .setCreative(creative)
                .setName(slotName)
                .setId(promoId));
        return this;
    }

    public String getPromotionAction() {
        return promotionAction;
    }

    /**
     * Adds a listed ad as a product: its tracking id, the source that placed it and its place in
     * the results (null when not known yet).
     */
    public synchronized AnalyticsBuilder addAdEntry(String id, String source, String index) {
        Product product = new Product().setId(id).setBrand(source);
        if (index != null) {
            product.setPosition(Integer.parseInt(index));
        }
        products.add(product);
        return this;
    }

    /**
     * Names what the user did with the listed ads, e.g. "click".
     */
    public AnalyticsBuilder setInteractionType(String interactionType) {
        productAction = new ProductAction(interactionType);
        return this;
    }

    /**
     * The hit does not count as a user interaction (e.g. timings).
     */
    public AnalyticsBuilder setNonInteractive() {
        nonInteractive = true;
        return this;
    }

    public boolean isNonInteractive() {
        return nonInteractive;
    }

    public AnalyticsBuilder withAd(Ad ad) {
        // A null ad leaves the builder untouched, including currentAd.
        if (ad != null) {
            // These calls also fill the category levels 2 to 4 and location levels 6 to 9.
            this.withCategoryId(ad.getCategoryId())
                    .withLocationId(ad.getLocationId())
                    .withTrackingId(ad.getTrackingId());

            // Dimension 31 is set only for a specified amount. The price type in 32 is written for
            // every ad, and a null type is dropped by putDimension.
            if (ad.getPriceType() != null && ad.getPriceType().equals("SPECIFIED_AMOUNT")) {
                this.putDimension(31, ad.getPriceValue());
            }

            this.putDimension(32, ad.getPriceType());
            this.putDimension(33, Integer.toString(ad.getPictureCount()));
            this.putDimension(34, ad.getAdType());
            // Dimension 39 holds the configured CAS tracking name for CAS ads and "Standard"
            // otherwise.
            this.putDimension(39, ad.isCASAd() ? AppConfig.getInstance().getCasAdConfig().getTrackingName() : "Standard");

            // A post age of 0 days leaves dimension 35 unset, while 3 days gives "3".
            String postAge = Long.toString(ad.getPostAgeInDays());
            if (!postAge.equals("0")) {
                this.putDimension(35, postAge);
            }

            currentAd = ad;
        }
        return this;
    }

    public AnalyticsBuilder withAds(List<Ad> ads) {
        this.ads = ads;
        return this;
    }

    /**
     * Falls back to DispatchingSink, which forwards to the EventDispatcher singleton.
     */
    private AnalyticsSink getSink() {
        if (sink == null) {
            sink = new DispatchingSink();
        }

        return sink;
    }

    /**
     * Clears custom dimensions only. Label, action, metrics, promotions, products and the other
     * fields are kept.
     */
    public synchronized AnalyticsBuilder clear() {
        customDimensions.clear();
        return this;
    }

    /**
     *
     * @param label The label states the nature of the event (e.g "shortcut", "from_deep_link?", etc.)
     */
    public AnalyticsBuilder withLabel(String label) {
        this.label = label;
        return this;
    }

    public AnalyticsBuilder clearLabel() {
        this.label = null;
        return this;
    }

    /**
     * A null label starts as "". Appending null to a null label therefore yields "" with no text
     * added.
     */
    public AnalyticsBuilder appendLabel(String labelPart) {
        if (this.label == null) {
            this.label = "";
        }
        if (labelPart != null) {
            this.label += labelPart;
        }
        return this;
    }

    /**
     * Every detail gets a leading ";", the first one too. For example, "a" then "b" gives ";a;b",
     * and a null detail appends "null".
     */
    public AnalyticsBuilder appendLabelDetail(String detail) {
        if (labelDetails == null) {
            labelDetails = new StringBuilder();
        }
        labelDetails.append(";").append(detail);
        return this;
    }

    public AnalyticsBuilder markFlagged() {
        this.flagged = true;
        return this;
    }

    /**
     * @param category The category provides a grouping for which this event belongs. Empty values are ignored.
     */
    public AnalyticsBuilder withCategory(String category) {
        // A null or empty category keeps the previous value.
        if (!TextUtils.isEmpty(category)) {
            this.category = category;
        }
        return this;
    }

    /**
     * A missing level becomes null through idOf, and putDimension then skips it.
     */
    private String getCategoryL1(String categoryId) {
        return idOf(((Category) categoryCache.getItem(categoryId)).getL1OrNull());
    }

    private String getCategoryL2(String categoryId) {
        return idOf(((Category) categoryCache.getItem(categoryId)).getL2OrNull());
    }

    private String getCategoryL3(String categoryId) {
        return idOf(((Category) categoryCache.getItem(categoryId)).getL3OrNull());
    }

    /**
     * Adds levels L1, L2 and L3 to the tag.
     * @param categoryId Leaf category identifier.
     */
    public AnalyticsBuilder withCategoryId(String categoryId) {
        // Dimension 10 holds the leaf id and 2, 3, 4 hold its L1, L2, L3 ancestors. Levels that
        // resolve to null stay unset.
        this.putDimension(10, categoryId);
        this.putDimension(2, getCategoryL1(categoryId));
        this.putDimension(3, getCategoryL2(categoryId));
        this.putDimension(4, getCategoryL3(categoryId));
        return this;
    }

    public AnalyticsBuilder withUri(String url) {
        Uri uri = Uri.parse(url);
        // Missing query parameters fall back to the value of CategoryCache.getRootCategoryId()
        // and to the current location id.
        String categoryId = FormatUtils.defaultIfNull(uri.getQueryParameter("categoryId"), CategoryCache.getRootCategoryId());
        String locationId = FormatUtils.defaultIfNull(uri.getQueryParameter("locationId"), LocationCache.getCurrentLocationId());
        this.withCategoryId(categoryId);
        this.withLocationId(locationId);

        return this;
    }

    private String getLocationL1(String  locationId) {
        return idOf(((Location) locationManager.getLocation(locationId)).getL1OrNull());
    }

    private String getLocationL2(String  locationId) {
        return idOf(((Location) locationManager.getLocation(locationId)).getL2OrNull());
    }

    private String getLocationL3(String  locationId) {
        return idOf(((Location) locationManager.getLocation(locationId)).getL3OrNull());
    }

    private String getLocationL4(String  locationId) {
        return idOf(((Location) locationManager.getLocation(locationId)).getL4OrNull());
    }

    /**
     * Turns an absent hierarchy level into null, which putDimension ignores.
     */
    private String idOf(HierarchicalItem item) {
        return item != null ? item.getId() : null;
    }

    /**
     * Adds the category and location of the provided recent search to the tag.
     * @param recentSearch The recent search. Can be null.
     */
    public AnalyticsBuilder withRecentSearch(RecentSearch recentSearch) {
        if (recentSearch != null) {
            SearchParameters searchParameters = recentSearch.getSearchParameters();
            // recentSearch.getSearchParameters() must not be null.
            String categoryId = FormatUtils.defaultIfNull(searchParameters.getCategoryId(), CategoryCache.getRootCategoryId());
            String locationId = FormatUtils.defaultIfNull(searchParameters.getFormattedLocationIds(), LocationCache.getCurrentLocationId());
            this.withCategoryId(categoryId);
            this.withLocationId(locationId);
        }
        return this;
    }

    /**
     * Adds data from the provided conversation to the tag.
     * @param conversation The conversation. Can be null.
     */
    public AnalyticsBuilder withConversation(Conversation conversation) {
        // Runs even for a null conversation, so page name and category are taken from the most
        // recent page view.
        withRecentPageName().withCategory(AnalyticsUtils.getRecentPageViewName());
        if (conversation != null) {
            this.withLocationId(conversation.getAdLocationId())
                    .withTrackingId(conversation.getAdId())
                    .withDimension(144, conversation.getConversationId())
                    .withDimension(37, getBuyerSellerDirection(conversation));
        }
        return this;
    }

    /**
     * Adds data from the conversation matching the provided one to the tag.
     * @param messageBoxConversation The conversation whose identifier is looked up.
     */
    public AnalyticsBuilder withMessageBoxConversation(com.belrevex.messageBox.models.Conversation messageBoxConversation) {
        // messageBoxConversation must not be null. If the lookup finds nothing, withConversation still sets
        // the recent page name.
        final ConversationManager conversationManager = ConversationManager.getInstance();
        final Conversation conversation = conversationManager.getConversation(messageBoxConversation.getIdentifier());
        this.withConversation(conversation);
        return this;
    }

    /**
     * Adds data from the provided user profile to the tag.
     * @param profile The profile.
     */
    public AnalyticsBuilder withUserProfile(UserProfile profile) {
        if (profile != null) {
            this.withDimension(146, profile.getHashedUserId());
        }
        return this;
    }

    /**
     * Adds the hierarchical location IDs of the ad.
     * @param locationId The most detailed location id.
     */
    public AnalyticsBuilder withLocationId(String locationId) {
        // Dimension 12 holds the most detailed id and 6 to 9 hold levels L1 to L4.
        this.putDimension(12, locationId);
        this.putDimension(6, getLocationL1(locationId));
        this.putDimension(7, getLocationL2(locationId));
        this.putDimension(8, getLocationL3(locationId));
        this.putDimension(9, getLocationL4(locationId));
        return this;
    }

    /**
     * Adds the search parameters to the Hit builder.
     * @param searchParameters The search parameters to add.
     * @return Returns self.
     */
    public AnalyticsBuilder withSearchParameters(SearchParameters searchParameters) {
        // searchParameters must not be null. Dimension 42 is always "20" here, whatever the
        // parameters say.
        this.searchParameters = searchParameters;
        this.withCategoryId(searchParameters.getCategoryId());
        this.withLocationId(searchParameters.getFormattedLocationIds());
        this.putDimension(40, searchParameters.getKeyword());
        this.putDimension(42, Integer.toString(20));
        this.putDimension(44, searchParameters.getMaxDistance());
        this.putDimension(47, searchParameters.getSortType());
        return this;
    }

    /**
     *
     * @param categoryId The category id.
     * @param locationId The location id.
     * @param keyword The keyword.
     * @param page The page number (0 based).
     * @param size The page size.
     * @param attributes A comma separated string of attributes. Format: "title - value,title - value,..."
     * @param priceType The price type.
     * @param posterType The poster type.
     */
    public AnalyticsBuilder withSearchResult(String categoryId, String locationId, String keyword, Integer page, String size, String attributes, String priceType, String posterType) {
        this.withCategoryId(categoryId);
        this.withLocationId(locationId);
        this.putDimension(40, keyword);
        // Input pages are zero-based and dimension 41 is one-based, so page 0 becomes "1". A null
        // page leaves 41 unset.
        this.putDimension(41, page != null ? Integer.toString(page + 1) : null);
        this.putDimension(42, size);
        this.putDimension(43, attributes);
        // Here 44 and 47 hold price and poster type, the ids withSearchParameters fills with
        // distance and sort type. The later call wins.
        this.putDimension(44, priceType);
        this.putDimension(47, posterType);

        return this;
    }

    public AnalyticsBuilder withReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    /**
     * Adds invocation information to the Hit builder.
     * @param extra The value of the extra dimension.
     * @return Returns self.
     */
    public AnalyticsBuilder withExtra(String extra) {
        this.putDimension(167, extra);
        return this;
    }

    /**
     * Adds a dimension to the Hit builder.
     * When the dimension is 25 the value is appended, separated
     * with a semicolon.
     *
     * @param id The ID of the dimension.
     * @param value The value for the dimension.
     * @return Returns self.
     */
    public AnalyticsBuilder withDimension(Integer id, String value)  {
        // id must not be null, because comparing it with 25 unboxes it.
        if (id == 25) {
            appendDimension(id, value);
        }
        else {
            putDimension(id, value);
        }

        return this;
    }

    /**
     * Adds a boolean feature flag as "1" or "0".
     *
     * @param isfeatureActive
     */
    public AnalyticsBuilder withBooleanFlag(boolean isfeatureActive) {
        this.putDimension(168, isfeatureActive ? "1" : "0");
        return this;
    }

    /**
     * Add the selected tab
     *
     * @param tab, index of tab selected
     * @return AnalyticsBuilder
     */
    public AnalyticsBuilder withTab(int tab) {
        // Tab 2, for example, is stored as "Tab 2" in dimension 80.
        withDimension(80, "Tab " + tab);
        return this;
    }

    /**
     * Ensure that we only write to the sparse array in one place.
     *
     * @param id The ID of the dimension.
     * @param value The value; null values are ignored.
     */
    public synchronized void putDimension(int id, String value) {
        if (value != null) {
            customDimensions.put(id, value);
        }
    }

    /**
     * A value already contained in the existing text is skipped. The check is by substring, so
     * "ab" blocks appending "a".
     */
    public synchronized void appendDimension(int id, String value) {
        if (value != null) {
            String previousValue = customDimensions.get(id);
            if (previousValue != null) {
                if (!previousValue.contains(value)) {
                    // Adds a ";" only when the previous value does not already end with one. "a"
                    // plus "b" gives "a;b", and "a;" plus "b" also gives "a;b".
                    if (previousValue.lastIndexOf(";") + 1 != previousValue.length()) {
                        customDimensions.put(id, String.format("%s;%s", previousValue, value));
                    } else {
                        customDimensions.put(id, String.format("%s%s", previousValue, value));
                    }
                }
            } else {
                this.putDimension(id, value);
            }
        }
    }

    public String getDimension(int key) {
        return customDimensions.get(key);
    }

    /**
     * Adds a metric to the Hit builder.
     * @param id The ID of the metric.
     * @param value The value; null values are ignored.
     * @return Returns self.
     */
    public AnalyticsBuilder withMetric(Integer id, Long value) {
        if (value != null) {
            // Stored as float, so longs above 2^24 lose precision; 16777217 becomes 16777216.
            metrics.put(id, value.floatValue());
        }
        return this;
    }

    /**
     * Sets the page group.
     * @param hierarchyLevel The page group.
     * @return Returns self.
     */
    public AnalyticsBuilder withPageGroup(String hierarchyLevel) {
        this.pageGroup = hierarchyLevel;
        return this;
    }

    /**
     * Sets the user status and, if enabled in the config, adds it as dimension 112.
     * @param userStatus The user status.
     */
    public AnalyticsBuilder withUserStatus(String userStatus) {
        this.userStatus = userStatus;
        // The field is always set, but dimension 112 needs both the config flag and a non-null
        // status.
        if (AppConfig.getInstance().isUserStatusDimensionEnabled() && this.userStatus != null) {
            withDimension(112, this.userStatus);
        }
        return this;
    }

    /**
     * Adds rating details to the analytics builder.
     * @param ratings The ratings. Should not be null.
     */
    public AnalyticsBuilder withRatings(UserRatings ratings) {
        // ratings and its rating counts must not be null.
        this.putDimension(153, Float.toString(ratings.getAverageRating()));
        this.putDimension(154, Integer.toString(ratings.getRatingCounts().getTotal()));
        return this;
    }

    /**
     * Adds tracking ID to the Hit builder.
     * @param trackingId
     */
    public AnalyticsBuilder withTrackingId(String trackingId) {
        this.putDimension(30, trackingId);
        return this;
    }

    /**
     * Adds the purchased item details to the Hit builder.
     * @param order The purchase. Nothing is added if it is null.
     * @param orderTotal The total of the order.
     * @param couponCode The coupon code submitted at checkout.
     * @param productActionName The name of the product action to create.
     * @return The builder.
     */
    public AnalyticsBuilder withPurchase(
            PurchasableItemOrder order,
            String orderTotal,
            String couponCode,
            String productActionName) {

        // A null order adds nothing, including no product action.
        if(order == null) {
            return this;
        }

        Collection<String> orderedAdIds = order.getOrderedAdIds();

        for(String orderedAdId : orderedAdIds) {
            // Ads missing from the repository add no products, but the order-level action below is
            // still created.
            Ad orderedAd = myAdsRepository.getAd(orderedAdId);
            if(orderedAd != null) {
                List<PurchasableItem> orderedAdItems = order.getOrderedItemsForAd(orderedAd.getId());

                for(PurchasableItem orderedAdItem : orderedAdItems) {
                    Product product = productFactory.createProduct()
                            .setName(orderedAdItem.getName())
                            .setCategory(orderedAd.getCategoryId())
                            .setBrand(orderedAd.getLocationId())
                            .setId(orderedAd.getId())
                            .setCouponCode(orderedAdItem.getPromotionCode())
                            .setPrice(orderedAdItem.getAmount() != null ? orderedAdItem.getAmount().doubleValue() : 0.0)
                            .setQuantity(1);
                    this.products.add(product);
                }
            }
        }

        // The order total must not be null. This replaces any earlier productAction, such as one
        // from withClickAction.
        productAction = productFactory.createProductAction(productActionName)
                .setTransactionId(order.getTransactionId())
                .setTransactionRevenue(order.getOrderTotal().doubleValue())
                .setTransactionAffiliation(orderTotal)
                .setTransactionCouponCode(couponCode);

        return this;
    }

    /**
     * Adds the labels of the ad slots as dimension 17.
     * @param section The ad slots.
     * @return The builder.
     */
    public AnalyticsBuilder withAdSlots(List<AdSlot> section) {
        // section must not be null. Slots "A" and "B" give "tabName=A;tabName=B;", and an empty
        // list stores "".
        StringBuilder sectionStringBuilder = new StringBuilder();

        for(AdSlot adSlot : section) {
            sectionStringBuilder.append("tabName=")
                    .append(adSlot.getLabelText())
                    .append(";");
        }
        this.withDimension(17, sectionStringBuilder.toString());
        return this;
    }

    public String getTrackingId() {
        return customDimensions.get(30);
    }

    /**
     * Fallback order is category, page name, recent page view name, then "ECG".
     */
    public String getCategoryName() {
        String name = category;
        if (TextUtils.isEmpty(name)) {
            name = getPageName();
        }
        if (TextUtils.isEmpty(name)) {
            name = AnalyticsUtils.getRecentPageViewName();
        }
        if (TextUtils.isEmpty(name)) {
            name = "ECG";
        }
        return name;
    }

    /**
     * Returns the live array, so callers see later changes.
     */
    public SparseArray<String> getDimensions() {
        return customDimensions;
    }

    public SparseArray<Float> getMetrics() {
        return metrics;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public String getType() {
        return type;
    }

    public String getPageName() {
        return pageName;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public String getPriceValue() {
        return customDimensions.get(31);
    }

    public AnalyticsBuilder withRecentPageName() {
        this.withPageName(AnalyticsUtils.getRecentPageViewName());
        return this;
    }

    /**
     * A null action starts as "". A null part leaves it "" with no text added.
     */
    public AnalyticsBuilder appendAction(String action) {
        if (this.action == null) {
            this.action = "";
        }
        if(action != null) {
            this.action += action;
        }
        return this;
    }

    public AnalyticsBuilder appendActionDetail(String detail) {
        if (actionDetails == null) {
            actionDetails = new StringBuilder();
        }
        // Every detail gets a leading ";", so "x" then "y" gives ";x;y".
        this.actionDetails.append(";").append(detail);
        return this;
    }

    /**
     * Returns "" when no detail was appended.
     */
    public String getActionDetails() {
        return this.actionDetails != null ? this.actionDetails.toString() : "";
    }

    public String getLabelDetails() {
        return this.labelDetails != null ? this.labelDetails.toString() : "";
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getReferrer() {
        return referrer;
    }

    ProductAction getProductAction() {
        return productAction;
    }

    List<Product> getProducts() {
        return products;
    }

    public Ad getCurrentAd() {
        return currentAd;
    }

    /**
     * Sets the page name and, if no category is set yet, uses it as the category.
     * @param pageName The page name. e.g. "home"
     */
    public AnalyticsBuilder withPageName(String pageName) {
        // The category follows the page name only while it is empty. A later withCategory still
        // overrides it.
        this.pageName = pageName;
        if (TextUtils.isEmpty(this.category)) {
            this.category = this.pageName;
        }
        return this;
    }

    /**
     * Adds the type of group this event is about. e.g. "Category", "Location", "Ad ID", etc.
     */
    public AnalyticsBuilder withType(String type) {
        this.type = type;
        return this;
    }

    /**
     * A later withPurchase replaces this action.
     */
    public AnalyticsBuilder withClickAction() {
        productAction = new ProductAction("click");
        return this;
    }

    public AnalyticsBuilder withTrackingBundle(TrackingBundle trackingBundle) {

        // Only non-null values are applied, and the rest keep what the builder already holds. The
        // ad id goes to tracking dimension 30.
        if (trackingBundle != null) {
            String categoryId = trackingBundle.getCategoryId();
            if (categoryId != null) {
                this.withCategoryId(categoryId);
            }

            String locationId = trackingBundle.getLocationId();
            if (locationId != null) {
                this.withLocationId(locationId);
            }

            String adId = trackingBundle.getAdId();
            if (adId != null) {
                this.withTrackingId(adId);
            }

            String label = trackingBundle.getGaLabel();

            if (label != null) {
                this.withLabel(label);
            }
        }
        return this;
    }

    public void trackAction(String name) {

        // disableTracking calls setEnabled(true). After that isEnabled() is true and every trace
        // method returns here.
        if(TraceRegistry.INSTANCE.isEnabled()) return;

        // Overwrites this builder's action even when nothing is posted.
        action = TraceRegistry.INSTANCE.buildTraceName(name);

        // Unlike the other trace methods, this one does not record the name, so repeated calls
        // post again.
        if(!TraceRegistry.INSTANCE.containsTraceName(action)){
            EventBus.getDefault().postSticky(new TrackingActionEvent(action));
        }

    }

    public void trackEvent(String name) {

        if(TraceRegistry.INSTANCE.isEnabled()) return;

        action = TraceRegistry.INSTANCE.buildTraceName(name);

        if(!TraceRegistry.INSTANCE.containsTraceName(action)) {
            EventBus.getDefault().post(new TrackingEvent(action));
            // Recorded after posting, so each name is posted once while the registry holds it.
            TraceRegistry.INSTANCE.addTraceName(action);
        }
    }

    public void disableTracking(){
        TraceRegistry.INSTANCE.setEnabled(true);
        EventBus.getDefault().post(new TrackingDisabledEvent());
    }

    public void trackActionSent(String name){

        if(TraceRegistry.INSTANCE.isEnabled()) return;

        action = TraceRegistry.INSTANCE.buildTraceName(name);

        if(!TraceRegistry.INSTANCE.containsTraceName(action)) {
            EventBus.getDefault().post(new TrackingActionSentEvent(action));
            TraceRegistry.INSTANCE.addTraceName(action);
        }
    }

    /**
     * The argument becomes the action, not the label.
     */
    public void sendEvent(String label) {
        this.action = label;
        getSink().dispatchEvent(this);
    }

    /**
     * Sends a page view including common data.
     */
    public void sendPageView(String pageName) {
        // Sets the page name only. Unlike withPageName, it does not fill an empty category.
        this.pageName = pageName;
        getSink().dispatchPageView(this);
    }

    public AnalyticsBuilder withAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * Sends an action including common data. If the action is null, it is set to "EVENT";
     * if the type is null, it is set to "unknown".
     */
    public void sendAction() {
        // Defaults are applied just before dispatch, so earlier getters may still return null.
        if (action == null) {
            action = "EVENT";
        }
        if (type == null) {
            type = "unknown";
        }

        getSink().dispatchAction(this);
    }

    /*
     * Setter forms of the builder methods, as the screens call them.
     */

    public AnalyticsBuilder setCategory(String category) {
        return withCategory(category);
    }

    public AnalyticsBuilder setLabel(String label) {
        return withLabel(label);
    }

    public AnalyticsBuilder addParams(String params) {
        return withLabel(params);
    }

    public AnalyticsBuilder setAction(String action) {
        return withAction(action);
    }

    public AnalyticsBuilder setPageName(String pageName) {
        return withPageName(pageName);
    }

    public AnalyticsBuilder setAd(Ad ad) {
        return withAd(ad);
    }

    public AnalyticsBuilder setDimension(Integer id, String value) {
        return withDimension(id, value);
    }

    /** The category a search was redirected to (the dominant category test). */
    public AnalyticsBuilder setRedirectedCategory(String category) {
        redirectedCategory = category;
        return this;
    }

    /** Whether the search was redirected to its dominant category. */
    public AnalyticsBuilder setRedirectedSearch(boolean redirected) {
        redirectedSearch = redirected;
        return this;
    }

    /**
     * Start-up timing: a trace starts, and ends when its event is logged; an error drops them all.
     */
    public void startTrace(String traceName) {
        trackAction(traceName);
    }

    public void startScreenTrace(String traceName) {
        trackAction(traceName);
    }

    public void stopTrace(String traceName) {
        trackActionSent(traceName);
    }

    public void logEvent(String traceName) {
        trackActionSent(traceName);
    }

    public void logError() {
        disableTracking();
    }

    /**
     * The start-up event of the app.
     */
    public void trackAppLaunch() {
        withCategory("Startup");
        sendEvent("ApplicationStartup");
    }

    public AnalyticsBuilder setEventSuffix(String suffix) {
        if (suffix != null) {
            action = (action == null ? "" : action) + suffix;
        }
        return this;
    }

    public AnalyticsBuilder setPageType(String pageType) {
        return withPageName(pageType);
    }

    public AnalyticsBuilder setWidgetName(String widgetName) {
        return withLabel(widgetName);
    }

    public AnalyticsBuilder setActionName(String actionName) {
        return withAction(actionName);
    }

    public AnalyticsBuilder setCurrentPage(String pageName) {
        return withPageName(pageName);
    }

    public AnalyticsBuilder setEventCategory(String category) {
        return withCategory(category);
    }

    public AnalyticsBuilder setEventType(String type) {
        return withType(type);
    }

    /**
     * Names the event and sends it.
     */
    public void setEventName(String name) {
        sendEvent(name);
    }

    public void sendUserEvent(String name) {
        sendEvent(name);
    }

    public void track(String name) {
        sendEvent(name);
    }

    /**
     * Every hit gets the app's common dimensions when it is sent, so nothing is added here.
     */
    public AnalyticsBuilder addDefaultDimensions() {
        return this;
    }

    /**
     * Sends the hits still queued, as the user leaves a screen.
     */
    public void flush() {
        try {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(com.ebay.app.common.utils.CoreApplication.getInstance()).dispatchLocalHits();
        } catch (IllegalStateException e) {
            // dispatching may fail here; the hits stay queued
        }
    }

    @Override
    public String toString() {
        return "AnalyticsBuilder{" +
                "mPageName='" + pageName + '\'' +
                ", mCategory='" + category + '\'' +
                ", mLabel='" + label + '\'' +
                ", mAction='" + action + '\'' +
                '}';
    }

    /**
     * A subclass of this factory can be passed to the four-argument constructor to supply products
     * and product actions.
     */
    static class ProductFactory {
        Product createProduct() {
            return new Product();
        }

        ProductAction createProductAction(String action) {
            return new ProductAction(action);
        }
    }
}
