/*
 * Presents a two-state attribute: a checked toggle only prompts the price view to refresh, while
 * setSelectedValue stores the choice through the shared AttributeListUtils and then broadcasts an
 * AttributeEditedEvent.
 */
package com.ebay.app.postAd.views.attributes;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.postAd.views.PriceCallback;

/**
 * Presenter for a Boolean attribute.
 */
public class BooleanAttributePresenter extends AttributePresenter<PriceCallback> {


    public BooleanAttributePresenter(PriceCallback view) {
        super(view);
    }

    /**
     * Notify the view of a price change when checked.
     */
    public void onToggle(boolean isChecked) {
        // Unchecking does nothing here; only a true toggle calls onPriceChanged.
        if (isChecked) {
            getView().onPriceChanged();
        }
    }

    public void setSelectedValue(AttributeData attribute, boolean isChecked) {
        AttributeListUtils.getInstance().setBooleanOption(attribute, isChecked);
        postChangedEvent();
    }
}
