/*
 * On each scroll of the ad details view, applies the header image parallax and the toolbar state
 * when image headers are on. It then posts an AppBarOffsetEvent and reports the scroll to the user
 * interest tracker.
 */
package com.ebay.app.common.adDetails.activities;

import com.ebay.app.common.adDetails.views.AdDetailsScrollView;
import com.ebay.app.common.utils.StatusBarHeightUtil;
import com.ebay.app.cache.events.AppBarOffsetEvent;

import org.greenrobot.eventbus.EventBus;

class ScrollListener implements AdDetailsScrollView.OnScrollChangedListener {
    final AdDetailsBaseActivity activity;

    ScrollListener(AdDetailsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(AdDetailsScrollView scrollView, int l, int t, int oldl, int oldt) {
        // Image headers count as enabled when the scroll view has a positive top padding.
        final boolean adImageHeadersEnabled = activity.mAdDetailsScrollView.getPaddingTop() > 0;
        if (adImageHeadersEnabled) {
            // The offset is clamped to the padding: with padding 400, a scroll of 100 gives 0.25,
            // and any scroll of 400 or more gives 1.
            final float paddingTop = scrollView.getPaddingTop();
            // First we calculate how much the user has scrolled
            final float offset = Math.min(scrollView.getScrollY(), paddingTop)
                    / paddingTop;

            // Next we interpolate the user's offset into the parallax curve
            final float parallaxOffset = activity.mParallaxInterpolator.getInterpolation(offset);

            // Then we set the image container's Y translation
            activity.mVipImageContainer.setTranslationY(-parallaxOffset);

            activity.configureToolBar(offset);
        }

        final int statusBarOffset = StatusBarHeightUtil.getInstance()
                .getTotalHeight(activity.getResources().getConfiguration());
        // Without image headers, the visible top is the status bar height instead of the padding,
        // and the offset sent is the negated scroll position.
        final int visibleTop = adImageHeadersEnabled
                ? activity.mAdDetailsScrollView.getPaddingTop()
                : statusBarOffset;
        final int offsetTracker = -activity.mAdDetailsScrollView.getScrollY();
        EventBus.getDefault().post(new AppBarOffsetEvent(visibleTop, offsetTracker, adImageHeadersEnabled));

        activity.mUserInterestTracker.onScroll(activity.mAd);
    }
}
