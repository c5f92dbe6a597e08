/*
 * Base settings for locale-dependent meet-me text, where subclasses override the getters and the
 * defaults give a US locale and empty maps.
 */
package com.belrevex.messageBox.meetme.config

import java.util.Locale

abstract class LocalizationConfig {

    open val locale: Locale
        get() = Locale.US

    /**
     * Keyed by question text so a matched question yields its locale, whereas the answer and
     * delimiter maps are keyed by locale.
     */
    open val questions: Map<String, Locale>
        get() = mapOf()

    open val positiveAnswers: Map<Locale, String>
        get() = mapOf()

    open val negativeAnswers: Map<Locale, String>
        get() = mapOf()

    open val localizedDelimiter: Map<Locale, String>
        get() = mapOf()

    open val placeholder = "?"
}
