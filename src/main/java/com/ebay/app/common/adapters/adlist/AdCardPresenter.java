/*
 * Fills one ad list card from an Ad: bind resets the view holder to a default state, then applies
 * each part of the ad in a fixed order and finally hides the progress indicator. Every step writes
 * into the shared view and reads the injected config, category cache, time formatter, currency and
 * display helpers. Several steps touch the same view property, so later steps win: title max lines
 * starts at 2 and the attribute, price-drop and bullet-point steps may lower it to 1, and
 * bindTopAd clears the post date again after bindPostDate for top ads. Most feature steps look up
 * a token list in the config's feature display map and hide or reset their element when the list
 * is absent or the token does not match.
 */
package com.ebay.app.common.adapters.adlist;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.messageBox.TimeFormatter;
import com.drarotor.android.beta.R;
import app.logging.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Presenter class that binds an Ad to an AdViewHolder.
 */
public class AdCardPresenter<T extends AdViewHolder> {

    /**
     * find() accepts any string with at least one digit, so "1,200" and "150 per week" count as
     * numeric while "Free" does not.
     */
    private static final Pattern digitPattern = Pattern.compile("\\d");

    /**
     * Public view holder that every bind step writes into; it is reused across ads, so each step
     * must set or clear its element rather than leave it untouched.
     */
    public T view;
    protected AppConfig appConfig;
    protected CategoryCache categoryRepository;
    protected TimeFormatter timeFormatter;
    protected SupportedCurrency currency;
    protected DisplayUtils displayUtils;

    /**
     * Uses the shared config and category cache singletons plus fresh helper instances.
     */
    public AdCardPresenter(T view) {
        this(AppConfig.getInstance(), CategoryCache.getInstance(), new TimeFormatter(), new SupportedCurrency(), new DisplayUtils(), view);
    }

    /**
     * Takes every collaborator explicitly, so each can be replaced without touching the
     * singletons.
     */
    public AdCardPresenter(AppConfig appConfig, CategoryCache categoryRepository, TimeFormatter timeFormatter, SupportedCurrency currency, DisplayUtils displayUtils, T view) {
        this.appConfig = appConfig;
        this.categoryRepository = categoryRepository;
        this.timeFormatter = timeFormatter;
        this.currency = currency;
        this.displayUtils = displayUtils;
        this.view = view;
    }

    /**
     * Last step of bind; undoes the progress state that initViewState sets from isSrpLayout.
     */
    private void hideProgress() {
        this.view.setProgressVisible(false);
    }

    /**
     * Resolves the same URL as bindImage; when it is null nothing is opened and no earlier state
     * is cleared.
     */
    private void bindPictureUrl(Ad ad) {
        String pictureUrl = getFirstImageUrl(ad);

        if (pictureUrl != null) {
            this.view.openAdImage(ad.getId(), pictureUrl);
        }
    }

    /**
     * Shows the report line only when some attribute's name equals the localized
     * VehicleReportAttributeName string and its first value is non-empty; in every other case the
     * line is set to GONE with empty text.
     */
    private void bindVehicleReport(Ad ad) {
        String attributeName = CoreApplication.getInstance().getString(R.string.VehicleReportAttributeName);

        // With a null ad or no attributes, the vehicle report view is hidden.
        if (ad != null && ad.getAttributeDataList().size() > 0) {
            List<AttributeData> attributeDataList = ad.getAttributeDataList();
            Boolean hasVehicleReport = false;
            for (int i=0; i<attributeDataList.size(); i++) {
                AttributeData attribData = attributeDataList.get(i);
                String value = "";
                // Only the first value is checked; an attribute with an empty value list keeps ""
                // and never counts.
                if (attribData.getAttributeValues().size() > 0) {
                    value = attribData.getAttributeValues().get(0);
                }
                if (attributeName.equals(attribData.getName())) {
                    if (!TextUtils.isEmpty(value)) {
                        hasVehicleReport = true;
                        break;
                    }
                }
            }
            if (hasVehicleReport == true) {
                this.view.setVehicleReportText(ad, View.VISIBLE, view.getString(R.string.VehicleReportAdCardText));
            }
            else {
                this.view.setVehicleReportText(ad, View.GONE, "");
            }
        } else {
            this.view.setVehicleReportText(ad, View.GONE, "");
        }
    }

    private void bindWantedFlag(Ad ad) {
        this.view.setWantedLabelVisible(ad.isWantedAd());
    }

    /**
     * Supplies the old price that bindPriceDrop shows struck through; subclasses may override it.
     */
    protected String getHighestPrice(Ad ad) {
        return ad.getHighestPriceValue();
    }

    protected void hideAttributeField() {
        this.view.clearAttributes();
    }

    /**
     * True when the display scale factor exceeds 1.15 and the price is not exactly "": scale 1.3
     * with price "50" gives true, scale 1.0 gives false. A null price is not equal to "", so it
     * also passes.
     */
    private boolean isPriceRatioValid(Ad ad) {
        return displayUtils.getScaleFactor() > 1.15 && !TextUtils.equals(ad.getPriceValue(), "");
    }


    public void resetTitle() {
        this.view.resetTitle();
    }


    /**
     * Order matters: initViewState must run first to reset reused state, bindStrikeThrough follows
     * bindPrice so it can recolor the price, and bindTopAd follows bindPostDate so it can clear
     * the date for top ads.
     */
    public void bind(Ad ad) {
        initViewState();
        bindActivationMode();
        bindWantedFlag(ad);
        bindTitle(ad);
        bindAttributeField(ad);
        bindLocation(ad);
        bindImage(ad);
        bindPictureUrl(ad);
        bindPrice(ad);
        bindPostDate(ad);
        bindAdCard(ad);
        bindFlagFeature(ad);
        bindStrikeThrough(ad);
        bindPartnerTag(ad);
        bindBackgroundFeature(ad);
        bindBulletPoints(ad);
        bindTopAd(ad);
        bindVehicleReport(ad);
        bindActivation();
        hideProgress();
    }

    /**
     * Only forwards the ad and ids to the view's find-similar button; bind does not call it.
     */
    public void bindAdAttributes(Ad ad, String categoryId, String id) {
        this.view.setFindSimilarButton(ad, categoryId, id);

    }

    /**
     * The attribute line appears only when the ad's category is the selected category or under it
     * and the text is not blank; wanted ads, or a large scale factor with a price, then cut the
     * title to one line.
     */
    public void bindAttributeField(Ad ad) {
        String attributeFieldText = ad.getAttributeFieldText();
        if (isInSelectedCategory(ad) && !StringUtils.isBlank(attributeFieldText)) {
            this.view.setAttributes(attributeFieldText);
            if (ad.isWantedAd() || isPriceRatioValid(ad)) {
                this.view.setTitleMaxLines(1);
            }
        } else {
            hideAttributeField();
        }
    }

    public void bindAdCard(Ad ad) {
        this.view.bindFavoritesToggle(ad);
    }

    protected void showTopAdBadge() {
        this.view.showTopAdArrow();
    }

    public void hideStatusBadge() {
        this.view.hideFindSimilarButton();
    }

    protected void hideBadge() {
        this.view.hideCity();
    }

    protected void setTextSize(float proportion) {
        this.view.setTitleAlpha(proportion);
    }

    protected void setAspectRatio(float aspectRatio) {
        this.view.setImageAlphaLater(aspectRatio);
    }

    /**
     * Jobs ads without a picture fall back to the business logo URL; other ads with no picture
     * return null, which bindImage and bindPictureUrl both skip.
     */
    public String getFirstImageUrl(Ad ad) {
        String imageUrl = ad.getPictures().getFirstDetailsUrl();
        if (ad.isJobsAd() && imageUrl == null) {
            imageUrl = ad.getJobListingBusinessLogoUrl();
        }
        return imageUrl;
    }

    protected boolean isPriceDropped(Ad ad) {
        return ad.hasPriceDropped();
    }

    /**
     * Restores the default price view and primary text color, undoing red price-drop styling left
     * from a previous ad on this holder.
     */
    protected void resetTextColor() {
        this.view.resetPriceView();
        this.view.setPriceTextColor(R.color.textPrimaryLightBackground);
    }

    protected void hideTopAdLabel() {
        this.view.clearPostDate();
    }

    protected void showStandardPrice() {
        this.view.hideTopAdArrow();
    }

    /**
     * Shows the highest price struck through, turns the current price red and limits the title to
     * one line; the price view is shown only when the currency puts its symbol on the left.
     */
    protected void bindPriceDrop(Ad ad) {
        this.view.setStrikeThroughPrice(getHighestPrice(ad));
        this.view.setPriceTextColor(R.color.errorRed);
        this.view.setTitleMaxLines(1);
        if (this.currency.showCurrencySymbolOnTheLeft()) {
            this.view.showPriceView();
        }
        else {
            this.view.hidePriceView();
        }
    }

    protected void hideCityPlaceholder() {
        this.view.showNotAvailableMessage();
    }

    /**
     * Defaults each bind starts from: two title lines, price below the city, link-out icon hidden,
     * and progress visible only when isSrpLayout is true.
     */
    public void initViewState() {
        this.view.setTitleMaxLines(2);
        this.view.constrainPriceBelowCity();
        this.view.hideLinkOutIcon();
        this.view.setProgressVisible(isSrpLayout());
    }

    /**
     * Always false here, so initViewState hides progress unless a subclass overrides this.
     */
    public boolean isSrpLayout() {
        return false;
    }

    /**
     * For a category the config blocks, the price is pinned to the image and the city hidden;
     * otherwise the localized location is shown, prefixed for extended-area top ads, giving the
     * prefix string, a space, then the location.
     */
    public void bindLocation(Ad ad) {
        Category category = categoryRepository.getCategory(ad.getCategoryId());

        if (appConfig.isCategoryBlocked(category)) {
            this.view.constrainPriceToImage();
            this.hideBadge();
        }
        else {
            String location = ad.getBestLocalizedLocation();
            if (ad.isExtendedAreaTopAd()) {
                Resources res = CoreApplication.getInstance().getResources();
                location = res.getString(R.string.PromoteExtendedAreaTopAdLocation) + " " + location;
            }
            this.view.setLocation(location);
        }
    }

    /**
     * The click listener is set only when an interaction listener exists, and the long-click
     * listener also needs the adapter's activation mode to differ from NONE; both are cleared
     * otherwise so a reused holder keeps no stale listener.
     */
    public void bindActivationMode() {
        if (this.view.getItemInteractionListener() != null) {
            this.view.setItemClickListener();

            if (this.view.getAdapter().getActivationMode() != BaseRecyclerViewAdapter.ActivationMode.NONE) {
                this.view.setItemLongClickListener();
            } else {
                this.view.clearItemLongClickListener();
            }
        } else {
            this.view.clearItemClickListener();
            this.view.clearItemLongClickListener();
        }
    }

    /**
     * The post date may be null before formatting; a blank result or a top ad clears the date,
     * otherwise the top-ad arrow is hidden and the date shown.
     */
    public void bindPostDate(Ad ad) {
        String date = this.timeFormatter.format(ad.getPostDateOrNull());

        if (StringUtils.isBlank(date) || ad.isTopAd()) {
            hideTopAdLabel();
        } else {
            showStandardPrice();
            this.view.setPostDate(date);
        }
    }

    public void bindTitle(Ad ad) {
        this.view.setTitle(ad.getUnicodeTitle());
    }

    /**
     * Resets first so a null URL leaves an empty image instead of the previous ad's picture.
     */
    public void bindImage(Ad ad) {
        String imageUrl = getFirstImageUrl(ad);

        this.view.resetImage();
        if (imageUrl != null) {
            this.view.loadImage(imageUrl);
        }
    }

    /**
     * Resolves the theme attribute to a drawable resource id for the current context's theme.
     */
    protected int getNoImagePlaceholder() {
        return ViewUtils.getThemeAttrResourceId(this.view.getContext(), R.attr.noImageSrpPlaceholder);
    }

    /**
     * Reads the adapter's activated state at this holder's current adapter position.
     */
    public void bindActivation() {
        boolean isActivated;
        isActivated = this.view.getAdapter().isActivated(this.view.getAdapterPosition());
        this.view.setActivated(isActivated);
    }

    /**
     * bindAdPrice returning true means the view handled the price itself and nothing else runs.
     * Otherwise jobs ads and blank prices are hidden, the four label prices such as Free are shown
     * without a symbol (compared ignoring case), and numeric prices get the currency symbol left
     * or right plus a weekly or monthly suffix.
     */
    public void bindPrice(Ad ad) {
        if (!this.view.bindAdPrice(ad.getPrice())) {
            if (ad.isJobsAd()) {
                this.hidePriceDetails();
                this.view.clearCurrencySymbols();
            }
            else {
                String symbol = ad.getDisplayCurrencySymbol();
                String display = ad.getSrpDisplayPrice();
                if (StringUtils.isBlank(display)) {
                    this.hidePriceDetails();
                    this.view.clearCurrencySymbols();
                }
                else if (this.view.getString(R.string.PleaseContact).equalsIgnoreCase(display) ||
                        this.view.getString(R.string.Free).equalsIgnoreCase(display) ||
                        this.view.getString(R.string.MakeOffer).equalsIgnoreCase(display) ||
                        this.view.getString(R.string.SwapTrade).equalsIgnoreCase(display)) {
                    this.view.clearCurrencySymbols();
                    this.view.setPrice(display);
                } else {
                    this.view.setCurrencySymbol(symbol);

                    if (this.currency.showCurrencySymbolOnTheLeft()) {
                        this.view.showPriceSymbolLeft();
                    } else {
                        this.view.showPriceSymbolRight();
                    }

                    String frequency = ad.getPriceFrequency();
                    if (frequency != null && !frequency.isEmpty()) {
                        // Frequencies other than WEEKLY and MONTHLY add no suffix.
                        switch (frequency) {
                            case "WEEKLY":
                                display += this.view.getString(R.string.PerWeek);
                                break;
                            case "MONTHLY":
                                display += this.view.getString(R.string.PerMonth);
                                break;
                        }
                    }
                    this.view.setPrice(display);
                }
                // Runs for every non-jobs case, on the text after any suffix: "150" plus the
                // per-week suffix gives size 24, "Free" or a blank price gives 18.
                if (isNumeric(display)) {
                    this.view.setPriceTextSize(24);
                } else {
                    this.view.setPriceTextSize(18);
                }
            }
        }
    }

    protected void hidePriceDetails() {
        this.view.hidePrice();
    }

    public boolean isNumeric(String value) {
        return value != null && digitPattern.matcher(value).find();
    }

    protected void hideFeatureLabels() {
        this.view.hideFeatureBanner();
    }

    /**
     * The partner tag shows only when the config list holds the EBAY token and the ad is a Treebay
     * ad; the link is set only when the localized URL is not blank.
     */
    public void bindPartnerTag(Ad ad) {
        List<String> partnerTags = this.appConfig.getFeatureDisplayMap().get(FeatureConstants.FeatureDisplay.FEATURE_PARTNER_TAG);
        if (partnerTags != null) {
            if (partnerTags.contains("EBAY") && ad.isTreebayAd()) {
                this.view.setPartnerTag(R.string.ad, R.drawable.ebay_logo);
                String url = CoreApplication.getInstance().getString(R.string.TreebayTagUrl);
                if (!StringUtils.isBlank(url)) {
                    this.view.setPartnerUrl(url);
                }
            } else {
                this.view.hidePartnerTag();
            }
        }
        else {
            this.view.hidePartnerTag();
        }
    }

    /**
     * Price-drop styling needs both the AD_PRICE_DROP token and a dropped price; every other case
     * resets the price color.
     */
    public void bindStrikeThrough(Ad ad) {
        List<String> strikeThroughTags = this.appConfig.getFeatureDisplayMap().get(FeatureConstants.FeatureDisplay.FEATURE_STRIKE_THROUGH);
        if (strikeThroughTags != null) {
            if (strikeThroughTags.contains("AD_PRICE_DROP") && isPriceDropped(ad)) {
                bindPriceDrop(ad);
            } else {
                resetTextColor();
            }
        }
        else {
            resetTextColor();
        }
    }

    protected void setBadgeBackground(int background) {
        this.view.setBackgroundResource(background);
    }

    /**
     * Background resource 0 removes any highlight left on a reused holder.
     */
    public void bindBackgroundFeature(Ad ad) {
        List<String> backgroundTags = this.appConfig.getFeatureDisplayMap().get(FeatureConstants.FeatureDisplay.FEATURE_BACKGROUND_COLOR);
        if (backgroundTags != null) {
            if (backgroundTags.contains("AD_HIGHLIGHT") && ad.isHighlighted()) {
                setBadgeBackground(R.drawable.list_item_background_highlight);
            } else {
                setBadgeBackground(0);
            }
        }
        else {
            setBadgeBackground(0);
        }
    }

    /**
     * Only the first matching rule sets a banner, so with both PREMIUM_AD and AD_FEATURED listed a
     * featured ad gets the PackageFeatured text; only the super-premium banner passes true as its
     * last argument.
     */
    public void bindFlagFeature(Ad ad) {
        List<String> flagTags = this.appConfig.getFeatureDisplayMap().get(FeatureConstants.FeatureDisplay.FEATURE_FLAG);
        if (flagTags != null) {
            if (flagTags.contains("SUPER_PREMIUM_AD") && ad.isPremium()) {
                this.view.setFeatureBanner(R.string.PackagePremium, R.color.feature_premium, true);
            } else if (flagTags.contains("PREMIUM_AD") && ad.isFeatured()) {
                this.view.setFeatureBanner(R.string.PackageFeatured, R.color.feature_featured, false);
            } else if (flagTags.contains("AD_URGENT") && ad.isUrgent()) {
                this.view.setFeatureBanner(R.string.PromoteUrgent, R.color.feature_urgent, false);
            } else if (flagTags.contains("AD_FEATURED") && ad.isFeatured()) {
                this.view.setFeatureBanner(R.string.FeatureFeaturedLabel, R.color.feature_featured, false);
            } else if (flagTags.contains("AD_REDUCED") && ad.isReduced()) {
                this.view.setFeatureBanner(R.string.PromoteReduced, R.color.feature_reduced, false);
            } else {
                hideFeatureLabels();
            }
        }
        else {
            this.hideFeatureLabels();
        }
    }

    /**
     * Bullets come from the job highlights for super-premium ads, or for featured jobs ads under
     * PREMIUM_AD; blank points are dropped and each kept point gets a bullet prefix. If none
     * remain, the list is hidden and the title keeps its line count.
     */
    public void bindBulletPoints(Ad ad) {
        List<String> bulletTags = this.appConfig.getFeatureDisplayMap().get(FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS);
        if (bulletTags != null) {
            if ((bulletTags.contains("SUPER_PREMIUM_AD") && ad.isPremium())
                    || (bulletTags.contains("PREMIUM_AD") && (ad.isFeatured() && ad.isJobsAd()))) {
                List<String> bulletPoint = ad.getJobHighlights();
                List<String> formattedBulletPoint = new ArrayList<>();
                if (bulletPoint != null) {
                    for (String point : bulletPoint) {
                        if (!StringUtils.isBlank(point)) {
                            formattedBulletPoint.add(String.format(Locale.getDefault(),"\u2022 %s", point));
                        }
                    }
                }
                if (formattedBulletPoint.size() > 0) {
                    this.view.setBulletPoints(formattedBulletPoint);
                    this.view.setTitleMaxLines(1);
                } else {
                    this.view.hideBulletPoints();
                }
            } else {
                this.view.hideBulletPoints();
            }
        }
        else {
            this.view.hideBulletPoints();
        }
    }

    /**
     * Top ads show the arrow and lose the post date that bindPostDate may have set; other ads have
     * the arrow hidden.
     */
    public void bindTopAd(Ad ad) {
        if (ad.isTopAd()) {
            this.showTopAdBadge();
            this.hideTopAdLabel();
        }
        else {
            this.showStandardPrice();
        }
    }

    /**
     * An ad whose category is not in the cache is never treated as inside the selected category.
     */
    public boolean isInSelectedCategory(Ad ad) {
        Category adCategory = categoryRepository.getCategory(ad.getCategoryId());
        String selectedCategoryId = appConfig.getSelectedCategoryId();

        return (adCategory != null && adCategory.equalsOrHasParent(selectedCategoryId));
    }

    protected void hideDetailsLabel() {
        this.view.hideNotAvailableMessage();
    }

}
