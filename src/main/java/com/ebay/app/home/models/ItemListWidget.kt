/*
 * Base for widgets that show a list of items. onStart clears the list and asks the subclass to
 * refill it through populate and addItem. Each Item pairs display text with a primary action and a
 * tracking action that run together in execute.
 */
package com.ebay.app.home.models

import android.content.Context

/**
 * A widget which handles the common functionality of showing a list of items.
 */
abstract class ItemListWidget : LandingScreenWidget() {
    private val items = mutableListOf<Item>()
    open abstract val titleRes: Int
    open abstract val trackingName: String

    abstract fun populate(context: Context)

    /**
     * Every subclass reports this card type unless it overrides it.
     */
    override fun getWidgetType(): WidgetType = WidgetType.RECENT_SEARCH_CARD

    /**
     * Always READY_TO_DISPLAY, whatever updateState was given.
     */
    override fun getState(): State = State.READY_TO_DISPLAY

    override fun onStart(context: Context?) {
        super.onStart(context)
        // With a null context the earlier items stay in place and populate is not called.
        if (context != null) {
            clearItems()
            populate(context)
        }
    }

    override fun equals(other: Any?): Boolean {
        // this === other means an instance is equal only to itself, and then only if the base
        // class also agrees.
        return super.equals(other) && this === other
    }

    fun addItem(item: Item) {
        items.add(item)
    }

    /**
     * Returns the backing list itself, so callers see later additions and clears.
     */
    fun getItems(): List<Item> = items

    private fun clearItems() = items.clear()

    abstract class Item(
        private val text: String,
        private val subtitle: String?
    ) {
        abstract fun onPrimaryAction()
        abstract fun onTrackAction()

        fun execute() {
            onPrimaryAction()
            onTrackAction()
        }

        fun getSubtitle(): String? = subtitle

        fun getText(): String = text
    }
}
