/*
 * Drives the home screen's collapsing header from RecyclerView scrolling. Each onScrolled turns
 * the first visible child's top, relative to the list's top padding, into a scroll progress value.
 * On the first call it configures the activity's interpolators. It then sets the header height and
 * the alpha and visibility of the call to action, location, drawer icon and product image. State
 * is shared through the activity's package-visible fields, and progress is kept in fields, so the
 * helpers must run after onScrolled updates them.
 */
package com.ebay.app.home.activities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class HomeScrollListener extends RecyclerView.OnScrollListener {

    final HomeActivity activity;

    Rect visibleRect = new Rect();
    Rect contentBounds = new Rect();

    float itemTop;
    float paddingTop;
    float scrollProgress;

    /**
     * Makes initHeaderLayout configure the interpolators once per listener, using the sizes and
     * padding seen at the first scroll.
     */
    boolean firstScroll = true;

    HomeScrollListener(HomeActivity activity) {
        this.activity = activity;
    }

    private int computeHeaderHeight() {
        // The cast truncates the interpolated height to whole pixels.
        return (int) activity.headerHeightInterpolator.getInterpolation(scrollProgress);
    }

    private void initHeaderLayout() {
        if (firstScroll) {
            firstScroll = false;

            // With the home feed, start and end are both the collapsed height, so the header stays
            // collapsed. Otherwise it shrinks from full header height.
            if (activity.isHomeFeedEnabled()) {
                activity.headerHeightInterpolator.setStartValue(activity.getCollapsedToolbarHeight());
                activity.headerHeightInterpolator.setEndValue(activity.getCollapsedToolbarHeight());
            } else {
                activity.headerHeightInterpolator.setStartValue(activity.getHeaderHeight());
                activity.headerHeightInterpolator.setEndValue(activity.getCollapsedToolbarHeight());
            }

            // Progress at which the header has scrolled from its full height to the collapsed height
            float fixedProgress =
                    activity.headerHeightInterpolator.getStartPercent() + (activity.getHeaderHeight() - activity.getCollapsedToolbarHeight()) / paddingTop;

            if (activity.isHomeFeedEnabled()) {
                activity.headerHeightInterpolator.setStartPercent(0f);
                activity.headerHeightInterpolator.setEndPercent(1f);
            } else {
                // Example: start percent 0, header 300, collapsed 100, padding 400 gives 0 +
                // 200/400 = 0.5, so the height reaches collapsed at half progress.
                activity.headerHeightInterpolator.setEndPercent(fixedProgress);
            }

            // The toolbar views fade in shortly before that progress is reached
            activity.toolbarAlphaInterpolator.setStartPercent(fixedProgress - 0.2f);
            // The fade spans one tenth of progress; for a fixedProgress of 0.5 it runs from 0.3 to
            // 0.4.
            activity.toolbarAlphaInterpolator.setEndPercent(fixedProgress - 0.1f);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // calculate pixels scrolled down
        View firstVisibleItemView = recyclerView.getLayoutManager().getChildAt(0);
        // With no child, the top counts as the padding, which makes progress 0.
        itemTop = (firstVisibleItemView == null) ?
                recyclerView.getPaddingTop() : firstVisibleItemView.getTop();

        paddingTop = recyclerView.getPaddingTop();
        // Example: padding 400, top 100 gives 1 - 0.25 = 0.75. A child at the padding gives 0, and
        // a child scrolled above the top gives more than 1. This assumes a nonzero top padding.
        scrollProgress = 1f - itemTop / paddingTop;

        // Set the correct layout params on the header when it starts animating
        initHeaderLayout();

        // Update the header height
        activity.collapsingContainer.getLayoutParams().height = computeHeaderHeight();
        // Changing the params in place does not relayout the view by itself, so a layout pass is
        // requested.
        activity.collapsingContainer.requestLayout();

        // Animate the location text cta
        if (activity.ctaView != null) {
            float ctaAlpha = activity.ctaAlphaInterpolator.getInterpolation(scrollProgress);
            activity.ctaView.setAlpha(ctaAlpha);
            // GONE at zero alpha stops an invisible view from taking space or touches.
            activity.ctaView.setVisibility(ctaAlpha == 0f ? View.GONE : View.VISIBLE);
        }

        // Move the category container out of the collapsing container
        if (activity.categoryContainer != null) {
            // Passes the scroll delta and progress on each scroll so the activity can position the
            // category container.
            activity.updateHeaderProgress(dy, scrollProgress);

            // Runs on every scroll while headerMeasured is false.
            if (!activity.headerMeasured) activity.applyFeedPadding();
        }

        // Animate the location container
        float alpha = activity.toolbarAlphaInterpolator.getInterpolation(scrollProgress);

        // The location container and the drawer icon share the same toolbar alpha, so they fade
        // together.
        if (activity.locationContainer != null) {
            activity.locationContainer.setAlpha(alpha);
            activity.locationContainer.setVisibility(alpha == 0f ? View.GONE : View.VISIBLE);
        }

        // Animate the drawer icon
        if (activity.drawerIndicator != null) {
            activity.drawerIndicator.setAlpha(alpha);
            activity.drawerIndicator.setVisibility(alpha == 0f ? View.GONE : View.VISIBLE);
        }

        // Animate the Search icon
        activity.updateSearchIcon();

        // Animate the category product image
        if (activity.productImage != null) {
            float imageAlpha = activity.productImageAlphaInterpolator.getInterpolation(scrollProgress);
            activity.productImage.setAlpha(imageAlpha);
        }
    }
}
