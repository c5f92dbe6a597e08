/*
 * On a view click, asks the owning fragment to apply its refinements, then sends the
 * RefineDrawerClearClicked analytics event once that call returns.
 */
package com.ebay.app.search.refine;

import android.view.View;

import com.ebay.app.common.analytics.AnalyticsBuilder;

class RefineDrawerClearListener implements View.OnClickListener {
    final RefineFragment fragment;

    RefineDrawerClearListener(RefineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.applyRefinements();

        new AnalyticsBuilder()
                .sendEvent("RefineDrawerClearClicked");
    }
}
