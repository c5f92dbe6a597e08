package com.ebay.app.common.models.mapping;

import com.ebay.app.api.ModelMapper;

/**
 * For calls whose answer has no body the app reads.
 */
public class VoidMapper implements ModelMapper<Void, Void> {

    @Override
    public Void mapFromRaw(Void raw) {
        return null;
    }
}
