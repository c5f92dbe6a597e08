/*
 * Shows one feature-name group as a row: label, price with duration, description, a check mark and
 * an optional info button. bind supplies the options and the one currently selected. handleClick
 * then toggles the selection, either directly for a single option or through an option selector
 * put in the options container. Unchecking reports false to the FeatureCheckedListener given to
 * bind, and notifyFeatureChecked reports an addition with true. The child views are looked up only
 * in onFinishInflate, which Android calls only after inflating this view from XML.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.views.options.FeatureOptionSelectorView;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One paid feature on the order screen: its name, price and description and whether it is in the
 * order. A feature offered in several options (durations) lets the user pick one first.
 */
public class PurchasableFeatureView extends FrameLayout {

    private TextView nameView;
    private TextView priceView;
    private TextView descriptionView;
    private ImageView checkBox;
    private ImageView infoButton;
    private FrameLayout optionsStub;
    private FeatureOptionSelectorView optionSelector;
    private final List<PurchasableFeature> options = new ArrayList<>();
    private SupportedFeature supportedFeature;
    private FeatureCheckedListener checkedListener;
    private boolean checked;
    /**
     * Package-private; null means nothing from this row is in the order.
     */
    PurchasableFeature selectedFeature;

    public PurchasableFeatureView(Context context) {
        this(context, null);
    }

    public PurchasableFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the content into this FrameLayout itself (attachToRoot true), so the lookups
        // below find views inside this row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.promote_listing_type_item_view, this, true);
        nameView = view.findViewById(R.id.feature_name);
        priceView = view.findViewById(R.id.feature_price);
        descriptionView = view.findViewById(R.id.feature_description);
        checkBox = view.findViewById(R.id.feature_checkbox);
        optionsStub = view.findViewById(R.id.options_stub);
        infoButton = view.findViewById(R.id.feature_info);
        // The info button stays hidden until setOnInfoClickListener gives it a listener.
        infoButton.setVisibility(View.GONE);
    }

    /**
     * Shows the options of one feature; selected is the one in the order, or null.
     */
    public void bind(List<PurchasableFeature> featureOptions, SupportedFeature supportedFeature,
                     PurchasableFeature selected, FeatureCheckedListener listener) {
        options.clear();
        options.addAll(featureOptions);
        this.supportedFeature = supportedFeature;
        this.checkedListener = listener;
        selectedFeature = selected;
        // With nothing selected, the first option is displayed; featureOptions must not be empty,
        // or get(0) throws.
        PurchasableFeature shown = selected != null ? selected : options.get(0);
        // Without a supported feature, the raw name of the displayed option is used as the label.
        nameView.setText(supportedFeature != null
                ? new PurchasableFeatureFormatter(getContext()).formatFeatureLabel(options.size() == 1, false, shown, supportedFeature)
                : shown.getName());
        updatePrice(shown);
        updateDescription(shown);
        setChecked(selected != null);
    }

    public void setOnInfoClickListener(OnClickListener listener) {
        infoButton.setOnClickListener(listener);
        infoButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The first option represents the row; null before the first bind.
     */
    public PurchasableFeature getFeature() {
        return options.isEmpty() ? null : options.get(0);
    }

    public SupportedFeature getSupportedFeature() {
        return supportedFeature;
    }

    public PurchasableFeature getSelectedFeature() {
        return selectedFeature;
    }

    /**
     * Uses the options' equals, so matching depends on how PurchasableFeature compares.
     */
    public boolean hasOption(PurchasableFeature feature) {
        return options.contains(feature);
    }

    /**
     * A click takes a feature out of the order, or puts it in: at once when it has one option,
     * after the user picked an option otherwise.
     */
    public void handleClick() {
        if (!isEnabled()) {
            return;
        }
        // The selection is cleared and the row redrawn before the listener runs, because the
        // listener reads getSelectedFeature from every row to rebuild the chosen list.
        if (selectedFeature != null) {
            PurchasableFeature unchecked = selectedFeature;
            selectedFeature = null;
            setChecked(false);
            refreshViews();
            if (checkedListener != null) {
                checkedListener.onFeatureChecked(unchecked, false);
            }
        } else if (options.size() == 1) {
            selectFeature(options.get(0));
        } else {
            showOptionSelector();
        }
    }

    public void selectFeature(PurchasableFeature feature) {
        new PurchasableFeatureViewSelectionListener(this).onFeatureSelected(feature);
    }

    /**
     * Builds a new selector each time and empties the container first, so repeated clicks don't
     * stack selectors.
     */
    private void showOptionSelector() {
        optionSelector = new FeatureOptionSelectorView(getContext());
        for (PurchasableFeature option : options) {
            optionSelector.addFeature(option);
        }
        optionSelector.setOnOptionSelectedListener(new PurchasableFeatureViewSelectionListener(this));
        optionsStub.removeAllViews();
        optionsStub.addView(optionSelector);
        optionsStub.setVisibility(View.VISIBLE);
    }

    public void hideOptionSelector() {
        optionsStub.removeAllViews();
        optionsStub.setVisibility(View.GONE);
        optionSelector = null;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // INVISIBLE rather than GONE keeps the check mark's space, so the row layout doesn't shift
        // when it toggles.
        checkBox.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    public void refreshViews() {
        setChecked(selectedFeature != null);
        // Shows the selected option's price, or the first option's when nothing is selected;
        // before bind nothing changes.
        PurchasableFeature shown = selectedFeature != null ? selectedFeature : getFeature();
        if (shown != null) {
            updatePrice(shown);
        }
    }

    public void notifyFeatureChecked(PurchasableFeature feature) {
        if (checkedListener != null) {
            checkedListener.onFeatureChecked(feature, true);
        }
    }

    public void updatePrice(PurchasableFeature feature) {
        PurchasableFeatureFormatter formatter = new PurchasableFeatureFormatter(getContext());
        // A null amount blanks the price; otherwise the formatted price and duration are joined
        // with no separator added here.
        priceView.setText(feature.getAmount() != null
                ? formatter.formatPrice(feature.getAmount(), feature.getCurrencyCode()) + formatter.formatDuration(feature, true)
                : "");
    }

    public void updateDescription(PurchasableFeature feature) {
        descriptionView.setText(supportedFeature != null
                ? new PurchasableFeatureFormatter(getContext()).formatDescription(feature, supportedFeature)
                : feature.getDescription());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled rows are drawn at 40% opacity, and handleClick also ignores them.
        setAlpha(enabled ? 1f : 0.4f);
        super.setEnabled(enabled);
    }
}
