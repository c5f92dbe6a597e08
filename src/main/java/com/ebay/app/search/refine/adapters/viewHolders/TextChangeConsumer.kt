/*
 * Last step of the text pipeline: it turns a null sequence into an empty string and passes it to
 * TextInputViewHolder.notifyTextChanged.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import io.reactivex.functions.Consumer

internal class TextChangeConsumer(private val viewHolder: TextInputViewHolder) : Consumer<CharSequence> {
    override fun accept(sequence: CharSequence?) {
        TextInputViewHolder.notifyTextChanged(viewHolder,sequence?.toString() ?: "")
    }
}
