package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Maps an uploaded picture of the XML API to an {@link AdPicture} with its URLs by size.
 */
public class CapiAdPictureMapper implements Function<RawCapiPicture, SingleSource<AdPicture>> {

    @Override
    public SingleSource<AdPicture> apply(RawCapiPicture rawPicture) {
        return Single.just(CapiAdMapper.mapPicture(rawPicture));
    }
}
