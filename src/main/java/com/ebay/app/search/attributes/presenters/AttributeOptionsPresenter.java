/*
 * Presenter that sends a price range at once and sends top brands once the category's metadata is
 * cached. The brands come from the widget's query and makes. Metadata only decides whether to show
 * them now or in onMetaDataLoaded, for which the presenter registers on the shared cache.
 */
package com.ebay.app.search.attributes.presenters;

import com.ebay.app.search.cache.SearchMetaDataCache;
import com.ebay.app.category.landing.widget.FindCarsWidget;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.search.browse.config.CarsPriceConfig;
import com.ebay.app.search.models.SearchMetaData;

import java.util.List;

public class AttributeOptionsPresenter implements SearchMetaDataCache.MetaDataListener {

    public interface OptionsView {

        void showPriceRange(String attributeId, int minPrice, int averagePrice, int maxPrice, int increment);

        void showTopBrands(String attributeId, String attributeName, List<String> topBrands);

    }

    private OptionsView listener;

    private FindCarsWidget attribute;

    private SearchMetaDataCache metaDataManager;

    private String attributeId;

    private CarsPriceConfig config;

    public AttributeOptionsPresenter(OptionsView listener) {
        this(listener, SearchMetaDataCache.getInstance(), AppConfig.getInstance().getCarsPriceConfig());
    }

    protected AttributeOptionsPresenter(OptionsView listener, SearchMetaDataCache metaDataManager, CarsPriceConfig config){
        this.listener = listener;
        this.metaDataManager = metaDataManager;
        this.config = config;
    }

    public void bind(FindCarsWidget attribute) {
        // Removing any earlier registration first means only a request made during this bind can
        // call back.
        metaDataManager.removeListener(this);
        this.attribute = attribute;
        this.attributeId = attribute.getTitle();
        loadOptions(attribute);
        // The price range always starts at 0 and takes the rest from config; for example, average
        // 15000, max 100000 and increment 1000 give showPriceRange(id, 0, 15000, 100000, 1000).
        listener.showPriceRange(attributeId, 0, config.getAveragePrice(), config.getMaxPrice(), config.getIncrement());
    }

    private void loadOptions(FindCarsWidget attribute) {
        if (metaDataManager.getMetaData(attributeId) == null) {
            requestMetaData();
        } else {
            listener.showTopBrands(attributeId, attribute.getQuery(), attribute.getMakes());
        }
    }

    private void requestMetaData() {
        metaDataManager.addListener(this);
        metaDataManager.requestMetaData(attributeId);
    }

    @Override
    public void onMetaDataLoaded(String categoryId, SearchMetaData data) {
        // Metadata for other categories is ignored, and the presenter stays registered.
        if(categoryId.equals(this.attributeId)){
            metaDataManager.removeListener(this);
            listener.showTopBrands(attributeId, attribute.getQuery(), attribute.getMakes());
        }
    }
}
