/*
 * Gathers the targeting values for a sponsored ad request, either from a listing (Ad) or from a
 * search's category id, location id and parameter Bundle. The constructors copy the direct values
 * first. refreshHierarchy then uses DfpConfig to turn the location and category ids into up to
 * four location labels and five category labels. applyAttribute maps many spellings of an
 * attribute key onto a single field. toString picks the ad unit id from DfpConfig according to the
 * placement, passing this object so the config can read the getters. When DfpConfig.getInstance()
 * returns null, the constructors stop early and leave most fields unset.
 */
package com.ebay.app.sponsoredAd.models;

import android.os.Bundle;
import android.text.TextUtils;

import app.logging.AppLog;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.sponsoredAd.config.DfpConfig;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.Locale;

public class SponsoredAdParams {
    private static final String LOG_TAG = AppLog.tagFor(SponsoredAdParams.class);

    /**
     * Starts as UNDEFINED, so an object whose constructor returned early, before setting the
     * placement, makes toString return "unknown unit id".
     */
    private SponsoredAdPlacement placement = SponsoredAdPlacement.UNDEFINED;
    private String placementId;
    private String adType;
    private String loggedInFlag;
    private String categoryId;
    private String locationId;
    private String locationName;
    private String query;
    private String priceType;
    private String adId;
    /**
     * Both price bounds are kept as raw strings. A listing puts its single price into both; a
     * search reads them from the "minPrice" and "maxPrice" keys.
     */
    private String minPrice;
    private String maxPrice;
    private String vipPriceValue;
    private boolean casAd;
    private boolean dealerAd;
    private boolean autosAd;
    private String posterContactName;

    private String carMake;
    private String carModel;
    private String carYear;
    private String carBodyType;
    private String vehicleType;
    private String fuelType;
    private String sellerType;
    /**
     * Set only by the forsaleby and seller_type key spellings. sellerType is also overwritten by
     * the forsalebyhousing keys, so the two values can differ.
     */
    private String sellerTypeRaw;
    private String referrer;
    private String driveTrain;
    private String colour;
    private String registrationNumber;
    private String abn;
    private String website;
    private String vin;
    private String rootCategoryId;
    private String rentByHousing;
    private String numberBedrooms;
    private String numberBathrooms;
    private String furnished;
    private String dwellingType;

    /**
     * Filled by refreshHierarchy: level 1 is the first path element. A level gets an empty string
     * when the path is shorter, and stays null when its id was never resolved. There is a fifth
     * category level but no fifth location level.
     */
    private String category1, location1, category2, location2, category3, location3, category4, location4, category5;
    private CategoryCache categoryTree;

    /**
     * Set to 1 only by the constructor that applies a selected category and location on top of a
     * listing; every other constructor sets 0.
     */
    private int mode;

    /**
     * Delegates with a null category and a null Bundle. No category labels are resolved, priceType
     * becomes "" and the query, prices and attributes stay null.
     */
    public SponsoredAdParams(SponsoredAdPlacement placement, String locationId) {
        this(placement, null, locationId, null);
    }

    /**
     * The category cache is fetched before populateFromAd checks DfpConfig, so it is set even when
     * population is skipped.
     */
    public SponsoredAdParams(SponsoredAdPlacement placement, Ad ad) {
        mode = 0;
        categoryTree =  CategoryCache.getInstance();
        populateFromAd(placement, ad);
    }

    private void populateFromAd(SponsoredAdPlacement placement, Ad ad) {
        // Returns before anything is assigned, including the placement, so toString then reports
        // "unknown unit id".
        if (DfpConfig.getInstance() == null || ad == null) {
            return;
        }

        //Treebay ads only use the location name; the category/location hierarchy is not resolved
        if(ad.isTreebayAd()) {
            setPlacement(placement);
            setLocation3(ad.getLocationName());
            setLocationName(ad.getLocationName());
            // location3 and locationName both carry the ad's location name. The other location
            // levels are cleared, and the category labels and rootCategoryId are not set on this
            // path.
            location1 = null;
            location2 = null;
            location4 = null;
        } else {
            // The ids must be stored before refreshHierarchy, which reads categoryId and
            // locationId to build the labels.
            initFromIds(placement, ad.getCategoryId(), ad.getLocationId());
            refreshHierarchy();
        }

        this.adId = ad.getId();
        this.priceType = ad.getPriceType();
        // Using the same price for both bounds makes it a one-value range; for example, a price of
        // "1500.00" gives getMaxPriceValue 1500.
        this.minPrice = ad.getPriceValue();
        this.maxPrice = ad.getPriceValue();
        AdPrice vipPrice = ad.getVipPrice();
        this.vipPriceValue = vipPrice != null ? vipPrice.getPriceValue() : null;
        this.adType = ad.getAdType();
        this.casAd = ad.isCASAd();
        this.dealerAd = ad.isDealerAd();
        this.autosAd = ad.isAutosAd();
        this.posterContactName = ad.getPosterContactName();

        //Only the first value of each multi-value attribute is used
        for (AttributeData attributeData : ad.getAttributeDataList()) {

            String attributeValue = null;
            // An attribute with no labels passes null, which applyAttribute ignores, so a value
            // set earlier for the same field survives.
            if (attributeData.getAttributeValueLabels().size() > 0) {
                attributeValue = attributeData.getAttributeValueLabels().get(0);
            }

            applyAttribute(attributeData.getName(), attributeValue);
        }
    }

    /**
     * The listing is fully populated first. A selected id then replaces the listing's id only when
     * it is non-empty, and the hierarchy is resolved again. For a Treebay listing, a non-empty
     * selected location replaces the name-only location labels with resolved ones.
     */
    public SponsoredAdParams(Ad ad, SponsoredAdPlacement placement, String selectedL2CategoryId, String selectedL1LocationId) {
        this(placement, ad);
        setCategoryAndLocation(selectedL2CategoryId, selectedL1LocationId);
        mode = 1;
    }

    public SponsoredAdParams(SponsoredAdPlacement placement, String categoryId, String locationId, Bundle searchParams) {

        mode = 0;
        if (DfpConfig.getInstance() == null) {
            return;
        }

        categoryTree =  CategoryCache.getInstance();

        initFromIds(placement, categoryId, locationId);
        refreshHierarchy();

        // priceType is "" when there is no Bundle or no "priceType" string in it.
        priceType = searchParams == null ? "" : FormatUtils.defaultIfNull(searchParams.getString("priceType"), "");

        // Attributes, prices and adType are read only when a "q" string is present; without it
        // minPrice, maxPrice and adType stay null. Bundle.getString gives null for values that are
        // not strings, and applyAttribute skips those.
        if (searchParams != null && searchParams.getString("q") != null) {
            this.query = DfpConfig.getInstance().formatQuery(searchParams.getString("q"));

            for (String key : searchParams.keySet()) {
                applyAttribute(key, searchParams.getString(key));
            }

            minPrice = searchParams.getString("minPrice");
            maxPrice = searchParams.getString("maxPrice");
            adType = searchParams.getString("adType");

            // The ad type is lowercased with the default locale; a missing value becomes "".
            adType = adType != null ? adType.toLowerCase(Locale.getDefault()): "";
        }

        // Only this constructor sets the logged-in flag ("y" or "n"); objects built from a listing
        // leave it null.
        loggedInFlag = UserAccountManager.getInstance().isLoggedIn() ? "y" : "n";
    }

    private void initFromIds(SponsoredAdPlacement placement, String categoryId, String locationId) {
        this.placement = placement;
        this.locationId = locationId;
        this.categoryId = categoryId;
    }

    /**
     * Keys are lowercased before matching, so "Cars.CarMake" hits the "cars.carmake" case. When
     * several keys map to one field, the last one applied wins.
     */
    private void applyAttribute(String key, String value) {
        if (value != null) {
            String keyLower = key.toLowerCase();

            switch (keyLower) {
                case "attr[cars.caryear]":
                case "attr[caryear]":
                case "cars.caryear":
                case "caryear":
                case "attr_m_year":
                case "vehicle_registration_year":
                case "attr[vehicle_registration_year]":
                case "caravan.caryear":
                case "campervan.caryear":
                case "camper_trailers.year":
                    //a year value of "%2C" is ignored
                    this.carYear = value.equals("%2C") ? null : value;
                    break;
                case "attr[cars.carmake]":
                case "attr[carmake]":
                case "cars.carmake":
                case "carmake":
                case "attr_m_make_model_l1":
                case "vehicle_make":
                case "attr[vehicle_make]":
                    this.carMake = value;
                    break;
                case "attr[cars.carmodel]":
                case "attr[carmodel]":
                case "cars.carmodel":
                case "carmodel":
                case "attr_m_make_model_l2":
                case "vehicle_model":
                case "attr[vehicle_model]":
                    this.carModel = value;
                    break;
                case "attr[cars.fueltype]":
                case "attr[carfueltype]":
                case "cars.fueltype":
                case "carfueltype":
                case "attr_m_fuel":
                case "vehicle_fuel_type":
                case "attr[vehicle_fuel_type]":
                    this.fuelType = value;
                    break;
                case "attr[cars.forsaleby]":
                case "attr[forsaleby]":
                case "cars.forsaleby":
                case "forsaleby":
                case "seller_type":
                case "attr[seller_type]":
                    // Both seller fields get the same value here, unlike the housing seller keys
                    // below.
                    this.sellerType = value;
                    this.sellerTypeRaw = value;
                    break;
                case "attr[cars.carbodytype]":
                case "attr[carbodytype]":
                case "cars.carbodytype":
                case "carbodytype":
                case "vehicle_body_type":
                case "attr[vehicle_body_type]":
                    this.carBodyType = value;
                    break;
                case "attr[cars.drivetrain]":
                case "attr[drivetrain]":
                case "cars.drivetrain":
                case "drivetrain":
                case "attr_m_shift":
                case "vehicle_transmission":
                case "attr[vehicle_transmission]":
                    this.driveTrain = value;
                    break;
                case "attr[cars.colour]":
                case "attr[carcolour]":
                case "cars.colour":
                case "carcolour":
                case "attr_m_cc":
                case "vehicle_colour":
                case "attr[vehicle_colour]":
                    this.colour = value;
                    break;
                case "attr[cars.registrationnumber]":
                case "attr[carsregistrationnumber]":
                case "cars.registrationnumber":
                case "carsregistrationnumber":
                    this.registrationNumber = value;
                    break;
                case "cars.vin":
                    this.vin = value;
                    break;
                case "attr[vehicletype]":
                case "vehicletype":
                case "attr_m_type":
                    this.vehicleType = value;
                    break;
                case "attr[forrentbyhousing]":
                case "forrentbyhousing":
                    this.rentByHousing = value;
                    break;
                case "attr[numberbedrooms]":
                case "numberbedrooms":
                    this.numberBedrooms = value;
                    break;
                case "attr[numberbathrooms]":
                case "numberbathrooms":
                    this.numberBathrooms = value;
                    break;
                case "attr[furnished]":
                case "furnished":
                    this.furnished = value;
                    break;
                case "attr[property_for_sale.dwellingtype]":
                case "property_for_sale.dwellingtype":
                    this.dwellingType = value;
                    break;
                case "attr[forsalebyhousing]":
                case "forsalebyhousing":
                    // Only sellerType changes, so sellerTypeRaw keeps any value from a vehicle
                    // seller key.
                    this.sellerType = value;
                    break;
                default:
                    // Unmatched keys are checked by substring, for example "cars.abn" sets abn.
                    // ".abn" is tested before ".website", so a key containing both sets only abn.
                    if (key.toLowerCase().contains(".abn")) {
                        abn = value;
                    } else if (key.toLowerCase().contains(".website")){
                        this.website = value;
                    }
                    break;
            }
        }
    }

    /**
     * Null or empty ids keep the current ones, but the hierarchy is always rebuilt so the labels
     * match the final ids.
     */
    private void setCategoryAndLocation(String categoryId, String locationId) {
        if (!TextUtils.isEmpty(categoryId)) {
            this.categoryId = categoryId;
        }

        if (!TextUtils.isEmpty(locationId)) {
            this.locationId = locationId;
        }

        refreshHierarchy();
    }

    private void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    private void setLocation3(String location3) {
        this.location3 = location3;
    }

    /**
     * A blank id leaves that hierarchy's labels untouched. Otherwise each level is filled only if
     * the DfpConfig path is long enough: a location path of two ids gives labels for location1 and
     * location2, and "" for location3 and location4.
     */
    private void refreshHierarchy() {

        if(!TextUtils.isEmpty(locationId)) {
            String[] locationIds = DfpConfig.getInstance().getLocationPath(locationId);
            location1 = (locationIds != null && locationIds.length >= 1) ? DfpConfig.getInstance().getLocationLabel(locationIds[0]) : "";
            location2 = (locationIds != null && locationIds.length >= 2) ? DfpConfig.getInstance().getLocationLabel(locationIds[1]) : "";
            location3 = (locationIds != null && locationIds.length >= 3) ? DfpConfig.getInstance().getLocationLabel(locationIds[2]) : "";
            location4 = (locationIds != null && locationIds.length >= 4) ? DfpConfig.getInstance().getLocationLabel(locationIds[3]) : "";
        }

        if (!TextUtils.isEmpty(categoryId)) {
            String[] categoryIds = DfpConfig.getInstance().getCategoryPath(categoryId);
            category1 = (categoryIds != null && categoryIds.length >= 1) ? DfpConfig.getInstance().getCategoryLabel(categoryIds[0]) : "";
            category2 = (categoryIds != null && categoryIds.length >= 2) ? DfpConfig.getInstance().getCategoryLabel(categoryIds[1]) : "";
            category3 = (categoryIds != null && categoryIds.length >= 3) ? DfpConfig.getInstance().getCategoryLabel(categoryIds[2]) : "";
            category4 = (categoryIds != null && categoryIds.length >= 4) ? DfpConfig.getInstance().getCategoryLabel(categoryIds[3]) : "";
            category5 = (categoryIds != null && categoryIds.length >= 5) ? DfpConfig.getInstance().getCategoryLabel(categoryIds[4]) : "";
            // The root category id comes from the category cache's level-1 ancestor of categoryId,
            // not from the DfpConfig path.
            rootCategoryId=categoryTree.getCategory(categoryId).getL1().getId();
        }
    }

    /**
     * This setter is the only source of the referrer; no constructor sets it.
     */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getCarYear() {return carYear;}

    public String getCategoryId() {
        return categoryId;
    }

    public String getVehicleType() {return vehicleType;}

    public String getPlacementId() {return placementId;}

    public String getSellerType() {
        return sellerType;
    }

    public String getQuery() {return query;}

    /**
     * Top-level category label; it stays null when no category id was resolved, for example for
     * Treebay listings.
     */
    public String getCategory1() {return category1;}

    public String getLocation1() {return location1;}

    public String getCategory2() {return category2;}

    public String getLocation2() {return location2;}

    public String getCategory3() {return category3;}

    public String getLocation3() {return location3;}

    public String getCategory4() {return category4;}

    public String getLocation4() {return location4;}

    public String getCategory5() {return category5;}

    public String getLocationId() {
        return locationId;
    }

    public String getReferrer() {return referrer;}

    public SponsoredAdPlacement getPlacement() {return placement;}

    public boolean isCasAd() {return casAd;}

    /**
     * Returns the ad unit id for the current placement rather than a description. Most lookups
     * receive this object so DfpConfig can choose by its categories, locations and attributes.
     */
    @Override
    public String toString() {
        if(placement == null || placement == SponsoredAdPlacement.UNDEFINED){
            return "unknown unit id";
        }
        // some unit id lookups never return normally
        switch (placement) {
            case SRP_DISPLAY_TOP:
                return DfpConfig.getInstance().getAdUnitIdForParams(this);
            case SRP_DISPLAY_BOTTOM:
                return DfpConfig.getInstance().getAdUnitIdForParams(this);
            case SRP_DISPLAY:
                return DfpConfig.getInstance().getAdUnitIdForParams(this);
            case SRP_STICKY_BOTTOM:
                return DfpConfig.getInstance().getSrpStickyAdUnitId(this);
            case SRP_TOP:
                return DfpConfig.getInstance().getAdUnitIdForParams(this);
            case SRP_INLINE_BOTTOM:
                return DfpConfig.getInstance().getAdUnitIdForParams(this);
            case SRP_TEXT:
                return DfpConfig.getInstance().getAdUnitIdForParams(this);
            case ZSRP_DISPLAY:
                DfpConfig.getInstance().getZsrpDfpUnitId(this);
                throw null;
            case VIP_BOTTOM_DISPLAY:
                return DfpConfig.getInstance().getVipAdUnitId(this);
            case VIP_PARTNERSHIP_TOP:
            case VIP_PARTNERSHIP_BOTTOM:
                DfpConfig.getInstance().getVipPartnershipDfpUnitId(this);
                throw null;
            case VIP_GALLERY:
                return DfpConfig.getInstance().getVipGalleryAdUnitId(this);
            case VIP_ADVERTISING_TAB:
                DfpConfig.getInstance().getVipAdvertisingTabDfpUnitId(this);
                throw null;
            case HOME_ABOVE_THE_FOLD:
                DfpConfig.getInstance().getHomeTakeoverDfpId();
                throw null;
            case HOME_BELOW_THE_FOLD:
                // The home placements use a unit id that does not depend on these params.
                return DfpConfig.getInstance().getHomeAdUnitId();
            case HOME_FEED_DISPLAY:
                return DfpConfig.getInstance().getHomeAdUnitId();
            case CATEGORY_LANDING_PARTNERSHIP_TOP:
            case CATEGORY_LANDING_PARTNERSHIP_BOTTOM:
            case CATEGORY_LANDING_DISPLAY:
                return DfpConfig.getInstance().getFeedAdUnitId(this);
            case SYI_POST_SUCCESS_BOTTOM:
                DfpConfig.getInstance().getPostCompletedDfpUnitId(this);
                throw null;
            case WATCHLIST_INLINE_BOTTOM:
            case WATCHLIST_STICKY_BOTTOM:
                DfpConfig.getInstance().getWatchlistDfpUnitId(this);
                throw null;
            default:
                return "unknown unit id";
        }
    }

    /**
     * Returns -1 for a null or empty value, for a whole part that is not all digits, or when
     * parsing fails. For example, "250.99" splits to "250" and returns 250, "-5" fails the digit
     * check, and a 20-digit value overflows long and is caught.
     */
    public long getMaxPriceValue() {

        if (this.maxPrice == null || "".equals(this.maxPrice)) {
            return -1;
        } else {
            // Only the part before the first dot is parsed, so any decimals are dropped rather
            // than rounded.
            String[] priceParts = maxPrice.split("\\.");
            if (android.text.TextUtils.isDigitsOnly(priceParts[0])) {
                try {
                    return Long.valueOf(priceParts[0]);
                } catch (NumberFormatException e) {
                    AppLog.warn(LOG_TAG, "Unable to parse maxPrice", e);
                    return -1;
                }
            }
            return -1;
        }
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getCarMake() {
        return carMake;
    }

    public String getCarModel() {
        return carModel;
    }

    /**
     * The query is formatted the same way as in the Bundle constructor; null clears it.
     */
    public void setQuery(String query) {
        this.query = query != null ? DfpConfig.getInstance().formatQuery(query) : null;
    }

    public String getCarBodyType() {
        return carBodyType;
    }

    /**
     * Changing the placement after construction changes which unit id lookup toString performs.
     */
    public void setPlacement(SponsoredAdPlacement placement) {
        this.placement = placement;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdId() {
        return adId;
    }
}
