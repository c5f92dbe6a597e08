/*
 * Holds the sort type as a string; with metadata present, it shows the label the metadata's sort
 * types give for that value, otherwise the raw string.
 */
package com.ebay.app.search.chips.models;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.search.models.SearchMetaData;
import com.drarotor.android.beta.R;

/**
 * The sort order of the search, labelled from the category's metadata.
 */
public class SortTypeRefineChip extends StringRefineChip {
    private final SearchMetaData metaData;

    public SortTypeRefineChip(String sortType, SearchMetaData metaData) {
        super(sortType);
        this.metaData = metaData;
    }

    @Override
    public RefineSourceId getSourceId() {
        return new RefineSourceId(RefineSourceId.Type.SORT_TYPE, null);
    }

    @Override
    public String getLabel() {
        return CoreApplication.getInstance().getString(R.string.SortByLabel);
    }

    @Override
    public String getDisplayValue() {
        // Without metadata this is String.valueOf, so a null sort type shows nothing and the chip
        // falls back to its label.
        return metaData != null && value != null ? metaData.sortTypes.getLabelForValue(value) : super.getDisplayValue();
    }
}
