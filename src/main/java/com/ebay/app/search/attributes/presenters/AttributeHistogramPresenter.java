/*
 * Presenter for an attribute card that shows a title, a View All count from the search histogram,
 * and an attribute grid once category metadata exists. bind shows the title, then updateCount and
 * checkMetaData either answer at once or register this presenter on the shared cache and request
 * data. Each registration is removed only when a result for the current category arrives.
 * buildParameters feeds both the histogram request and the search event.
 */
package com.ebay.app.search.attributes.presenters;

import com.ebay.app.search.cache.SearchHistogramCache;
import com.ebay.app.search.cache.SearchMetaDataCache;
import com.ebay.app.category.landing.event.SearchParametersHolder;
import com.ebay.app.category.landing.widget.CarTypeWidget;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.search.models.SearchHistogram;
import com.ebay.app.search.models.SearchHistogramParameters;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;

public class AttributeHistogramPresenter implements SearchHistogramCache.HistogramListener, SearchMetaDataCache.MetaDataListener {

    private String categoryId;


    public interface AttributeView {

        void showTitle(int titleLabel);

        void showViewAllCount(int count);

        void showAttributes();

    }

    private AttributeView view;

    private SearchMetaDataCache metaDataManager;

    private SearchHistogramCache histogramLoader;

    /**
     * A value of -1 means no count yet; once a count is stored, later binds reuse it without a new
     * request.
     */
    private int histogramCount = -1;

    public AttributeHistogramPresenter(AttributeView view) {
        this(view, SearchMetaDataCache.getInstance(), SearchHistogramCache.getInstance());
    }

    public AttributeHistogramPresenter(AttributeView view, SearchMetaDataCache metaDataManager, SearchHistogramCache histogramLoader) {
        this.view = view;
        this.metaDataManager = metaDataManager;
        this.histogramLoader = histogramLoader;
    }

    @Override
    public void onHistogramLoaded(SearchHistogramParameters parameters, SearchHistogram histogram) {
        // Histograms that lack this category are ignored and the presenter stays registered. For
        // example, the map {A=42} with category A shows 42 and stores it.
        if(histogram.getMap().containsKey(categoryId)){
            histogramLoader.removeListener(this);
            histogramCount = histogram.getMap().get(categoryId);
            view.showViewAllCount(histogramCount);
        }
    }

    @Override
    public void onProgress(boolean isInProgress) {
    }

    /**
     * Errors are not shown; the count stays unset and the listener stays registered.
     */
    @Override
    public void onError(ApiError error) {
    }

    @Override
    public void onMetaDataLoaded(String categoryId, SearchMetaData data) {
        // Only metadata for the current category counts, and the data itself is not read; it only
        // gates showAttributes.
        if(categoryId.equals(this.categoryId)){
            metaDataManager.removeListener(this);
            view.showAttributes();
        }
    }

    public void bind(CarTypeWidget attribute) {
        // The widget's title serves as the category id for every lookup and request, and its count
        // is passed on as the title's string resource.
        this.categoryId = attribute.getTitle();
        view.showTitle(attribute.getCount());
        updateCount();
        checkMetaData();
    }

    public void sendSearchEvent(){
        SearchParameters parameters = buildParameters();
        EventBus.getDefault().post(new SearchParametersHolder(parameters));
    }

    private void updateCount(){
        if(histogramCount != -1){
            view.showViewAllCount(histogramCount);
        } else {
            requestHistogram();
        }
    }

    private void requestHistogram() {
        // Registering before requesting means a result delivered during the request call is not
        // missed.
        histogramLoader.addListener(this);
        histogramLoader.request(buildParameters());
    }

    private void checkMetaData() {
        if (metaDataManager.getMetaData(categoryId) == null) {
            requestMetaData();
        } else {
            view.showAttributes();
        }
    }

    private void requestMetaData() {
        metaDataManager.addListener(this);
        metaDataManager.requestMetaData(categoryId);
    }

    private SearchParameters buildParameters(){
        SearchParametersFactory.Builder paramsBuilder = new SearchParametersFactory.Builder().setCategoryId(categoryId);
        // Location ids are loaded from local storage on each call, so they match the location
        // saved at that moment.
        paramsBuilder.setLocationIds(LocationCache.getInstance().loadFromLocal());
        return paramsBuilder.build();
    }
}
