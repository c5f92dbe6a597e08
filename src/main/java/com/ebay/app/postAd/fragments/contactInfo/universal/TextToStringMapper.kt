package com.ebay.app.postAd.fragments.contactInfo.universal

import io.reactivex.b.o

internal object TextToStringMapper : o<CharSequence, String> {

    /**
     * Copies the text into a String so later steps don't see further edits.
     */
    override fun apply(it: CharSequence): String {
        return it.toString()
    }
}
