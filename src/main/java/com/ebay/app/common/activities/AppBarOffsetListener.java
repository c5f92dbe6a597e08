/*
 * Posts app bar scroll offsets to the default EventBus as AppBarOffsetEvents, each paired with the
 * bar's total scroll range. The last posted event is kept on the drawer activity, and a new one is
 * posted only when isSameAs reports it differs from that stored event.
 */
package com.ebay.app.common.activities;

import com.ebay.app.cache.events.AppBarOffsetEvent;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final BaseDrawerActivity activity;
    int lastOffset;

    AppBarOffsetListener(BaseDrawerActivity baseDrawerActivity) {
        activity = baseDrawerActivity;
        lastOffset = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // lastOffset starts at -1, so the first callback reads the scroll range from the
        // activity's app bar. The read repeats while the range is still 0, and the value is cached
        // once it is positive.
        if (lastOffset <= 0) {
            lastOffset = activity.mAppBarLayout.getTotalScrollRange();
        }

        AppBarOffsetEvent newEvent = new AppBarOffsetEvent(lastOffset, verticalOffset);

        if (!newEvent.isSameAs(activity.mLastAppBarLayoutOffsetEvent)) {
            activity.mLastAppBarLayoutOffsetEvent = newEvent;
            EventBus.getDefault().post(newEvent);
        }
    }
}
