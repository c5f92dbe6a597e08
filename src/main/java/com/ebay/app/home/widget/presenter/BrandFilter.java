/*
 * Presenter that fills a brand picker for a category and turns a chosen brand into a new search.
 * refreshBrands rebuilds the options only when the view is empty or shows another category,
 * labelling each value through SearchMetaDataCache. applyBrandOption builds parameters from the
 * view's category, its brand attribute name and the stored locations, then hands them to the view.
 */
package com.ebay.app.home.widget.presenter;

import com.ebay.app.search.cache.SearchMetaDataCache;
import com.ebay.app.category.landing.model.BrandItem;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.List;

public class BrandFilter {
    private BrandFilterView view;
    private SearchMetaDataCache brandService;

    public interface BrandFilterView {
        /**
         * Add brand option.
         */
        void showBrandOption(BrandItem brandItem);

        void showSearchParameters(SearchParameters searchParameters);

        void clearBrands();

        int getBrandViewCount();

        /**
         * Current category on view.
         */
        String getCategoryId();

        /**
         * Search parameter name used for brands.
         */
        String getSearchParameterName();
    }

    /**
     * Load with shared brand service.
     */
    public BrandFilter(BrandFilterView view) {
        this(view, SearchMetaDataCache.getInstance());
    }

    /**
     * Package-private so a different SearchMetaDataCache can be supplied in place of the shared
     * instance.
     */
    BrandFilter(BrandFilterView view, SearchMetaDataCache brandService) {
        this.view = view;
        this.brandService = brandService;
    }

    /**
     * Rebuild the displayed brand options
     */
    public void refreshBrands(String categoryId, String attributeName, List<String> brandValues) {
        // Keep brands as is if category unchanged and was not cleared
        if (view.getBrandViewCount() == 0 || !categoryId.equals(view.getCategoryId())) {
            // For example, with three brands shown for category A, a refresh for A keeps them,
            // while a refresh for B clears them and adds B's values.
            view.clearBrands();
            for (String brand : brandValues) {
                // Labels are looked up per value and category; an empty brandValues list leaves
                // the view cleared.
                String brandLabel = brandService.getValueLabel(categoryId, attributeName, brand);
                BrandItem item = new BrandItem(brand, brandLabel);
                view.showBrandOption(item);
            }
        }
    }

    /**
     * Refresh the results with the selected brand
     */
    public void applyBrandOption(BrandItem brandItem) {
        SearchParameters sp = buildBrandSearchParameters(brandItem.getValue());

        view.showSearchParameters(sp);
    }


    /**
     * Build search parameters selecting the given brand value.
     */

    private SearchParameters buildBrandSearchParameters(String value) {
        // AttributeData only carries the name and value into the builder. The fresh builder keeps
        // no earlier filters: only category, this brand and stored locations.
        AttributeData ad = new AttributeData();
        ad.setName(view.getSearchParameterName());
        ad.setSelectedOption(value);
        return new SearchParametersFactory.Builder()
                .setCategoryId(view.getCategoryId())
                .addAttribute(ad.getName(), ad.getSelectedOption())
                .setLocationIds(LocationCache.getInstance().loadFromLocal())
                .build();

    }
}
