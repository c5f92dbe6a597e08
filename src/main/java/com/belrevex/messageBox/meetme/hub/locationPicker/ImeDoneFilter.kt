/*
 * Lets through only editor action codes equal to IME_ACTION_DONE, so every other keyboard action
 * is dropped.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import android.view.inputmethod.EditorInfo
import io.reactivex.functions.Predicate

internal object ImeDoneFilter : Predicate<Int> {
    override fun test(it: Int): Boolean {
        return it == EditorInfo.IME_ACTION_DONE
    }
}
