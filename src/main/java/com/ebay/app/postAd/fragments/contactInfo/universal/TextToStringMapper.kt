/*
 * RxJava function that converts each incoming CharSequence, such as edited text, into a String.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import io.reactivex.functions.Function

internal object TextToStringMapper : Function<CharSequence, String> {

    override fun apply(it: CharSequence): String {
        return it.toString()
    }
}
