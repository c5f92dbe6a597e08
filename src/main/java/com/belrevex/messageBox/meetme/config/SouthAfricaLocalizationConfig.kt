/*
 * Supplies South African English text for meet-me messages by reading four string resources into
 * single-entry maps keyed by one en-ZA locale. Every property is lazy, so resources are read on
 * first access and then cached.
 */
package com.belrevex.messageBox.meetme.config

import android.content.res.Resources
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import java.util.Locale

class SouthAfricaLocalizationConfig : LocalizationConfig() {

    /**
     * requireInstance means MessageBox must be set up before any text property is first read.
     */
    private val resources: Resources by lazy {
        MessageBox.requireInstance().messageBoxProvider.application.resources
    }

    private val ZA_EN: Locale by lazy {
        Locale("en", "ZA")
    }

    /**
     * Delegates to ZA_EN so the locale and every map key are the same object.
     */
    override val locale: Locale by lazy {
        ZA_EN
    }

    override val questions: Map<String, Locale> by lazy {
        mapOf(
            resources.getString(R.string.mb_meet_me_message_prefix_offer_question_EN) to ZA_EN
        )
    }

    override val positiveAnswers: Map<Locale, String> by lazy {
        mapOf(
            ZA_EN to resources.getString(R.string.mb_meet_me_message_answer_accept_EN)
        )
    }

    override val negativeAnswers: Map<Locale, String> by lazy {
        mapOf(ZA_EN to resources.getString(R.string.mb_meet_me_message_answer_decline_EN))
    }

    override val localizedDelimiter: Map<Locale, String> by lazy {
        mapOf(ZA_EN to resources.getString(R.string.mb_meet_me_message_prefix_offer_delim_EN))
    }
}
