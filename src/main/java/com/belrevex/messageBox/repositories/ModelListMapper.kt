package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.Function

/**
 * Casts the given list to a list of [SortableMessage]
 */
object ModelListMapper : Function<Any, Any> {
    /**
     * Unchecked cast: only List is verified, not its elements, so a bad element fails later on
     * access.
     */
    override fun apply(it: Any) = it as List<SortableMessage>
}
