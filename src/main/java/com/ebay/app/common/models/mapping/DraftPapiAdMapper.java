package com.ebay.app.common.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;

/**
 * Maps the user's saved draft of the JSON API to an {@link Ad}; no saved draft gives an empty ad.
 */
public class DraftPapiAdMapper implements ModelMapper<Ad, RawPapiAd> {

    @Override
    public Ad mapFromRaw(RawPapiAd raw) {
        Ad draft = new Ad();
        if (raw != null) {
            PapiAdMapper.mapOnto(raw, draft);
        }
        return draft;
    }
}
