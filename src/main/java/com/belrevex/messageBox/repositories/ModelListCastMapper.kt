package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.Function

/**
 * Casts the given list to a list of [SortableMessage]
 */
object ModelListCastMapper : Function<Any, Any> {
    /**
     * Unchecked cast: a non-List throws ClassCastException, but the element types are not
     * verified.
     */
    override fun apply(it: Any) = it as List<SortableMessage>
}
