/*
 * Switches an ad details screen between its details content and an empty state, either from an
 * explicit flag in showState or from the ad itself in update.
 */
package com.ebay.app.common.adDetails.views.sections;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;

public class AdDetailsEmptyStateController {
    public interface EmptyStateView {
        void showDetailsView();

        void hideDetailsView();

        void showEmptyView();

        void showAttributesView();
    }

    private static int ATTRIBUTES_PRESENT = 1;
    private static int NO_ATTRIBUTES = 0;

    EmptyStateView view;

    public AdDetailsEmptyStateController(EmptyStateView view) {
        this.view = view;
    }

    public void showState(int attributesPresent) {
        // Only 0 and 1 are acted on; any other value leaves the view unchanged.
        if(attributesPresent == NO_ATTRIBUTES) {
            view.showEmptyView();
        } else if(attributesPresent == ATTRIBUTES_PRESENT) {
            view.showAttributesView();
        }
    }

    public void update(final Ad ad) {
        // A null ad, or one whose attributes all lack both values and labels (including an empty
        // attribute list), hides the details and shows the empty view.
        boolean shouldShowDetails = ad != null && !hasNoAttributeValues(ad);

        if(shouldShowDetails) {
            view.showDetailsView();
        } else
        {
            view.hideDetailsView();
            view.showEmptyView();
        }
    }

    private boolean hasNoAttributeValues(Ad ad) {
        // should show empty state if the ad has no attributes
        // or if it only has attributes with no values
        for (AttributeData attribute : ad.getAttributeDataList()){
            if (attribute.getAttributeValues().size() > 0 || attribute.getAttributeValueLabels().size() > 0) {
                return false;
            }
        }
        return true;
    }
}
