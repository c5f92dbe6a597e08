/*
 * Generic base for landing cards that ties each holder to one widget type, so bind receives that
 * widget without a cast.
 */
package com.ebay.app.category.landing.holder;

import android.view.View;

import com.ebay.app.category.landing.widget.BaseLandingWidget;
import com.ebay.app.home.adapters.viewHolders.BaseLandingViewHolder;

public abstract class CardViewHolder<T extends BaseLandingWidget> extends BaseLandingViewHolder {

    public CardViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
