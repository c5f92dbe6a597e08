package com.ebay.app.common.adDetails.views;

import com.google.android.material.tabs.TabLayout;

/**
 * Passes tab selection on to the owning tab view and notifies its listener, if any.
 */
class AdDetailsTabSelectedListener implements TabLayout.c_2 {

    /**
     * Only a reacts; b and c are left empty.
     */
    final AdDetailsDescriptionAndAttributesTabView view;

    AdDetailsTabSelectedListener(AdDetailsDescriptionAndAttributesTabView view) {
        this.view = view;
    }

    @Override
    public void a(TabLayout.f_2 tab) {
        // Forwards tab.c() to the presenter first, then notifies tabChangeListener, which may be
        // null.
        view.presenter.selectTab(tab.c());
        if(view.tabChangeListener != null) {
            view.tabChangeListener.onTabChanged();
        }
    }

    @Override
    public void b(TabLayout.f_2 tab) {

    }

    @Override
    public void c(TabLayout.f_2 tab) {

    }
}
