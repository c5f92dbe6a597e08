/*
 * Its value is a fixed resource string shown on the chip; its source id and label match those of
 * the location list chip, so both stand for the location refinement.
 */
package com.ebay.app.search.chips.models;

import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

/**
 * A search around the user's position instead of named locations.
 */
public class NearbyLocationChip extends StringRefineChip {
    public NearbyLocationChip() {
        super(CoreApplication.getInstance().getString(R.string.stripe_nearby_title));
    }

    @Override
    public RefineSourceId getSourceId() {
        return new RefineSourceId(RefineSourceId.Type.LOCATION, null);
    }

    @Override
    public String getLabel() {
        return CoreApplication.getInstance().getString(R.string.Location);
    }
}
