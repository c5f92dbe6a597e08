/*
 * Decides whether an ad description is acceptable, in one of two modes picked by the config's
 * word-count flag: a minimum number of unique words, or a character range. The range comes from
 * category metadata once setMetadata has been called, and from PostAdConfig otherwise. Each
 * setMetadata call recomputes the range, so metadata must be set before any check that should use
 * it. isValid, isNotTooLong, belowMinLength and exceedsMaxLength all branch on the same flag, and
 * getLengthMessage returns a hint only in word-count mode, otherwise null.
 */
package com.ebay.app.postAd.utils

import android.content.res.Resources
import app.logging.StringUtils
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.config.AppConfig
import com.ebay.app.postAd.config.PostAdConfig
import com.drarotor.android.beta.R

class DescriptionLengthValidator @JvmOverloads constructor(private val postConfig: PostAdConfig = PostAdConfig.getInstance()) {
    private var metadata: CategoryPostMetadata? = null
    private var minLength = 0
    var maxLength = 0
        private set

    init {
        updateLengths()
    }

    /**
     * Metadata values take priority, and a negative metadata value is replaced by the config
     * value; for example, a metadata min of -1 becomes PostAdConfig.minDescriptionLength. A
     * negative config value stays as it is, and the -1 checks below treat it as no limit.
     */
    private fun updateLengths() {
        if (metadata != null) {
            minLength = metadata!!.minDescriptionLength
            maxLength = metadata!!.maxDescriptionLength
        } else {
            minLength = PostAdConfig.getInstance().minDescriptionLength
            maxLength = PostAdConfig.getInstance().maxLength
        }
        if (minLength < 0) {
            minLength = PostAdConfig.getInstance().minDescriptionLength
        }
        if (maxLength < 0) {
            maxLength = PostAdConfig.getInstance().maxLength
        }
    }

    fun isWordCountMode(): Boolean {
        return postConfig.isWordCountEnabled
    }

    /**
     * Only unique words are counted, so one word repeated many times counts once against
     * PostAdConfig.maxTags.
     */
    private fun belowMinWordCount(descriptionString: String): Boolean {
        return StringUtils.countUniqueWords(descriptionString) < PostAdConfig.getInstance().maxTags
    }

    private fun isNotTooShortForCharCount(descriptionString: String): Boolean {
        return if (minLength != -1 || maxLength != -1) {
            !(exceedsMaxLength(descriptionString) || belowMinLength(descriptionString))
        } else true
    }

    /**
     * Returns true when both bounds are -1, while a maxLength of -1 on its own lifts only the
     * upper bound. With a min of 10, nine visible characters padded with spaces still fail.
     */
    private fun isCharCountValid(descriptionString: String): Boolean {
        if (minLength == -1 && maxLength == -1) return true
        val actualLength = descriptionString.trim { it <= ' ' }.length
        // Leading and trailing spaces and control characters are not counted.
        var valid = actualLength >= minLength
        if (maxLength != -1) {
            valid = valid && actualLength <= maxLength
        }
        return valid
    }

    /**
     * Always true in character mode, so only word-count mode can fail this check.
     */
    private fun isWordCountValid(descriptionString: String): Boolean {
        return !belowMinWordCount(descriptionString) || !isWordCountMode()
    }

    // CHECKS
    fun setMetadata(metadata: CategoryPostMetadata) {
        this.metadata = metadata
        updateLengths()
    }

    fun getLengthMessage(resources: Resources): String? {
        return if (isWordCountMode()) {
            if (isWordCountMode()) {
                val wordCountMin = PostAdConfig.getInstance().maxTags
                resources.getQuantityString(R.plurals.MinimumWordCount, wordCountMin, wordCountMin)
            } else {
                resources.getQuantityString(R.plurals.MinimumCharacterCount, minLength, minLength)
            }
        } else {
            null
        }
    }

    /**
     * Unlike isCharCountValid, this uses the raw untrimmed length, and it is always false in
     * word-count mode.
     */
    fun exceedsMaxLength(descriptionString: String): Boolean {
        return !isWordCountMode() && descriptionString.length > maxLength
    }

    fun belowMinLength(descriptionString: String): Boolean {
        return if (isWordCountMode()) {
            belowMinWordCount(descriptionString)
        } else {
            descriptionString.length < minLength
        }
    }

    /**
     * Null is checked as an empty string. In word-count mode only the unique-word minimum applies;
     * otherwise both exceedsMaxLength and belowMinLength must be false.
     */
    fun isNotTooLong(descriptionString: String?): Boolean {
        return if (isWordCountMode()) {
            !belowMinWordCount(descriptionString ?: "")
        } else isNotTooShortForCharCount(descriptionString ?: "")
    }

    fun isValid(descriptionString: String?): Boolean {
        return if (isWordCountMode()) {
            isWordCountValid(descriptionString ?: "")
        } else isCharCountValid(descriptionString ?: "")
    }

    // UTILS
    fun truncateToMaxLength(descriptionString: String): String {
        // take keeps the first maxLength characters and returns the whole string when it is
        // shorter.
        return descriptionString.take(maxLength)
    }
}
