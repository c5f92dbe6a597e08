/*
 * Holds three integer settings for car price ranges with value equality, built through a small
 * lambda DSL. build applies the lambda to a fresh Builder whose fields start at zero and copies
 * them into an immutable instance; Builder's constructor and build method are internal, so outside
 * the module the lambda form is the only way in.
 */
package com.ebay.app.search.browse.config

class CarsPriceConfig(
    val averagePrice: Int,
    val maxPrice: Int,
    val increment: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarsPriceConfig) return false

        return averagePrice == other.averagePrice &&
                maxPrice == other.maxPrice &&
                increment == other.increment
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination; for example (1, 2, 3) gives (1*31+2)*31+3 = 1026.
        var result = averagePrice
        result = 31 * result + maxPrice
        result = 31 * result + increment
        return result
    }

    override fun toString(): String {
        return "CarsPriceConfig(averagePrice=$averagePrice, maxPrice=$maxPrice, increment=$increment)"
    }

    companion object {

        @JvmStatic
        val DEFAULT: CarsPriceConfig = build {
            averagePrice = 0
            maxPrice = 0
            increment = 0
        }

        fun build(block: Builder.() -> Unit): CarsPriceConfig {
            return Builder().apply(block).build()
        }

        class Builder internal constructor() {

            var averagePrice = 0
            var maxPrice = 0
            var increment = 0

            internal fun build(): CarsPriceConfig {
                return CarsPriceConfig(averagePrice, maxPrice, increment)
            }
        }
    }

}
