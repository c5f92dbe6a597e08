package com.belrevex.messageBox

/**
 * Represents a class to clean user input.
 */
interface TextSanitizer {
    /**
     * Performs sanitizations on the supplied String.
     *
     * @return String - The cleaned text.
     */
    fun sanitize(text: String): String

    /**
     * Checks that the text contains no blacklisted content.
     *
     * @return Boolean - Is or is not valid.
     */
    fun isValid(text: String): Boolean
}
