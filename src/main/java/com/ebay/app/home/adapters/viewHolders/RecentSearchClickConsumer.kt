/*
 * For every Unit emitted by a click stream, calls onClick on the holder's presenter.
 */
package com.ebay.app.home.adapters.viewHolders

class RecentSearchClickConsumer<T>(private val holder: RecentSearchHomeScreenItemWidgetHolder) : io.reactivex.functions.Consumer<Unit> {
    override fun accept(event: Unit) {
        holder.getPresenter().onClick()
    }
}
