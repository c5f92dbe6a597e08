/*
 * Holds a Category and shows its name, under a label from a string resource; all category chips
 * share one source id with no value.
 */
package com.ebay.app.search.chips.models;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

/**
 * The category of the search.
 */
public class CategoryRefineChip extends RefineChip<Category> {
    public CategoryRefineChip(Category category) {
        super(category);
    }

    @Override
    public RefineSourceId getSourceId() {
        return new RefineSourceId(RefineSourceId.Type.CATEGORY, null);
    }

    @Override
    public String getLabel() {
        return CoreApplication.getInstance().getString(R.string.Category);
    }

    @Override
    public String getDisplayValue() {
        // A null category shows nothing, so getDisplayText falls back to the label.
        return value == null ? null : value.getName();
    }
}
