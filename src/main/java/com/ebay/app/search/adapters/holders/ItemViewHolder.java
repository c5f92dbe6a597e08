/*
 * A generic view holder whose bind does nothing, so binding any item leaves the row view
 * unchanged.
 */
package com.ebay.app.search.adapters.holders;

import android.view.View;

public class ItemViewHolder<Type> extends BaseViewHolder<Type> {
    public ItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Type item) {
    }
}
