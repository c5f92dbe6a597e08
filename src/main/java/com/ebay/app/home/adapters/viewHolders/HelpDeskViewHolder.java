/*
 * Help desk card holder. Its binding only attaches a HelpDeskClickListener for the bound widget to
 * the whole card.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;

import com.ebay.app.home.models.ContentWidget;

public class HelpDeskViewHolder extends WidgetViewHolder<ContentWidget> {

    public HelpDeskViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindModel(ContentWidget model) {
        itemView.setOnClickListener(new HelpDeskClickListener(this, model));
    }
}
