/*
 * Decides whether and how an ad's price is shown, and drives an AdPriceView through its setters.
 * showPrice hides the view for a null ad, a ZipRecruiter ad, or an ad in the configured no-price
 * category tree. Otherwise it renders the VIP price, then the strike-through previous price, then
 * the secondary text step that subclasses can override. renderPrice reads largeFontSize and
 * smallFontSize, which this class leaves at zero for subclasses to assign.
 */
package com.ebay.app.common.views.ad;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.drarotor.android.beta.R;

import app.logging.StringUtils;

import java.util.List;

public abstract class AdPricePresenter {

    protected AdPriceView view;
    private CategoryCache categoryRepository;
    protected AppConfig config;
    protected int largeFontSize;
    protected int smallFontSize;
    protected int secondaryFontSize;

    public AdPricePresenter(AppConfig config, CategoryCache caetgoryRepository, AdPriceView view){
        this.config = config;
        this.categoryRepository = caetgoryRepository;
        this.view = view;
    }


    /**
     * Returns true when the ad's category is the no-price category or lies under it. In that case
     * showPrice hides the price.
     */
    private boolean showAttributes(Ad ad) {
        return isPrimaryCategory(categoryRepository.getCategory(ad.getCategoryId()));
    }

    public void showPrice(Ad ad) {
        if (ad == null || ad.isZipRecruiterAd() || showAttributes(ad)) {
            view.setVisibility(View.GONE);
        } else {
            AdPrice price = ad.getVipPrice();
            renderPrice(price);
            // The strike-through row takes the current price's currency side, so both prices place
            // the symbol the same way.
            renderStrikeThrough(ad, price.isCurrencySymbolOnLeft());
            updateSecondaryText(ad);
        }
    }

    /**
     * By default the secondary line is hidden for every non-Treebay ad. Subclasses may override
     * this to fill the line instead.
     */
    protected void updateSecondaryText(Ad ad){
        if (!ad.isTreebayAd()) {
            view.hidePriceSecondaryText();
        }
    }


    // True for the configured no-price category and all of its subcategories
    private boolean isPrimaryCategory(Category category) {
        return config.getNoPriceCategoryId().equals(category.getId()) || category.equalsOrHasParent(config.getNoPriceCategoryId());
    }

    protected String getString(int resourceId){
        return view.getContext().getString(resourceId);
    }


    void renderPrice(AdPrice price) {
        // The view is made visible first so that an earlier GONE does not stick when it is reused.
        // A blank value hides it again just below.
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isBlank(price.getPriceValue())) {
            view.setVisibility(View.GONE);
        } else if (StringUtils.isBlank(price.getCurrencySymbol())) {
            view.clearPrice();
            view.setPriceValueText(price.getPriceValue());
            hideSecondaryPriceIfNeeded(price);
        } else {
            view.setCurrencySymbolText(price.getCurrencySymbol());
            if (price.isCurrencySymbolOnLeft()) {
                view.showPriceLeftCurrency();
            } else {
                view.showPriceRightCurrency();
            }
            String priceValue = price.getPriceValue();
            // Only MONTHLY and WEEKLY add a suffix, and any other frequency shows the bare value.
            // For example, 500 with MONTHLY becomes 500 followed by the PerMonth string.
            switch (price.getFrequency()) {
                case MONTHLY:
                    priceValue = priceValue + getString(R.string.PerMonth);
                    break;
                case WEEKLY:
                    priceValue = priceValue + getString(R.string.PerWeek);
                    break;
            }
            view.setPriceValueText(priceValue);
            hideSecondaryPriceIfNeeded(price);
        }
        // A value containing a digit gets the large size, and text-only values get the small size.
        // This step also runs for a blank value, even though the view is already hidden.
        if (PriceFormatter.containsDigit(price.getPriceValue())) {
            view.setPriceValueFontSize(largeFontSize);
        } else {
            view.setPriceValueFontSize(smallFontSize);
        }
    }

    private void hideSecondaryPriceIfNeeded(AdPrice price) {
        // Keeps the secondary line only for prices flagged as approximate strings.
        if (price == null || !price.isApproxString()) {
            view.hidePriceSecondaryText();
        }
    }

    public int resolveColor(int resourceId) {
       return ContextCompat.getColor(view.getContext(), resourceId);
    }

    private void renderStrikeThrough(Ad ad, boolean isLeftCur) {
        // The feature display entry for strike-through is read as a list of price-drop type names.
        // A missing entry turns off strike-through for every ad.
        List<String> priceDropTypes = (List<String>) config.getFeatureDisplayMap().get(FeatureConstants.FeatureDisplay.FEATURE_STRIKE_THROUGH);
        if (priceDropTypes != null) {

            // The highest earlier price is struck through and the current price turns red.
            // onBindComplete then lets subclasses react.
            if (priceDropTypes.contains("AD_PRICE_DROP") && ad.hasPriceDropped()) {
                view.setStrikeThroughPriceText(ad.getHighestPriceValue());
                view.setPriceAndCurrencySymbolTextColor(resolveColor(R.color.errorRed));
                if (isLeftCur) {
                    view.showStrikeThroughLeftCurrency();
                } else {
                    view.showStrikeThroughRightCurrency();
                }
                view.onBindComplete();
            } else {
                view.hideStrikeThrough();
                // Resets the colour so a reused view does not keep the red from an earlier
                // price-drop ad.
                view.setPriceAndCurrencySymbolTextColor(resolveColor(R.color.textPrimaryLightBackground));
            }
        } else {
            view.hideStrikeThrough();
        }
    }
}
