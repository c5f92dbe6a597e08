/*
 * Holds a PriceSpec and turns it into text with PriceFormatter, from the price type, minimum,
 * maximum and the category's metadata; the label is a string resource.
 */
package com.ebay.app.search.chips.models;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.search.models.PriceSpec;
import com.ebay.app.search.models.SearchMetaData;
import com.drarotor.android.beta.R;

/**
 * The price type or range of the search.
 */
public class PriceRefineChip extends RefineChip<PriceSpec> {
    private final SearchMetaData metaData;

    /**
     * No price and no metadata, so only the label shows.
     */
    public PriceRefineChip() {
        this(null, null);
    }

    public PriceRefineChip(PriceSpec priceSpec, SearchMetaData metaData) {
        super(priceSpec);
        this.metaData = metaData;
    }

    @Override
    public RefineSourceId getSourceId() {
        return new RefineSourceId(RefineSourceId.Type.PRICE, null);
    }

    @Override
    public String getLabel() {
        return CoreApplication.getInstance().getString(R.string.Price);
    }

    @Override
    public String getDisplayValue() {
        // A null spec gives null, so the chip shows its label; metaData may be null and is passed
        // on as is.
        return value == null ? null : PriceFormatter.formatPriceLabel(value.getPriceType(), value.getMinPrice(), value.getMaxPrice(), metaData);
    }
}
