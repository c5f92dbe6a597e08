package com.ebay.app.common.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.categories.models.RawDependentSupportedValue;

/**
 * Maps a dependent attribute of the metadata (e.g. model under make) to the options it offers for
 * each value of its parent.
 */
public class DependentAttributeMapper {

    public DependentAttributeData map(RawDependentAttribute raw) {
        DependentAttributeData data = new DependentAttributeData();
        if (raw != null && raw.mRawDependentSupportedValues != null) {
            for (RawDependentSupportedValue value : raw.mRawDependentSupportedValues) {
                if (value.supportedValue != null && value.supportedValue.value != null) {
                    data.putOptionsList(value.supportedValue.value, value.supportedValues);
                }
            }
        }
        return data;
    }
}
