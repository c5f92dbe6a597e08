/*
 * A refine screen whose search parameters carry only a category, and whose search is deferred
 * until the drawer reports it is empty. A Done click only raises a pending flag; when a
 * RefineDrawerEmptyEvent arrives on the main thread, the flag is checked, cleared and a
 * DefaultWidgetParams event is posted once. Both the apply button and the title use the Search
 * string.
 */
package com.ebay.app.search.browse.fragments;

import com.ebay.app.category.landing.event.DefaultWidgetParams;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.ready.RefineDrawerEmptyEvent;
import com.ebay.app.search.refine.RefineFragment;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowseSearchFragment extends RefineFragment {

    /**
     * Raised by trackDoneClicked and cleared on dispatch, so a drawer-empty event with no earlier
     * Done click posts nothing.
     */
    private boolean searchPending = false;

    private void dispatchPendingSearch() {
        if (searchPending) {
            // Cleared before posting, so a second drawer-empty event after one Done click does not
            // post again.
            searchPending = false;
            EventBus.getDefault().post(new DefaultWidgetParams());
        }
    }

    @Override
    protected SearchParameters buildSearchParameters() {
        BaseDrawerActivity drawerActivity = getDrawerActivity();
        // The landing screen activity supplies the category; otherwise the current search parameters do.
        String categoryId = null != drawerActivity && drawerActivity instanceof CategoryLandingScreenActivity
                ? ((CategoryLandingScreenActivity)drawerActivity).getCategoryIdArgument() : searchParameters.getCategoryId();
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder();
        // Only the category is set; every other field stays at the builder's defaults, so other
        // filters in the current search parameters are not carried over.
        return builder.setCategoryId(categoryId).build();
    }

    @Override
    protected void trackDoneClicked() {
        super.trackDoneClicked();
        searchPending = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyToSearchEvent(RefineDrawerEmptyEvent event) {
        dispatchPendingSearch();
    }

    @Override
    protected int getApplyLabelResId() {
        return R.string.Search;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Search;
    }

}
