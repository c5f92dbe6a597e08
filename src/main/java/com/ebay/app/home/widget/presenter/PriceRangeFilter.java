package com.ebay.app.home.widget.presenter;

import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.ArrayList;

/**
 * Slider positions are steps of a price ladder; the view keeps the slider bounds and selections,
 * and this class turns them into text and search parameters.
 */
public class PriceRangeFilter {
    private PriceRangeView view;

    public interface PriceRangeView {
        void applySearchParameters(SearchParameters searchParameters);

        void setMinSelected(int value);

        void setMaxSelected(int value);

        void setSliderBounds(int min, int max);

        /**
         * Set text representation of price range.
         */
        void setRangeText(String text);

        int getMinPrice();

        int getMaxPrice();

        int getMinValue();

        int getMaxValue();

        int getMinSelectedValue();

        int getMaxSelectedValue();

        String getCategoryId();
    }

    public PriceRangeFilter(PriceRangeView view) {
        this.view = view;
    }

    /**
     * Build text for given price range bounds.
     *
     * @param min Price min.
     * @param max Price max.
     */
    private String buildPriceRangeText(int min, int max) {
        return PriceFormatter.resolvePriceLabel("PRICE_RANGE", min, max, new ArrayList<>());
    }

    /**
     * Build search parameters for price range bounds within the current category.
     */
    private SearchParameters buildSearchParameters(int minPrice, int maxPrice) {
        return new SearchParametersFactory.Builder()
                .setCategoryId(view.getCategoryId())
                .setMinPrice(minPrice)
                .setMaxPrice(maxPrice)
                .setPriceType("PRICE_RANGE")
                .setLocationIds(LocationCache.getInstance().loadFromLocal())
                .build();
    }

    /**
     * Restore price range slider and text.
     *
     * @param minPrice    Minimum price allowed.
     * @param adMinPrice  Minimum price of range.
     * @param adMaxPrice  Maximum price of range.
     * @param priceLadder Price gap of ladder.
     */
    public void setupSlider(int minPrice, int adMinPrice, int adMaxPrice, int priceLadder) {
        // +1 for max range option
        int maxValue = (adMaxPrice - minPrice) / priceLadder + 1;

        // Restore slider:
        view.setSliderBounds(0, maxValue);
        view.setMinSelected(0);
        // Float division avoids integer truncation of the ratio to 0; the product is then
        // truncated toward zero to a whole slider position.
        int maxSelected = (int) (((float) adMinPrice / adMaxPrice) * maxValue);
        view.setMaxSelected(maxSelected);
        updateRangeText(0, maxSelected);
    }

    /**
     * Update price range text, showing max range if max range is selected
     */
    public void updateRangeText(int minSelected, int maxSelected) {
        String text;
        // The top position is the open-ended option, so the label shows the step below it followed
        // by "+".
        if (maxSelected == view.getMaxValue()) {
            text = buildPriceRangeText(toSliderPosition(minSelected), toSliderPosition(maxSelected - 1)) + "+";
        } else {
            text = buildPriceRangeText(toSliderPosition(minSelected), toSliderPosition(maxSelected));
        }

        view.setRangeText(text);
    }

    /**
     * Scale a slider position to price range.
     *
     * @param position SeekBar position.
     * @return Price position.
     */
    private int toSliderPosition(int position) {
        // Spreads positions over (max value - min value - 1) steps, leaving the top position for
        // the open-ended option.
        return (int) (((float) position / (view.getMaxValue() - view.getMinValue() - 1)) * (view.getMaxPrice() - view.getMinPrice())) + view.getMinPrice();
    }

    /**
     * Apply the selected values on slider as price filter, dispatch filter apply event.
     */
    public void applyPriceFilter() {
        int minPrice = toSliderPosition(view.getMinSelectedValue());
        // When selected max value == max value treat as infinite
        int maxPrice = view.getMaxSelectedValue() == view.getMaxValue() ? -1 : toSliderPosition(view.getMaxSelectedValue());
        SearchParameters searchParameters = buildSearchParameters(minPrice, maxPrice);
        view.applySearchParameters(searchParameters);
    }
}
