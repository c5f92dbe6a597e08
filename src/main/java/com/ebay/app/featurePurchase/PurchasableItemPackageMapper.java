/*
 * Turns the raw feature-group response into the app's purchasable models. mapPackage compares each
 * group's type with the configured listing-type group type: matching groups become
 * PurchasableListingType entries and the rest become standard PurchasableFeature entries. Each raw
 * option is expanded into its own item, which is built from the group or feature and then filled
 * in by applyOption with duration, price, currency and option text. Features, but not listing
 * types, are dropped when a configured supported-feature list does not name them.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.models.raw.BooleanWithDefault;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOption;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeature;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroup;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Transforms the raw representation of the purchasable item groups and items
 * to the runtime representation for the app.
 */
public class PurchasableItemPackageMapper {
    /**
     * Supplies the listing-type group type and the optional supported-feature list; the
     * package-private constructor lets another config be passed in.
     */
    private AppConfig config;

    public PurchasableItemPackageMapper() {
        this(AppConfig.getInstance());
    }

    PurchasableItemPackageMapper(AppConfig config) {
        this.config = config;
    }

    /**
     * Create a PurchasableItemPackage from the raw features and listing type groups
     * from the API response.
     * @param featureGroupList PurchasableFeatureGroupList from the API response
     * @return PurchasableItemPackage containing all the listing types. (There are no selections yet.)
     */
    public PurchasableItemPackage mapPackage( RawPurchasableFeatureGroupList featureGroupList ) {
        // When the config has no listing-type group type, every group is treated as a standard
        // feature group and the package has no listing types.
        String listingGroupType = config.getListingTypeGroupType();
        ArrayList<PurchasableFeature> standardFeatures = new ArrayList<PurchasableFeature>();
        ArrayList<PurchasableListingType> listingTypes = new ArrayList<PurchasableListingType>();

        // A null response or group list yields a package with two empty lists rather than null.
        if( featureGroupList!=null ) {
            List<RawPurchasableFeatureGroup> purchasableFeatureGroupList = featureGroupList.supportedFeatureGroups;
            if( purchasableFeatureGroupList!=null) {
                for( RawPurchasableFeatureGroup featureGroup : purchasableFeatureGroupList) {
                    if( listingGroupType==null || !listingGroupType.equals(featureGroup.groupType)) {
                        // standard feature group
                        addFeatures(featureGroup, standardFeatures);
                    }
                    else {
                        // listing type group
                        addListingTypes(featureGroup,listingTypes);
                    }
                }
            }
        }
        PurchasableItemPackage purchasableItemPackage = new PurchasableItemPackage(standardFeatures, listingTypes);

        return purchasableItemPackage;
    }

    /**
     * Create a list of the "Standard" features from the incoming raw feature list.
     * @param featureGroupList PurchasableFeatureGroupList from the API response
     * @return List of PurchasableFeature
     */
    public List<PurchasableFeature> mapStandardFeatures(RawPurchasableFeatureGroupList featureGroupList) {
        ArrayList<PurchasableFeature> standardFeatures = new ArrayList<PurchasableFeature>();
        // Unlike mapPackage, this method requires featureGroupList itself to be non-null.
        List<RawPurchasableFeatureGroup> featureGroups = featureGroupList.supportedFeatureGroups;
        if( featureGroups!=null ) {
            // With more than one group, each group whose type is exactly "standard"
            // (case-sensitive) is expanded first.
            if( featureGroups.size()>1 ) {
                for(RawPurchasableFeatureGroup featureGrup : featureGroups ) {
                    // standard:
                    if( "standard".equals(featureGrup.groupType)  ) {
                        addFeatures(featureGrup, standardFeatures);
                    }
                }
            }

            // The first group's features are then appended whatever its type; when there is only
            // one group, it is the only group read.
            if( featureGroups.size()>0 ) {
                RawPurchasableFeatureGroup purchasableFeatureGroup = featureGroups.get(0);
                addFeatures(purchasableFeatureGroup, standardFeatures);
            }
        }
        return standardFeatures;
    }

    private void addListingTypes(RawPurchasableFeatureGroup featureGroup,   List<PurchasableListingType> listingTypes) {
        // Each option becomes a separate listing type built fresh from the group, so options never
        // share one object. For example, a group with 7-day and 30-day options yields two listing
        // types that differ only in their option fields. With no options, the single listing type
        // gets no duration, price or option fields.
        if( featureGroup.options!=null && featureGroup.options.size()>0 ) {
            for( RawFeatureOption featureOption : featureGroup.options) {
                // for each option offered, expand these as separate listing types
                PurchasableListingType qualifiedListingType = buildListingType(featureGroup);
                applyOption(featureOption, qualifiedListingType);
                listingTypes.add(qualifiedListingType);
            }
        }
        else {
            // no options
            listingTypes.add(buildListingType(featureGroup));
        }
    }
    /**
     * Appends to the caller's list and returns that same list. Each raw feature contributes zero
     * or more items through expandFeature, each tagged with the group's type.
     */
    private List<PurchasableFeature> addFeatures(RawPurchasableFeatureGroup purchasableFeatureGroup, List<PurchasableFeature> purchasableFeatureList) {
        List<RawPurchasableFeature> featureList = purchasableFeatureGroup.features;
        if( featureList!=null) {
            for (RawPurchasableFeature feature : featureList) {
                purchasableFeatureList.addAll(expandFeature(feature, purchasableFeatureGroup.groupType));
            }
        }
        return purchasableFeatureList;
    }

    private boolean booleanOrTrue(BooleanWithDefault bwd) {
        return resolveBoolean(bwd, true);
    }

    /**
     * An explicit value wins, then the server-supplied default, then the caller's fallback.
     * Example: value null with defaultValue false gives false, even through booleanOrTrue; a null
     * wrapper gives the fallback.
     */
    private boolean resolveBoolean(BooleanWithDefault bwd, boolean defaultVal) {
        if( bwd!=null ) {
            if (bwd.value != null) {
                return bwd.value;
            }
            else if (bwd.defaultValue != null) {
                return bwd.defaultValue;
            }
        }
        return defaultVal;
    }

    private boolean booleanOrFalse(BooleanWithDefault bwd) {
        return resolveBoolean(bwd, false);
    }

    private PurchasableFeature buildFeature(RawPurchasableFeature feature, String featureGroupType) {
        PurchasableFeature purchasableFeature = new PurchasableFeature();
        purchasableFeature.setName(feature.name);
        purchasableFeature.setDescription(feature.description);
        // Availability defaults to true and the fee flag to false when the server leaves them out.
        purchasableFeature.setAvailable( booleanOrTrue(feature.isAvailable) );
        purchasableFeature.setIsFee(booleanOrFalse(feature.isFee));
        purchasableFeature.setLongDescription(feature.longDescription);
        purchasableFeature.setFeatureGroup(featureGroupType);

        return purchasableFeature;
    }

    private List<PurchasableFeature> expandFeature( RawPurchasableFeature feature, String featureGroupType) {
        List<PurchasableFeature> expandedFeatureList = new ArrayList<PurchasableFeature>();
        List<RawFeatureOption> options = feature.options;
        // Example: a feature with three duration options yields three features that share a name
        // and description but carry distinct option, duration and price values.
        if( options!=null && options.size()>0 ) {
            for (RawFeatureOption featureOption : feature.options) {
                // for each option offered, expand these as separate features
                PurchasableFeature purchasableFeature = buildFeature(feature, featureGroupType);
                // The support check depends only on the name copied from the raw feature, so an
                // unsupported feature skips every one of its options. The check runs before
                // applyOption changes anything.
                if( !isSupportedFeature(purchasableFeature)) {
                    continue;
                }
                applyOption(featureOption, purchasableFeature);
                expandedFeatureList.add(purchasableFeature);
            }
        }
        else {
            PurchasableFeature purchasableFeature = buildFeature(feature, featureGroupType);
            if( isSupportedFeature(purchasableFeature)) {
                expandedFeatureList.add(purchasableFeature);
            }
        }
        return expandedFeatureList;
    }

    private boolean isSupportedFeature(PurchasableFeature purchasableFeature) {
        if( !config.hasSupportedFeatureList() ) {
            // if no list is provided from config, allow all
            return true;
        }

        // check against the configured list of supported features
        for( SupportedFeature supportedFeature : config.getSupportedFeatures() ) {
            // Matching is case-insensitive on the API name, so "BUMP" matches a configured "bump";
            // a feature with a null name never matches.
            if( supportedFeature.apiName.equalsIgnoreCase( purchasableFeature.getName() ) ) {
                return true;
            }
        }

        return false;
    }

    private PurchasableListingType buildListingType(RawPurchasableFeatureGroup featureGroup) {
        PurchasableListingType listingType = new PurchasableListingType();
        // Listing types carry group-level fields that features lack, such as needsPurchaseOrder
        // and the long-description list. Availability and fee use the same defaults as
        // buildFeature.
        listingType.setNeedsPurchaseOrder(featureGroup.needsPurchaseOrder);
        listingType.setName(featureGroup.name);
        listingType.setLocalizedLabel(featureGroup.localizedLabel);
        listingType.setDescription(featureGroup.description);
        listingType.setAvailable(booleanOrTrue(featureGroup.isAvailable));
        listingType.setIsFee(booleanOrFalse(featureGroup.isFee));
        listingType.setLongDescriptionList(featureGroup.longDescription);
        listingType.setFeatureGroup(featureGroup.groupType);

        return listingType;
    }

    /**
     * Works on any PurchasableItem, so features and listing types share it. Each part is copied
     * only when present, and a missing part leaves the values already on the item. The currency
     * label and code are set only when both wrapper levels exist.
     */
    private void applyOption(RawFeatureOption featureOption, PurchasableItem purchasableItem) {
        if( featureOption.featureDuration!=null ) {
            purchasableItem.setDuration(featureOption.featureDuration.value);
            if( featureOption.featureDuration.period!=null ) {
                purchasableItem.setDurationUnit(featureOption.featureDuration.period.value);
            }
        }

        if( featureOption.featurePrice!=null ) {
            // The amount string is parsed and given the app's rounding scale with
            // ROUND_UNNECESSARY, which throws ArithmeticException if digits would be lost (e.g.
            // "2.999" at scale 2). A non-numeric string throws NumberFormatException.
            purchasableItem.setAmount(
                    new BigDecimal(featureOption.featurePrice.amount).setScale(FormatUtils.getRoundingScale(),
                            BigDecimal.ROUND_UNNECESSARY)
            );

            if( featureOption.featurePrice.currencyIsoCode!=null ) {

                if( featureOption.featurePrice.currencyIsoCode.currencyCode!=null ) {
                    purchasableItem.setCurrencyLabel(featureOption.featurePrice.currencyIsoCode.currencyCode.localizedLabel);
                    purchasableItem.setCurrencyCode(featureOption.featurePrice.currencyIsoCode.currencyCode.value);
                }
            }
        }

        if( featureOption.id!=null ) {
            purchasableItem.setOptionId(featureOption.id);
        }
        if( featureOption.description!=null ) {
            purchasableItem.setOptionDescription(featureOption.description);
        }
        if( featureOption.caption!=null ) {
            purchasableItem.setOptionCaption(featureOption.caption);
        }
    }

}
