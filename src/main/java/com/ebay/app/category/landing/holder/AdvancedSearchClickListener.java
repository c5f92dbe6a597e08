/*
 * Handles clicks on the advanced search button by posting a drawer-open event to the default
 * EventBus; any drawer action is left to its subscribers.
 */
package com.ebay.app.category.landing.holder;

import android.view.View;

import com.ebay.app.n.events.DrawerOpenMethodEvent;
import com.ebay.app.common.widgets.RightDrawerInterface;

import org.greenrobot.eventbus.EventBus;

class AdvancedSearchClickListener implements View.OnClickListener {

    final AdvancedSearchViewHolder holder;

    AdvancedSearchClickListener(AdvancedSearchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The open method is always reported as UNKNOWN, whatever view was clicked.
        EventBus.getDefault().post(new DrawerOpenMethodEvent(RightDrawerInterface.RightDrawerOpenMethod.UNKNOWN));
    }
}
