package com.ebay.app.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ebay.app.common.analytics.AnalyticsBuilder;

/**
 * A class for tracking the use of the scrolling list on the Home Screen. It will fire events to
 * the configured analytics provider to identify key behaviours.
 */
public class HomeScrollTracker {

    protected RecyclerView recyclerView;

    /**
     * Last reported number of whole itemHeight steps scrolled.
     */
    int scrollStep = 0;
    /**
     * Display height minus the list's vertical margins, set once in the constructor. It is not the
     * height of a list item.
     */
    private int itemHeight = 0;
    int scrollOffset = 0;
    private RecyclerView.OnScrollListener scrollListener = new HomeScrollListener(this);
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private StaggeredGridLayoutManager layoutManager;

    AnalyticsBuilder analytics;


    /**
     * Returns false when the first item is visible at the top of the list.
     */
    final boolean hasContentAbove() {
        for (int position : findFirstVisiblePositions()) {
            if (position == 0) {
                View view = getLayoutManager().findViewByPosition(position);

                // The top item counts as fully shown when its top is at or below the top padding.
                if (view != null && view.getTop() - recyclerView.getPaddingTop() >= 0) {
                    return false;
                }
            }
        }

        return true;
    }

    final boolean hasValidFirstPositions() {
        for (int position : findFirstVisiblePositions()) {
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
        }

        return true;
    }

    private int[] findLastVisiblePositions() {
        int[] positions = new int[getLayoutManager().getSpanCount()];

        getLayoutManager().findLastVisibleItemPositions(positions);
        return positions;
    }

    private StaggeredGridLayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        }

        return layoutManager;
    }

    final boolean hasValidLastPositions() {
        for (int position : findLastVisiblePositions()) {
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false when the last item is visible at the bottom of the list.
     */
    final boolean hasContentBelow() {
        int[] positions = findLastVisiblePositions();
        // For an empty adapter this is 0, so position 0 is checked.
        int last = Math.max(0, recyclerView.getAdapter().getItemCount() - 1);

        for (int position : positions) {
            if (position == last) {
                View view = getLayoutManager().findViewByPosition(position);

                // Compared against the full list height; bottom padding is not subtracted.
                if (view != null && view.getBottom() <= recyclerView.getHeight()) {
                    return false;
                }
            }
        }

        return true;
    }



    public void onResume() {
    }

    public void onPause() {
    }


    /**
     * Indicates that the tracker should be disconnected from any source. Necessary to reduce leaking of
     * memory references to views etc. Should be called when the instance is no longer needed.
     */
    public void detach() {
        // After this, recyclerView is null and the position helpers must not be called. The layout
        // listener is also removed here, in case it has not yet removed itself.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            if (layoutListener != null) {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            recyclerView = null;
        }
    }

    protected int[] findFirstVisiblePositions() {
        int[] positions = new int[getLayoutManager().getSpanCount()];

        getLayoutManager().findFirstVisibleItemPositions(positions);
        return positions;
    }



    public void attachLayoutListener() {
        if (recyclerView != null) {
            if (layoutListener != null) {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = new HomeLayoutListener(this);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    protected void trackEvent(String label, String eventName) {
        analytics.setLabel(label);
        analytics.sendEvent(eventName);
    }

    private int getAvailableHeight(RecyclerView recyclerView) {
        ViewGroup.LayoutParams recyclerParams = recyclerView.getLayoutParams();
        int margins = 0;

        if (recyclerParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginsParams = (ViewGroup.MarginLayoutParams) recyclerParams;

            margins = marginsParams.topMargin + marginsParams.bottomMargin;
        }

        // Example: a 1920 px display with 16 px top and bottom margins gives 1888.
        return recyclerView.getResources().getDisplayMetrics().heightPixels - margins;
    }

    protected void reportScroll(int newOffset) {
        // Example: itemHeight 1888, offset 4000 gives step 2. Events are sent only when the step
        // changes and is above 0, so returning to step 0 records no event.
        int newStep = newOffset / itemHeight;

        if (newStep != scrollStep) {
            scrollStep = newStep;

            if (scrollStep > 0) {
                trackEvent(String.valueOf(scrollStep), "HomeScreenScrolled");
            }
        }
    }

    protected void onScrollUpdated() {
    }

    public HomeScrollTracker(RecyclerView recyclerView) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.setPageName("Homepage");
        this.analytics = builder;
        this.itemHeight = getAvailableHeight(recyclerView);
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
    }
}
