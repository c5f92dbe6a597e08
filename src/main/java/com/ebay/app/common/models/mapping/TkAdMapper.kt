/*
 * Writes the XML API's answer to a posted ad onto the request ad or a new Ad. Each field is set
 * only when the answer carries it, so a sparse answer leaves the values a request ad already
 * holds.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.TkAd

/**
 * Maps the XML API's answer to a posted ad (TkAd) to an [Ad]. With a request ad set, the answer is
 * written onto that ad; otherwise onto a new one.
 */
class TkAdMapper : ModelMapper<Ad, TkAd> {

    /**
     * Persists across calls until reset with setRequestAd.
     */
    private var requestAd: Ad? = null

    fun setRequestAd(ad: Ad?) {
        requestAd = ad
    }

    override fun mapFromRaw(raw: TkAd?): Ad {
        val ad = requestAd ?: Ad()
        // A null answer returns the target unchanged.
        raw ?: return ad
        raw.id?.let { ad.id = it }
        raw.title?.let { ad.title = it }
        raw.description?.let { ad.description = it }
        raw.category?.id?.let { ad.categoryId = it }
        // Only the id of the last listed location is taken.
        raw.locations?.lastOrNull()?.id?.let { ad.locationId = it }
        raw.type?.value?.let { ad.adType = it }
        raw.status?.value?.let { ad.setStatus(it) }
        // Once a price is present, type and amount are overwritten even when null; only the
        // currency is guarded.
        raw.price?.let {
            ad.priceType = it.priceType?.value
            ad.priceValue = it.amount
            it.currencyIsoCode?.value?.let { code -> ad.currencyCode = code }
        }
        raw.pictures?.let { pictures ->
            val list = AdPictureList()
            for (picture in pictures) {
                val adPicture = AdPicture()
                // Links lacking a rel or an href are skipped.
                picture.links?.forEach { link ->
                    if (link.rel != null && link.href != null) adPicture.imageUrls[link.rel!!] = link.href!!
                }
                list.add(adPicture)
            }
            ad.pictures = list
        }
        raw.userId?.let { ad.userId = it }
        // An unreadable date still passes null to the setter, clearing the post date.
        raw.startDateTime?.let { ad.setPostDate(CapiAdMapper.parseApiDate(it)) }
        raw.endDateTime?.let { ad.setExpirationDateOrNull(CapiAdMapper.parseApiDate(it)) }
        raw.modificationDateTime?.let { ad.modificationDateTime = it }
        // Links without a rel are dropped, a missing href becomes an empty string, and a repeated
        // rel keeps the last one.
        raw.links?.let { links -> ad.links = links.filter { it.rel != null }.associate { it.rel!! to (it.href ?: "") }.toMutableMap() }
        return ad
    }
}
