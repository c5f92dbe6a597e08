/*
 * Passes a consent value only when it is true, the intent requested GDPR, and no GDPR dialog is
 * attached.
 */
package com.ebay.app.common.activities.lifecycle

import com.ebay.app.common.activities.BaseActivity
import io.reactivex.functions.Predicate

internal class GdprDialogPredicate(private val activity: BaseActivity) : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean {
        return t && activity.isGdprRequested() && !activity.isGdprDialogVisible()
    }
}
