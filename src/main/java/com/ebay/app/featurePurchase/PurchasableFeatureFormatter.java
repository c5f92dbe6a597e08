/*
 * Builds user-facing text for purchasable features and listing types: prices, discounts,
 * durations, option captions, descriptions and combined labels. Strings come from Android
 * resources through the held Context, and fall back to server-provided text where a feature has no
 * resource id. Several methods build on formatPrice, and formatFeatureLabel joins the short name
 * with the output of formatDuration and formatOptionDescription.
 */
package com.ebay.app.featurePurchase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.drarotor.android.beta.R;

import java.math.BigDecimal;

/**
 * Formatter for purchasable items. Used to generate string suitable for showing the user, e.g. in dialog boxes,
 * fields, etc.
 */
public class PurchasableFeatureFormatter {

    /**
     * Used for every resource lookup; the no-argument constructor supplies the application
     * instance.
     */
    private Context context;

    public PurchasableFeatureFormatter() {
        this(CoreApplication.getInstance());
    }

    public PurchasableFeatureFormatter(Context context) {
        this.context = context;
    }

    /**
     * Format the price for this purchasable item.
     * @param purchasableItem PurchasableItem to format.
     * @return String price, e.g. "$2.99"
     */
    public String formatAmount(PurchasableItem purchasableItem) {
        return formatPrice(purchasableItem.getAmount(), purchasableItem.getCurrencyCode());
    }

    /**
     * Format the amount of money to be subtracted from the price if a promo code is used.
     * @param purchasableItem PurchasableItem to format.
     * @return String amount, e.g. "-$2.00"
     */
    public String formatDiscount(PurchasableItem purchasableItem) {
        // abs() makes the sign consistent, so a discount stored as -2.00 or as 2.00 renders with a
        // single leading minus, e.g. "-$2.00" for a dollar item.
        return "-" + formatPrice(purchasableItem.getDiscount().abs(), purchasableItem.getCurrencyCode());
    }

    /**
     * Format the discount percentage
     * @param purchasableItem PurchasableItem
     * @return String, the discount percentage
     */
    public String formatDiscountPercentage(PurchasableItem purchasableItem){
        BigDecimal discountPercentage = purchasableItem.getDiscountPercentage();
        // Expects a non-null percentage; its plain decimal string is passed to FormatUtils for
        // display.
        return FormatUtils.formatAmountDefault(discountPercentage.toString());
    }

    public String formatOptionDescription(PurchasableFeature purchasableFeature) {
        String description = purchasableFeature.getOptionDescription();
        String result = "";

        // An empty or null description adds nothing, so the result can be appended to a label
        // unconditionally.
        if( !TextUtils.isEmpty(description) ) {
            // e.g. " (7 days)"
            result = " (" + description + ")";
        }

        return result;
    }

    public String getFeatureLongDescription(SupportedFeature sf) {
        return context.getString(sf.featureLongDescriptionId);
    }

    public String getShortFeatureName(SupportedFeature sf) {
        return context.getString(sf.shortFeatureNameId);
    }

    public String formatDuration(PurchasableItem purchasableItem, boolean includeParenthesis) {

        String duration = purchasableItem.getDuration();
        String durationUnit = purchasableItem.getDurationUnit();
        if( TextUtils.isEmpty(duration) ||
                TextUtils.isEmpty(durationUnit) ) {

            // if either of these is blank, return ""
            return "";
        }

        // The server's duration unit is used as the name of a string resource, and that resource's
        // text is what gets shown. getIdentifier returns 0 when no resource has that name, and the
        // whole duration is then left out.
        int durationUnitId = context.getResources().getIdentifier(durationUnit, "string", context.getApplicationContext().getPackageName());
        if( durationUnitId==0 ) {
            return "";
        }

        // Example: duration "7" with a unit resolving to "Days" gives " (7 Days)" with parentheses
        // or " 7 Days" without; the leading space lets the result follow a name directly.
        String quantity = duration;
        String unit = context.getString(durationUnitId);

        // return a string like " (7 Days)"
        return " "
                + (includeParenthesis ? "(" : "")
                + quantity
                + " "
                + unit
                + (includeParenthesis ? ")" : "");
    }

    public String formatLongDescription( SupportedFeature purchasableFeature ) {

        if(purchasableFeature == null) {
            return "";
        }

        int featureLongDescriptionId = purchasableFeature.featureLongDescriptionId;
        // -1 marks a feature with no bundled long-description resource. The server's text is used
        // instead, or an empty string when that is null too.
        if( featureLongDescriptionId!=-1 ) {
            return context.getString(featureLongDescriptionId);
        }
        else if (purchasableFeature.getLongDescription()!=null) {
            return purchasableFeature.getLongDescription();
        }
        else {
            return "";
        }
    }

    public String formatDescription(PurchasableFeature purchasableFeature, SupportedFeature sf) {
        int featureDescriptionId = sf.featureDescriptionId;
        // Same -1 convention as formatLongDescription, but the fallback is the purchasable
        // feature's own description, which may be null.
        if( featureDescriptionId!=-1 ) {
            return context.getString(featureDescriptionId);
        }
        else {
            return purchasableFeature.getDescription();
        }
    }

    @SuppressLint("StringFormatMatches")
    public String formatPrice(BigDecimal amount, String currencyCode) {
        // The format resource receives three arguments in order: the currency symbol for the given
        // code, the decimal-formatted amount and the app's default currency code. Which of them
        // appear depends on that resource.
        String formatted = context.getString(R.string.AdapterAmountFormat,
                SupportedCurrency.convertCurrencyCodeToSymbol(currencyCode),
                FormatUtils.formatDecimal(amount),
                SupportedCurrency.getDefaultCurrencyCode());
        return formatted;
    }

    public String appendPurchasedSuffix(String purchasedItem) {
        String purchasedLabel = context.getString(R.string.purchased_feature_suffix);

        return purchasedItem + " - " + purchasedLabel;
    }

    /**
     * format the price range for this set
     * @param purchasableFeatureSet PurchasableFeatureSet to format
     * @return String price range
     */
    public String formatPriceRange(PurchasableFeatureSet purchasableFeatureSet) {
        BigDecimal minPrice = purchasableFeatureSet.getMinPrice();
        BigDecimal maxPrice = purchasableFeatureSet.getMaxPrice();
        String currencyCode = purchasableFeatureSet.getCurrencyCode();
        // Shows both ends even when min and max are equal; formatListingTypePrice collapses that
        // case.
        String formattedPrice = formatPrice(minPrice, currencyCode) + " - " + formatPrice(maxPrice, currencyCode);

        return formattedPrice;
    }

    public String formatListingTypePrice(PurchasableListingTypeSet purchasableListingTypeSet) {

        if( purchasableListingTypeSet==null ) {
            return "";
        }

        // a single listing type shows its own price
        if( purchasableListingTypeSet.size() == 1 ) {
            // A single listing type shows its own price. If its amount or currency code is
            // missing, the method falls through to the empty string rather than using the set's
            // min and max.
            PurchasableItem item = purchasableListingTypeSet.get(0);
            if( item!=null &&
                    item.getAmount()!=null &&
                    item.getCurrencyCode()!=null
                    ) {
                return formatPrice(item.getAmount(), item.getCurrencyCode());
            }

        }
        else {
            // Empty sets and sets of two or more land here. Prices come from the set's minimum and
            // maximum, and a missing bound yields "".
            BigDecimal minPrice = purchasableListingTypeSet.getMinPrice();
            BigDecimal maxPrice = purchasableListingTypeSet.getMaxPrice();
            String currencyCode = purchasableListingTypeSet.getCurrencyCode();
            if( minPrice!=null && maxPrice!=null ) {
                // compareTo ignores scale, so 2.0 and 2.00 count as equal and only one price is
                // shown.
                if( minPrice.compareTo(maxPrice) == 0 ) {
                    // just display the one price
                    return formatPrice(minPrice, currencyCode);
                }
                return formatPrice(minPrice, currencyCode) + " - " + formatPrice(maxPrice, currencyCode);
            }
        }

        return "";
    }

    /**
     * Example: short name "Bump" with both flags, a 7-day duration and option description "Urgent"
     * gives "Bump (7 Days) (Urgent)". Any part that cannot be formatted contributes an empty
     * string.
     */
    public String formatFeatureLabel(boolean withDuration, boolean withOption, PurchasableFeature purchasableFeature, SupportedFeature sf) {
        String label = getShortFeatureName(sf);
        if( withDuration ) {
            String duration = formatDuration(purchasableFeature, true);

            label += duration;
        }
        if( withOption ) {
            String option = formatOptionDescription(purchasableFeature);

            label += option;
        }

        return label;
    }
}
