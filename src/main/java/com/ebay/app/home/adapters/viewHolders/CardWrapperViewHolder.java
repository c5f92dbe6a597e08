/*
 * Binds a content widget card by passing each bound model to the bindClickListener method of a
 * ClickableCardHolder built on the same item view.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;

import com.ebay.app.home.adapters.viewHolders.feed.ClickableCardHolder;
import com.ebay.app.home.models.ContentWidget;

public class CardWrapperViewHolder extends WidgetViewHolder<ContentWidget> {

    private ClickableCardHolder delegate;

    public CardWrapperViewHolder(View itemView) {
        super(itemView);
        delegate = new ClickableCardHolder(itemView);
    }

    @Override
    public void bindModel(ContentWidget model) {
        delegate.bindClickListener(model);
    }
}
