/*
 * Asks the user whether to see a price for a purchasable feature, showing the feature's formatted
 * amount inside a localized sentence. The feature travels in the fragment arguments and is
 * formatted in onCreateView. The two buttons each post a PriceDropConsentEvent, with true or
 * false, before closing.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.drarotor.android.beta.R;

public class PriceDropDialog extends BaseDialogFragment {
    private FrameLayout showPriceButton;
    private FrameLayout noThanksButton;
    private TextView priceText;

    private PurchasableFeatureFormatter priceFormatter = new PurchasableFeatureFormatter();
    /**
     * Stays empty when no feature argument was supplied, so the sentence is still built, just
     * without an amount.
     */
    private String formattedPrice = "";

    private void bindContent() {
        // Runs after onCreateView has found the views and set formattedPrice; formattedPrice fills
        // the format argument of the string resource.
        priceText.setText(String.format(getString(R.string.priceDropContextual), formattedPrice));
        showPriceButton.setOnClickListener(new PriceDropShowPriceClickListener(this));
        noThanksButton.setOnClickListener(new PriceDropNoThanksClickListener(this));
    }

    public static PriceDropDialog newInstance(PurchasableFeature feature) {
        Bundle args = new Bundle();
        PriceDropDialog instance = new PriceDropDialog();
        // Same key that onCreateView reads back; the two must change together.
        args.putParcelable("PURCHASABLE_FEATURE", feature);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.price_drop_dialog, container, false);
        showPriceButton = (FrameLayout) view.findViewById(R.id.price_drop_show_price_button);
        noThanksButton = (FrameLayout) view.findViewById(R.id.price_drop_no_thanks_button);
        priceText = (TextView) view.findViewById(R.id.price_drop_show_price_text_view);

        if(getArguments() != null) {
            PurchasableFeature feature = getArguments().getParcelable("PURCHASABLE_FEATURE");
            if(feature != null) {
                formattedPrice = priceFormatter.formatPrice(feature.getAmount(), feature.getCurrencyCode());
            }
        }

        bindContent();
        return view;
    }
}
