/*
 * Gives the ad details screen the repository returned by AdsRepository.getInstance() as its source
 * of ads.
 */
package com.ebay.app.home.activities

import com.ebay.app.cache.sync.AdRepository
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity
import com.ebay.app.home.repositories.AdsRepository

class HomeFeedAdDetailsActivity : AdDetailsBaseActivity() {
    override fun getRepository(): AdRepository {
        return AdsRepository.getInstance()
    }
}
