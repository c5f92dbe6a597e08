/*
 * A toolbar that shows the active search refinements as a horizontal row of chips and lets the
 * user open the refine drawer, refine from a chip or remove chips. It keeps its own copy of the
 * search parameters, fed by the shared broadcaster while its window is visible. Each refresh looks
 * up metadata for the category, requests it from the cache when absent, and pushes both metadata
 * and parameters to the chip adapter. Removing chips rebuilds the parameters through the factory
 * builder and broadcasts them only when they differ from a copy taken beforehand. MetaDataCallback
 * reads and writes the package-private fields directly when metadata arrives later.
 */
package com.ebay.app.search.chips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.adapters.animation.ChangeAnimator;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.widgets.RightDrawerInterface;
import com.ebay.app.search.cache.SearchMetaDataCache;
import com.ebay.app.search.chips.adapter.ChipAdapter;
import com.ebay.app.search.chips.adapter.decoration.SpacingItemDecoration;
import com.ebay.app.n.events.ClearEvent;
import com.ebay.app.search.listeners.SearchParametersBroadcaster;
import com.ebay.app.search.listeners.SearchParametersListener;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchChipsToolbar extends Toolbar implements ChipAdapter.AdapterListener, SearchParametersListener {

    /**
     * True only while searchMetaData is non-null; it gates postChangeEvent.
     */
    boolean hasMetaData = false;
    SearchMetaData searchMetaData;

    private View refineButton;
    ChipAdapter chipAdapter;
    private RecyclerView recyclerView;
    private ChipsToolbarListener listener;
    /**
     * The toolbar's current parameters, null until the first broadcast or visibility refresh; each
     * clearing step replaces them with a newly built object.
     */
    SearchParameters searchParameters;
    /**
     * Created once per toolbar so the same instance is added and removed as the window's
     * visibility changes.
     */
    private SearchMetaDataCache.MetaDataListener metaDataCallback = new MetaDataCallback(this);

    public SearchChipsToolbar(Context context) {
        this(context, null);
    }

    public SearchChipsToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchChipsToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void onChipClicked(RefineSourceId refineSourceId) {
        // Tracking is sent before the listener is told, and it is sent even when no listener is
        // set.
        AnalyticsBuilder tracking = new AnalyticsBuilder();
        tracking.withLabel(buildAnalyticsLabel(refineSourceId));
        tracking.sendEvent("SRPChipRefine");
        dispatchRefine(refineSourceId);
    }

    @Override
    public void onChipRemoved(RefineSourceId refineSourceId) {
        // A copy taken before any clearing, so the comparison below can tell whether removing the
        // chip changed anything; only then are the new parameters broadcast.
        SearchParameters oldSearchParameters = new SearchParametersFactory.Builder(searchParameters).build();
        // Runs before clearRefinement, so saved location and distance state are already reset when
        // clearRefinement saves locations for a LOCATION chip.
        prepareRefineClear(refineSourceId);
        clearRefinement(refineSourceId);
        updateChipsAdapter();
        if (!oldSearchParameters.equals(searchParameters)) {
            saveSearchParameters();
        }
    }

    @Override
    public void onChipsRemoved(List<RefineSourceId> refineSourceIds) {
        SearchParameters oldSearchParameters = new SearchParametersFactory.Builder(searchParameters).build();
        // Each clear rebuilds searchParameters from the previous result, so removals accumulate,
        // and the adapter is updated once after all of them; no prepareRefineClear step runs for
        // this batch.
        for (RefineSourceId refineSourceId : refineSourceIds) {
            clearRefinement(refineSourceId);
        }
        updateChipsAdapter();
        if (!oldSearchParameters.equals(searchParameters)) {
            saveSearchParameters();
        }
    }

    @Override
    public void onChipsChanged() {
        // Scrolls to the last chip after the current layout pass; Math.max keeps the position at 0
        // instead of -1 when the adapter is empty.
        post(() -> recyclerView.smoothScrollToPosition(Math.max(chipAdapter.getItemCount()-1, 0)));
    }

    public void setSearchChipsToolbarListener(ChipsToolbarListener listener) {
        this.listener = listener;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new ChangeAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter reports chip clicks and removals back to this toolbar.
        chipAdapter.setListener(this);
        recyclerView.setAdapter(chipAdapter);

    }

    private void initViews() {

        // Inflated into the toolbar itself; the dimension values below are truncated to whole
        // pixels for the spacing decoration.
        final View chipsView = LayoutInflater.from(getContext()).inflate(R.layout.search_chips_toolbar_layout, this, true);
        final int horizontalMargin = (int) getResources().getDimension(R.dimen.chip_horizontal_margin);
        final int verticalMargin = (int) getResources().getDimension(R.dimen.chips_vertical_margin);
        chipAdapter = new ChipAdapter();

        recyclerView = (RecyclerView) chipsView.findViewById(R.id.chips_recycler_view);
        recyclerView.addItemDecoration(new SpacingItemDecoration(horizontalMargin, verticalMargin));
        refineButton = chipsView.findViewById(R.id.chips_refine_button);

        refineButton.setOnClickListener(view -> {
            openRefineDrawer();
        });
        setupRecyclerView(recyclerView);
    }

    private void clearRefinement(RefineSourceId refineSourceId) {
        AnalyticsBuilder tracking = new AnalyticsBuilder();
        tracking.withLabel(buildAnalyticsLabel(refineSourceId));
        tracking.sendEvent("SRPChipClear");
        // The builder starts from the current parameters; the switch only changes it when those
        // parameters exist, and the result replaces searchParameters either way.
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder(searchParameters);

        RefineSourceId.Type sourceIdType = refineSourceId.type;
        String value = refineSourceId.value;

        if (searchParameters != null) {
            switch (sourceIdType) {
                case CATEGORY:
                    // Clearing the category returns to the root category and drops all attributes
                    // as well.
                    builder.setCategoryId(CategoryCache.getRootCategoryId());
                    builder.clearAttributes();
                    break;
                case LOCATION:
                    // Resets the search to the current location id; saveLocations still reads the
                    // previous parameters' location ids because searchParameters is only replaced
                    // at the end.
                    builder.setLocationIdCsv(LocationCache.getCurrentLocationId());
                    LocationCache.getInstance().saveLocations(searchParameters.getLocationIds(), new StateUtils().getSearchDistance());
                    break;
                case PRICE:
                    // Price, ad type, distance and image filters are cleared by resetting them to
                    // fixed values: "ALL", "0" or false.
                    builder.setPriceType("ALL");
                    break;
                case AD_TYPE:
                    builder.setAdType("ALL");
                    break;
                case MAX_DISTANCE:
                    builder.setMaxDistance("0");
                    break;
                case ATTRIBUTE:
                    // Removes the attribute, then every attribute in the metadata whose parentName
                    // equals its key; for example, clearing key K also removes each attribute
                    // listed with parentName K.
                    HashMap<String, String> attributesMap = searchParameters.getAttributes();
                    attributesMap.remove(value);
                    removeAttributeChips(value, attributesMap);
                    builder.setAttributes(attributesMap);
                    break;
                case REQUIRE_IMAGES:
                    builder.setRequireImages(false);
                    break;
                default:
                    break;
            }
        }

        searchParameters = builder.build();
    }

    private void prepareRefineClear(RefineSourceId refineSourceId) {
        RefineSourceId.Type sourceIdType = refineSourceId.type;
        // Only MAX_DISTANCE and LOCATION chips need side effects outside the parameters; other
        // types, or null parameters, do nothing here.
        if (searchParameters != null) {
            switch (sourceIdType) {
                case MAX_DISTANCE:
                    // The stored search distance is reset to "0" only when the parameters carry no
                    // lat/lng.
                    if (!searchParameters.hasLatLng()) {
                        new StateUtils().setSearchDistance("0");
                    }
                    break;
                case LOCATION:
                    // Replaces the saved location ids with just the current location id.
                    LocationCache.getInstance().saveLocationIds(Collections.singletonList(LocationCache.getCurrentLocationId()));
                    if (!searchParameters.hasLatLng()) {
                        new StateUtils().setSearchDistance("0");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void saveSearchParameters() {
        // Passes this toolbar as the source alongside the new parameters.
        SearchParametersBroadcaster.getInstance().broadcast(this, searchParameters);
    }

    private void dispatchRefine(RefineSourceId refineSourceId) {
        if (listener != null) {
            listener.onRefineChip(refineSourceId);
        }
    }

    /**
     * Builds the tracking label from the type's gaLabel, adding ":" and the value when the value
     * is non-empty; a gaLabel L with value V gives "L:V", and a null or empty value gives just
     * "L".
     */
    private String buildAnalyticsLabel(RefineSourceId refineSourceId) {
        StringBuilder labelBuilder = new StringBuilder();
        labelBuilder.append(refineSourceId.type.gaLabel);
        if (refineSourceId.value != null && !refineSourceId.value.isEmpty()) {
            labelBuilder.append(":");
            labelBuilder.append(refineSourceId.value);
        }
        return labelBuilder.toString();
    }

    private void updateChipsAdapter() {
        chipAdapter.setSearchParameters(searchParameters);
    }

    private void openRefineDrawer() {
        if (listener != null) {
            listener.openRefineDrawer(RightDrawerInterface.RightDrawerOpenMethod.TOOLBAR_REFINE_BUTTON);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Listeners are registered only while the window is visible and removed otherwise, so a
        // hidden toolbar receives neither metadata nor parameter changes.
        if(visibility == View.VISIBLE) {
            SearchMetaDataCache.getInstance().addListener(metaDataCallback);
            SearchParametersBroadcaster.getInstance().addListener(this);
            if (SearchParametersBroadcaster.getInstance().getSearchParameters() != null) {
                // Catches up with parameters broadcast while hidden; force is false, so parameters
                // equal to the current ones skip the refresh.
                applySearchParameters(SearchParametersBroadcaster.getInstance().getSearchParameters(), false);
            }
        } else {
            SearchMetaDataCache.getInstance().removeListener(metaDataCallback);
            SearchParametersBroadcaster.getInstance().removeListener(this);
        }
    }

    final void postChangeEvent() {
        // A ClearEvent goes out on the default EventBus only once metadata is available; otherwise
        // MetaDataCallback posts it after loading.
        if(hasMetaData) {
            EventBus.getDefault().post(new ClearEvent());
        }
    }

    private void removeAttributeChips(String key, Map<String,String> attrsMap) {
        if (searchMetaData != null) {
            for (RawCapiAttribute attrs : searchMetaData.attributesList) {
                // TextUtils.equals treats two nulls as equal, so a null key also matches
                // attributes with no parentName.
                if (TextUtils.equals(attrs.parentName, key)) {
                    attrsMap.remove(attrs.name);
                }
            }
        }
    }

    @Override
    public void onSearchParametersChanged(SearchParameters searchParameters) {
        // Broadcast changes are forced, so metadata and chips refresh even when the parameters
        // equal the current ones.
        applySearchParameters(searchParameters, true);
    }

    private void applySearchParameters(SearchParameters searchParameters, boolean force) {
        SearchParameters old = this.searchParameters;
        // The new parameters are stored before the comparison, so they replace the old ones even
        // when nothing is refreshed; a first call (old null) always refreshes, while a later
        // unforced call with equal parameters does not.
        this.searchParameters = searchParameters;
        if (old == null || !old.equals(this.searchParameters) || force) {
            // Dereferences the new parameters, so they must be non-null whenever a refresh runs;
            // metadata missing from the cache is requested and later applied by MetaDataCallback.
            String categoryId = this.searchParameters.getCategoryId();
            searchMetaData = SearchMetaDataCache.getInstance().getMetaData(categoryId);
            hasMetaData = searchMetaData != null;
            if (!hasMetaData) {
                SearchMetaDataCache.getInstance().requestMetaData(categoryId);
            }
            // The adapter gets the metadata, possibly null, before it gets the new parameters.
            chipAdapter.setSearchMetaData(searchMetaData);
            postChangeEvent();
            updateChipsAdapter();
        }
    }

    public void setChipsVisible(boolean visible) {
        // Forwards to the adapter's refine-enabled flag; nothing is hidden by this class itself.
        chipAdapter.setRefineEnabled(visible);
    }

    /**
     * On the map nothing scrolls under the bar, so the bar (in the app bar's content) is pinned
     * instead of scrolling away.
     */
    public void setMapMode(boolean mapMode) {
        // Flags go on the parent when it is a View, otherwise on the toolbar, and only when its
        // layout params are AppBarLayout params, so otherwise the call does nothing; normal mode
        // scrolls away and re-enters as soon as the user scrolls back.
        View bar = getParent() instanceof View ? (View) getParent() : this;
        if (bar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            ((AppBarLayout.LayoutParams) bar.getLayoutParams()).setScrollFlags(mapMode ? 0
                    : AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
    }

    /**
     * Implemented by the host to open the refine drawer from the refine button and to handle a
     * chip tap.
     */
    public interface ChipsToolbarListener {
        void openRefineDrawer(RightDrawerInterface.RightDrawerOpenMethod openMethod);
        void onRefineChip(RefineSourceId refineSourceId);
    }

}
