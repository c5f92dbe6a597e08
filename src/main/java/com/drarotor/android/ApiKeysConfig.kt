package com.drarotor.android

import com.ebay.app.common.config.AlgoliaConfig

/**
 * The market's Algolia keys. No app id is set, so keyword suggestions from Algolia stay off unless
 * remote config turns them on and supplies one.
 */
class ApiKeysConfig : AlgoliaConfig() {
    override fun initialiseKeys() {
        debugAppKey = "YOUR_ALGOLIA_DEBUG_APP_KEY"
        debugIndexName = "YOUR_ALGOLIA_DEBUG_INDEX"
        productionAppKey = "YOUR_ALGOLIA_APP_KEY"
        productionIndexName = "YOUR_ALGOLIA_INDEX"
    }
}
