/*
 * Row of listing-type options plus a delete button, reporting choices to an
 * OnOptionSelectedListener. addListingType appends an option whose title is the formatted duration
 * and whose price is the formatted amount. Taps go through ListingTypeOptionClickListener and code
 * selection through selectListingType, and both clear every option before marking one.
 * hasListingType lets a caller check membership first, because selecting an absent type only
 * clears the selection.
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
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.drarotor.android.beta.R;

import java.util.LinkedList;
import java.util.List;

public class ListingTypeOptionsView extends FrameLayout {

    /**
     * Package-private so ListingTypeDeleteClickListener can call onCancel. When it is null,
     * choices are not reported.
     */
    OnOptionSelectedListener listener;

    private ImageView deleteButton;
    private LinearLayout optionsContainer;
    /**
     * Kept in the same order as the children of optionsContainer.
     */
    private List<ListingTypeOptionView> options = new LinkedList<>();

    public ListingTypeOptionsView(Context context) {
        this(context, null);
    }

    public ListingTypeOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.listing_type_option_selector_view, this, true);

        deleteButton = (ImageView) view.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new ListingTypeDeleteClickListener(this));

        optionsContainer = (LinearLayout) view.findViewById(R.id.options_container);

    }

    /**
     * Every constructor ends here, so the children exist before any setter is called.
     */
    public ListingTypeOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews(context);
    }

    public void clearSelection() {
        for (ListingTypeOptionView option : options) {
            option.onDeselected();
        }
    }

    /**
     * Linear scan using equals that stops at the first match. A type that no option equals gives
     * false.
     */
    public boolean hasListingType(PurchasableListingType purchasableListingType) {
        boolean hasListingType = false;
        for (ListingTypeOptionView option: options) {
            if (option.matchesListingType(purchasableListingType)) {
                hasListingType = true;
                break;
            }
        }
        return hasListingType;
    }

    /**
     * Selects the first matching option and fires the listener as a tap would. If none match, all
     * options end deselected and nothing is reported.
     */
    public void selectListingType(PurchasableListingType purchasableListingType) {
        clearSelection();
        for (ListingTypeOptionView option: options) {
            if (option.matchesListingType(purchasableListingType)) {
                onOptionClicked(option, purchasableListingType);
                break;
            }
        }
    }

    public void addListingType(PurchasableListingType listingType) {
        Context context = getContext();
        final PurchasableFeatureFormatter featureFormatter = new PurchasableFeatureFormatter(context);
        ListingTypeOptionView option = new ListingTypeOptionView(context);

        option.setListingType(listingType);
        option.setPrice(featureFormatter.formatPrice(listingType.getAmount(), listingType.getCurrencyCode()));
        option.setTitle(featureFormatter.formatDuration(listingType, false));

        option.setOnClickListener(new ListingTypeOptionClickListener(this, option, listingType));

        // Zero width with weight 1 splits a horizontal container's width equally among the
        // options.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        option.setLayoutParams(params);

        options.add(option);

        optionsContainer.addView(option);
    }

    protected void onOptionClicked(ListingTypeOptionView optionView, PurchasableListingType listingType) {
        optionView.onSelected();
        if (listener != null) {
            listener.onListingTypeSelected(listingType);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Done by hand because disabling a parent view does not disable its children.
        deleteButton.setEnabled(enabled);
        for (ListingTypeOptionView view: options) {
            view.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

}
