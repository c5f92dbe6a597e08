/*
 * Reacts to the refine drawer of a BaseRefineActivity opening and closing. Each event clears the
 * activity's recorded open method, posts a sticky event on the default EventBus and tracks an
 * analytics event. Opening also labels its event with how the drawer was opened and resets the
 * right drawer fragment's category cache when it holds no cached category.
 */
package com.ebay.app.search.activities;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ebay.app.search.events.RefineDrawerClosedEvent;
import com.ebay.app.n.events.RefreshEvent;
import com.ebay.app.common.analytics.AnalyticsBuilder;

import org.greenrobot.eventbus.EventBus;

class RefineDrawerListener extends DrawerLayout.SimpleDrawerListener {

    final BaseRefineActivity outerActivity;

    RefineDrawerListener(BaseRefineActivity activity) {
        outerActivity = activity;
    }

    // Called when the refine drawer has opened
    @Override
    public void onDrawerOpened(View drawerView) {
        // The open method is read before it is cleared below, so the label describes this opening.
        String openMethod = outerActivity.getOpenMethodName();
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withLabel(openMethod);
        analyticsBuilder.trackEvent("RefineDrawerOpened");
        outerActivity.openMethod = null;
        EventBus.getDefault().postSticky(new RefreshEvent());

        // The reset happens only when the fragment exists and has no cached category.
        if (outerActivity.rightDrawerFragment != null && !outerActivity.rightDrawerFragment.hasCachedCategory()) {
            outerActivity.rightDrawerFragment.resetCategoryCache();
        }
    }

    // Called when the refine drawer has closed
    @Override
    public void onDrawerClosed(View drawerView) {
        outerActivity.openMethod = null;
        outerActivity.closeRightDrawer();
        EventBus.getDefault().postSticky(new RefineDrawerClosedEvent());
        new AnalyticsBuilder().trackEvent("RefineDrawerClosed");
    }
}
