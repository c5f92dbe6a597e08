package com.ebay.app.common.adapters.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator whose change animation schedules nothing and always returns false.
 */
public class ChangeAnimator extends DefaultItemAnimator {
    /**
     * Passes each non-null holder to dispatchChangeFinished(), with true for the old holder and false for the new one.
     * Returning false tells RecyclerView that nothing is left pending.
     */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop,
                                 int toLeft, int toTop) {

        if (viewHolder != null) {
            dispatchChangeFinished(viewHolder, true);
        }
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }

        return false;
    }
}
