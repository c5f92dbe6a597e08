/*
 * Shows a category section when its widget has items and hides it otherwise. Each successful bind
 * sets items and the title, shows the section and sends its tracking event again.
 */
package com.ebay.app.home.adapters.viewHolders.feed

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.home.models.ItemListWidget

/**
 * Presenter for the category sections of the home screen.
 */
class CategorySectionPresenter(private val view: CategorySectionView) {

    fun bind(widget: ItemListWidget?) {
        // A null widget and one with an empty list both take the hide path.
        if (widget.hasItems()) {
            widget?.let { bindCategory(it) }
        } else {
            view.hide()
        }
    }

    private fun bindCategory(widget: ItemListWidget) {
        view.setItems(widget.getItems())
        view.setTitle(widget.titleRes)
        view.show()
        // Sent on every bind that shows the section, so rebinding sends it again.
        trackEvent(widget.trackingName)
    }

    private fun ItemListWidget?.hasItems() = this != null && this.getItems().isNotEmpty()

    private fun trackEvent(eventName: String) {
        AnalyticsBuilder().sendEvent(eventName)
    }

    interface CategorySectionView {
        fun setTitle(title: Int)
        fun setItems(items: List<ItemListWidget.Item>)
        fun hide()
        fun show()
    }
}
