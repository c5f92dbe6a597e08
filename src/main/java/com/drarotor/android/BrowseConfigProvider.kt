package com.drarotor.android

import com.ebay.app.search.browse.config.CarsPriceConfig

class BrowseConfigProvider {
    companion object {
        @JvmStatic
        fun getBrowseConfig(): CarsPriceConfig {
            return CarsPriceConfig.build {
                setAveragePrice(10000)
                setMaxPrice(20000)
                setIncrement(500)
            }
        }
    }
}
