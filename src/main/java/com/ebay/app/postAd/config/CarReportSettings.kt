/*
 * Exposes a car report on/off switch with a category id, a limit and a minimum; Empty reports off,
 * an empty id and zero for both.
 */
package com.ebay.app.postAd.config

interface CarReportSettings {
    fun enabled(): Boolean

    val categoryId: String

    val limit: Int

    val minimum: Int

    class Empty : CarReportSettings {
        override fun enabled(): Boolean = false

        override val categoryId: String
            get() = ""

        override val limit: Int
            get() = 0

        override val minimum: Int
            get() = 0
    }
}
