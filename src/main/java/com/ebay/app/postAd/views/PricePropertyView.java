/*
 * Shows the price section of the post form and acts as the view side of `PriceViewPresenter`. The
 * presenter decides which price type applies, what amount and currency to show, and whether a
 * price drop is offered, then calls back the setters here. This view reads the ad and metadata
 * from the post screen and writes the typed amount into the ad. While the window is visible and
 * metadata is loaded, the presenter is registered for events, and it is unregistered when the
 * window is hidden. Validity counts the section as valid whenever it is hidden or metadata is
 * missing.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.featurePurchase.events.FeaturePurchaseEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.postAd.activities.BasePostActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.views.attributes.PriceViewPresenter;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The price of the ad being posted: its type (amount, free, please contact, swap), the amount and
 * its currency, and, for an ad whose price went down, the offer to show the price drop.
 */
public class PricePropertyView extends InvalidatableView implements PriceViewPresenter.PriceView {

    public static final String TAG = "PricePropertyView";

    /**
     * Told when the price field gains or loses the focus.
     */
    public interface PriceFocusCallback {
        void onFocusGained();

        void onFocusLost();
    }

    /**
     * The presenter is created in the constructor, after all child views are found, and is used by
     * every listener set up there.
     */
    final PriceViewPresenter pricePresenter;
    final EditText priceText;
    /**
     * A do-nothing default, so callers can invoke it without a null check until a real callback is
     * set.
     */
    PriceFocusCallback priceFocusListener = new PriceFocusCallback() {
        @Override
        public void onFocusGained() {
        }

        @Override
        public void onFocusLost() {
        }
    };
    private final TextView priceTypeText;
    private final TextView currencyText;
    private final TextView errorText;
    private final View priceValueLayout;
    private final CheckBox priceDropCheckBox;
    /**
     * `getPriceTypeList` hands out this same list, so entries added through it show up in
     * `hasPriceTypes` and `showPriceTypeDialog`.
     */
    private final ArrayList<String> priceTypeList = new ArrayList<>();

    public PricePropertyView(Context context) {
        this(context, null);
    }

    public PricePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated straight into this `LinearLayout`, so the `findViewById` calls below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.post_ad_price_view, this, true);
        priceTypeText = findViewById(R.id.price_type);
        currencyText = findViewById(R.id.price_currency);
        priceText = findViewById(R.id.price_value);
        errorText = findViewById(R.id.price_error);
        priceValueLayout = findViewById(R.id.price_value_layout);
        priceDropCheckBox = findViewById(R.id.price_drop);
        pricePresenter = new PriceViewPresenter(this);
        priceText.setOnFocusChangeListener(new PriceFocusListener(this));
        priceTypeText.setOnClickListener(v -> pricePresenter.openPriceTypeDialog());
        // Each tick or untick of the price-drop box posts a `FeaturePurchaseEvent` carrying the
        // checked state.
        priceDropCheckBox.setOnCheckedChangeListener((button, checked) ->
                EventBus.getDefault().post(new FeaturePurchaseEvent(checked)));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Without metadata nothing is set up or registered, and the section is refreshed the
            // next time it becomes visible.
            if (getMetadata() != null) {
                refreshPriceTypes();
                pricePresenter.ensureCurrencyCode();
                pricePresenter.registerEvents();
                pricePresenter.updateCurrencyLayoutVisibility();
                updatePriceViews();
            }
        } else if (EventBus.getDefault().isRegistered(pricePresenter)) {
            pricePresenter.unregisterEvents();
        }
    }

    /**
     * Back to no price: used when a new ad is started.
     */
    public void reset() {
        // Clears only the widgets. The ad's price is left as it is.
        priceText.setText("");
        errorText.setText(null);
        priceDropCheckBox.setVisibility(GONE);
    }

    void onPriceFocusGained() {
        errorText.setText(null);
    }

    void onPriceFocusLost() {
        // Leaving the field with an invalid amount shows the required-price error at once.
        if (!isValid()) {
            pricePresenter.showRequiredError();
        }
    }

    /**
     * Takes the amount typed into the ad and saves the draft.
     */
    void updatePrice(EditText text) {
        // The amount is trimmed before it is stored, so " 25 " is saved as "25". The draft is
        // saved only after the presenter has settled the price type and the reduced-price state.
        String value = text.getText().toString().trim();
        getPostingAd().setPriceValue(value);
        pricePresenter.ensurePriceType();
        pricePresenter.refreshReducedPrice();
        getActivity().saveDraft();
    }

    void updatePriceViews() {
        String priceType = getPostingAd().getPriceType();
        // With no price type yet, the generic Price label is shown and the presenter applies no
        // type.
        priceTypeText.setText(TextUtils.isEmpty(priceType) ? getResources().getString(R.string.Price) : getPriceTypeLabel(priceType));
        if (!TextUtils.isEmpty(priceType)) {
            pricePresenter.applyPriceType(priceType);
        }
        pricePresenter.updatePriceValueText();
        setCurrencyLabel();
    }

    private void setCurrencyLabel() {
        currencyText.setText(getCurrencySymbol());
    }

    @Override
    public boolean isValid() {
        // A hidden section or one without metadata counts as valid. Otherwise the presenter checks
        // the amount.
        return getVisibility() != VISIBLE || getMetadata() == null || pricePresenter.isPriceValueValid();
    }

    @Override
    public void showError() {
        pricePresenter.showRequiredError();
    }

    @Override
    public void hideError() {
        errorText.setText(null);
    }

    @Override
    public boolean isPriceVisible() {
        return PostAdConfig.getInstance().isPriceVisible();
    }

    @Override
    public String getPriceTypeLabel(String priceType) {
        // A null type is switched on as "". Null and any unlisted type, such as "FIXED", fall to
        // the default Price label.
        switch (priceType == null ? "" : priceType) {
            case "FREE":
                return getResources().getString(R.string.Free);
            case "PLEASE_CONTACT":
                return getResources().getString(R.string.PleaseContact);
            case "SWAP_TRADE":
                return getResources().getString(R.string.SwapTrade);
            default:
                return getResources().getString(R.string.Price);
        }
    }

    @Override
    public void showPriceDrop(PurchasableFeature purchasableFeature) {
        // The checkbox is hidden again by `reset` or by `setHasReducedPrice(false)`.
        priceDropCheckBox.setText(getResources().getString(R.string.PriceReduced));
        priceDropCheckBox.setVisibility(VISIBLE);
    }

    @Override
    public void showPriceDropDialog(BasePostActivity postActivity2, boolean showpriceDrop) {
        // With no post screen given, no price-drop dialog is shown.
        if (postActivity2 != null) {
            pricePresenter.showPriceDropFeature(postActivity2, showpriceDrop);
        }
    }

    @Override
    public void onFeatureUpdate(String adId, PurchasableItemPackage purchasableItemPackage) {
        pricePresenter.onFeaturesLoaded(adId, purchasableItemPackage);
    }

    @Override
    public void showPriceView(boolean animate) {
        setVisibility(VISIBLE);
    }

    @Override
    public void hidePriceView(boolean animate) {
        setVisibility(GONE);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public CategoryPostMetadata getMetadata() {
        return super.getMetadata();
    }

    @Override
    public Ad getPostingAd() {
        return super.getPostingAd();
    }

    @Override
    public boolean isPriceOptional() {
        // Without metadata the price counts as required.
        return getMetadata() != null && !getMetadata().isPriceTypeRequired();
    }

    @Override
    public boolean hasPriceTypes() {
        return !priceTypeList.isEmpty();
    }

    /**
     * The amount of the ad as it is to be shown.
     */
    @Override
    public String getPriceValueText() {
        String value = getPostingAd().getPriceValue();
        // A null amount is shown as an empty field.
        return value == null ? "" : value;
    }

    @Override
    public String getCurrencySymbol() {
        // Uses the presenter's currency code, or its default when none is set.
        return SupportedCurrency.convertCurrencyCodeToSymbol(pricePresenter.getCurrencyCodeOrDefault());
    }

    @Override
    public ArrayList<String> getPriceTypeList() {
        return priceTypeList;
    }

    @Override
    public SupportedValue[] getCurrencyValues() {
        // Always a one-element array holding the current currency.
        return new SupportedValue[]{new SupportedValue(pricePresenter.getCurrencyCodeOrDefault(), getCurrencySymbol())};
    }

    /**
     * The price types the category allows for this kind of ad (offered or wanted).
     */
    @Override
    public void refreshPriceTypes() {
        // The old types are cleared first. Null metadata or null price types leave the list empty.
        pricePresenter.clearPriceTypes();
        List<String> types = new ArrayList<>();
        if (getMetadata() != null && getMetadata().getPriceTypes() != null) {
            for (SupportedValue value : getMetadata().getPriceTypes()) {
                types.add(value.value);
            }
        }
        PostAdConfig config = PostAdConfig.getInstance();
        // The number passed to the presenter comes from `PostAdConfig`, picked by whether the ad
        // is WANTED.
        int allowed = "WANTED".equals(getPostingAd().getAdType()) ? config.getImageHeight() : config.getImageWidth();
        pricePresenter.populatePriceTypes(types, allowed);
    }

    @Override
    public String getDisplayedPriceValue() {
        return priceText.getText().toString();
    }

    @Override
    public void setCurrencySelectorLayoutEnabled(boolean enabled) {
        currencyText.setEnabled(enabled);
    }

    @Override
    public void setCurrencySelectorLayoutVisibility(int visible) {
        currencyText.setVisibility(visible);
    }

    @Override
    public void setEnabled(Boolean enabled) {
        // A null `Boolean` throws `NullPointerException` on unboxing.
        setEnabled(enabled.booleanValue());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also enables or disables the price-type and amount fields, but not the currency label.
        super.setEnabled(enabled);
        priceTypeText.setEnabled(enabled);
        priceText.setEnabled(enabled);
    }

    @Override
    public void setErrorText(String string) {
        errorText.setText(string);
    }

    @Override
    public void setHasReducedPrice(boolean hasPriceDrop) {
        // Only hides the checkbox. Showing it is left to `showPriceDrop`.
        if (!hasPriceDrop) {
            priceDropCheckBox.setVisibility(GONE);
        }
    }

    @Override
    public void setPriceTypeLayoutEnabled(boolean enabled) {
        priceTypeText.setEnabled(enabled);
    }

    @Override
    public void setPriceValueHint(String string) {
        priceText.setHint(string);
    }

    @Override
    public void setPriceValueLayoutVisibility(int visible) {
        priceValueLayout.setVisibility(visible);
    }

    @Override
    public void setPriceValueText(String ss) {
        priceText.setText(ss);
    }

    @Override
    public void setPriceValueTextEnabled(boolean enabled) {
        priceText.setEnabled(enabled);
    }

    @Override
    public void setPriceViewVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSelectedCurrencyText(String string) {
        currencyText.setText(string);
    }

    @Override
    public void showPriceTypeDialog() {
        // With fewer than two types there is nothing to choose, so no dialog opens.
        if (priceTypeList.size() < 2) {
            return;
        }
        // The presenter's current type index marks the checked item. Choosing an item, cancelling
        // and dismissing all report back to this view.
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(priceTypeList.toArray(new String[0]), pricePresenter.getPriceTypeIndex(), new PriceOptionClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissOnClickListener(this))
                .setOnDismissListener(new PriceDismissListener(this))
                .show();
    }

    @Override
    public void disablePriceInputs() {
        // Goes through `setEnabled(boolean)`, so the price-type and amount fields are disabled
        // too.
        setEnabled(false);
    }

    @Override
    public boolean isCurrencySelectorVisible() {
        // `getCurrencyValues` always holds one value, so this is false.
        return getCurrencyValues().length > 1;
    }

    @Override
    public void hidePriceValueLayout() {
        // Same effect as `setPriceValueLayoutVisibility(GONE)`.
        priceValueLayout.setVisibility(GONE);
    }
}
