package com.ebay.app.home.repositories

import com.ebay.app.cache.sync.AdRepository
import com.ebay.app.cache.sync.RunnableTask
import com.ebay.app.cache.sync.TaskQueue
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.deletead.model.DeleteAdRequest

/**
 * A repository of ads that are only read: adding, changing or deleting them is not supported.
 */
abstract class ReadOnlyAdRepository : AdRepository(TaskQueue()) {

    override fun addAd(ad: Ad) = throw UnsupportedOperationException()

    override fun createAddTask(ad: Ad): RunnableTask = throw UnsupportedOperationException()

    override fun createDeleteTask(ad: Ad, numberFromBottom: Int, requestParameters: DeleteAdRequest): RunnableTask =
        throw UnsupportedOperationException()

    override fun createUpdateTask(ad: Ad): RunnableTask = throw UnsupportedOperationException()

    override fun deleteAd(ad: Ad) = throw UnsupportedOperationException()

    override fun deleteAdsAfterDelay(adsToDelete: List<Ad>, delay: Long) = throw UnsupportedOperationException()

    override fun deleteAllAds() = throw UnsupportedOperationException()

    override fun undoDelayedDeletions() = throw UnsupportedOperationException()

    override fun updateAd(ad: Ad) = throw UnsupportedOperationException()
}
