/*
 * Reports each emitted event as an item click on the holder's root view, at its current adapter
 * position.
 */
package com.ebay.app.home.adapters.viewHolders

import io.reactivex.functions.Consumer

class ItemClickConsumer<T>(private val holder: SingleAdHomeScreenWidgetHolder) : Consumer<Any> {

    override fun accept(t: Any) {
        holder.itemInteractionListener.onItemClick(holder.rootView, holder.adapterPosition)
    }

}
