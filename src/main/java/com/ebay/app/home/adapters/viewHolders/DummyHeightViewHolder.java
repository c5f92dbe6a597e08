/*
 * Sizes a transparent spacer card by its adapter position, so the first items fill most of the
 * screen and later ones nearly vanish.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.home.models.TransparentCard;
import com.drarotor.android.beta.R;

/**
 * Placeholder card whose height depends on its position in the list.
 */

public class DummyHeightViewHolder extends WidgetViewHolder<TransparentCard> {

    private View heightControl;

    public DummyHeightViewHolder(View itemView) {
        super(itemView);
        heightControl = itemView.findViewById(R.id.dummy_height_control);
    }

    @Override
    public void bindModel(TransparentCard model) {
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Positions 0 and 1, and also NO_POSITION (-1), take the screen height minus the top
        // margin and 104 dp. For example, a 2000 px screen with a 100 px margin at 3x density
        // gives 2000 - 100 - 312 = 1588 px.
        if (getAdapterPosition() <= 1) {
            int margin_top = getResourceSafe().getDimensionPixelSize(R.dimen.home_recycler_view_margin_top);
            int magicalNumber = ViewUtils.dpToPx(getContext(), 104);
            heightControl.getLayoutParams().height = screenHeight - margin_top - magicalNumber;
        } else if (getAdapterPosition() <= 2) {
            heightControl.getLayoutParams().height = screenHeight / 2;
        } else {
            //hide it
            heightControl.getLayoutParams().height = ViewUtils.dpToPx(getContext(), 1);
        }
    }
}
