package com.ebay.app.common.models.ad.extendedInfo;

import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;

/**
 * Fills an ad's extended info from the server's answer: the display flags and the property
 * groups, then marks its properties as loaded.
 */
public class ExtendedInfoMapper {

    public void mapInto(ExtendedInfo extendedInfo, RawCapiExtendedInfo raw) {
        extendedInfo.setPropertyDisplay(Boolean.parseBoolean(raw.getPropertyDisplay()));
        extendedInfo.setPropertyValue(Boolean.parseBoolean(raw.getPropertyValue()));
        extendedInfo.getRawAdPropertyGroups().clear();
        if (raw.getPropertyGroups() != null) {
            extendedInfo.getRawAdPropertyGroups().addAll(raw.getPropertyGroups());
        }
        extendedInfo.setPropertiesLoaded();
    }
}
