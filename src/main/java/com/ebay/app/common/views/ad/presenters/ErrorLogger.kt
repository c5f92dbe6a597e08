/*
 * The error consumer of the conversation subscription. It logs each error as a warning under the
 * presenter's tag.
 */
package com.ebay.app.common.views.ad.presenters

import android.util.Log
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.w(TitlePriceImageAdPresenter.TAG, e)
    }
}
