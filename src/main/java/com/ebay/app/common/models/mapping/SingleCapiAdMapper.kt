package com.ebay.app.common.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.RawCapiAd
import com.ebay.app.common.networking.mapRawAndError
import io.reactivex.Single

/**
 * Maps a pending ad of the XML API with the given mapper; request errors come out as
 * RetrofitException.
 */
class SingleCapiAdMapper(private val mapper: CapiAdMapper) : ModelMapper<Single<Ad>, Single<RawCapiAd>> {

    override fun mapFromRaw(raw: Single<RawCapiAd>): Single<Ad> = raw.mapRawAndError(mapper)
}
