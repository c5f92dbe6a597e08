/*
 * One selectable option cell showing a title, a price and an optional caption for a
 * PurchasableFeature. Clicks are routed to an inner container rather than this frame. The bound
 * feature is kept only for equality checks by the selector.
 */
package com.ebay.app.featurePurchase.views.options;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.drarotor.android.beta.R;

public class FeatureOptionView extends FrameLayout {

    private View container;
    private TextView titleView;
    private TextView captionView;
    private TextView priceView;

    private PurchasableFeature feature;

    public FeatureOptionView(Context context) {
        this(context, null);
    }

    public FeatureOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeatureOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(R.layout.feature_option_view, this, true);
        container = inflatedView.findViewById(R.id.feature_option_click_container);
        titleView = (TextView) container.findViewById(R.id.feature_option_title);
        captionView = (TextView) container.findViewById(R.id.feature_option_caption);
        priceView = (TextView) container.findViewById(R.id.feature_option_price);
    }

    /**
     * The caption becomes visible only when set; the null check covers a layout without a caption
     * view.
     */
    public void setCaption(String caption) {
        if (captionView != null) {
            captionView.setText(caption);
            captionView.setVisibility(VISIBLE);
        }
    }

    public void setFeature(PurchasableFeature feature) {
        this.feature = feature;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public boolean matchesFeature(PurchasableFeature feature) {
        // Returns false when no feature is bound, so an unbound option matches nothing, not even a
        // null argument.
        return this.feature != null && this.feature.equals(feature);
    }

    /**
     * Called by the selector when this option is chosen. It has no body, so selection changes
     * nothing visible in this class.
     */
    public void onSelected() {
    }

    /**
     * Counterpart of onSelected, called on every option when the selection is cleared. Its body is
     * also empty.
     */
    public void onDeselected() {
    }

}
