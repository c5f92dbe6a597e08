/*
 * Builds a new car price configuration on every call, with the average, maximum and increment
 * values fixed in one build block.
 */
package com.drarotor.android

import com.ebay.app.search.browse.config.CarsPriceConfig

class BrowseConfigProvider {
    companion object {
        @JvmStatic
        fun getBrowseConfig(): CarsPriceConfig {
            return CarsPriceConfig.build {
                averagePrice = 10000
                maxPrice = 20000
                increment = 500
            }
        }
    }
}
