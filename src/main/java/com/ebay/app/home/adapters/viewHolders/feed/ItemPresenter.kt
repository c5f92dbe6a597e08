/*
 * Binds a section item's text and subtitle, keeping the item so a click can run its actions.
 */
package com.ebay.app.home.adapters.viewHolders.feed

import com.ebay.app.home.models.ItemListWidget

/**
 * Presenter for the individual items within category sections.
 */
class ItemPresenter(private val view: ItemView) {
    private var currentItem: ItemListWidget.Item? = null

    fun bind(viewItem: ItemListWidget.Item) {
        currentItem = viewItem
        view.setSubtitle(viewItem.getSubtitle())
        view.setText(viewItem.getText())
    }

    fun onClick() {
        // Does nothing before the first bind; otherwise runs the item's primary action, then its
        // tracking action.
        currentItem?.execute()
    }

    interface ItemView {
        fun setText(text: String)
        fun setSubtitle(subtitle: String?)
    }
}
