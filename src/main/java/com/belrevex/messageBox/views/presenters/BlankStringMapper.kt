/*
 * Turns text into true when empty or whitespace-only, which disables the send button.
 */
package com.belrevex.messageBox.views.presenters

import io.reactivex.functions.Function

internal object BlankStringMapper : Function<String, Boolean> {

    fun isBlankText(input: String): Boolean = input.isBlank()

    override fun apply(o: String): Boolean = isBlankText(o)

}
