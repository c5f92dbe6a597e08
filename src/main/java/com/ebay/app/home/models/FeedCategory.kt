package com.ebay.app.home.models

/** Static info about a given category. */
data class FeedCategory(
        val catId: String,
        val iconRes: Int,
        val name: String
)
