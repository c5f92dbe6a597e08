package com.ebay.app.common.adDetails.views;

import com.google.android.material.tabs.TabLayout;

/**
 * Passes tab selection on to the owning tab view and notifies its listener, if any.
 */
class AdDetailsTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * Only onTabSelected reacts; the other two are left empty.
     */
    final AdDetailsDescriptionAndAttributesTabView view;

    AdDetailsTabSelectedListener(AdDetailsDescriptionAndAttributesTabView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Forwards tab.getPosition() to the presenter first, then notifies tabChangeListener, which may be
        // null.
        view.presenter.selectTab(tab.getPosition());
        if(view.tabChangeListener != null) {
            view.tabChangeListener.onTabChanged();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
