/*
 * Builds, recognises and parses meet-me request texts, and works out the status of a meet-me
 * exchange, all from the locale config in MeetMeConfig. formatRequest writes a request as question
 * prefix, address, localized delimiter, formatted date and placeholder. matchLocale checks for
 * that shape, and parseMessage splits it back into date text and address. Answers are matched
 * against the positive and negative answer maps, ignoring case, and getStatus combines them with
 * the request state.
 */
package com.belrevex.messageBox.meetme

import com.belrevex.messageBox.MeetMeConfig
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.adapters.viewHolders.MeetMeMessageStatus
import com.belrevex.messageBox.meetme.hub.MeetMeHubDraft
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.MeetMeMessage
import com.belrevex.messageBox.models.State
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The default argument reads the config from the MessageBox singleton, so MessageBox must be set
 * up before the first MeetMeMapper is built.
 */
class MeetMeMapper(private val meetMeConfig: MeetMeConfig = MessageBox.requireInstance().messageBoxProvider.config.meetMeConfig) {
    companion object {
        /**
         * Holder creates the mapper on first access, so the config is read at that point and kept
         * for the life of the process.
         */
        val instance: MeetMeMapper by lazy { Holder.mapper }
    }

    private object Holder {
        val mapper = MeetMeMapper()
    }

    /**
     * parseMessage uses the same pattern to read back dates from other locales, so the two must
     * stay in step.
     */
    private val defaultDateFormat by lazy { SimpleDateFormat("hh:mm a, MMMM dd, yyyy", meetMeConfig.localeConfig.locale) }
    private fun isNegativeAnswer(answer: String) = meetMeConfig.localeConfig.negativeAnswers.values.any { it.equals(answer, ignoreCase = true) }
    private fun isPositiveAnswer(answer: String) = meetMeConfig.localeConfig.positiveAnswers.values.any { it.equals(answer, ignoreCase = true) }
    private fun isAnswer(answer: String) = isPositiveAnswer(answer) || isNegativeAnswer(answer)
    /**
     * Returns the locale of the first question prefix that the text starts with, ignoring case,
     * and that also contains that locale's delimiter and the placeholder. The `!!` throws if a
     * question locale has no delimiter entry. With no match it returns (false, ENGLISH).
     */
    private fun matchLocale(text: String): Pair<Boolean, Locale> {
        val found = meetMeConfig.localeConfig.questions.toList().firstOrNull { (prefix, locale) ->
            text.startsWith(prefix, ignoreCase = true) && text.contains(meetMeConfig.localeConfig.localizedDelimiter[locale]!!) && text.contains(meetMeConfig.localeConfig.placeholder)
        }
        found?.let {
            return Pair(true, found.second)
        }
        return Pair(false, Locale.ENGLISH)
    }

    /**
     * Answers in state FAILED are skipped, so a failed "no" does not decline the request.
     */
    private fun isDeclined(meetMeMessage: MeetMeMessage): Boolean {
        meetMeMessage.answers.forEach {
            if (isNegativeAnswer(it.text) && it.state != State.FAILED) return true
        }
        return false
    }

    /**
     * Decline wins: a valid positive answer counts only when no valid negative answer exists.
     */
    private fun isAccepted(meetMeMessage: MeetMeMessage): Boolean {
        meetMeMessage.answers.forEach {
            if (isPositiveAnswer(it.text) && it.state != State.FAILED) return !isDeclined(meetMeMessage)
        }

        return false
    }

    /**
     * Both getters throw when the configured locale has no entry in the answer map.
     */
    val negativeAnswer: String
        get() = meetMeConfig.localeConfig.negativeAnswers[meetMeConfig.localeConfig.locale]
                ?: throw Exception("Incorrect meetme configuration within negativeAnswer")
    val positiveAnswer: String
        get() = meetMeConfig.localeConfig.positiveAnswers[meetMeConfig.localeConfig.locale]
                ?: throw Exception("Incorrect meetme configuration within positiveAnswers")

    /**
     * Request state is checked first, so PENDING or FAILED hide any answers. Example: answers
     * [positive, negative in FAILED] give ACCEPTED, because the failed negative is ignored.
     */
    fun getStatus(meetMeMessage: MeetMeMessage): MeetMeMessageStatus = when {
        meetMeMessage.request.state == State.PENDING -> MeetMeMessageStatus.PENDING
        meetMeMessage.request.state == State.FAILED -> MeetMeMessageStatus.FAILED
        isDeclined(meetMeMessage) -> MeetMeMessageStatus.DECLINED
        isAccepted(meetMeMessage) -> MeetMeMessageStatus.ACCEPTED
        else -> MeetMeMessageStatus.PROPOSED
    }

    fun isMeetMeText(text: String) = matchLocale(text).first

    fun isMeetMeMessage(message: ConversationMessage): Boolean {
        val text = message.text
        // A bare answer text counts as a meet-me message, as well as a full request.
        return isAnswer(text) || matchLocale(text).first
    }

    /**
     * Looser than matchLocale: only the prefix is checked, ignoring case, and the fallback is
     * ENGLISH.
     */
    private fun findLocale(text: String): Locale {
        val found = meetMeConfig.localeConfig.questions.toList().firstOrNull {
            text.startsWith(it.first, ignoreCase = true)
        }
        return found?.second ?: Locale.ENGLISH
    }

    // Text between the request prefix and the date separator
    private fun extractAnswer(text: String, locale: Locale): String {
        // Returns "" when the locale has no delimiter or no question key is a case-sensitive
        // prefix of the text. For "<question> Main St <delimiter> 10:00 AM…" the result is "Main
        // St".
        val prefix = meetMeConfig.localeConfig.localizedDelimiter[locale] ?: return ""
        val suffix = meetMeConfig.localeConfig.questions.keys.firstOrNull { text.startsWith(it) }
                      ?: return ""
        return text.substringBefore(prefix).substringAfter(suffix).trim()
    }

    internal fun formatRequest(meetMeRequest: MeetMeHubDraft): String {
        val formattedDate = formatMillis(meetMeRequest.timestamp)
        // The placeholder is added straight after the date with no space, which is why stripPrefix
        // cuts at the placeholder before cutting at the delimiter.
        return "${meetMeConfig.localeConfig.questions.toList().firstOrNull { it.second == meetMeConfig.localeConfig.locale }?.first} ${meetMeRequest.address} ${meetMeConfig.localeConfig.localizedDelimiter[meetMeConfig.localeConfig.locale]} $formattedDate${meetMeConfig.localeConfig.placeholder}"
    }
    // Date text between the date separator and the request suffix
    private fun stripPrefix(text: String, locale: Locale): String {
        // Keeps what lies before the placeholder, then takes what follows the last delimiter,
        // which leaves only the date text.
        val withoutPrefix = text.substringBefore(meetMeConfig.localeConfig.placeholder)
        val suffix = meetMeConfig.localeConfig.localizedDelimiter[locale] ?: return ""
        return withoutPrefix.substringAfterLast(suffix).trim()
    }
    private fun formatMillis(millis: Long) = defaultDateFormat.format(Date(millis)).trim()

    /**
     * Returns (date text, address). When the message's locale differs from the configured one, the
     * date is parsed with that locale's month names and written again with defaultDateFormat.
     * parse throws ParseException if the date text does not fit the pattern.
     */
    fun parseMessage(message: ConversationMessage): Pair<String, String> {
        val locale = findLocale(message.text)
        val millis = stripPrefix(message.text, locale)
        val answer = extractAnswer(message.text, locale)
        return if (locale == meetMeConfig.localeConfig.locale) {
            Pair(millis, answer)
        } else {
            val date = SimpleDateFormat("hh:mm a, MMMM dd, yyyy", locale).parse(millis)
            Pair(defaultDateFormat.format(date), answer)
        }
    }
}
