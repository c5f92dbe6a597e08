/*
 * Shows the ad type refinement under a label from a string resource, with its value turned into
 * text through the metadata's ad types, or shown raw when there is no metadata.
 */
package com.ebay.app.search.chips.models;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.search.models.SearchMetaData;
import com.drarotor.android.beta.R;

/**
 * The ad type (offered, wanted...) of the search, labelled from the category's metadata.
 */
public class AdTypeRefineChip extends StringRefineChip {
    private final SearchMetaData metaData;

    /**
     * No ad type and no metadata, so the chip shows only its label.
     */
    public AdTypeRefineChip() {
        this(null, null);
    }

    public AdTypeRefineChip(String adType, SearchMetaData metaData) {
        super(adType);
        this.metaData = metaData;
    }

    @Override
    public RefineSourceId getSourceId() {
        // No attribute name, so all ad type chips share one source id and differ only by value and
        // selection.
        return new RefineSourceId(RefineSourceId.Type.AD_TYPE, null);
    }

    @Override
    public String getLabel() {
        return CoreApplication.getInstance().getString(R.string.AdTypeChipLabel);
    }

    @Override
    public String getDisplayValue() {
        return metaData != null && value != null ? metaData.adTypes.getLabelForValue(value) : super.getDisplayValue();
    }
}
