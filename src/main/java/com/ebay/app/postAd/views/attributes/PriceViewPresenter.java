/*
 * Drives the price section of the post-ad form through the PriceView interface, reading and
 * writing the price type, price value and currency code on the view's posting ad. Between
 * registerEvents and unregisterEvents it listens on the default EventBus for currency picks,
 * toggles, detail reloads, category changes and feature purchases. It compares the posting ad with
 * the saved copy from MyAdsRepository to detect a price reduction. When it finds one, it loads
 * purchasable packages so the price-drop feature can be offered. Typed input is reduced to digits
 * and shaped into a decimal amount, optionally abbreviated or compacted.
 */
package com.ebay.app.postAd.views.attributes;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.logging.AppLog;

import com.ebay.app.cache.events.CurrencyDialogSelectionEvent;
import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.PriceType;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.NumberUtils;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.featurePurchase.FeatureSupportChecker;
import com.ebay.app.featurePurchase.events.FeaturePurchaseEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.repositories.PurchasableItemRepository;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.activities.BasePostActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.PostCategoryChangeEvent;
import com.ebay.app.postAd.events.ReloadDetailsEvent;
import com.ebay.app.postAd.events.ToggleEvent;
import com.ebay.app.postAd.utils.PostPriceChecker;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PriceViewPresenter {
    static final String TAG = AppLog.tagFor(PriceViewPresenter.class);
    private final ResourceProvider utils;
    private final PriceView view;
    private final PostAdConfig adConfig;
    private final FeatureSupportChecker featureHelper;
    private PurchasableFeature adPriceDropFeature;
    private AppConfig appConfig;
    private MyAdsRepository adRepository;
    private final PostPriceChecker postAdUtils;
    PurchasableItemRepository purchasableItemRepository;
    /**
     * Set from ToggleEvent and reset to false by applyMetadata; updateVisibility animates the
     * show/hide only while this is false.
     */
    private boolean priceEdited = false;

    /**
     * Wires the presenter to the application-wide singletons plus fresh helper instances,
     * delegating to the private constructor that takes every collaborator.
     */
    public PriceViewPresenter(PriceView view) {
        this(view,
                CoreApplication.getInstance(),
                PostAdConfig.getInstance(),
                new FeatureSupportChecker(),
                PurchasableItemRepository.getInstance(),
                AppConfig.getInstance(),
                MyAdsRepository.getInstance(),
                new PostPriceChecker());
    }

    private String getCurrencyCode() {
        return view.getPostingAd().getCurrencyCode();
    }

    final String getAdId() {
        return view.getPostingAd().getId();
    }

    private String getPriceType() {
        return view.getPostingAd().getPriceType();
    }

    private String getPriceValue() {
        return view.getPostingAd().getPriceValue();
    }

    private boolean isCurrencyFormatEnabled() {
        return adConfig.isCurrencyFormatEnabled();
    }

    private boolean isAdPriceFormatEnabled() {
        return adConfig.isPhotoTipsVisible();
    }

    private void updatePriceTypeLayout() {
        // The selector is only worth enabling when there is a real choice, so a list of zero or
        // one price types leaves it disabled.
        boolean shouldPriceTypeLayoutBeEnabled = view.getPriceTypeList().size()>1;
        view.setPriceTypeLayoutEnabled(shouldPriceTypeLayoutBeEnabled);
    }

    /**
     * Empty strings, not null, are stored here, so ensurePriceType still sees the type as missing
     * and resets it to SPECIFIED_AMOUNT.
     */
    private void clearPriceFields() {
        view.getPostingAd().setPriceType("");
        view.getPostingAd().setPriceValue("");
    }

    private boolean isPriceDropNotPurchased() {
        return !view.getPostingAd().getPurchasedFeatures().contains("AD_PRICE_DROP");
    }

    private void disablePriceFields() {
        view.setEnabled(false);
        view.setCurrencySelectorLayoutEnabled(false);
        view.setPriceTypeLayoutEnabled(false);
        view.setPriceValueTextEnabled(false);
    }

    /**
     * Returns the first configured feature whose apiName is AD_PRICE_DROP, or null when the config
     * has no feature list or none matches.
     */
    private SupportedFeature findPriceDropFeature() {
        if (appConfig.getSupportedFeatures() == null) {
            return null;
        }

        for (SupportedFeature supportedFeature : appConfig.getSupportedFeatures()) {
            if ("AD_PRICE_DROP".equals(supportedFeature.apiName)) {
                return supportedFeature;
            }
        }
        return null;
    }

    /**
     * Compares the saved live ad's price with the price now being edited. Example: live "100" and
     * edited "80" gives true, while equal prices give false. Unparsable numbers are swallowed and
     * leave the result false, and an ad missing from the repository also gives false.
     */
    private boolean isPriceReduced() {
        Ad liveAd = adRepository.getAd(getAdId());

        if (liveAd == null) {
            return false;
        }

        boolean priceReduced = false;

        try {
            //Check whether eligible for price drop
            if (isPriceDropEligible(liveAd) &&
                    !"SWAP_TRADE".equals(getPriceType())) {

                if ("FREE".equals(getPriceType())) {
                    return false;
                }

                if (Float.parseFloat(liveAd.getPriceValue()) > Float.parseFloat(getPriceValue())) {
                    priceReduced = true;
                }
            }
        } catch (NumberFormatException ignored) {
        }

        return priceReduced;
    }

    /**
     * Unlike the FREE case in applyPriceType, this nulls the stored value instead of setting "0".
     */
    private void hidePriceValue() {
        view.setPriceValueLayoutVisibility(View.GONE);
        view.getPostingAd().setPriceValue(null);
    }

    private Boolean isPriceTypeVisible() {
        return view.isPriceVisible();
    }

    private Boolean isPremiumEligible() {
        return view.isPriceOptional();
    }

    /**
     * Treats both null and empty codes as missing and falls back to the default supported
     * currency.
     */
    public String getCurrencyCodeOrDefault() {
        return !TextUtils.isEmpty(getCurrencyCode()) ? getCurrencyCode() : SupportedCurrency.getDefaultCurrencyCode();
    }

    public void showRequiredError() {
        view.setErrorText(utils.getString(R.string.Required));
    }

    /**
     * True only when the app config lists AD_PRICE_DROP and the posting ad has not already
     * purchased it.
     */
    public boolean hasPriceDropFeature() {
        return findPriceDropFeature() != null && isPriceDropNotPurchased();
    }

    public boolean isPriceValueValid() {
        return postAdUtils.isPriceMissing(adConfig, view.getMetadata(), view.getPostingAd());
    }

    /**
     * EventBus refuses a second registration of the same subscriber, so the check keeps repeated
     * calls harmless. The saved price type is reapplied so the value field's visibility matches
     * it.
     */
    public void registerEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (view.getPostingAd().getPriceType() != null) {
            // applyPriceType switches on the string, so a null type would throw; the null check
            // above prevents that.
            applyPriceType(view.getPostingAd().getPriceType());
        }
        updatePriceTypeLayout();
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the stored type to its display label and returns its position in the list, or -1 when
     * that label is not offered.
     */
    public int getPriceTypeIndex() {
        String priceTypeLabel = view.getPriceTypeLabel(getPriceType());
        return view.getPriceTypeList().contains(priceTypeLabel) ? view.getPriceTypeList().indexOf(priceTypeLabel) : -1;
    }

    public void openPriceTypeDialog() {
        view.showPriceTypeDialog();
    }

    public void onPriceOptionSelected(int which) {
        selectPriceType(which);
    }

    public void setPriceType(String priceType) {
        applyPriceType(priceType);
    }

    public void onDialogDismissed() {
        updatePriceTypeLayout();
    }

    public void refreshPriceTypeList() {
        view.refreshPriceTypes();
    }

    public void updateCurrencyLayoutVisibility() {
        view.setCurrencySelectorLayoutVisibility(view.isCurrencySelectorVisible() ? View.VISIBLE : View.GONE);
    }

    public void ensureAdType() {
        // Falls back to OFFERED when the ad has no type or the category's metadata does not
        // support ad types.
        if (TextUtils.isEmpty(view.getPostingAd().getAdType()) || !view.getMetadata().isAdTypeSupported()) {
            view.getPostingAd().setAdType("OFFERED");
        }
    }

    public void ensureCurrencyCode() {
        // Only null triggers the default here; an empty code is left alone, though
        // getCurrencyCodeOrDefault would treat it as missing.
        if (view.getPostingAd().getCurrencyCode() == null) {
            view.getPostingAd().setCurrencyCode(getCurrencyCodeOrDefault());
        }
    }

    public void ensurePriceType() {
        // A missing or empty type becomes SPECIFIED_AMOUNT, and the value field is shown so an
        // amount can be typed.
        if (TextUtils.isEmpty(getPriceType())) {
            view.getPostingAd().setPriceType("SPECIFIED_AMOUNT");
            view.setPriceValueLayoutVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onCurrencyDialogSelectionEvent(CurrencyDialogSelectionEvent event) {
        // The event's position indexes the view's currency array, so it must lie within that
        // array. The label shows the code followed by the view's currency symbol in parentheses.
        SupportedValue selectedCurrency = new ArrayList<>(Arrays.asList(view.getCurrencyValues())).get(event.getPosition());
        view.getPostingAd().setCurrencyCode(selectedCurrency.value);
        view.setSelectedCurrencyText(String.format("%s(%s)", selectedCurrency.value, view.getCurrencySymbol()));
        updatePriceValueText();
    }

    @Subscribe
    public void onEvent(ToggleEvent event) {
        priceEdited = event.isSelected();
    }

    @Subscribe
    public void onEvent(ReloadDetailsEvent event) {
        updatePriceValueText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeaturePurchaseEvent event) {
        FragmentActivity fragmentActivity = view.getFragmentActivity();
        if (!(fragmentActivity instanceof BasePostActivity)) {
            return;
        }

        BasePostActivity postActivity = (BasePostActivity) fragmentActivity;
        // Relies on adPriceDropFeature having been stored earlier by onFeaturesLoaded, and reopens
        // the price-drop dialog in its shown state.
        adPriceDropFeature.setChecked(event.isChecked());
        view.showPriceDropDialog(postActivity, true);
    }

    public void updatePriceValueText() {
        String displayedPriceValue = view.getDisplayedPriceValue();
        String priceValueText = view.getPriceValueText();
        // Writes the text back only when the displayed value and the view's price text differ,
        // which avoids redundant updates of the field.
        if (!displayedPriceValue.equals(priceValueText)) {
            view.setPriceValueText(view.getPriceValueText());
        }
    }

    void updatePriceViewVisibility() {
        // Java's && binds tighter than ||, so the view shows when price type is required and
        // either the price is optional with the photo-tips flag on, or the price is visible.
        boolean isPriceRequired = view.getMetadata().isPriceTypeRequired() && (isPremiumEligible()&&isAdPriceFormatEnabled() || isPriceTypeVisible());
        view.setPriceViewVisibility(isPriceRequired);
    }

    /**
     * When the price went down, a cached non-empty package for this ad is handed straight to the
     * view. Otherwise the listener is registered and the package is loaded. When the price did not
     * go down, the price-drop dialog is closed. That path expects the host activity to be a
     * BasePostActivity.
     */
    public void refreshReducedPrice() {
        if (view.hasPriceTypes()) {
            boolean reduced = isPriceReduced();
            view.setHasReducedPrice(reduced);
            if (reduced) {
                Ad postingAd = view.getPostingAd();
                if (purchasableItemRepository.getPackage(postingAd.getId()) != null
                        && !purchasableItemRepository.getPackage(postingAd.getId()).isEmpty()) {
                    view.onFeatureUpdate(postingAd.getId(), purchasableItemRepository.getPackage(postingAd.getId()));
                } else {
                    purchasableItemRepository.addListener(featurePurchaseCallback);
                    purchasableItemRepository.loadPackage(postingAd);
                }
            } else {
                BasePostActivity fragmentActivity = (BasePostActivity) view.getFragmentActivity();
                view.showPriceDropDialog(fragmentActivity, false);
            }
        }
    }

    public void applyPriceType(String priceType) {
        switch (priceType) {
            // FREE hides the amount but stores "0" rather than clearing it, so the ad still
            // carries a numeric price.
            case "FREE":
                view.setPriceValueLayoutVisibility(View.GONE);
                view.getPostingAd().setPriceValue("0");
                break;
            case "SWAP_TRADE":
                hidePriceValue();
                break;
            case "PLEASE_CONTACT":
                // PLEASE_CONTACT keeps the amount field only when custom fields are visible and
                // the category requires a price type; otherwise the value is hidden and nulled.
                if (adConfig.isCustomFieldsVisible() && view.getMetadata().isPriceTypeRequired()) {
                    view.setPriceValueLayoutVisibility(View.VISIBLE);
                } else {
                    hidePriceValue();
                }
                break;
            case "SPECIFIED_AMOUNT":
            // Any unrecognised type falls through to the same visible-amount handling as
            // SPECIFIED_AMOUNT.
            default:
                view.setPriceValueLayoutVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscribe
    public void onEvent(PostCategoryChangeEvent event) {
        applyMetadata(event.getPostMetadata());
    }

    public void applyMetadata(CategoryPostMetadata metadata) {
        refreshPriceTypeList();
        // A category change wipes the stored type and value when the new category has no price
        // types or does not list the current type. priceEdited is then reset so the next show/hide
        // animates again.
        if (!metadata.isPriceTypeSupported() || !listContainsValue(getPriceType(), metadata.getPriceTypes())) {
            clearPriceFields();
            view.hidePriceValueLayout();
        }
        updatePriceViewVisibility();
        priceEdited = false;
    }

    /**
     * Treats the last two digits as cents when currency format is on. Examples: "5" becomes
     * "0.05", "42" becomes "0.42", and "12345" becomes "123.45". With the format off, the digits
     * come back unchanged.
     */
    private String formatPriceInput(String priceStr) {
        int priceLength = priceStr.length();
        if (!isCurrencyFormatEnabled()) {
            return priceStr;
        }

        switch (priceLength) {
            case 0:
                return "";

            case 1:
                return String.format("0.0%s", priceStr);

            case 2:
                return String.format("0.%s", priceStr);

            default:
                return String.format("%s.%s", priceStr.substring(0, priceLength - 2), priceStr.substring(priceLength - 2));
        }
    }

    /**
     * Receives every collaborator explicitly; the public constructor supplies the application
     * defaults.
     */
    private PriceViewPresenter(PriceView view, ResourceProvider utils, PostAdConfig adConfig, FeatureSupportChecker featureHelper, PurchasableItemRepository purchasableItemRepository, AppConfig appConfig, MyAdsRepository adRepository, PostPriceChecker postAdUtils) {
        this.utils = utils;
        this.view = view;
        this.adConfig = adConfig;
        this.featureHelper = featureHelper;
        this.purchasableItemRepository = purchasableItemRepository;
        this.appConfig = appConfig;
        this.adRepository = adRepository;
        this.postAdUtils = postAdUtils;
    }

    public void updateVisibility(boolean isEnabled) {
        setPriceVisibility(isEnabled, !priceEdited);
    }

    /**
     * Enabling shows the view only if it is not already visible, but always reopens the type
     * dialog. Disabling acts only on a visible view: it turns off the inputs, empties the type and
     * value, then hides it.
     */
    void setPriceVisibility(boolean isPriceEnabled, boolean shouldAnimate) {
        if (isPriceEnabled) {
            if (view.getVisibility() != View.VISIBLE) {
                view.showPriceView(shouldAnimate);
            }
            openPriceTypeDialog();
        } else if (view.getVisibility() == View.VISIBLE) {
            disablePriceFields();
            clearPriceFields();
            view.hidePriceView(shouldAnimate);
        }
    }

    private String getPriceTypeAt(int i) {
        return view.getPriceTypeList().get(i);
    }

    public void clearPriceTypes() {
        view.getPriceTypeList().clear();
    }

    /**
     * Matches on the raw SupportedValue.value, not the display label, and gives false for a null
     * value or a null list.
     */
    private boolean listContainsValue(String value, List<SupportedValue> supportedValues) {
        if (supportedValues == null || value == null) {
            return false;
        }

        for (SupportedValue m : supportedValues) {
            if (value.equals(m.value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Labels are matched case-insensitively against each known type's label. A label that matches
     * none of them still results in SPECIFIED_AMOUNT being stored and applied.
     */
    public void selectPriceType(int i) {
        String selectedListItem = getPriceTypeAt(i);
        String priceType = "SPECIFIED_AMOUNT";

        if (selectedListItem.equalsIgnoreCase(view.getPriceTypeLabel("SPECIFIED_AMOUNT"))) {
            priceType = "SPECIFIED_AMOUNT";
        } else if (selectedListItem.equalsIgnoreCase((view.getPriceTypeLabel("FREE")))) {
            priceType = "FREE";
        } else if (selectedListItem.equalsIgnoreCase(view.getPriceTypeLabel("PLEASE_CONTACT"))) {
            priceType = "PLEASE_CONTACT";
        } else if (selectedListItem.equalsIgnoreCase(view.getPriceTypeLabel("SWAP_TRADE"))) {
            priceType = "SWAP_TRADE";
        }

        view.getPostingAd().setPriceType(priceType);
        applyPriceType(priceType);
    }

    /**
     * Appends labels in a fixed order (amount, free, contact, swap), adding each only when the
     * allowPriceType flags support it and the category lists it. Existing list entries are kept,
     * not cleared.
     */
    public void populatePriceTypes(List<String> priceTypes, int allowPriceType) {
        List<String> types = view.getPriceTypeList();
        if (PriceType.supportsPriceTypeAmount(allowPriceType) && priceTypes.contains("SPECIFIED_AMOUNT")) {
            types.add(view.getPriceTypeLabel("SPECIFIED_AMOUNT"));
        }
        if (PriceType.supportsPriceTypeFree(allowPriceType) && priceTypes.contains("FREE")) {
            types.add(view.getPriceTypeLabel("FREE"));
        }
        if (PriceType.supportsPriceTypeContact(allowPriceType) && priceTypes.contains("PLEASE_CONTACT")) {
            types.add(view.getPriceTypeLabel("PLEASE_CONTACT"));
        }
        if (PriceType.supportsPriceTypeSwap(allowPriceType) && priceTypes.contains("SWAP_TRADE")) {
            types.add(view.getPriceTypeLabel("SWAP_TRADE"));
        }
        updatePriceTypeLayout();
    }

    /**
     * Ignores packages for other ads. Each AD_PRICE_DROP feature found is remembered, and the
     * first one the FeatureSupportChecker recognises is shown and ends the search.
     */
    public void onFeaturesLoaded(String adId, PurchasableItemPackage purchasableItemPackage) {
        if (!adId.equals(getAdId())) {
            return;
        }
        for (PurchasableFeature feature : purchasableItemPackage.getFeatures()) {
            if (feature.getName().equals("AD_PRICE_DROP")) {
                adPriceDropFeature = feature;
                if (featureHelper.findSupportedFeature(feature) != null) {
                    view.showPriceDrop(feature);
                    return;
                }
            }
        }
    }

    /**
     * An ad priced as FREE or SWAP_TRADE, or with no price value, cannot have its price dropped.
     */
    private boolean isPriceDropEligible(Ad liveAd) {
        return !"FREE".equals(liveAd.getPriceType()) &&
                !"SWAP_TRADE".equals(liveAd.getPriceType()) &&
                !TextUtils.isEmpty(liveAd.getPriceValue());
    }

    /**
     * Created once per presenter, and registered with the repository by refreshReducedPrice when a
     * package has to be loaded.
     */
    private CacheListener.CacheListenerAdapter<PurchasableItemPackage> featurePurchaseCallback = new FeaturesCallback(this);

    public void showPriceDropFeature(BasePostActivity postActivity2, boolean showpriceDrop) {
        if (showpriceDrop) {
            postActivity2.addContextualFeature(adPriceDropFeature);
        } else {
            removePriceDropFeature(postActivity2);
        }
    }

    /**
     * The loop keeps the index from the last matching entry, so at most one AD_PRICE_DROP entry is
     * removed per call.
     */
    private void removePriceDropFeature(BasePostActivity postActivity2) {
        int priceDropFeatureIndex = -1;
        for (PurchasableFeature purchasableFeature : postActivity2.getContextualFeatures()) {
            if (purchasableFeature.getName().equals("AD_PRICE_DROP")) {
                priceDropFeatureIndex = postActivity2.getContextualFeatures().indexOf(purchasableFeature);
            }
        }
        if (priceDropFeatureIndex != -1) {
            postActivity2.getContextualFeatures().remove(priceDropFeatureIndex);
        }
    }

    public interface PriceView {

        boolean isPriceVisible();

        String getPriceTypeLabel(String priceType);

        void showPriceDrop(PurchasableFeature purchasableFeature);

        void showPriceDropDialog(BasePostActivity postActivity2, boolean showpriceDrop);

        void onFeatureUpdate(String adId, PurchasableItemPackage purchasableItemPackage);

        void showPriceView(boolean animate);

        void hidePriceView(boolean animate);

        FragmentActivity getFragmentActivity();

        CategoryPostMetadata getMetadata();

        Ad getPostingAd();

        int getVisibility();

        boolean isPriceOptional();

        boolean hasPriceTypes();

        String getPriceValueText();

        String getCurrencySymbol();

        ArrayList<String> getPriceTypeList();

        SupportedValue[] getCurrencyValues();

        void refreshPriceTypes();

        String getDisplayedPriceValue();

        void setCurrencySelectorLayoutEnabled(boolean enabled);

        void setCurrencySelectorLayoutVisibility(int visible);

        void setEnabled(Boolean enabled);

        void setErrorText(String string);

        void setHasReducedPrice(boolean hasPriceDrop);

        void setPriceTypeLayoutEnabled(boolean enabled);

        void setPriceValueHint(String string);

        void setPriceValueLayoutVisibility(int visible);

        void setPriceValueText(String ss);

        void setPriceValueTextEnabled(boolean enabled);

        void setPriceViewVisibility(boolean visible);

        void setSelectedCurrencyText(String string);

        void showPriceTypeDialog();

        void disablePriceInputs();

        boolean isCurrencySelectorVisible();

        void hidePriceValueLayout();
    }

    public void updatePriceHint(String currencyCode) {
        if (view != null) {
            // With the currency selector visible the hint is just the code, since the selector
            // already shows the currency. Otherwise the code is formatted with its default symbol.
            if (view.isCurrencySelectorVisible()) {
                view.setPriceValueHint(currencyCode);
            } else {
                view.setPriceValueHint(PriceFormatter.formatPriceWithDefaultSymbol(currencyCode));
            }
        }
    }

    public void onPriceTextChanged(Editable editable) {
        // Formatting is requested with abbreviation on, and price inputs are disabled after every
        // change whether or not the text was rewritten.
        String formattedPrice = formatPrice(editable, true);
        // Only rewrite the field when formatting changed it and no currency symbol is present
        if (!editable.toString().equals(formattedPrice) && !editable.toString().contains(view.getCurrencySymbol())) {
            view.setPriceValueText(formattedPrice);
        }
        view.disablePriceInputs();
    }


    public String formatPrice(CharSequence price, boolean shouldAbbreviate) {
        return formatPriceText(price, shouldAbbreviate, false);
    }

    /**
     * The pipeline runs in this order: refresh locale formats, strip any trailing decimal when
     * currency format is off, keep only digits, and insert the cents point. It then optionally
     * abbreviates, and compacts only if at least one digit was present. Example with currency
     * format on: "1,234" becomes "1234" and then "12.34" before abbreviation.
     */
    public String formatPriceText(CharSequence priceCharSeq, boolean shouldAbbreviate, boolean createCompactVersion) {

        if (priceCharSeq == null) {
            return "";
        }

        FormatUtils.refreshLocaleFormats();

        String price = priceCharSeq.toString();

        if (!isCurrencyFormatEnabled()) {
            price = FormatUtils.stripTrailingDecimal(price);
        }

        price = NumberUtils.stripNonDigits(price);
        // The length is taken after digit stripping but before formatPriceInput adds "0." or a
        // point, so compacting is skipped only when the input held no digits at all.
        int priceLength = price.length();

        price = formatPriceInput(price);

        if (shouldAbbreviate) {
            price = FormatUtils.formatNumberWithAbbrev(price, isCurrencyFormatEnabled(), false);
        }

        if (createCompactVersion && priceLength >  0) {
            price = PriceFormatter.formatPriceCompact(price);
        }

        return price;
    }
}
