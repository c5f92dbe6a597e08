/*
 * Converts an AdPicture into a raw TkAdPicture by turning each entry of its imageUrls map into a
 * TkAdPictureLink, with the URL looked up by key and the key passed second.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.ad.raw.TkAdPicture
import com.ebay.app.common.models.ad.raw.TkAdPictureLink

object TkAdPictureMapper {
    
    internal fun mapRawPicture(adPicture: AdPicture?): TkAdPicture {
        val links: List<TkAdPictureLink>? = null
        val imageUrls = adPicture?.imageUrls
        val newPicture = TkAdPicture()
        val pictureLinks = ArrayList<TkAdPictureLink>()
        // A null picture or a null map skips the loop, and no links are built.
        if (adPicture != null && imageUrls != null) {
            for (key in imageUrls.keys) {
                pictureLinks.add(
                    TkAdPictureLink(
                        adPicture.imageUrls[key],
                        key)
                )
            }
        }
        // links is assigned only when at least one link was built; otherwise the TkAdPicture keeps
        // its default.
        val safeLinks = if (pictureLinks.isNotEmpty()) pictureLinks else links
        safeLinks?.let {
            newPicture.links = pictureLinks
        }
        return newPicture
    }
}
