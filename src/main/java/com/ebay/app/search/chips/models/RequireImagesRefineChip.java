/*
 * Its value is fixed to true, and both label and display value come from the same string resource,
 * so the chip text is that string whether selected or not.
 */
package com.ebay.app.search.chips.models;

import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

/**
 * Only ads with pictures.
 */
public class RequireImagesRefineChip extends RefineChip<Boolean> {
    public RequireImagesRefineChip() {
        super(true);
    }

    @Override
    public RefineSourceId getSourceId() {
        return new RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null);
    }

    @Override
    public String getLabel() {
        return CoreApplication.getInstance().getString(R.string.only_image_results);
    }

    @Override
    public String getDisplayValue() {
        return getLabel();
    }
}
