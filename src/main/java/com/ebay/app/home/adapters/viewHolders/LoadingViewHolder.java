/*
 * Loading card holder that pushes its card up with a bottom margin chosen by adapter position. It
 * uses the raw WidgetViewHolder type, so its bindModel takes a plain LandingScreenWidget.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;
import android.widget.RelativeLayout;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.home.models.LandingScreenWidget;
import com.drarotor.android.beta.R;

/**
 * Loading card whose bottom margin depends on its position in the list.
 */

public class LoadingViewHolder extends WidgetViewHolder {

    private View loadingCard;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        loadingCard = itemView.findViewById(R.id.loading_card);
    }

    @Override
    public void bindModel(LandingScreenWidget model) {
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Positions up to 1 get the screen height minus the top margin and 200 dp, for example
        // 2000 - 100 - 600 = 1300 px at 3x density. Position 2 gets half the screen, and later
        // positions get 1 dp. Each cast requires RelativeLayout params on the card.
        if (getAdapterPosition() <= 1) {
            int margin_top = getResourceSafe().getDimensionPixelSize(R.dimen.home_recycler_view_margin_top);
            int magicalNumber = ViewUtils.dpToPx(getContext(), 200);
            ((RelativeLayout.LayoutParams) loadingCard.getLayoutParams()).bottomMargin = screenHeight - margin_top - magicalNumber;
        } else if (getAdapterPosition() <= 2) {
            ((RelativeLayout.LayoutParams) loadingCard.getLayoutParams()).bottomMargin = screenHeight / 2;
        } else {
            ((RelativeLayout.LayoutParams) loadingCard.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(getContext(), 1);
        }
    }
}
