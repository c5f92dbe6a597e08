/*
 * Holds a list of locations and shares the LOCATION source id with the nearby chip, so both stand
 * for the same refinement.
 */
package com.ebay.app.search.chips.models;

import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * The locations of the search: the first one's name, with "+n" for the others.
 */
public class LocationRefineChip extends RefineChip<List<Location>> {
    public LocationRefineChip(List<Location> locations) {
        super(locations);
    }

    @Override
    public RefineSourceId getSourceId() {
        return new RefineSourceId(RefineSourceId.Type.LOCATION, null);
    }

    @Override
    public String getLabel() {
        return CoreApplication.getInstance().getString(R.string.Location);
    }

    @Override
    public String getDisplayValue() {
        // An empty list counts as no value, so the label shows.
        return value == null || value.isEmpty() ? null : value.get(0).getName();
    }

    @Override
    public String getSubtitle() {
        // Example: three locations give "+2"; one location, none or a null list gives no subtitle.
        return value == null || value.size() < 2 ? null : "+" + (value.size() - 1);
    }
}
