/*
 * Maps tab positions to panels: position 0 fades the top brands container in over the price range,
 * position 1 does the reverse, and any other position does nothing. Unselect and reselect are
 * ignored, so tapping the current tab does not animate again.
 */
package com.ebay.app.category.landing.holder;

import com.google.android.material.tabs.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    final AdvancedSearchViewHolder holder;

    TabSelectedListener(AdvancedSearchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            holder.animateSwitch(holder.priceRangeView, holder.topBrandsContainer);
        } else if (tab.getPosition() == 1) {
            holder.animateSwitch(holder.topBrandsContainer, holder.priceRangeView);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
