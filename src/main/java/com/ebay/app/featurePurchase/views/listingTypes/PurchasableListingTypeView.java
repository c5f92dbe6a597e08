/*
 * A single selectable listing type row. It has an info panel with name, price, description,
 * duration, an info button and a checkbox. For sets of more than one type it also has a duration
 * options panel that slides in from the right while the info panel fades out. A tap goes to
 * onItemClick, which toggles a single-type row or opens, closes or clears the options panel, and
 * then reports the row's type and checked flag to the check listener. Colors handed over by the
 * presenter are stored and only drawn in setEnabledAdListingTypeView.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;
import com.ebay.app.featurePurchase.views.options.ListingTypeOptionsView;
import com.drarotor.android.beta.R;

public class PurchasableListingTypeView extends FrameLayout {
    private View infoContainer;
    private FrameLayout optionsStub;
    /**
     * Set only when a multi-type set is bound. Its visibility is judged by its X translation being
     * 0.
     */
    private ListingTypeOptionsView optionsView;

    private TextView nameView;
    private TextView priceView;
    private TextView descriptionView;
    private TextView durationView;
    private ImageView infoButton;
    private ImageView checkBox;

    private Context context;

    private PurchasableListingType listingType;
    private ListingTypeCheckedListener checkedListener;
    /**
     * Mirrors the checkbox; setChecked and toggleChecked both change it and update the checkbox
     * together.
     */
    private boolean checked = false;
    private PurchasableListingTypeSet listingTypeSet;

    /**
     * Stored by the presenter and drawn in setEnabledAdListingTypeView. Null means no tint is
     * applied.
     */
    private Integer backgroundColor;
    private Integer textColor;

    /**
     * The type chosen for this row, either the row's own type or an option from the panel. It is
     * package-visible so ListingTypeOptionListener can set it directly.
     */
    PurchasableListingType checkedListingType;

    public PurchasableListingTypeView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.promote_listing_type_item_view, this, true);
        infoContainer = view.findViewById(R.id.feature_info_container);
        optionsStub = (FrameLayout) view.findViewById(R.id.options_stub);
        nameView = (TextView) infoContainer.findViewById(R.id.feature_name);
        priceView = (TextView) infoContainer.findViewById(R.id.feature_price);
        descriptionView = (TextView) infoContainer.findViewById(R.id.feature_description);
        durationView = (TextView) infoContainer.findViewById(R.id.feature_duration);
        infoButton = (ImageView) infoContainer.findViewById(R.id.feature_info);
        checkBox = (ImageView) infoContainer.findViewById(R.id.feature_checkbox);
        // The row, not the checkbox, receives taps.
        checkBox.setClickable(false);
    }

    protected void buildOptions() {
        Context context = getContext();
        // A single-type set has no choices, so any views already in the options stub are removed.
        if (listingTypeSet.size() == 1) {
            optionsStub.removeAllViews();
        } else {
            optionsView = new ListingTypeOptionsView(context);
            for (PurchasableListingType listingType : listingTypeSet.list()) {
                // Only types with both a duration and a unit become options.
                if (listingType.getDuration() != null && listingType.getDurationUnit() != null) {
                    optionsView.addListingType(listingType);
                }
            }
            optionsStub.addView(optionsView);
            // The panel starts offscreen, one screen width to the right; a translation of 0 means
            // it is showing.
            optionsView.setTranslationX(FormatUtils.getScreenWidth(context));
            setupClickListenerOnOptionsContainer(optionsView);
        }
    }

    /**
     * Slides the panel off to the right and fades the info panel back in. It does nothing if the
     * panel is already off to the side.
     */
    protected void openOptions() {
        if (isOptionsVisible() == false) {
            return;
        }
        slideOptionsOut();
        fadeIn();
    }

    /**
     * Slides the panel in to 0 and fades the info panel out. It does nothing if the panel is
     * already showing.
     */
    protected void hideOptions() {
        if (isOptionsVisible() == true) {
            return;
        }
        slideOptionsIn();
        fadeOut();
    }

    /**
     * Resets the row to unchecked, showing the set's price text and no duration.
     */
    protected void clearCheckedType() {
        checkedListingType = null;
        setChecked(false);
        hideDuration();
        updatePriceFromSet();
    }

    /**
     * Reports every type in the set as unchecked, one callback per type. It does nothing when no
     * listener is set.
     */
    private void uncheckAllTypes() {
        if (checkedListener != null) {
            for (PurchasableListingType currentListingType : listingTypeSet.list()) {
                checkedListener.onCheckedChanged(currentListingType, false);
            }
        }
    }

    /**
     * After a configuration change the screen width may differ, so a hidden panel is moved to the
     * new width. A showing panel stays at 0.
     */
    private void resetOptionsOffset() {
        if (optionsView == null || isOptionsVisible() == true) {
            return;
        }
        optionsView.setTranslationX(FormatUtils.getScreenWidth(getContext()));
    }

    private boolean isOptionsVisible() {
        return optionsView.getTranslationX() == 0;
    }

    private void animateSlide(float start, float end) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(optionsView, FrameLayout.TRANSLATION_X, start, end);
        // Both the slide and fade animations use the feature_selector_duration integer resource.
        objectAnimator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        objectAnimator.start();
    }

    private void slideOptionsIn() {
        animateSlide(FormatUtils.getScreenWidth(getContext()),0);
    }

    private void slideOptionsOut() {
        animateSlide(0, FormatUtils.getScreenWidth(getContext()));
    }

    private void fadeIn() {
        animateAlpha(0, 1);
    }

    private void fadeOut() {
        animateAlpha(1, 0);
    }

    private void animateAlpha(float start, float end) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(infoContainer, View.ALPHA, start, end);
        objectAnimator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        objectAnimator.start();
    }

    public PurchasableListingType getCheckedListingType() {
        return checkedListingType;
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * True only when an options panel exists and contains the type; the checked flag is not read.
     */
    public boolean isTypeChecked(PurchasableListingType listingType) {
        return optionsView != null && optionsView.hasListingType(listingType);
    }

    public void onItemClick() {

        // If this particular PurchasableListingTypeSet has only one listing type
        // in it, then we can't browse any options, as there aren't any.
        if (listingTypeSet == null || listingTypeSet.size() == 1) {
            // Single-type rows, or rows with no set yet, just flip the checkbox. Checking records
            // the row's own type.
            toggleChecked();
            if (checked)
                checkedListingType = listingType;
            else
                checkedListingType = null;
        } else {
            // Duration select was / is open.
            if (isOptionsVisible() == true) {
                // With the panel showing, a tap slides it away.
                openOptions();
            } else {

                // With the panel hidden, a row that has a chosen option clears it and reports each
                // set type unchecked. Otherwise the tap reveals the panel.
                if (checkedListingType != null) {
                    clearCheckedType();
                    optionsView.clearSelection();
                    uncheckAllTypes();
                } else {
                    hideOptions();
                }
            }
        }

        // Runs on every path. It reports the row's base type with the current checked flag, for
        // example (type, false) right after clearing.
        notifyListener(listingType);
    }

    public void setBackgroundTint(int color) {
        this.backgroundColor = color;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateCheckbox();
    }

    public void setCheckedListingType(PurchasableListingType listingType) {
        this.checkedListingType = listingType;
    }

    public void setCheckedListingTypeSet(PurchasableListingType listingType) {
        optionsView.selectListingType(listingType);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }


    @Override
    public void setEnabled(boolean enabled) {
        if(enabled) {
            setAlpha(1f);
        } else {
            // Disabled rows are drawn at 40% opacity.
            setAlpha(0.4f);
        }
        super.setEnabled(enabled);
    }

    /**
     * Applies the enabled state together with the stored colors. Enabled rows use the stored text
     * color and tint the checkbox with it; without a stored text color they use the default name
     * color and hide the checkbox. Disabled rows use the secondary text color.
     */
    public void setEnabledAdListingTypeView(boolean isEnabled) {
        Resources res = getResources();

        int textColor;
        if (isEnabled) {
            if ((this.textColor != null)) {
                textColor = this.textColor;
                checkBox.setColorFilter(this.textColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                textColor = res.getColor(R.color.promoteFeatureNameColor);
                // INVISIBLE keeps the space the checkbox occupies.
                checkBox.setVisibility(View.INVISIBLE);
            }
        } else {
            textColor = res.getColor(R.color.textSecondaryLightBackground);
        }

        infoButton.setEnabled(isEnabled);
        setEnabled(isEnabled);
        nameView.setTextColor(textColor);
        priceView.setTextColor(textColor);
        descriptionView.setTextColor(textColor);
        if(backgroundColor != null) {
            // The background tint is applied whether or not the row is enabled, whenever one was
            // stored.
            infoContainer.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    /**
     * The set must be non-null, because options are built from it immediately.
     */
    public void setListingTypeSet(PurchasableListingTypeSet listingTypeSet) {
        this.listingTypeSet = listingTypeSet;
        buildOptions();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setOnInfoClickListener(OnClickListener infoClickListener) {
        infoButton.setOnClickListener(infoClickListener);
    }

    public void setOnListingTypeCheckedChangedListener(ListingTypeCheckedListener listener) {
        this.checkedListener = listener;
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void clearListener() {
        checkedListener = null;
    }

    public void setInfoIconVisible(boolean visible) {
        if(visible) {
            infoButton.setVisibility(View.VISIBLE);
        } else {
            infoButton.setVisibility(View.GONE);
        }
    }

    private void updateCheckbox() {
        if (checked) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the set-level price text, as shown before any option was chosen.
     */
    private void updatePriceFromSet() {
        final PurchasableFeatureFormatter priceFormatter = new PurchasableFeatureFormatter(context);
        setPrice(priceFormatter.formatListingTypePrice(listingTypeSet));
    }

    private void hideDuration() {
        durationView.setVisibility(GONE);
    }

    private void toggleChecked() {
        checked = !checked;
        updateCheckbox();
    }

    final void updatePrice(PurchasableListingType type) {
        PurchasableFeatureFormatter priceFormatter = new PurchasableFeatureFormatter(context);
        setPrice(priceFormatter.formatAmount(type));
    }

    /**
     * Builds text from the duration and the string resource named by the unit. For example,
     * duration "7" with a unit resource reading "days" gives "(7 days)". An empty duration, an
     * empty unit or an unknown resource name gives an empty string, yet the view is still made
     * visible.
     */
    final void updateDuration(PurchasableListingType type) {
        String duration = type.getDuration();
        String durationUnit = type.getDurationUnit();
        String durationString = "";
        if (!TextUtils.isEmpty(duration) && !TextUtils.isEmpty(durationUnit)) {
            Resources res = context.getResources();
            int durationUnitId = res.getIdentifier(durationUnit, "string", context.getApplicationContext().getPackageName());
            if (durationUnitId != 0) {
                durationString = "(" + duration + " " + context.getString(durationUnitId) + ")";
            }
        }
        if (durationView != null) {
            durationView.setText(durationString);
            durationView.setVisibility(View.VISIBLE);
        }
    }

    private void setupClickListenerOnOptionsContainer(ListingTypeOptionsView optionsContainer) {
        optionsContainer.setOnOptionSelectedListener(new ListingTypeOptionListener(this));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        resetOptionsOffset();
    }

    public void hideCheckbox () {
        // GONE frees the checkbox's space. A later setChecked(true) makes it visible again through
        // updateCheckbox.
        checkBox.setVisibility(View.GONE);
    }

    /**
     * Checks the row only when it is enabled, and never unchecks it.
     */
    public void checkIfEnabled() {
        if (isEnabled()) {
            setChecked(true);
        }
    }

    /**
     * Passes the given type with the row's current checked flag. Nothing happens when no listener
     * is set.
     */
    public void notifyListener(PurchasableListingType listingType) {
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(listingType, checked);
        }
    }
}
