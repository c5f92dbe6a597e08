/*
 * Row of tappable feature options plus a delete button, reporting choices to one
 * FeatureOptionSelectedListener. addFeatureOption and addFeature append options, which are kept in
 * insertion order. Both selection paths clear all options and then mark one: a tap goes through
 * FeatureOptionClickListener, and code selection goes through selectFeature. The delete button
 * clears the selection and calls onCancel. Options are never removed, so adding the same feature
 * twice shows it twice.
 */
package com.ebay.app.featurePurchase.views.options;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.drarotor.android.beta.R;

import app.logging.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class FeatureOptionSelectorView extends FrameLayout {

    /**
     * Package-private so OptionSelectorDeleteClickListener can reach it. When it is null,
     * selections and cancels still update the views but are not reported.
     */
    FeatureOptionSelectedListener listener;

    private ImageView deleteButton;
    private LinearLayout optionsContainer;
    /**
     * Mirrors the children added to optionsContainer, in the same order, and is used to clear,
     * match and enable them.
     */
    private List<FeatureOptionView> options = new LinkedList<>();

    public FeatureOptionSelectorView(Context context) {
        this(context, null);
    }

    public FeatureOptionSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.feature_option_selector_view, this, true);

        deleteButton = (ImageView) view.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new OptionSelectorDeleteClickListener(this));

        optionsContainer = (LinearLayout) view.findViewById(R.id.options_container);

    }

    /**
     * Both shorter constructors chain here, so every instance inflates its children before any
     * other method can run.
     */
    public FeatureOptionSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews(context);
    }

    /**
     * Title and caption come from the feature's option texts, and the price is formatted from the
     * amount and currency code.
     */
    public void addFeatureOption(PurchasableFeature feature) {
        Context context = getContext();
        PurchasableFeatureFormatter featureFormatter = new PurchasableFeatureFormatter(context);
        String price = featureFormatter.formatPrice(feature.getAmount(), feature.getCurrencyCode());
        addOptionView(feature, feature.getOptionDescription(), price, feature.getOptionCaption());
    }

    public void addFeature(PurchasableFeature feature) {
        Context context = getContext();
        PurchasableFeatureFormatter featureFormatter = new PurchasableFeatureFormatter(context);
        String price = featureFormatter.formatPrice(feature.getAmount(), feature.getCurrencyCode());
        // Uses a formatted duration as the title and passes no caption, unlike addFeatureOption.
        addOptionView(feature, featureFormatter.formatDuration(feature, false), price, "");
    }

    public void clearSelection() {
        for (FeatureOptionView option : options) {
            option.onDeselected();
        }
    }

    /**
     * Selects the first option whose feature equals the argument and fires the listener just as a
     * tap would. If nothing matches, or the argument is null, every option is left deselected and
     * the listener is not called.
     */
    public void selectFeature(PurchasableFeature purchasableFeature) {
        clearSelection();
        for (FeatureOptionView option: options) {
            if (option.matchesFeature(purchasableFeature)) {
                onOptionClicked(option, purchasableFeature);
                break;
            }
        }
    }

    private void addOptionView(PurchasableFeature feature, String title, String price, String caption) {
        Context context = getContext();
        FeatureOptionView option = new FeatureOptionView(context);

        option.setFeature(feature);
        option.setTitle(title);
        option.setPrice(price);

        // A caption that StringUtils.isBlank rejects leaves the caption view as the layout defines
        // it.
        if (!StringUtils.isBlank(caption)) {
            option.setCaption(caption);
        }

        option.setOnClickListener(new FeatureOptionClickListener(this, option, feature));

        // Zero width with weight 1 gives each option an equal share of a horizontal container's
        // width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        option.setLayoutParams(params);

        options.add(option);

        optionsContainer.addView(option);
    }

    /**
     * Protected so a subclass can change how a chosen option is shown or reported. Callers clear
     * the selection before calling it.
     */
    protected void onOptionClicked(FeatureOptionView optionView, PurchasableFeature feature) {
        optionView.onSelected();
        if (listener != null) {
            listener.onFeatureSelected(feature);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children are disabled explicitly because disabling a parent view does not stop its
        // children from taking clicks.
        deleteButton.setEnabled(enabled);
        for (FeatureOptionView view: options) {
            view.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    public void setOnOptionSelectedListener(FeatureOptionSelectedListener listener) {
        this.listener = listener;
    }

}
