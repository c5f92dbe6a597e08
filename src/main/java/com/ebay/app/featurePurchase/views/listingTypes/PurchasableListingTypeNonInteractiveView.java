/*
 * Read-only listing-type row that inflates its layout once in the constructor; callers then set
 * the name, price, label colour, discount area and alignment directly. The name can show on the
 * left next to the price, or alone on the right. The listing type set on the row drives a list of
 * long-description rows built through a ListingTypeViewInflater.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.drarotor.android.beta.R;

public class PurchasableListingTypeNonInteractiveView extends FrameLayout {

    private TextView nameView;
    private TextView rightNameView;
    private TextView priceView;
    private TextView discountPercentageView;
    private TextView discountPriceView;
    private LinearLayout longDescriptionContainer;
    private View infoContainer;
    private View discountContainer;
    private PurchasableListingType listingType;

    public PurchasableListingTypeNonInteractiveView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeNonInteractiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeNonInteractiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Looks up the name and price views inside the info container and the discount views inside
     * the discount container, so the layout must nest them that way.
     */
    private void initViews(final Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = li.inflate(R.layout.promote_listing_type_non_interactive_item_view, this, true);

        infoContainer = rootView.findViewById(R.id.feature_info_container);
        nameView = (TextView) infoContainer.findViewById(R.id.feature_name);
        rightNameView = (TextView) infoContainer.findViewById(R.id.feature_name_right);
        priceView = (TextView) infoContainer.findViewById(R.id.feature_price);
        longDescriptionContainer = (LinearLayout) rootView.findViewById(R.id.listing_type_long_description);
        discountContainer = rootView.findViewById(R.id.feature_info_discount);
        discountPercentageView = (TextView) discountContainer.findViewById(R.id.discount_percentage);
        discountPriceView = (TextView) discountContainer.findViewById(R.id.discount_price);
    }

    /**
     * Right alignment hides both the left name and the price, so no price is visible in that mode.
     */
    public void setRightAlignedName(boolean isRightAligned) {
        if (isRightAligned) {
            nameView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
            rightNameView.setVisibility(VISIBLE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
            rightNameView.setVisibility(GONE);
        }
    }

    /**
     * Colours both name views, so the label keeps its colour whichever alignment is active.
     */
    public void setListingTypeLabelColor(int color) {
        nameView.setTextColor(color);
        rightNameView.setTextColor(color);
    }

    /**
     * Writes both name views, so setRightAlignedName can be called before or after this.
     */
    public void setName(String name) {
        nameView.setText(name);
        rightNameView.setText(name);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }

    /**
     * Set this before setDescriptionItems, which does nothing while it is null.
     */
    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    /**
     * Removes old rows first so repeated calls don't stack duplicates, then adds one row per
     * string in the long-description list, in list order.
     */
    public void setDescriptionItems(ListingTypeViewInflater inflater) {
        if (listingType != null) {
            longDescriptionContainer.removeAllViews();
            for (String longDescription : listingType.getLongDescriptionList()) {
                PurchasableListingTypeLongDescriptionItemView dv = inflater.createLongDescriptionItem();
                dv.setDescription(longDescription);
                longDescriptionContainer.addView(dv);
            }
        }
    }

    /**
     * Until this or showDiscount is called, the discount area keeps the visibility given by the
     * layout.
     */
    public void hideDiscount() {
        this.discountContainer.setVisibility(View.GONE);
    }

    public void showDiscount() {
        this.discountContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The title text goes into the percentage view and the value into the price view; neither
     * setter changes visibility, so showDiscount is still needed.
     */
    public void setDiscountTitle(String discountTitle) {
        this.discountPercentageView.setText(discountTitle);
    }

    public void setDiscountValue(String discountValue) {
        this.discountPriceView.setText(discountValue);
    }
}
